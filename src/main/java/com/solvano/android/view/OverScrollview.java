/*
 * Passes each scroll position change on to the listener, if one is set, after ScrollView has
 * handled it.
 */
package com.solvano.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view that reports its scrolling to a ScrollViewListener.
 */
public class OverScrollview extends ScrollView {

	private ScrollViewListener scrollViewListener;

	public OverScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			// x and y are the new scroll offsets, and oldx and oldy are the previous ones.
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
