/*
 * Wraps an AlertDialog behind chained setters, and builder() creates it, so it must be called
 * before any other method. Buttons are adapted from dialog clicks to view clicks.
 */
package com.solvano.android.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A confirm dialog: title, message, a cancel and a confirm button, each running its listener with
 * the tapped button.
 */
public class LoginDialog {

	private final Context context;
	private AlertDialog dialog;

	public LoginDialog(Context context) {
		this.context = context;
	}

	public LoginDialog builder() {
		// Each call replaces the dialog, dropping whatever was set before.
		dialog = new AlertDialog.Builder(context).create();
		return this;
	}

	public LoginDialog setTitle(String title) {
		dialog.setTitle(title);
		return this;
	}

	public LoginDialog setMsg(String msg) {
		dialog.setMessage(msg);
		return this;
	}

	public LoginDialog setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		return this;
	}

	public LoginDialog setPositiveButton(String text, View.OnClickListener listener) {
		return button(DialogInterface.BUTTON_POSITIVE, text, listener);
	}

	public LoginDialog setNegativeButton(String text, View.OnClickListener listener) {
		return button(DialogInterface.BUTTON_NEGATIVE, text, listener);
	}

	private LoginDialog button(final int which, String text, final View.OnClickListener listener) {
		dialog.setButton(which, text, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int w) {
				// The listener gets the dialog's own Button for that slot, looked up when it is
				// tapped, and the dialog closes after the tap as AlertDialog buttons do.
				listener.onClick(dialog.getButton(which));
			}
		});
		return this;
	}

	public void show() {
		dialog.show();
	}
}
