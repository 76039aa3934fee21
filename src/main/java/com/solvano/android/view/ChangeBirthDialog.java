/*
 * Wraps a DatePicker in a dialog with a confirm button. It converts between the picker's months,
 * counted from 0, and the months from 1 used by setDate and the listener.
 */
package com.solvano.android.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

/**
 * Picks a birthday; the confirm button tells the listener year, month (from 1) and day.
 */
public class ChangeBirthDialog extends Dialog {

	public interface OnBirthListener {
		void onClick(String year, String month, String day);
	}

	private final DatePicker picker;
	private OnBirthListener listener;

	public ChangeBirthDialog(Context context) {
		super(context);
		// The picker is created here rather than in onCreate, so setDate works before the dialog
		// is shown.
		picker = new DatePicker(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(picker);
		Button ok = new Button(getContext());
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					// For example, picker month 4 (May) reaches the listener as "5", and all three
					// values go out as decimal strings.
					listener.onClick(String.valueOf(picker.getYear()), String.valueOf(picker.getMonth() + 1),
							String.valueOf(picker.getDayOfMonth()));
				}
				dismiss();
			}
		});
		layout.addView(ok);
		setContentView(layout);
	}

	public void setDate(int year, int month, int day) {
		// month counts from 1, so setDate(1990, 5, 20) shows 20 May 1990.
		picker.updateDate(year, month - 1, day);
	}

	public void setBirthdayListener(OnBirthListener listener) {
		this.listener = listener;
	}
}
