/*
 * Handles a dialog button by sending code 4 and the host's dialog ids and options to
 * onNativeInput, then cancels the dialog.
 */
package com.solleza.AR1.engine;

import android.content.DialogInterface;

class Option4Listener implements DialogInterface.OnClickListener {
	final MainActivity host;

	Option4Listener(MainActivity owner) {
		host = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		host.onNativeInput(4, host.dialogRequestId, host.dialogDoneId,
				host.dialogOptions);
		dialog.cancel();
	}
}
