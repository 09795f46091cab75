/*
 * Dismiss listener that keeps a reference to the host activity and takes no action when a dialog
 * is dismissed.
 */
package com.solleza.AR1.engine;

import android.content.DialogInterface;

class DismissCallbackListener implements DialogInterface.OnDismissListener {
	final MainActivity host;

	DismissCallbackListener(MainActivity owner) {
		host = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}
}
