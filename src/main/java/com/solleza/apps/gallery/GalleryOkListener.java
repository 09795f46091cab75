/*
 * Sends GALLERY.SELECT with the mode, photo ID and resource ID of the selected photo, then closes
 * the gallery.
 */
package com.solleza.apps.gallery;

import android.view.View;

import com.solleza.AR1.MPGLGE.MPGLGE;

class GalleryOkListener implements View.OnClickListener {
	final PhotoGalleryDialog owner;
	
	GalleryOkListener(PhotoGalleryDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		MPGLGE.sendCommand(MPGLGE.buildParam("MSG", "GALLERY.SELECT")
				+ MPGLGE.buildParam("FROM", "" + owner.mode)
				+ MPGLGE.buildParam("ID", "" + owner.photoId)				
				+ MPGLGE.buildParam("RESID", "" + owner.resId)
		);
		// Set before dismissing, so that onCleanup does not follow the selection with
		// GALLERY.ABORT.
		owner.aborted = true;
		owner.requestDismiss();
	}
}
