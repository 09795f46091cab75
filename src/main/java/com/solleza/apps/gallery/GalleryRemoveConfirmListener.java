/*
 * Runs when the user confirms the remove prompt, and calls removePhoto on the gallery dialog
 * reached through the prompt's listener.
 */
package com.solleza.apps.gallery;

import android.content.DialogInterface;

class GalleryRemoveConfirmListener implements DialogInterface.OnClickListener {
	final GalleryRemoveListener owner;
	
	GalleryRemoveConfirmListener(GalleryRemoveListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		owner.owner.removePhoto();
	}
}
