/*
 * Icon-table dialog offering five places to open an image from. createDialog fills the inherited
 * title, footer and icons, labelling the two gallery icons with the image counts given to the
 * constructor, then lets the base class build the dialog. Choosing an icon makes onActionSelected
 * map its action id to an OPEN.* engine command. The online collection icon opens a
 * WebViewerDialog on the public library URL instead.
 */
package com.solleza.apps.gallery;

import android.app.Dialog;

import com.solleza.AR1.MPGLGE.MPGLGE;
import com.solleza.AR1.dialog.IconEntry;
import com.solleza.AR1.dialog.IconTableDialog;

public class OpenSourceDialog extends IconTableDialog {

	/**
	 * Read only when createDialog builds the labels, so a count changed after that is not shown.
	 */
	long publicCount;
	long privateCount;
	
    public OpenSourceDialog(long _publicCount, long _privateCount) {
    	super();
    	
    	publicCount = _publicCount;
    	privateCount = _privateCount;
    	
    }
	
	@Override
	public void onActionSelected(int index, int actionId) {
		String command = null;
		
		// action ids are the ones given to the icons in createDialog()
		switch(actionId) {
		case 1:	command = MPGLGE.buildParam("MSG", "OPEN.FROMPUG"); break;
		case 2:	command = MPGLGE.buildParam("MSG", "OPEN.FROMPEG"); break;
		case 3:	command = MPGLGE.buildParam("MSG", "OPEN.FROMLOCAL"); break;
		case 4:	command = MPGLGE.buildParam("MSG", "OPEN.FROMURL"); break;
		case 5:
			 WebViewerDialog viewer = new WebViewerDialog("PPV360HD Online Panos Library", ViewerActivity.publicLibraryUrl);
			 viewer.requestShow(getActivity());
			break;
		}
		// Id 5 leaves command null, so nothing goes to the engine; unknown ids also send nothing.
		if (command != null) MPGLGE.sendCommand(command);
	}
	
	@Override
	public Dialog createDialog() {
        index = 5;
 
        title = "Select image location";
        footer = "You can also open an image from EMail, Gallery, File Explorer, Browser, ect. simply selecting PPV360HD when prompting from the list of app.\n\n";
        noBackground = true;

        icons = new IconEntry[5];

        icons[0] = new IconEntry(this, DrawableRes.sdlg_pub_gallery, "Public\nGallery\n(" + publicCount + " images)", 1);
        icons[1] = new IconEntry(this, DrawableRes.sdlg_pri_gallery, "Private\nGallery\n(" + privateCount + " images)", 2);
       	icons[2] = new IconEntry(this, DrawableRes.sdlg_my_sd_card, "Local\nSD", 3);
        icons[3] = new IconEntry(this, DrawableRes.sdlg_network, "Internet\nLink", 4);
        icons[4] = new IconEntry(this, DrawableRes.sdlg_appicon, "PPV360HD\nOnline\nCollection", 5);
       	
        return super.createDialog();
	}
	
}
