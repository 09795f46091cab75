/*
 * Closes the photo editor without copying any field into the photo or sending a command.
 */
package com.solleza.apps.gallery;

import android.view.View;

class PhotoEditCancelListener implements View.OnClickListener {
	final PhotoEditDialog owner;
	
	PhotoEditCancelListener(PhotoEditDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.requestDismiss();
	}
}
