/*
 * Click handler for an icon button that reports the chosen icon and then closes the dialog.
 */
package com.solleza.AR1.dialog;

import android.view.View;

class IconClickListener implements View.OnClickListener {
	final IconTableDialog owner;
	
	private final IconTableDialog dialog;
		
	IconClickListener(IconTableDialog v, IconTableDialog dlg){		
		owner = v;
		this.dialog = dlg;		
	}
		
	@Override
	public void onClick(View v) {  		 		   		
		// Button ids are the icon index plus 1000, set in onBeforeShow. An id of 1002 therefore
		// selects icons[2] and its actionCode.
		dialog.onActionSelected(v.getId()-1000, owner.icons[v.getId()-1000].actionCode);				
		owner.requestDismiss();				
    }
}
