/*
 * Checks that the launcher intent opens HomeActivity, that opening it creates the temporary share
 * folder, and that its two buttons start the camera and gallery screens.
 */
package com.ai.app.camera3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void launcherOpensHomeWithWaysToCameraAndGallery() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(
				context.getPackageName());
		assertEquals(HomeActivity.class.getName(), launch.getComponent()
				.getClassName());
		// The photo tree is deleted first, so isDirectory below can only pass if starting
		// HomeActivity created the folder again.
		Utils.deleteDirectory(new File(Settings.PHOTO_DIR));

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
				launch).setup().get();
		assertTrue(new File(Settings.PHOTO_TMP_DIR).isDirectory());
		home.findViewById(R.id.camera).performClick();
		assertEquals(CameraDemoActivity.class.getName(), shadowOf(home)
				.getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.gallery).performClick();
		assertEquals(GalleryActivity.class.getName(), shadowOf(home)
				.getNextStartedActivity().getComponent().getClassName());
	}
}
