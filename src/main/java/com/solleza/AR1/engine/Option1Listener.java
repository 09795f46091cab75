/*
 * Handles a dialog button by sending code 1 and the host's dialog ids and options to
 * onNativeInput, then cancels the dialog.
 */
package com.solleza.AR1.engine;

import android.content.DialogInterface;

class Option1Listener implements DialogInterface.OnClickListener {
	final MainActivity host;

	Option1Listener(MainActivity owner) {
		host = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		host.onNativeInput(1, host.dialogRequestId, host.dialogDoneId,
				host.dialogOptions);
		dialog.cancel();
	}
}
