/*
 * Shows a Yes/Cancel confirmation before freeing the cache of the selected photo. Only the
 * positive button goes on to the gallery's freeCache, through GalleryFreeCacheConfirmListener;
 * Cancel just closes the prompt.
 */
package com.solleza.apps.gallery;

import android.app.AlertDialog;
import android.view.View;

class GalleryFreeCacheListener implements View.OnClickListener {
	final PhotoGalleryDialog owner;
	
	GalleryFreeCacheListener(PhotoGalleryDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(owner.getActivity())
		.setIcon(owner.getIconId())
		.setTitle(owner.getActivity().appTitle)
		.setMessage(owner.getActivity().getString(StringIds.warning_freecache))
		.setPositiveButton("Yes, free cache", new GalleryFreeCacheConfirmListener(this))
		.setNegativeButton("Cancel", null)
		.show();
	}
}
