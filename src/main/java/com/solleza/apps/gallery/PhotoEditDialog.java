/*
 * Lets the user edit the text and GPS fields of one PhotoEntry. createDialog inflates the editor
 * layout, keeps its edit boxes and wires the layout's own Cancel and OK buttons, and onCreate then
 * fills the boxes from the photo. The OK listener writes the values back into the photo and tells
 * the gallery dialog to redraw.
 */
package com.solleza.apps.gallery;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.solleza.AR1.dialog.DialogBase;
import com.solleza.AR1.dialog.DialogRegistry;

class PhotoEditDialog extends DialogBase {
	/**
	 * Edited in place: the gallery passes one of its own array entries, so changes show there
	 * without being copied back.
	 */
	public PhotoEntry photo;
	PhotoGalleryDialog galleryDialog;//currently opened gallery dialog
	//informed after the photo has been edited
	
	EditText titleEdit;
	EditText authorEdit;
	EditText descriptionEdit;
	EditText imageLinkEdit;
	EditText webPageEdit;
	EditText whereEdit;
	EditText whenEdit;
	EditText gpsLatEdit;
	EditText gpsLonEdit;
	EditText gpsEleEdit;
	
	public PhotoEditDialog(PhotoEntry photo,PhotoGalleryDialog galdlg) {
		super(new DialogRegistry("dlgPhotoEdit"));
		this.photo = photo;
		this.galleryDialog = galdlg;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The edit fields are assigned in createDialog, so that must have run first, or setText
		// throws NullPointerException.
		titleEdit.setText(photo.title);
		authorEdit.setText(photo.author);
		descriptionEdit.setText(photo.description);
		imageLinkEdit.setText(photo.linkImage);
		webPageEdit.setText(photo.linkSite);
		whereEdit.setText(photo.where);
		whenEdit.setText(photo.when);
		// Floats become text through string concatenation, e.g. 0 shows as "0.0".
		gpsLatEdit.setText("" + photo.gpsLatitude);
		gpsLonEdit.setText("" + photo.gpsLongitude);
		gpsEleEdit.setText("" + photo.gpsHeight);
	}
	
	@Override
	public Dialog createDialog() {
		super.createDialog();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View photoEditView = inflater.inflate(LayoutRes.dlg_photo_editor, null);
		builder.setView(photoEditView);
		builder.setIcon(DrawableRes.icon);
		builder.setTitle("Edit photo description");
		
		titleEdit = (EditText) photoEditView.findViewById(IdRes.edPTitle);
		authorEdit = (EditText) photoEditView.findViewById(IdRes.edPAuthor);
		descriptionEdit = (EditText) photoEditView.findViewById(IdRes.edPDesc);
		imageLinkEdit = (EditText) photoEditView.findViewById(IdRes.edPImgLink);
		webPageEdit = (EditText) photoEditView.findViewById(IdRes.edPWebPage);
		whereEdit = (EditText) photoEditView.findViewById(IdRes.edPWhere);
		whenEdit = (EditText) photoEditView.findViewById(IdRes.edPWhen);
		gpsLatEdit = (EditText) photoEditView.findViewById(IdRes.edGPSLat);
		gpsLonEdit = (EditText) photoEditView.findViewById(IdRes.edGPSLon);
		gpsEleEdit = (EditText) photoEditView.findViewById(IdRes.edGPSEle);
		// The image link is shown but cannot be edited, and the OK listener copies its unchanged
		// text back.
		imageLinkEdit.setEnabled(false);
		
		photoEditView.findViewById(IdRes.btPCancel).setOnClickListener(new PhotoEditCancelListener(this));
		photoEditView.findViewById(IdRes.btPOk).setOnClickListener(new PhotoEditOkListener(this));

		return builder.create();
	}
	
	
}
