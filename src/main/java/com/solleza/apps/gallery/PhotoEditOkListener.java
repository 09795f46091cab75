/*
 * Checks the web page box, then copies every edit field into the photo, closes the editor, sends a
 * GALLERY.USEREDIT command with all values and asks the gallery to redraw its current photo.
 */
package com.solleza.apps.gallery;

import android.view.View;

import com.solleza.AR1.MPGLGE.MPGLGE;

import java.net.URL;

class PhotoEditOkListener implements View.OnClickListener {
	final PhotoEditDialog owner;
	
	PhotoEditOkListener(PhotoEditDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		String urlCheck=owner.webPageEdit.getText().toString().trim();
		// The URL is checked only when the box holds one. Otherwise linkSite is saved as empty.
		if (urlCheck.length()>0) {
			String scheme = urlCheck.toLowerCase();
			boolean error=false;
			if (scheme.startsWith("http://") == false && scheme.startsWith("https://") == false) {
				urlCheck = "http://"+ urlCheck;
			}
			try {
				// Any exception from the URL constructor counts as a syntax error; the URL object
				// itself is not used.
				URL url = new URL(urlCheck);
			} catch (Exception e) {
				error = true;
			}
			if (error) {
				StringBuffer msg = new StringBuffer();
				msg.append("Syntax error for WEB URL.\n'");
				msg.append(urlCheck == null ? "" : urlCheck);
				msg.append("'. Please use string like: http://www.imagesite/path/image_desc.html");
				owner.getActivity().showToast(msg.toString(), 5);
				// Returning here leaves the editor open and the photo unchanged, so the user can
				// correct the address.
				return;
			}
		}
		owner.photo.title = owner.titleEdit.getText().toString();
		owner.photo.author = owner.authorEdit.getText().toString();
		owner.photo.description = owner.descriptionEdit.getText().toString();
		owner.photo.linkImage = owner.imageLinkEdit.getText().toString();
		// Stores the checked string, with any added prefix; blank or whitespace-only input is
		// stored as an empty string.
		owner.photo.linkSite = urlCheck;
		owner.photo.where = owner.whereEdit.getText().toString();
		owner.photo.when = owner.whenEdit.getText().toString();
		owner.photo.gpsLatitude = owner.parseFloatText(owner.gpsLatEdit, 0);
		owner.photo.gpsLongitude = owner.parseFloatText(owner.gpsLonEdit,0);
		owner.photo.gpsHeight = owner.parseFloatText(owner.gpsEleEdit, 0);
		owner.requestDismiss();
		
		//Update database...
			StringBuffer cmd = new StringBuffer();
			cmd.append(MPGLGE.buildParam("MSG", "GALLERY.USEREDIT"));
			cmd.append(MPGLGE.buildParam("ID", "" + owner.photo.itemId));
			cmd.append(MPGLGE.buildParam("RESID", "" + owner.photo.resourceId));
			cmd.append(MPGLGE.buildParam("TITLE", owner.photo.title));
			cmd.append(MPGLGE.buildParam("AUTHOR", owner.photo.author));
			cmd.append(MPGLGE.buildParam("WHERE", owner.photo.where));
			cmd.append(MPGLGE.buildParam("WHEN", owner.photo.when));
			cmd.append(MPGLGE.buildParam("DESCRIPTION", owner.photo.description));
			cmd.append(MPGLGE.buildParam("LINKIMAGE", owner.photo.linkImage));
			cmd.append(MPGLGE.buildParam("LINKSITE", owner.photo.linkSite));
			cmd.append(MPGLGE.buildFloatParam("GPSLAT", owner.photo.gpsLatitude));
			cmd.append(MPGLGE.buildFloatParam("GPSLON", owner.photo.gpsLongitude));
			cmd.append(MPGLGE.buildFloatParam("GPSELE", owner.photo.gpsHeight));
			MPGLGE.sendCommand(cmd.toString());
		//Request image refresh!
		owner.galleryDialog.showPhoto(-1);
	}
}
