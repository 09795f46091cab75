/*
 * Receives the cancel event of the list dialog built by ListDialog.show, and holds that dialog as
 * its owner.
 */
package com.solleza.AR1.dialog;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	final ListDialog owner;
	
	CancelListener(ListDialog d){
		owner = d;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {		
	}	
}
