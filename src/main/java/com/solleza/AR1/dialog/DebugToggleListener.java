/*
 * Shows the owner's debug text when its checkbox is ticked. When unticked, it hides, disables and
 * empties the debug view, so the text appears only on request.
 */
package com.solleza.AR1.dialog;

import android.view.View;
import android.widget.CompoundButton;

class DebugToggleListener implements CompoundButton.OnCheckedChangeListener {
	final MessageToDeviceDialog owner;

	DebugToggleListener(MessageToDeviceDialog d){
		 owner = d;
	}

	@Override
	public void onCheckedChanged (CompoundButton buttonView, boolean isChecked){
		if(isChecked){  
			owner.debugInfo.setVisibility(View.VISIBLE);
			owner.debugInfo.setEnabled(true);
			// debugText cannot be null here because the MessageToDeviceDialog constructor replaces
			// null with "".
			owner.debugInfo.setText(owner.debugText);
		} else {
			owner.debugInfo.setVisibility(View.INVISIBLE);
			owner.debugInfo.setEnabled(false);
			owner.debugInfo.setText("");
		}
	}
}
