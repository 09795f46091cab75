/*
 * OK button handler that commits the command prompt input through initTimer and then closes the
 * dialog.
 */
package com.solleza.AR1.dialog;

import android.view.View;

class OkClickListener implements View.OnClickListener {
	final CommandPromptDialog owner;
	
	OkClickListener(CommandPromptDialog d){
		owner = d;
	}
	
	@Override
	public void onClick(View v) {
		owner.initTimer();
		owner.requestDismiss();
	}
}
