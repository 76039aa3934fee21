package com.solvano.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The scroll view of the home, categories and me tabs.
 */
public class TestMyscrollview extends OverScrollview {

	/**
	 * Adds nothing to OverScrollview; this is the constructor used when inflated from a layout.
	 */
	public TestMyscrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
