/*
 * Button click handler that dismisses whichever dialog raised the click, whatever the button id.
 */
package com.solleza.AR1.engine;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
