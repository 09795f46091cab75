/*
 * Save button handler that writes the login fields back through initTimer and then closes the
 * dialog.
 */
package com.solleza.AR1.dialog;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
	final LoginParamsDialog owner;
	
	SaveClickListener(LoginParamsDialog d){
		owner = d;
	}			
	@Override
	public void onClick(View v) {
		owner.initTimer();
		owner.requestDismiss();		
	}
}
