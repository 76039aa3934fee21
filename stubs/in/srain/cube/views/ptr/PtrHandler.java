package in.srain.cube.views.ptr;

import android.view.View;

/** REPLACEMENT of the pull-to-refresh library's callback (Maven Central's version lacks load more). */
public interface PtrHandler {
	boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

	void onRefreshBegin(PtrFrameLayout frame);
}
