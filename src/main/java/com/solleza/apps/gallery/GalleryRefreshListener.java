/*
 * Sends a GALLERY.PUB.REFRESH command with no other parameters; the gallery attaches this listener
 * only in public mode (mode 0).
 */
package com.solleza.apps.gallery;

import android.view.View;

import com.solleza.AR1.MPGLGE.MPGLGE;

class GalleryRefreshListener implements View.OnClickListener {
	final PhotoGalleryDialog owner;
	
	GalleryRefreshListener(PhotoGalleryDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		MPGLGE.sendCommand(MPGLGE.buildParam("MSG", "GALLERY.PUB.REFRESH"));			
	}
	
}
