/*
 * Handles the gallery's edit button: when the activity's attachOverlayView returns true it shows
 * an alert instead of editing, otherwise it asks the gallery dialog to open the photo editor.
 */
package com.solleza.apps.gallery;

import android.view.View;

class GalleryEditListener implements View.OnClickListener {
	final PhotoGalleryDialog owner;
	
	GalleryEditListener(PhotoGalleryDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		// The owner's activity must be a ViewerActivity, or this cast throws ClassCastException.
		ViewerActivity activity = (ViewerActivity) owner.getActivity();
		if (activity.attachOverlayView()) {
			activity.showAlert("No edit option", "This feature is available only in the PRO version.", "");
		} else {
			owner.showEditDialog();
		}
	}
}
