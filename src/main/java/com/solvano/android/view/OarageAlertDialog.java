package com.solvano.android.view;

import android.content.Context;

/**
 * The confirm dialog of the address list; it is a LoginDialog.
 */
public class OarageAlertDialog extends LoginDialog {

	public OarageAlertDialog(Context context) {
		super(context);
	}

	@Override
	public OarageAlertDialog builder() {
		// Overridden so that the call chain keeps returning this type.
		super.builder();
		return this;
	}
}
