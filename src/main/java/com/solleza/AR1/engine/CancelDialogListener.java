/*
 * Destroys a DialogBase when an Android dialog is cancelled. The DialogBase is the one given at
 * construction, not the platform dialog passed to onCancel.
 */
package com.solleza.AR1.engine;

import android.content.DialogInterface;

import com.solleza.AR1.dialog.DialogBase;

class CancelDialogListener implements DialogInterface.OnCancelListener {
	final MainActivity host;

	private final DialogBase dialog;

	CancelDialogListener(MainActivity owner, DialogBase target) {
		host = owner;
		dialog = target;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The field, not the parameter of the same name, is destroyed; `this.` is what selects it.
		this.dialog.destroy();
	}
}
