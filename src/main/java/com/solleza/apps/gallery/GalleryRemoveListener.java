/*
 * Asks the user to confirm removing the selected photo. Choosing "Yes, remove" leads through
 * GalleryRemoveConfirmListener to removePhoto, while Cancel only closes the prompt.
 */
package com.solleza.apps.gallery;

import android.app.AlertDialog;
import android.view.View;

class GalleryRemoveListener implements View.OnClickListener {
	final PhotoGalleryDialog owner;
	
	GalleryRemoveListener(PhotoGalleryDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(owner.getActivity())
		.setIcon(owner.getIconId())
		.setTitle(owner.getActivity().appTitle)
		.setMessage(owner.getActivity().getString(StringIds.warning_remove))
		.setPositiveButton("Yes, remove", new GalleryRemoveConfirmListener(this))
		.setNegativeButton("Cancel", null)
		.show();
	}
}
