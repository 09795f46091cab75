/*
 * Copies the first remembered command into the command field. Nothing is sent until OK is pressed.
 */
package com.solleza.AR1.dialog;

import android.view.View;

class OldCommand1ClickListener implements View.OnClickListener {
	final CommandPromptDialog owner;
	
	OldCommand1ClickListener(CommandPromptDialog d){
		owner = d;
	}
	
	@Override
	public void onClick(View v) {		
		owner.commandInput.setText(owner.oldInput1.getText().toString());
	}
}
