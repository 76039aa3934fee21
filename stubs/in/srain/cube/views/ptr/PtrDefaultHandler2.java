package in.srain.cube.views.ptr;

import android.view.View;

/** REPLACEMENT of the pull-to-refresh library: content can be pulled up when it is at its end. */
public abstract class PtrDefaultHandler2 extends PtrDefaultHandler {
	public static boolean checkContentCanBePulledUp(PtrFrameLayout frame, View content, View footer) {
		return !content.canScrollVertically(1);
	}
}
