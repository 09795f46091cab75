/*
 * Sends a GALLERY.EXPORT command with the gallery mode, photo ID and resource ID of the current
 * selection, then asks the gallery dialog to close.
 */
package com.solleza.apps.gallery;

import android.view.View;

import com.solleza.AR1.MPGLGE.MPGLGE;

class GalleryExportListener implements View.OnClickListener {
	final PhotoGalleryDialog owner;
	
	GalleryExportListener(PhotoGalleryDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		MPGLGE.sendCommand(MPGLGE.buildParam("MSG", "GALLERY.EXPORT")
				+ MPGLGE.buildParam("FROM", "" + owner.mode)
				+ MPGLGE.buildParam("ID", "" + owner.photoId)				
				+ MPGLGE.buildParam("RESID", "" + owner.resId)
		);
		// Unlike the OK button, this leaves aborted false, so onCleanup still sends GALLERY.ABORT
		// when it runs.
		owner.requestDismiss();
	}
}
