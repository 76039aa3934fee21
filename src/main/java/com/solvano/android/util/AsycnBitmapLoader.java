package com.solvano.android.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads a picture from the network into an image view off the main thread, through the image
 * loader that TApplication sets up (memory and disk cache included).
 */
public class AsycnBitmapLoader {

	/**
	 * The context argument is not kept; every instance loads through the single shared
	 * ImageLoader.
	 */
	public AsycnBitmapLoader() {
	}

	public AsycnBitmapLoader(Context context) {
	}

	public void loadBitmap(ImageView imageView, String url) {
		// ImageLoader must be initialised before the first call, or displayImage throws an
		// IllegalStateException.
		ImageLoader.getInstance().displayImage(url, imageView);
	}
}
