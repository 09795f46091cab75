package com.solleza.AR1.dialog;

import android.content.DialogInterface;

/**
 * Click handler for list rows that lets each row's action decide whether the dialog closes before
 * it runs.
 */
class ItemClickListener implements DialogInterface.OnClickListener {
	final ListDialog owner;

	ItemClickListener(ListDialog d){
		owner = d;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the clicked row's position, so the adapter must list rows in the same order as
		// items. The dialog is dismissed before onItemSelected runs, and only when the action asks
		// for it.
		if (owner.items[which].action.shouldDismiss()){
			dialog.dismiss();
		}			
		owner.items[which].action.onItemSelected(owner.items[which], which);
	}
}
