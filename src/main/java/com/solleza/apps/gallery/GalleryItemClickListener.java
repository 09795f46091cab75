/*
 * Passes a tap on a gallery thumbnail to showPhoto with the tapped position, which shows that
 * photo's details and enables the actions.
 */
package com.solleza.apps.gallery;

import android.view.View;
import android.widget.AdapterView;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {
	final PhotoGalleryDialog owner;
	
	GalleryItemClickListener(PhotoGalleryDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View v, int position,long id) {
		owner.showPhoto(position);
	}
}
