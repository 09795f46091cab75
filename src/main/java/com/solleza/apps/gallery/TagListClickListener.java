/*
 * Forwards a tapped list row to TagListDialog.selectTag, ignoring any position outside 0 to
 * count-1, such as negative button codes.
 */
package com.solleza.apps.gallery;

import android.content.DialogInterface;

class TagListClickListener implements DialogInterface.OnClickListener {

	final TagListDialog dialog;

	TagListClickListener(TagListDialog _dialog) {
		dialog = _dialog;
	}

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
    	if (which >= 0 && which < dialog.count) dialog.selectTag(which);
    }
    
 }
