/*
 * Displays an image URL in an ImageView through the shared Universal Image Loader instance.
 */
package com.solvano.android.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageLoadeUtil {
	public void loadAllUrl(String imageURL , ImageView imageView){
		 ImageLoader.getInstance().displayImage(imageURL,imageView);
	}
}
