/*
 * Robolectric tests for the gallery and for the camera and wallpaper screens it leads to, each run
 * on a photo directory rebuilt in setUp with solid-colour frames. Helpers read which frame view is
 * visible, pick thumbnails, fake swipes and press dialog buttons. The tests then check the visible
 * frame's file name, started intents, toasts and the files written to disk. JpegCamera gives the
 * camera test real JPEG bytes, so the frames it saves can be decoded.
 */
package com.ai.app.camera3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

import org.jcodec.common.NIOUtils;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

	/** The device's camera, handing the JPEG callback real JPEG bytes. */
	@Implements(Camera.class)
	public static class JpegCamera extends ShadowCamera {
		/**
		 * Wraps the JPEG callback so that the activity receives a 32x16 yellow JPEG; the camera
		 * test checks the saved frames' width of 32.
		 */
		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter,
				Camera.PictureCallback raw, final Camera.PictureCallback jpeg) {
			super.takePicture(shutter, raw, new Camera.PictureCallback() {
				public void onPictureTaken(byte[] data, Camera camera) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					solid(Color.YELLOW, 32, 16).compress(
							Bitmap.CompressFormat.JPEG, 90, out);
					jpeg.onPictureTaken(out.toByteArray(), camera);
				}
			});
		}
	}

	private GalleryActivity activity;

	@Before
	public void setUp() throws IOException {
		// Wiping the whole tree keeps each test from seeing folders an earlier test made, such as
		// RESF_11 from the camera test, which would change the gallery count.
		Utils.deleteDirectory(new File(Settings.PHOTO_DIR));
		new File(Settings.PHOTO_TMP_DIR).mkdirs();
		// folder 10 must come before 2, although it sorts after it by name
		writeFrames("RESF_2", "2_", Color.RED, Color.GREEN, Color.BLUE);
		writeFrames("RESF_10", "10_", Color.CYAN, Color.MAGENTA, Color.DKGRAY);
		// The empty RESF_5, the non-numeric RESF_x and PIC_7 with the wrong prefix are all
		// expected to stay out of the gallery, which is why only two captures are counted.
		new File(Settings.PHOTO_DIR + "RESF_5").mkdirs();
		writeFrames("RESF_x", "x_", Color.GRAY);
		writeFrames("PIC_7", "p_", Color.GRAY);
	}

	private static Bitmap solid(int color, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	/**
	 * Files are named prefix plus index, such as 2_0.png to 2_2.png, so sorting by name keeps the
	 * order of the colours.
	 */
	private static void writeFrames(String folder, String prefix,
			int... colors) throws IOException {
		File dir = new File(Settings.PHOTO_DIR + folder);
		dir.mkdirs();
		for (int i = 0; i < colors.length; i++) {
			FileOutputStream out = new FileOutputStream(new File(dir, prefix
					+ i + ".png"));
			solid(colors[i], 32, 16).compress(Bitmap.CompressFormat.PNG,
					100, out);
			out.close();
		}
	}

	/**
	 * Sorted names let a test compare by index: names[1] of three frames is the middle one, which
	 * the gallery is expected to show first.
	 */
	private static String[] names(String folder) {
		String[] names = new File(Settings.PHOTO_DIR + folder).list();
		if (names == null) {
			return new String[0];
		}
		Arrays.sort(names);
		return names;
	}

	private static GalleryActivity launch() {
		return Robolectric.buildActivity(GalleryActivity.class).setup().get();
	}

	/** file name of the one frame shown */
	private static String shown(GalleryActivity activity) {
		// Each child's tag is expected to hold a frame's file name; the result is null when no
		// child is visible.
		ViewGroup frame = (ViewGroup) activity.findViewById(R.id.frame);
		String shown = null;
		for (int i = 0; i < frame.getChildCount(); i++) {
			if (frame.getChildAt(i).getVisibility() == View.VISIBLE) {
				assertNull("one frame at a time", shown);
				shown = (String) frame.getChildAt(i).getTag();
			}
		}
		return shown;
	}

	/**
	 * Position 1 is RESF_2, because RESF_10 is expected at position 0.
	 */
	private void pick(int position) {
		((Gallery) activity.findViewById(R.id.gallery)).performItemClick(null,
				position, 0);
	}

	/**
	 * Sends down, move and up events 20 ms apart along y 50; from 300 to 20 this is a 280 px
	 * leftward drag.
	 */
	private void swipe(float fromX, float toX) {
		View frame = activity.findViewById(R.id.frame);
		long t = SystemClock.uptimeMillis();
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t,
				MotionEvent.ACTION_DOWN, fromX, 50, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 20,
				MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 50, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 40,
				MotionEvent.ACTION_UP, toX, 50, 0));
	}

	/**
	 * Idling the main looper runs whatever the button's handler posted, before the test checks the
	 * result.
	 */
	private static void answer(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opensWithNewestCaptureFirstAndItsMiddleFrame() {
		activity = launch();
		Gallery gallery = (Gallery) activity.findViewById(R.id.gallery);
		assertEquals(2, gallery.getAdapter().getCount());
		assertEquals(names("RESF_10")[1], shown(activity));
		assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.share)
				.isVisible());
	}

	@Test
	public void pickingThumbnailShowsItsMiddleFrameAndMenu() {
		activity = launch();
		pick(1);
		assertEquals(names("RESF_2")[1], shown(activity));
		for (int id : new int[] { R.id.share, R.id.edit, R.id.delete }) {
			assertTrue(shadowOf(activity).getOptionsMenu().findItem(id)
					.isVisible());
		}
	}

	@Test
	public void withoutPhotoFolderOpensEmptyIgnoresSwipesAndOpensCamera() {
		Utils.deleteDirectory(new File(Settings.PHOTO_DIR));
		activity = launch();
		assertEquals(0, ((Gallery) activity.findViewById(R.id.gallery))
				.getAdapter().getCount());
		swipe(300, 20);
		swipe(20, 300);
		assertNull(shown(activity));
		shadowOf(activity).clickMenuItem(R.id.camera);
		assertFalse(Robolectric.buildActivity(CameraDemoActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get()
				.isFinishing());
	}

	@Test
	public void swipesTurnFramesInNameOrderAndStopAtBothEnds()
			throws IOException {
		// eight frames, so that a listing out of name order shows
		writeFrames("RESF_20", "", Color.BLACK, Color.WHITE, Color.RED,
				Color.GREEN, Color.BLUE, Color.CYAN, Color.MAGENTA, Color.YELLOW);
		activity = launch();
		String[] names = names("RESF_20");
		// With eight frames the starting frame is index 4.
		assertEquals(names[4], shown(activity));
		// Swipes left move forward one frame at a time; the fourth swipe, i = 8, must stay at
		// index 7.
		for (int i = 5; i <= 8; i++) {
			swipe(300, 20);
			assertEquals(names[Math.min(i, 7)], shown(activity));
		}
		// Swipes right step back from 6 to 0, and i = -1 checks that the first frame holds.
		for (int i = 6; i >= -1; i--) {
			swipe(20, 300);
			assertEquals(names[Math.max(i, 0)], shown(activity));
		}
	}

	@Test
	public void tiltTurnsFramesASecondLaterAndStopsAtEnds() {
		ActivityController<GalleryActivity> controller = Robolectric
				.buildActivity(GalleryActivity.class);
		SensorManager sensors = (SensorManager) controller.get()
				.getSystemService(android.content.Context.SENSOR_SERVICE);
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(sensor);
		Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
		shadowOf(sensors).addSensor(gyroscope);
		activity = controller.setup().get();
		// With an accelerometer present no toast is expected, unlike withoutSensorToastsAndOpens.
		assertNull(ShadowToast.getLatestToast());
		String[] names = names("RESF_10");
		float[] readings = { 0, 2, 4, 4.5f, 2, 0, -2 };
		// Traced from 0: 2 moves to names[2], 4 and 4.5 stay at the end, 2 returns to names[1], 0
		// goes to names[0], and -2 stays at the start.
		String[] expected = { names[1], names[2], names[2], names[2],
				names[1], names[0], names[0] };
		for (int i = 0; i < readings.length; i++) {
			shadowOf(sensors).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder().setSensor(sensor)
							.setValues(new float[] { readings[i], 0, 0 })
							.build());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
			assertEquals(i == 0 ? names[1] : expected[i - 1], shown(activity));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
			assertEquals(expected[i], shown(activity));
		}
		// held still, with the gyroscope's readings in other units beside
		for (Sensor still : new Sensor[] { gyroscope, sensor, gyroscope }) {
			shadowOf(sensors).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder().setSensor(still)
							.setValues(new float[] { still == sensor ? -2 : 0, 0, 0 })
							.build(), still);
			// Repeating -2 from the accelerometer, with gyroscope events between, must not move
			// the frame off names[0].
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
			assertEquals(names[0], shown(activity));
		}
	}

	@Test
	public void withoutSensorToastsAndOpens() {
		activity = launch();
		assertEquals("No any sensor  found", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deleteAfterYesReopensWithoutIt() {
		activity = launch();
		shadowOf(activity).clickMenuItem(R.id.delete);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(new File(Settings.PHOTO_DIR + "RESF_10").exists());
		assertTrue(activity.isFinishing());
		Intent reopen = shadowOf(activity).getNextStartedActivity();
		activity = Robolectric.buildActivity(GalleryActivity.class, reopen)
				.setup().get();
		assertEquals(1, ((Gallery) activity.findViewById(R.id.gallery))
				.getAdapter().getCount());
		assertEquals(names("RESF_2")[1], shown(activity));
	}

	@Test
	public void noInDialogsChangesNothing() throws IOException {
		activity = launch();
		shadowOf(activity).clickMenuItem(R.id.delete);
		answer(DialogInterface.BUTTON_NEGATIVE);
		shadowOf(activity).clickMenuItem(R.id.menu_edit_rotate_90);
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		for (String name : names("RESF_10")) {
			assertEquals(32, BitmapFactory.decodeFile(
					Settings.PHOTO_DIR + "RESF_10/" + name).getWidth());
		}
	}

	@Test
	public void rotateAfterYesRewritesEveryFrame() {
		// Running AsyncTasks inline lets the rotation finish before the checks below.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = launch();
		pick(1);
		shadowOf(activity).clickMenuItem(R.id.menu_edit_rotate_270);
		answer(DialogInterface.BUTTON_POSITIVE);
		for (String name : names("RESF_2")) {
			Bitmap frame = BitmapFactory.decodeFile(Settings.PHOTO_DIR
					+ "RESF_2/" + name);
			// A 270 degree turn swaps 32x16 into 16x32, for every frame in the folder.
			assertEquals(16, frame.getWidth());
			assertEquals(32, frame.getHeight());
		}
		assertEquals("Successfully rotated.", ShadowToast.getTextOfLatestToast());
		assertEquals(names("RESF_2")[1], shown(activity));
		// Child 1 is the middle of three frames; a height of 32 shows the view was reloaded with
		// the rotated frame.
		assertEquals(32, ((android.widget.ImageView) ((ViewGroup) activity
				.findViewById(R.id.frame)).getChildAt(1)).getDrawable()
				.getIntrinsicHeight());
	}

	@Test
	public void shareGifWritesAnimationAndOffersIt() throws IOException {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = launch();
		shadowOf(activity).clickMenuItem(R.id.menu_share_gif);
		shadowOf(Looper.getMainLooper()).idle();
		File gif = new File(Settings.PHOTO_TMP_DIR + "test.gif");
		ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
		reader.setInput(ImageIO.createImageInputStream(gif));
		// RESF_10 has three frames, so the GIF must hold three images.
		assertEquals(3, reader.getNumImages(true));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The started intent is a chooser that wraps the real share intent, which must carry the
		// GIF type and point at the file just written.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/gif", share.getType());
		assertEquals(gif.getPath(),
				((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM))
						.getPath());
	}

	@Test
	public void shareMp4WritesFramesForwardThenBack() throws IOException {
		activity = launch();
		shadowOf(activity).clickMenuItem(R.id.menu_share_fb);
		MP4Demuxer mp4 = new MP4Demuxer(NIOUtils.readableFileChannel(new File(
				Settings.PHOTO_TMP_DIR + "jcodec_enc.mp4")));
		// Three frames played forward and then back give six video frames.
		assertEquals(6, mp4.getVideoTrack().getFrameCount());
	}

	@Test
	public void wallpaperAsksForGlowServiceWhichDrawsMiddleFrame() {
		activity = launch();
		pick(1);
		shadowOf(activity).clickMenuItem(R.id.wallpaper);
		assertEquals("RESF_2", Session.currentPath);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER,
				intent.getAction());
		assertEquals(GlowService.class.getName(), ((ComponentName) intent
				.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT))
				.getClassName());

		// The wallpaper is expected to draw the middle frame of the picked capture; (50, 20) lies
		// inside the 100x40 surface, where the frame is stretched.
		int middle = BitmapFactory.decodeFile(
				Settings.PHOTO_DIR + "RESF_2/" + names("RESF_2")[1]).getPixel(0, 0);
		assertEquals(middle, drawWallpaper().getPixel(50, 20));
		// no capture chosen: the surface is only cleared
		Session.currentPath = null;
		assertEquals(Color.BLACK, drawWallpaper().getPixel(50, 20));
	}

	/** what GlowService's engine draws onto a 100x40 surface */
	private static Bitmap drawWallpaper() {
		final Bitmap surface = solid(Color.TRANSPARENT, 100, 40);
		// A proxy holder: lockCanvas returns a canvas over the surface bitmap, and every other
		// method returns null.
		SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(
				SurfaceHolder.class.getClassLoader(),
				new Class<?>[] { SurfaceHolder.class },
				(proxy, method, args) -> method.getName().equals("lockCanvas")
						? new Canvas(surface) : null);
		// Calling onSurfaceChanged draws at once, with no real wallpaper surface.
		Robolectric.setupService(GlowService.class).onCreateEngine()
				.onSurfaceChanged(holder, 0, 100, 40);
		return surface;
	}

	@Test
	@Config(shadows = JpegCamera.class)
	public void cameraShotsMakeNewCaptureShownFirst() {
		// RESF_11 is expected because the largest numbered capture is RESF_10 and RESF_x is
		// skipped.
		activity = launch();
		shadowOf(activity).clickMenuItem(R.id.camera);
		assertTrue(activity.isFinishing());
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(CameraDemoActivity.class.getName(), intent.getComponent()
				.getClassName());

		CameraDemoActivity camera = Robolectric.buildActivity(
				CameraDemoActivity.class, intent).setup().get();
		SurfaceView preview = (SurfaceView) camera.findViewById(R.id.preview);
		SurfaceHolder holder = preview.getHolder();
		// Calls surfaceCreated on each registered callback, which opens the camera that the shoot
		// button needs.
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(
				shadowOf(preview).getFakeSurfaceHolder().getCallbacks())) {
			callback.surfaceCreated(holder);
		}
		camera.findViewById(R.id.shoot).performClick();
		camera.findViewById(R.id.shoot).performClick();
		String[] frames = names("RESF_11");
		// Two clicks on shoot must give exactly two frames.
		assertEquals(2, frames.length);
		for (String name : frames) {
			assertEquals(32, BitmapFactory.decodeFile(
					Settings.PHOTO_DIR + "RESF_11/" + name).getWidth());
		}

		camera.findViewById(R.id.done).performClick();
		assertTrue(camera.isFinishing());
		intent = shadowOf(camera).getNextStartedActivity();
		activity = Robolectric.buildActivity(GalleryActivity.class, intent)
				.setup().get();
		List<String> newest = Arrays.asList(frames);
		// The reopened gallery must show a frame of the new capture first.
		assertTrue(newest.contains(shown(activity)));
	}

	@Test
	public void homeBringsBackHomeActivity() {
		activity = launch();
		shadowOf(activity).clickMenuItem(android.R.id.home);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), intent.getComponent()
				.getClassName());
		// The home intent must carry FLAG_ACTIVITY_CLEAR_TOP, and the gallery must finish.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backClosesGallery() {
		activity = launch();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
