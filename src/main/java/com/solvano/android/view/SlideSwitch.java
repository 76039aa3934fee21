/*
 * A two-state toggle view whose status is 1 (on) or 0 (off). Each click flips the status,
 * schedules a redraw and then tells the optional listener the new value. onMeasure asks for 52 by
 * 30 dp, and onDraw paints a rounded track with a white knob at the right end when on and at the
 * left end when off.
 */
package com.solvano.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch (status 1 on, 0 off); a tap flips it and tells the listener.
 */
public class SlideSwitch extends View implements View.OnClickListener {

	public interface OnSwitchChangedListener {
		void onSwitchChanged(SlideSwitch view, int status);
	}

	/**
	 * Starts at 1, so a new switch is on; only onClick changes it.
	 */
	private int status = 1;
	private OnSwitchChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SlideSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setOnSwitchChangedListener(OnSwitchChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// 1 - status maps 1 to 0 and 0 to 1, which holds only while status stays within {0, 1}.
		status = 1 - status;
		invalidate();
		if (listener != null) {
			listener.onSwitchChanged(this, status);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float d = getResources().getDisplayMetrics().density;
		// The wanted size is 52 by 30 dp in pixels (density 2 gives 104 by 60), and resolveSize
		// lets the parent's measure spec cap or override it.
		setMeasuredDimension(resolveSize((int) (52 * d), widthMeasureSpec), resolveSize((int) (30 * d), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight(), r = h / 2;
		paint.setColor(status == 1 ? 0xff2ba245 : 0xffcccccc);
		canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
		paint.setColor(0xffffffff);
		// A corner radius of h / 2 makes the ends fully round; the knob radius r - 3 leaves a 3 px
		// rim of track around it.
		canvas.drawCircle(status == 1 ? w - r : r, r, r - 3, paint);
	}
}
