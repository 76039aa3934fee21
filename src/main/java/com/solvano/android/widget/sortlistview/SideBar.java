/*
 * A vertical index of the 27 labels in LETTERS, each drawn in an equal slice of the height, with
 * the touched one in a highlight colour. A touch maps its y to a slice. When the slice changes,
 * the listener gets the letter and the overlay text view shows it. Up or cancel clears the choice
 * and hides the overlay.
 */
package com.solvano.android.widget.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letters A to Z and # down the side of the list; touching one tells the listener and shows
 * the letter in the given text view until the touch ends.
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
			"Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener listener;
	private TextView textView;
	/**
	 * -1 means no letter is chosen, so the first touch on any slice always counts as a change.
	 */
	private int chosen = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each label gets an equal share of the height; a 540 px bar gives cells of 20 px.
		float cell = (float) getHeight() / LETTERS.length;
		// The text fills 80% of a cell but never grows past 14 dp.
		paint.setTextSize(Math.min(cell * 0.8f, 14 * getResources().getDisplayMetrics().density));
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == chosen ? 0xffe4393c : 0xff666666);
			// The baseline sits 20% of a cell above each cell's bottom: with 20 px cells, "A" is
			// drawn at y 16.
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Maps y to a slice: y 270 on a 540 px bar gives 0.5 * 27 = 13.5, truncated to 13, "N".
		// Touches past the ends give indexes that the range check below drops.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			chosen = -1;
			if (textView != null) {
				textView.setVisibility(INVISIBLE);
			}
		} else if (index != chosen && index >= 0 && index < LETTERS.length) {
			chosen = index;
			if (listener != null) {
				listener.onTouchingLetterChanged(LETTERS[index]);
			}
			if (textView != null) {
				textView.setText(LETTERS[index]);
				textView.setVisibility(VISIBLE);
			}
		}
		invalidate();
		// Returning true keeps this view receiving the rest of the gesture.
		return true;
	}
}
