/*
 * OK-button handler for the tag editor: it copies the form back into the dialog's fields, sends
 * them to the engine as TAG.EDIT.OK and closes the dialog.
 */
package com.solleza.apps.gallery;

import android.view.View;

import com.solleza.AR1.MPGLGE.MPGLGE;

class TagEditClickListener implements View.OnClickListener {

	final TagEditDialog dialog;

	TagEditClickListener(TagEditDialog _dialog) {
		dialog = _dialog;
	}
    
    @Override
    public void onClick(View v) {
        
    	// The first three buttons map in reverse (radio3=1, radio2=2, radio1=3, radio4=4); if none
    	// is checked, tagType keeps its earlier value.
    	if (dialog.radio3.isChecked()) dialog.tagType = 1L;
       	if (dialog.radio2.isChecked()) dialog.tagType = 2L;
       	if (dialog.radio1.isChecked()) dialog.tagType = 3L;
       	if (dialog.radio4.isChecked()) dialog.tagType = 4L;
    	
       	dialog.title = dialog.titleField.getText().toString();
       	// A blank title is stored and sent as Unknown.
       	if (dialog.title.length() == 0) dialog.title = dialog.defaultTitle;
       	dialog.description = dialog.descriptionField.getText().toString();
       	
       	MPGLGE.sendCommand(MPGLGE.buildParam("MSG", "TAG.EDIT.OK") + MPGLGE.buildLongParam("OBJTYPE", dialog.tagType) + MPGLGE.buildParam("TITLE", dialog.title) + MPGLGE.buildParam("DESCR", dialog.description));
       	
        dialog.requestDismiss();
    }
	
}
