/*
 * A live wallpaper that redraws when its surface changes and each time it becomes visible. Each
 * draw clears the canvas to black, lists the folder named by Session.currentPath, sorts it and
 * stretches the middle file over the whole surface. With no folder chosen, or with an empty or
 * missing folder, only the black fill is posted.
 */
package com.ai.app.camera3d;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.io.File;
import java.util.Arrays;

/**
 * live wallpaper of the capture named by Session.currentPath
 */
public class GlowService extends WallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new GlowEngine();
	}

	class GlowEngine extends Engine {

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			draw(holder);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			if (visible) {
				draw(getSurfaceHolder());
			}
		}

		/**
		 * the middle frame, as the gallery starts, scaled to the surface
		 */
		private void draw(SurfaceHolder holder) {
			Canvas canvas = holder.lockCanvas();
			// lockCanvas gives null while no surface is ready, so there is nothing to draw or
			// post.
			if (canvas == null) {
				return;
			}
			canvas.drawColor(Color.BLACK);
			File[] files = Session.currentPath == null ? null : new File(
					Settings.PHOTO_DIR + Session.currentPath).listFiles();
			if (files != null && files.length > 0) {
				Arrays.sort(files);
				// Index length / 2 picks the middle of an odd count (3 files give index 1) and the
				// upper middle of an even count (8 give index 4).
				Bitmap bitmap = BitmapFactory.decodeFile(files[files.length / 2]
						.getAbsolutePath());
				// A null source rectangle takes the whole bitmap, and it is stretched to the
				// canvas whatever its aspect ratio.
				canvas.drawBitmap(bitmap, null, new Rect(0, 0,
						canvas.getWidth(), canvas.getHeight()), null);
			}
			holder.unlockCanvasAndPost(canvas);
		}
	}
}
