package com.solleza.apps.gallery;

import android.view.View;

class BuyProClickListener implements View.OnClickListener {
	final RateAppDialog	dialog;
	private final ViewerActivity		activity;

	BuyProClickListener(RateAppDialog aboutDialog, ViewerActivity activity) {
		super();
		this.dialog = aboutDialog;
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Dismisses first, then opens the store page of the PRO version.
		dialog.requestDismiss();
		activity.buyPro();
	}
}
