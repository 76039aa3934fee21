package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;

/** REPLACEMENT of the pull-to-refresh library: the frame with its text header and footer. */
public class PtrClassicFrameLayout extends PtrFrameLayout {
	/**
	 * Only this constructor exists here; the library also has one- and three-argument ones.
	 */
	public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
