/*
 * Runs when the user confirms the free-cache prompt, and calls freeCache on the gallery dialog,
 * reached through the prompt's own listener.
 */
package com.solleza.apps.gallery;

import android.content.DialogInterface;

class GalleryFreeCacheConfirmListener implements DialogInterface.OnClickListener {
	final GalleryFreeCacheListener owner;
	
	GalleryFreeCacheConfirmListener(GalleryFreeCacheListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		owner.owner.freeCache();
	}
}
