package com.solleza.apps.gallery;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
	final RateAppDialog	dialog;
	private final ViewerActivity		activity;

	ActionClickListener(RateAppDialog aboutDialog, ViewerActivity activity) {
		super();
		this.dialog = aboutDialog;
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Dismisses first, then starts the activity's sensor setup.
		dialog.requestDismiss();
		activity.onSensorsInit();
	}
}
