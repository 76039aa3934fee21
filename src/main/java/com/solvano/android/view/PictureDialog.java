/*
 * Collects item names and listeners in two parallel lists, then builds a fresh AlertDialog from
 * them on each show. Item i's listener receives i + 1.
 */
package com.solvano.android.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet of choices (camera or album, gender, degree); a tap tells its listener the choice's
 * number, counted from 1.
 */
public class PictureDialog {

	public enum SheetItemColor {
		black
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private final Context context;
	private final List<String> names = new ArrayList<String>();
	/**
	 * Shares its index with names, because addSheetItem appends to both together.
	 */
	private final List<OnSheetItemClickListener> listeners = new ArrayList<OnSheetItemClickListener>();
	private boolean cancelable = true, cancelOutside = true;

	public PictureDialog(Context context) {
		this.context = context;
	}

	/**
	 * There is nothing to build until show, so this only returns this for chaining.
	 */
	public PictureDialog builder() {
		return this;
	}

	public PictureDialog setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	public PictureDialog setCanceledOnTouchOutside(boolean cancel) {
		cancelOutside = cancel;
		return this;
	}

	public PictureDialog addSheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
		names.add(name);
		listeners.add(listener);
		return this;
	}

	public void show() {
		AlertDialog dialog = new AlertDialog.Builder(context).setCancelable(cancelable)
				.setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						// For example, tapping the second item gives which 1, so its listener gets
						// 2.
						listeners.get(which).onClick(which + 1);
					}
				}).setNegativeButton("取消", null).create();
		dialog.setCanceledOnTouchOutside(cancelOutside);
		dialog.show();
	}
}
