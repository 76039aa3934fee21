package in.srain.cube.views.ptr;

import android.view.View;

/** REPLACEMENT of the pull-to-refresh library: content can be pulled down when it is at its top. */
public abstract class PtrDefaultHandler {
	public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
		return !content.canScrollVertically(-1);
	}
}
