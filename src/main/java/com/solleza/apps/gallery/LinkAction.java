/*
 * List row action holding a label and URL; selecting the row hands both to the chooser's share
 * intent, whatever row or index fired it.
 */
package com.solleza.apps.gallery;

import com.solleza.AR1.dialog.FileRow;
import com.solleza.AR1.dialog.ListItemAction;

class LinkAction extends ListItemAction {    	
	
	final AppChooserDialog chooser;

	public final String label;
	public final String url;	
	
	public LinkAction(AppChooserDialog owner, String _label, String _url) {
		super(owner);
		
		chooser = owner;
		
		label = _label;
		url = _url;
	}
		
	@Override
	public void onItemSelected(FileRow row, int index) {

		chooser.shareIntent.sendTo(label, url);    		
		
    }
}
