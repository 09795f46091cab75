/*
 * Click handler that dismisses the rate dialog and sends CLOSE.DIALOG.ABOUT with ACT NEVER and CL
 * set to 1 or 0 from allowLater.
 */
package com.solleza.apps.gallery;

import android.view.View;

import com.solleza.AR1.MPGLGE.MPGLGE;

class NeverListener implements View.OnClickListener {
	final RateAppDialog	dialog;

	NeverListener(RateAppDialog aboutDialog) {
		super();
		this.dialog = aboutDialog;
	}

	@Override
	public void onClick(View view) {
		dialog.requestDismiss();
		MPGLGE.sendCommand(MPGLGE.buildParam("MSG", "CLOSE.DIALOG.ABOUT") + MPGLGE.buildParam("ACT", "NEVER") + MPGLGE.buildLongParam("CL", dialog.allowLater? 1 : 0));
	}
}
