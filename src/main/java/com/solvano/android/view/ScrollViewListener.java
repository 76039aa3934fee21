package com.solvano.android.view;

/**
 * Told when an OverScrollview scrolls.
 */
public interface ScrollViewListener {
	/**
	 * x and y are the new scroll offsets; oldx and oldy are the ones before this change.
	 */
	void onScrollChanged(OverScrollview scrollView, int x, int y, int oldx, int oldy);
}
