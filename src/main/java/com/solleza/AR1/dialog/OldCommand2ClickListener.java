/*
 * Copies the second remembered command into the command field. Nothing is sent until OK is
 * pressed.
 */
package com.solleza.AR1.dialog;

import android.view.View;

class OldCommand2ClickListener implements View.OnClickListener {
	final CommandPromptDialog owner;
	
	OldCommand2ClickListener(CommandPromptDialog d){
		 owner = d;
	 }
	
	@Override
	public void onClick(View v) {
		owner.commandInput.setText(owner.oldInput2.getText().toString());
	}
}
