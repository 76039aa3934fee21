package com.solvano.android.util;

import android.view.View;
import android.view.ViewGroup;

import com.solvano.android.project.TApplication;

/**
 * Sizes the me tab's header from the screen width.
 */
public class SetSizeUtil {

	/** Height of a header: half the screen width. */
	public static void setSize(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// TApplication.screenWidth must be set before this runs. A width of 1080 gives a 540 px
		// header.
		params.height = TApplication.screenWidth / 2;
		view.setLayoutParams(params);
	}

	/** Top margin of the avatar: an eighth of the screen width. */
	public static void setMagin(View view) {
		// The cast needs a parent whose layout params carry margins.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		// A width of 1080 gives a 135 px margin.
		params.topMargin = TApplication.screenWidth / 8;
		view.setLayoutParams(params);
	}
}
