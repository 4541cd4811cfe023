/*
 * Browses saved captures, each a folder of frame images under Settings.PHOTO_DIR, and lets the
 * user step through the frames of one capture by swiping or by moving the device.
 * prepareGalleryImages turns every non-empty RESF_ folder into a thumbnail, highest number first,
 * and loads the first one into the frame area; tapping a thumbnail calls prepareFrameImages for
 * that folder. frameImages, currentImageIndex and currentGalleryName are shared by the swipe
 * handlers, the sensor callback, the menu actions and the background tasks, and the frame at
 * currentImageIndex is the one made visible. Menu actions rotate the frames on disk, export them
 * as MP4 or GIF, delete the folder, or open the camera or the live wallpaper picker. The sensor
 * listener is registered in onResume and removed in onPause and onDestroy.
 */
package com.ai.app.camera3d;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jcodec.api.android.SequenceEncoder;

/**
 * Receives accelerometer or gyroscope readings as its own SensorEventListener, with registration
 * done in onResume.
 */
public class GalleryActivity extends Activity implements SensorEventListener {

	private static final String TAG = GalleryActivity.class.getCanonicalName();

	/**
	 * Feeds the Gallery strip with one square thumbnail per entry of galleryImages; position maps
	 * straight to that list's index.
	 */
	public class PicAdapter extends BaseAdapter {
		/**
		 * Resource id read from the Gallery styleable, or 0 when the theme gives none, since 0 is
		 * the default passed to getResourceId.
		 */
		int defaultItemBackground;
		private Context context;
		public List<Integer> nameIndexes;
		Bitmap placeholder;

		/**
		 * First entry of Utils.getDisplaySize, read once; getView divides it by 6 for the
		 * thumbnail side.
		 */
		private Integer displayWidth;

		public PicAdapter(Context c) {
			context = c;

			// The constructor casts the context, so it must be given an Activity or it throws
			// ClassCastException.
			displayWidth = Utils.getDisplaySize((Activity) context)[0];

			// default gallery item background from the styled attributes
			TypedArray styleAttrs = context
					.obtainStyledAttributes(R.styleable.Gallery);
			defaultItemBackground = styleAttrs.getResourceId(0, 0);
			// The id is read before recycle(), because a TypedArray must not be used after it is
			// recycled.
			styleAttrs.recycle();
		}

		public int getCount() {
			// Reads the outer galleryImages directly, so prepareGalleryImages must run before the
			// adapter is set.
			return galleryImages != null ? galleryImages.size() : 0;
		}

		public Object getItem(int position) {
			// Clicks don't use items or ids; the click listener indexes galleryImages by position
			// instead.
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is built on every call and convertView is ignored, so no old thumbnail is
			// reused.
			RelativeLayout itemLayout = new RelativeLayout(context);

			ImageView i = new ImageView(context);
			i.setImageBitmap(galleryImages.get(position).getBitmap());
			// Integer division: a width of 1080 gives 180 x 180 thumbnails, and 1000 gives 166 x
			// 166.
			i.setLayoutParams(new Gallery.LayoutParams(displayWidth / 6,
					displayWidth / 6));
			i.setScaleType(ImageView.ScaleType.FIT_CENTER);
			i.setBackgroundResource(defaultItemBackground);

			itemLayout.addView(i);

			itemLayout.setGravity(Gravity.CENTER);
			return itemLayout;
		}
	}

	/**
	 * Static, so it is shared by every instance of the activity; prepareSensor sets it.
	 */
	private static SensorManager sensorService;

	private MenuItem shareMenuItem;

	private MenuItem editMenuItem;

	private MenuItem deleteMenuItem;

	private PicAdapter adapter;

	private Sensor sensorAccelerometer;

	private Sensor sensorGyroscope;

	/**
	 * One view per frame file of the shown capture, in sorted name order; it stays null until a
	 * capture is loaded, and the swipe and sensor handlers check for that.
	 */
	private List<ImageView> frameImages;

	/**
	 * Index into frameImages of the shown frame; prepareFrameImages starts it in the middle.
	 */
	private Integer currentImageIndex;

	/**
	 * Folder name only, not a full path; delete, rotate, wallpaper and the exports add
	 * Settings.PHOTO_DIR to it.
	 */
	private String currentGalleryName;

	/**
	 * Set at the end of onCreate; onSensorChanged ignores readings until then.
	 */
	private boolean isLoadingComplete;

	private List<ImageTO> galleryImages;

	private float previousAzimuth = 0;

	/**
	 * Makes the first reading its own baseline, so the first change computed is 0.
	 */
	private boolean isFirstTime = true;

	private InterstitialAd interstitial;

	private Gallery gallery;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery);
		prepareAdapter();
		prepareSensor();
		initialize();
		prepareAD();

		isLoadingComplete = true;

	}

	/**
	 * Loads the banner and an interstitial; any exception is logged, so an ad failure doesn't stop
	 * the activity.
	 */
	public void prepareAD() {
		try {

			AdView mAdView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			// Each successful load shows the ad at once, so every later loadAd call (back, camera,
			// GIF share) leads to a display.
			interstitial.setAdListener(new AdListener() {
				public void onAdLoaded() {
					super.onAdLoaded();
					interstitial.show();
				}
			});
			AdRequest ar = new AdRequest.Builder().build();
			interstitial.loadAd(ar);
		} catch (Exception e) {
			Log.e(TAG, Log.getStackTraceString(e));
		}
	}

	@SuppressLint("NewApi")
	private void initialize() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getActionBar().setHomeButtonEnabled(true);
		}

		findViewById(R.id.frame).setOnTouchListener(
				new OnSwipeTouchListener(this) {

					@Override
					public void onSwipeLeft() {
						// Swiping left moves one frame forward. At the last frame the index stays
						// put and the same frame is shown again. With no capture there are no frames.
						if (frameImages == null) {
							return;
						}
						// With 5 frames and index 4, the test fails, the index stays 4, and frame
						// 4 is shown again.
						if (currentImageIndex < frameImages.size() - 1
								&& currentImageIndex >= 0) {
							frameImages.get(currentImageIndex).setVisibility(
									View.GONE);
							currentImageIndex = currentImageIndex + 1;
						}
						frameImages.get(currentImageIndex).setVisibility(
								View.VISIBLE);

					}

					@Override
					public void onSwipeRight() {

						if (frameImages == null) {
							return;
						}
						// At index 0 the test fails, so the index stays 0 and frame 0 is shown
						// again.
						if (currentImageIndex > 0
								&& currentImageIndex <= frameImages.size() - 1) {

							frameImages.get(currentImageIndex).setVisibility(
									View.GONE);
							currentImageIndex = currentImageIndex - 1;
						}
						frameImages.get(currentImageIndex).setVisibility(
								View.VISIBLE);
					}

				});

	}

	/**
	 * galleryImages is filled first because the adapter's getCount reads it as soon as setAdapter
	 * runs.
	 */
	private void prepareAdapter() {

		// prepare gallery adapter
		prepareGalleryImages();

		gallery = (Gallery) findViewById(R.id.gallery);
		adapter = new PicAdapter(this);

		gallery.setAdapter(adapter);

		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// Reloads the frame area for the tapped capture, and showMenuItem then reveals
				// share, edit and delete.
				prepareFrameImages(galleryImages.get(position).getPath());
				showMenuItem();
			}
		});

	}

	/**
	 * Either sensor may be absent, and getDefaultSensor then returns null; a warning appears only
	 * when both are missing, and registration waits for onResume.
	 */
	private void prepareSensor() {

		sensorService = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensorAccelerometer = sensorService
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorGyroscope = sensorService.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
		if (sensorAccelerometer == null && sensorGyroscope == null) {
			Log.i("Compass MainActivity", "Registerered for ORIENTATION Sensor");

			Toast.makeText(this, "No any sensor  found", Toast.LENGTH_LONG)
					.show();

		}

	}

	private void prepareGalleryImages() {

		galleryImages = new ArrayList<ImageTO>();

		// folders list
		File dir = new File(Settings.PHOTO_DIR);
		FilenameFilter filenameFilter = Utils.getFileFilter(null, "RESF_");
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		String[] names = dir.list(filenameFilter);
		// null while the folder does not exist or cannot be read: then there is no capture
		if (names == null) {
			names = new String[0];
		}

		List<Integer> orderNumbers = new ArrayList<Integer>();
		for (String name : names) {

			try {
				// "RESF_12" gives 12; a suffix that is not a number throws NumberFormatException,
				// which is logged, and that folder is skipped.
				Integer nameIndex = Integer.valueOf(name.replace("RESF_", ""));
				orderNumbers.add(nameIndex);
			} catch (Exception e) {
				Log.e(TAG, Log.getStackTraceString(e));
			}
			Log.e(TAG, "NAME : " + name);
		}

		// Numeric, not string, order: RESF_2, RESF_10 and RESF_3 become 10, 3, 2.
		Collections.sort(orderNumbers, Collections.reverseOrder());

		for (Integer fileIndex : orderNumbers) {

			// The folder path is rebuilt from the parsed number, not from the listed name.
			File subDir = new File(Settings.PHOTO_DIR + "RESF_" + fileIndex);
			// Empty folders get no thumbnail and so can't be selected.
			if (subDir.list().length > 0) {

				ImageTO imageTO = new ImageTO();
				// Stores the folder name, which prepareFrameImages and currentGalleryName use
				// relative to Settings.PHOTO_DIR.
				imageTO.setPath(subDir.getName());
				// The thumbnail is decoded at full size in ARGB_8888 from whichever file listFiles
				// returns first.
				Bitmap bitmap = BitmapFactory.decodeFile(subDir.listFiles()[0]
						.getAbsolutePath(), options);
				imageTO.setBitmap(bitmap);
				galleryImages.add(imageTO);

				Log.e(TAG, "ADD GAL NAME : " + subDir.getName());
			}

		}
		Log.e("", "TOTAL GALLERY IMAGES : " + galleryImages.size());

		// Opens the highest-numbered capture at start; with none, frameImages stays null and the
		// swipe and sensor handlers do nothing.
		if (galleryImages.size() > 0) {
			prepareFrameImages(galleryImages.get(0).getPath());
		}

	}

	/**
	 * Rebuilds the frame area for one folder; it is called at start, on a thumbnail tap and after
	 * a rotation. Every frame view is added hidden, and then only the middle one is shown.
	 */
	private void prepareFrameImages(String path) {

		this.currentGalleryName = path;
		LinearLayout frame = (LinearLayout) findViewById(R.id.frame);

		// clear if child exist
		if (frame.getChildCount() > 0) {
			frame.removeAllViews();
		}
		frameImages = new ArrayList<ImageView>();
		File dir = new File(Settings.PHOTO_DIR + path);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// In name order, which is the order the frames were shot in; listFiles() promises none.
		File[] files = dir.listFiles();
		Arrays.sort(files);
		for (File file : files) {
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(),
					options);
			ImageView imageView = new ImageView(this);
			imageView.setImageBitmap(bitmap);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// The tag keeps the file name, so RotateTask can write each rotated frame back under
			// the same name.
			imageView.setTag(file.getName());
			imageView.setVisibility(View.GONE);
			frameImages.add(imageView);
			frame.addView(imageView);
		}
		// 7 frames give index 3, the middle one; 6 give 3; 0 gives 0, with nothing shown.
		currentImageIndex = frameImages.size() / 2;
		Log.e("", "TOTAL FRAME IMAGES : " + frameImages.size());

		if (frameImages.size() > 0) {
			frameImages.get(currentImageIndex).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Needs the menu items that onCreateOptionsMenu stores, so it runs only after the menu exists.
	 */
	public void showMenuItem() {
		shareMenuItem.setVisible(true);
		editMenuItem.setVisible(true);
		deleteMenuItem.setVisible(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.gallery, menu);
		// References are kept so showMenuItem can reveal these items after a capture is tapped.
		shareMenuItem = menu.findItem(R.id.share);
		editMenuItem = menu.findItem(R.id.edit);
		deleteMenuItem = menu.findItem(R.id.delete);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * when menu item selected
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean toReturn = true;
		// Handled items return true; unknown ids fall through to super. Rotation and share entries
		// map to fixed angles and formats.
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent intent = new Intent(this, HomeActivity.class);
			// CLEAR_TOP returns to an existing HomeActivity and removes the activities above it;
			// this one also finishes.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;

		case R.id.delete:
			delete();
			break;

		case R.id.camera:
			doCamera();
			break;

		case R.id.wallpaper:
			doWallpaper();
			break;

		case R.id.menu_share_fb:
			shareMP4();
			break;

		case R.id.menu_share_gif:
			shareGif();
			break;

		case R.id.menu_edit_rotate_90:
			rotate(90);
			break;
		case R.id.menu_edit_rotate_180:
			rotate(180);
			break;
		case R.id.menu_edit_rotate_270:
			rotate(270);
			break;

		default:
			toReturn = super.onOptionsItemSelected(item);
			break;
		}
		return toReturn;
	}

	
	@Override
	protected void onResume() {
		super.onResume();

		if (sensorAccelerometer != null) {
			// Readings are delivered to onSensorChanged at the normal rate.
			sensorService.registerListener(this, sensorAccelerometer,
					SensorManager.SENSOR_DELAY_NORMAL);
		}

		// The gyroscope only where there is no accelerometer: its readings are in other units, so
		// the two mixed give large false changes.
		if (sensorGyroscope != null && sensorAccelerometer == null) {
			sensorService.registerListener(this, sensorGyroscope,
					SensorManager.SENSOR_DELAY_NORMAL);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

		if (sensorAccelerometer != null) {
			sensorService.unregisterListener(this, sensorAccelerometer);
		}

		if (sensorGyroscope != null) {
			sensorService.unregisterListener(this, sensorGyroscope);
		}

		// The no-sensor form removes this listener from every sensor.
		sensorService.unregisterListener(this);
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (interstitial != null) {
			AdRequest ar = new AdRequest.Builder().build();
			interstitial.loadAd(ar);
		}
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (sensorAccelerometer != null) {
			sensorService.unregisterListener(this, sensorAccelerometer);
		}

		if (sensorGyroscope != null) {
			sensorService.unregisterListener(this, sensorGyroscope);
		}

		sensorService.unregisterListener(this);

	}

	public void doCamera() {

		try {
			Intent intent = new Intent(getBaseContext(),
					CameraDemoActivity.class);

			startActivity(intent);
			if (interstitial != null) {
				AdRequest ar = new AdRequest.Builder().build();
				interstitial.loadAd(ar);
			}
			finish();
		} catch (Exception e) {
			Log.e(TAG, "ERROR", e);
		}
	}

	@SuppressLint("InlinedApi")
	public void doWallpaper() {

		try {

			// Puts the shown folder name in the static Session.currentPath before the live
			// wallpaper picker opens.
			Session.currentPath = currentGalleryName;

			Intent intent = new Intent(
					WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			// The picker is opened with GlowService as the preselected live wallpaper component.
			intent.putExtra(
					WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
					new ComponentName(this, GlowService.class));
			startActivity(intent);
		} catch (Exception e) {
			Log.e(TAG, "ERROR", e);
		}

	}

	public void delete() {

		try {

			AlertDialog photoGalleryDialog = new AlertDialog.Builder(this)
					.create();
			photoGalleryDialog.setTitle("Confirmation");
			photoGalleryDialog.setMessage("Do you want to delete it ?");
			photoGalleryDialog.setCancelable(false);
			photoGalleryDialog.setButton(DialogInterface.BUTTON_POSITIVE,
					"Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int buttonId) {

							File file = new File(Settings.PHOTO_DIR
									+ currentGalleryName);

							Log.e(TAG, "DELETE " + Settings.PHOTO_DIR
									+ currentGalleryName);
							// Removes the whole folder of the shown capture.
							Utils.deleteDirectory(file);
							finish();
							// Finishing and restarting with the same intent reloads the gallery
							// from disk without the deleted folder.
							startActivity(getIntent());
						}
					});
			photoGalleryDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int buttonId) {

						}
					});
			photoGalleryDialog.setIcon(android.R.drawable.ic_dialog_alert);
			photoGalleryDialog.show();

		} catch (Exception e) {

			Log.e(TAG, "ERROR", e);
		}

	}

	public void rotate(final int angle) {

		AlertDialog photoGalleryDialog = new AlertDialog.Builder(this)
				.create();
		photoGalleryDialog.setTitle("Confirmation");
		photoGalleryDialog.setMessage("Do you want to rotate it to "
				+ angle + " \ufffd ?");
		photoGalleryDialog.setCancelable(false);
		photoGalleryDialog.setButton(DialogInterface.BUTTON_POSITIVE,
				"Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int buttonId) {

						new RotateTask(angle).execute(new String[] {});

					}
				});
		photoGalleryDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int buttonId) {

					}
				});
		photoGalleryDialog.setIcon(android.R.drawable.ic_dialog_alert);
		photoGalleryDialog.show();

	}

	/**
	 * Shows a progress dialog, rotates every frame's in-memory bitmap off the UI thread, writes it
	 * back into the capture folder, then rebuilds the frame views so they show the rotated files.
	 */
	public class RotateTask extends AsyncTask<String, Void, Boolean> {

		private ProgressDialog dialog;

		private int angle;

		public RotateTask(int angle) {
			this.angle = angle;
			dialog = new ProgressDialog(GalleryActivity.this);
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Rotating to " + angle + " ...");
			dialog.show();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			if (result) {
				Toast.makeText(GalleryActivity.this,
						"Successfully rotated.", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(GalleryActivity.this,
						"Error", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected Boolean doInBackground(String... arg0) {

			boolean transform = true;

			try {
				for (ImageView i : frameImages) {

					BitmapDrawable drawable = (BitmapDrawable) i.getDrawable();
					Bitmap bmp = drawable.getBitmap();
					Bitmap bitmapImage = Utils.rotate(bmp, angle);
					// Writes into the shown capture's folder under the frame's file name, taken
					// from the view tag.
					Utils.writeFile(bitmapImage, Settings.PHOTO_DIR
							+ currentGalleryName, i.getTag().toString());

				}
				// View changes must run on the UI thread, so the rebuild is posted there from the
				// background thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						prepareFrameImages(currentGalleryName);
					}

				});

			} catch (Exception e) {
				Log.e("tag", "error", e);
				// Any failure in any frame gives false, and onPostExecute then shows "Error".
				transform = false;
			}
			return transform;

		}
	}

	public class Encoder extends AsyncTask<File, Integer, Integer> {

		@Override
		protected Integer doInBackground(File... params) {
			return 0;
		}

		protected void onProgressUpdate(Integer... progress) {

		}

	}

	@SuppressLint("DefaultLocale")
	private void shareGif() {

		try {
			new GenerateTask().execute(new String[] {});

		} catch (Exception e) {
			Log.e(TAG, "EXCEPTION shareGif ", e);
		}
	}

	/**
	 * Encodes on the calling thread into jcodec_enc.mp4 in Settings.PHOTO_TMP_DIR; only
	 * IOException is caught.
	 */
	private void shareMP4() {

		try {
			SequenceEncoder se = new SequenceEncoder(new File(
					Settings.PHOTO_TMP_DIR + "jcodec_enc.mp4"));

			// frames forward, then backward
			for (int i = 0; i < frameImages.size(); i++) {
				BitmapDrawable drawable = (BitmapDrawable) frameImages.get(i)
						.getDrawable();
				Bitmap bmp = drawable.getBitmap();
				se.encodeImage(bmp);
			}
			// i from 1 to size reads indexes size-1 down to 0, so 3 frames give the sequence
			// 0,1,2,2,1,0, six images in all.
			for (int i = 1; i <= frameImages.size(); i++) {
				BitmapDrawable drawable = (BitmapDrawable) frameImages.get(
						frameImages.size() - i).getDrawable();
				Bitmap bmp = drawable.getBitmap();
				se.encodeImage(bmp);
			}

			// finish() completes the MP4 file after the last image.
			se.finish();
		} catch (IOException e) {
			Log.e(TAG, "IO", e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// The accelerometer, or else the gyroscope, delivers to this listener, so values[0] is the
		// first axis of that sensor.
		final float azimuth = event.values[0];

		if (isLoadingComplete) {

			if (frameImages != null) {

				if (isFirstTime) {
					previousAzimuth = azimuth;
					isFirstTime = false;
				}

				// Taken now: by the time the delayed step runs, previousAzimuth holds this reading.
				final float change = previousAzimuth - azimuth;
				Log.d("SENSOR ", "sensor value : "
						+ change
						+ " current image index :" + currentImageIndex);

				// delay process
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {

						// A change from -1 to 1 moves nothing, but the current frame is still made
						// visible.
						if (change < -1) {
							if (currentImageIndex < frameImages.size() - 1
									&& currentImageIndex >= 0) {
								frameImages.get(currentImageIndex)
										.setVisibility(View.GONE);
								currentImageIndex = currentImageIndex + 1;
							}

						} else if (change > 1) {

							if (currentImageIndex > 0
									&& currentImageIndex <= frameImages.size() - 1) {

								frameImages.get(currentImageIndex)
										.setVisibility(View.GONE);
								currentImageIndex = currentImageIndex - 1;
							}

						}
						// Guards the show step, since the frames may have been rebuilt while the
						// step was waiting.
						try {
							frameImages.get(currentImageIndex).setVisibility(
									View.VISIBLE);
						} catch (Exception e) {
							Log.e(TAG, Log.getStackTraceString(e));
						}
					}
				}, 1000);

			}
			// Updated for every reading after loading, so each change is between two readings in a
			// row.
			previousAzimuth = azimuth;
		}

	}

	/**
	 * Collects the shown frames' bitmaps, has Utils.generateGIF write them to test.gif in
	 * Settings.PHOTO_TMP_DIR, then opens a share chooser for that file as image/gif.
	 */
	public class GenerateTask extends AsyncTask<String, Void, Boolean> {

		private ProgressDialog dialog;

		public GenerateTask() {
			dialog = new ProgressDialog(GalleryActivity.this);
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Generating GIF ...");
			dialog.show();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			if (result) {
				Toast.makeText(GalleryActivity.this,
						"Successfully generated to GIF.", Toast.LENGTH_LONG)
						.show();
			} else {
				Toast.makeText(GalleryActivity.this,
						"Error", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			boolean generated = true;
			try {

				List<ImageTO> images = new ArrayList<ImageTO>();

				for (ImageView i : frameImages) {

					BitmapDrawable drawable = (BitmapDrawable) i.getDrawable();
					Bitmap bmp = drawable.getBitmap();
					ImageTO imageTO = new ImageTO();
					imageTO.setBitmap(bmp);
					images.add(imageTO);

				}
				// The same path is used for every GIF export.
				final String path = Settings.PHOTO_TMP_DIR + "test.gif";
				Utils.generateGIF(path, images);
				// The chooser is started on the UI thread before onPostExecute shows its result
				// toast.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (interstitial != null) {
							AdRequest ar = new AdRequest.Builder().build();
							interstitial.loadAd(ar);
						}
						File imagepath = new File(path);

						Intent sharingIntent = new Intent(
								android.content.Intent.ACTION_SEND);
						sharingIntent.setType("image/gif");

						Uri uri = Uri.fromFile(imagepath);
						sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);

						startActivity(Intent.createChooser(sharingIntent,
								"Share"));
					}

				});

			} catch (Exception e) {
				Log.e("tag", "error", e);
				generated = false;
			}
			return generated;

		}
	}
}
