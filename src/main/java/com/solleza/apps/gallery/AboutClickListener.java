/*
 * Click handler that dismisses the rate dialog and sends the engine a MSG command asking it to
 * show the about dialog.
 */
package com.solleza.apps.gallery;

import android.view.View;

import com.solleza.AR1.MPGLGE.MPGLGE;

class AboutClickListener implements View.OnClickListener {
	final RateAppDialog	dialog;

	AboutClickListener(RateAppDialog aboutDialog) {
		super();
		this.dialog = aboutDialog;
	}

	@Override
	public void onClick(View view) {
		dialog.requestDismiss();
		MPGLGE.sendCommand(MPGLGE.buildParam("MSG", "SHOW.DIALOG.ABOUT"));
	}
}
