/*
 * Shows a list of photos in a Gallery widget, with a details panel and action buttons, and reports
 * the user's choices as MPGLGE command strings. createDialog builds the window and its texts,
 * onCreate attaches the adapter and listeners, and showPhoto keeps current, selectedIndex, photoId
 * and resId in step with the chosen photo. The listener classes read those fields when they send
 * SELECT, EXPORT, FREECACHE or REMOVE. The aborted flag makes cleanup send GALLERY.ABORT unless
 * the user picked a photo or the abort was already sent.
 */
package com.solleza.apps.gallery;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solleza.AR1.MPGLGE.MPGLGE;
import com.solleza.AR1.dialog.DialogBase;
import com.solleza.AR1.dialog.DialogRegistry;

import java.util.ArrayList;

public class PhotoGalleryDialog extends DialogBase {
	Gallery galleryView;
	TextView galleryTitleView;
	TextView alertView;
	PhotoEntry[] photos;
	int selectedIndex = -1;//index in public or private gallery not ID from DB
	public String alertText;
	/**
	 * Four drawables, loaded anew on each createDialog.
	 */
	Drawable[] icons;
	String source;
	String titleText;
	ImageButton refreshButton;
	Dialog galleryDialog;

	/**
	 * True once the gallery's outcome has been sent (an OK selection or an abort); onCleanup sends
	 * GALLERY.ABORT only while it is false.
	 */
	boolean aborted = false;
	int mode = 0;//public or private
	/**
	 * The photo shown in the details panel, or null when nothing is selected.
	 */
	PhotoEntry current;
	/**
	 * photoId starts at -1. photoId and resId change only when showPhoto shows a photo, and they
	 * keep their last values after the selection is cleared.
	 */
	int photoId = -1;
	int resId;
	
	/**
	 * Each list element must be a PhotoEntry, or the cast throws ClassCastException. The value
	 * returned by applyDefaultImage replaces it in the array, and an empty list gives an empty
	 * gallery.
	 */
	public PhotoGalleryDialog(ArrayList photoList,String source, int mode) {
		super(new DialogRegistry("dlgPhotoGallery"));
		PhotoEntry[] temp = new PhotoEntry[photoList.size()];
		for (int i=0;i<photoList.size();i++) {
			temp[i] = (PhotoEntry) photoList.get(i);
			temp[i] = PhotoEntry.applyDefaultImage(temp[i]);
		}
		photos = temp;
		photoId = -1;
		selectedIndex = -1;
		this.source = source;
		this.mode= mode;
	}
	
	/**
	 * A non-negative index shows that photo, -1 redraws the current selection and -2 clears it.
	 * Example: with selectedIndex 3, showPhoto(-1) shows photos[3] again, while showPhoto(-2) sets
	 * selectedIndex to -1, so the else branch blanks the panel and disables every action. Any
	 * other negative index blanks the panel but keeps selectedIndex.
	 */
	public void showPhoto(int index) {
		if (index == -2) {
			selectedIndex = -1;
			current = null;
		}
		if (index == -1) index = selectedIndex;
		if (index >= 0) {
			current = photos[index];
			((ScrollView) getDialog().findViewById(IdRes.scrllvwNo1)).fullScroll(ScrollView.FOCUS_DOWN);
			((TextView) getDialog().findViewById(IdRes.title)).setText(current.title);
			((TextView) getDialog().findViewById(IdRes.author)).setText(current.author);
			((TextView) getDialog().findViewById(IdRes.wwhere)).setText(current.where + " - " + current.when);
			TextView infoTV = ((TextView) getDialog().findViewById(IdRes.photo_info));
			// Example: 4000 x 3000 pixels give "12.0 MPixel", and a sizeKb of 2048 gives
			// "2.0MBytes."; String.format uses the default locale's decimal separator.
			float mpixel = (float) (photos[index].pixelWidth * photos[index].pixelHeight / 1E06);

			infoTV.setText(current.pixelWidth + "x" + current.pixelHeight + "   " +
					String.format("%1.1f", mpixel) + " MPixel   " + 
					String.format("%1.1f", (float) current.sizeKb / 1024.0)  + "MBytes.");
			
			TextView webSite = (TextView) getDialog().findViewById(IdRes.photo_homepage);
			TextView cpName = (TextView) getDialog().findViewById(IdRes.copyright);
			
			// These lines are hidden with INVISIBLE rather than removed, so the layout keeps their
			// space.
			if (current.linkSite != null && current.linkSite.length() > 0) {
				webSite.setVisibility(View.VISIBLE);
				webSite.setText(current.linkSite);
			} else {
				webSite.setVisibility(View.INVISIBLE);
			}
			
			if (current.copyrightName != null && current.copyrightName.length() > 0) {
				cpName.setVisibility(View.VISIBLE);
				cpName.setText(current.copyrightName);
				((TextView) getDialog().findViewById(IdRes.labelcp)).setVisibility(View.VISIBLE);
				((TextView) getDialog().findViewById(IdRes.labelcp)).setText("(C)opyright");
			} else {
				cpName.setVisibility(View.INVISIBLE);
				((TextView) getDialog().findViewById(IdRes.labelcp)).setVisibility(View.INVISIBLE);
			}
			
			((TextView) getDialog().findViewById(IdRes.photo_ui)).setText(current.userInfo);
			
			((TextView) getDialog().findViewById(IdRes.desc)).setText(current.description);
			selectedIndex = index;
			photoId = (int)current.itemId;
			resId = (int)current.resourceId;
			// OK and Export are enabled for every shown photo, while Unload, Edit and Remove
			// follow the photo's flag tests; those buttons lead to freeCache, showEditDialog and
			// removePhoto, which all need a selection.
			getDialog().findViewById(IdRes.btnGalleryOk).setEnabled(true);
			getDialog().findViewById(IdRes.btnUnload).setEnabled(current.isFlag2Set());
			getDialog().findViewById(IdRes.btnEdit).setEnabled(current.isFlag16Set());
			getDialog().findViewById(IdRes.btnRemove).setEnabled(current.isFlag16Set());
			getDialog().findViewById(IdRes.btnExport).setEnabled(true);
			((TextView) getDialog().findViewById(IdRes.dbginfo)).setText("");
		} else {
			((ScrollView) getDialog().findViewById(IdRes.scrllvwNo1)).fullScroll(View.FOCUS_UP);
			((TextView) getDialog().findViewById(IdRes.title)).setText("");
			((TextView) getDialog().findViewById(IdRes.author)).setText("");
			((TextView) getDialog().findViewById(IdRes.wwhere)).setText("");
			((TextView) getDialog().findViewById(IdRes.photo_info)).setText("");
			((TextView) getDialog().findViewById(IdRes.photo_homepage)).setText("");
			((TextView) getDialog().findViewById(IdRes.desc)).setText("");
			((TextView) getDialog().findViewById(IdRes.copyright)).setText("");
			((TextView) getDialog().findViewById(IdRes.labelcp)).setText("");
			((TextView) getDialog().findViewById(IdRes.dbginfo)).setVisibility(View.INVISIBLE);
			// photoId and resId are not reset in this branch, so they keep the IDs of the last
			// photo shown.
			getDialog().findViewById(IdRes.btnGalleryOk).setEnabled(false);
			getDialog().findViewById(IdRes.btnUnload).setEnabled(false);
			getDialog().findViewById(IdRes.btnEdit).setEnabled(false);
			getDialog().findViewById(IdRes.btnRemove).setEnabled(false);
			getDialog().findViewById(IdRes.btnExport).setEnabled(false);
			((TextView) getDialog().findViewById(IdRes.dbginfo)).setEnabled(false);
			galleryView.setSelected(false);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		galleryView = (Gallery) getDialog().findViewById(IdRes.gallery);
		galleryView.setAdapter( new GalleryAdapter(this,getDialog().getContext(),photos) );	
		getDialog().findViewById(IdRes.btnGalleryOk).setOnClickListener(new GalleryOkListener(this));
		getDialog().findViewById(IdRes.btnEdit).setOnClickListener(new GalleryEditListener(this));
		getDialog().findViewById(IdRes.btnRemove).setOnClickListener(new GalleryRemoveListener(this));
		getDialog().findViewById(IdRes.btnExport).setOnClickListener(new GalleryExportListener(this));
		getDialog().findViewById(IdRes.btnUnload).setOnClickListener(new GalleryFreeCacheListener(this));
		// Every action button starts disabled until showPhoto selects a photo.
		getDialog().findViewById(IdRes.btnGalleryOk).setEnabled(false);
		getDialog().findViewById(IdRes.btnEdit).setEnabled(false);
		getDialog().findViewById(IdRes.btnUnload).setEnabled(false);
		getDialog().findViewById(IdRes.btnRemove).setEnabled(false);
		getDialog().findViewById(IdRes.btnExport).setEnabled(false);
		galleryTitleView = ((TextView) getDialog().findViewById(IdRes.tvGalleryTitle));
		// titleText and alertText are set in createDialog, so it must run before this for the
		// header to show them.
		galleryTitleView.setText(titleText);
		alertView = ((TextView) getDialog().findViewById(IdRes.tvAllert));
		alertView.setText(alertText);
		alertView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		galleryView.setOnItemClickListener(new GalleryItemClickListener(this));
	}
	
	@Override
	public Dialog createDialog() {
		super.createDialog();
		// Reset on every creation, so a reopened gallery again sends GALLERY.ABORT on cleanup.
		aborted = false;
		if (mode == 0) {//public
			titleText = "Public Photo Gallery";
			alertText = "All images listed here are freely avaliable on internet on their respective web site.\n" +
					"All photos are copyright by their respective authors.";
		}
		else {
			titleText= "Private Photo Gallery";
			alertText = "Select a photo from your personal gallery.";
		}
		galleryDialog = new Dialog(getActivity());
		galleryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// add window flag bits 8 and 16
		flags = flags + 8L + 16L;
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// This local galleryView is the inflated root and hides the Gallery field, which onCreate
		// assigns.
		View galleryView = inflater.inflate(LayoutRes.res_dlg_gallery, null);		
		galleryDialog.setContentView(galleryView);
		icons = new Drawable[4];
		icons[0] = getResources().getDrawable(DrawableRes.checkbox);
		icons[1] = getResources().getDrawable(DrawableRes.icon_download);
		icons[2] = getResources().getDrawable(DrawableRes.gear);
		icons[3] = getResources().getDrawable(DrawableRes.tx_full_360);
		refreshButton = (ImageButton) galleryView.findViewById(IdRes.btnRefresh);
		// Refresh exists only in the public gallery; in private mode the button is disabled and
		// made INVISIBLE, which still keeps its space.
		if (mode == 0) refreshButton.setOnClickListener(new GalleryRefreshListener(this));
		else {
			refreshButton.setEnabled(false);
			refreshButton.setVisibility(View.INVISIBLE);
		}		
		return galleryDialog;
	}
	
	@Override
	public void onCleanup() {
		// Sends GALLERY.ABORT at most once for each creation of the dialog, and not at all if OK
		// already set aborted.
		if (aborted == false) {
			MPGLGE.sendCommand(MPGLGE.buildParam("MSG", "GALLERY.ABORT"));
			aborted = true;
		}
		super.onCleanup();
	}
	
	@Override
	public void onBeforeRemove() {
		super.onBeforeRemove();
		// After this, showPhoto, freeCache and removePhoto would throw NullPointerException, so
		// none of them may run once the dialog is removed.
		galleryView = null;
		photos = null;
		galleryTitleView = null;
		alertView = null;
	}

	@Override
	public void onTerminate() {
		// Sends GALLERY.ABORT without checking aborted, then sets it so that a later onCleanup
		// does not send another.
		MPGLGE.sendCommand(MPGLGE.buildParam("MSG", "GALLERY.ABORT"));
		aborted = true;
	}
	
	@Override
	public void onBeforeShow() {
		// Requests a garbage collection each time, before the dialog is shown.
		System.gc();
		

	}
	
	public void showEditDialog() {
		// Needs selectedIndex >= 0; the Edit button is enabled only after showPhoto has set it.
		// The entry itself is passed, so edits land in photos.
		new PhotoEditDialog(photos[selectedIndex],this).requestShow(getActivity());
    }
	

	public void freeCache() {
		// current must be set, because current.dbId is read while the command is built; the Unload
		// button that leads here is enabled only while a photo is shown.
		MPGLGE.sendCommand(MPGLGE.buildParam("MSG", "GALLERY.FREECACHE")
				+ MPGLGE.buildParam("FROM", "" + mode)
				+ MPGLGE.buildParam("DBID", "" + current.dbId)
				+ MPGLGE.buildParam("ID", "" + photoId)				
				+ MPGLGE.buildParam("RESID", "" + resId)
		);
		if (current != null) {
			// clear flag bits 0x2 and 0x4
			current.flags = current.flags & 0xfff9L;
			current.sizeKbCompressed = 0;
			// Redraws the same photo so the enabled buttons follow the changed flags.
			showPhoto(-1);
		}
		// Asks the Gallery to redraw so its thumbnails pick up the changed entry.
		this.galleryView.invalidate();
	}

	public void removePhoto() {
		MPGLGE.sendCommand(MPGLGE.buildParam("MSG", "GALLERY.REMOVE")
				+ MPGLGE.buildParam("FROM", "" + mode)
				+ MPGLGE.buildParam("DBID", "" + current.dbId)
				+ MPGLGE.buildParam("ID", "" + photoId)
				+ MPGLGE.buildParam("RESID", "" + resId)
		);
		if (current != null) {
			// clear flag bit 0x2
			current.flags = current.flags & 0xfffdL;
			// entries with bit 0x10 set are dropped from the list
			if ((current.flags & 0x10L) != 0) {
					// Example: 5 photos with selectedIndex 2 give a 4-element array holding the
					// old entries 0, 1, 3 and 4.
					int indx = selectedIndex;
					PhotoEntry[] newPhotos = new PhotoEntry[photos.length -1];
					int j = 0;
					for (int i=0;i<photos.length;i++)
						if (i!=indx) {
							newPhotos[j] = photos[i]; 
							j++;
						}
					photos = newPhotos;
					// The old adapter was given the previous array, so a new one is built over the
					// shorter array.
					this.galleryView.setAdapter( new GalleryAdapter(this,getDialog().getContext(),photos) );
			}
			// Clearing is needed here: after a removal, selectedIndex could name a different photo
			// or point past the end of the array.
			showPhoto(-2);
		}
		galleryView.invalidate();
	}
	
	
}
