package com.solvano.android.project;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solvano.android.util.IOUtil;

import java.io.File;

/**
 * The application: keeps the app-wide context, the cache folder, the screen size, the screen in
 * front and the one loading dialog, and sets up image loading.
 */
public class TApplication extends Application {

	/**
	 * This is null until onCreate has run.
	 */
	public static Context context;
	/** Folder of the app's cache files, ending with "/". */
	public static String SD_BASE_PATH;
	public static int screenWidth, screenHeight;
	/** Class name of the screen that resumed last. */
	public static String className;

	private static ProgressDialog loadDialog;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		SD_BASE_PATH = IOUtil.getStorageDirectory(this, null);
		// The folder is created if absent. A failure is not reported.
		new File(SD_BASE_PATH).mkdirs();
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		// ImageLoader must be initialised here before any screen loads an image.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/** Shows the loading dialog over the given screen, replacing one still shown elsewhere. */
	public static void showLoadDialog(Context context) {
		// Only one dialog exists at a time, so the earlier one is dismissed first.
		dismissLoadDialog(context);
		try {
			// The dialog is indeterminate and cancelable. Back closes it but does not stop the
			// request.
			loadDialog = ProgressDialog.show(context, null, "加载中...", true, true);
		} catch (RuntimeException e) {
			// Showing the dialog over a screen that is finishing throws. In that case, no dialog
			// is kept.
			loadDialog = null;
		}
	}

	public static void dismissLoadDialog(Context context) {
		if (loadDialog != null) {
			try {
				loadDialog.dismiss();
			} catch (RuntimeException e) {
				// the screen that showed it is gone
			}
			// The field is cleared even if dismiss threw, so a later dismiss does nothing.
			loadDialog = null;
		}
	}
}
