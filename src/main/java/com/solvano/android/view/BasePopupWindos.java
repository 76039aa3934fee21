/*
 * Inflates a layout into contentView and hands set-up to subclasses: each constructor gets the
 * layout resource id from setContentView(), inflates it without a parent, then calls findView,
 * setPopConfig and widgetListener in that order.
 */
package com.solvano.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

public abstract class BasePopupWindos extends PopupWindow {
	public View contentView;
	public Context context;

	protected abstract int setContentView();

	protected abstract void findView();

	protected abstract void setPopConfig();

	protected abstract void widgetListener();

	public BasePopupWindos(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Runs before any subclass constructor body, so the abstract hooks must not rely on
		// subclass fields set there.
		contentView = inflater.inflate(setContentView(), null);
		findView();
		setPopConfig();
		widgetListener();
	}

	public BasePopupWindos(Context context, int isIlleg) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(setContentView(), null);
		findView();
		setPopConfig();
		widgetListener();
	}

}
