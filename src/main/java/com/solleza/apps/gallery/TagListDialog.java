/*
 * Single-choice list of tags. The caller fills labels and indices, both sized by the constructor's
 * count, before the dialog is built. createDialog shows the labels as list items, and a tap goes
 * through TagListClickListener to selectTag.
 */
package com.solleza.apps.gallery;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.Toast;

import com.solleza.AR1.MPGLGE.MPGLGE;
import com.solleza.AR1.dialog.DialogBase;
import com.solleza.AR1.dialog.DialogRegistry;

public class TagListDialog extends DialogBase {

	int count;
	
	public CharSequence[] labels;
	public int[] indices;
	
	public TagListDialog(int sz) {
    	super(new DialogRegistry("dlgTagList"));
	
    	count = sz;
    	labels = new CharSequence[count];
    	indices = new int[count];
    }
	
	void selectTag(int which) {
		
        // indices maps a list position to the engine's tag id; the chosen label is shown as a
        // toast, then TAG.SELECT is sent with that id and the dialog closes.
        int tagId = indices[which];
        
        Toast toast = Toast.makeText(getActivity(), labels[which], Toast.LENGTH_SHORT);
        toast.show();
        
        MPGLGE.sendCommand(MPGLGE.buildParam("MSG", "TAG.SELECT") + MPGLGE.buildLongParam("IDX", tagId));
        
        requestDismiss();
	}
	
    @Override
    public Dialog createDialog() {

    	super.createDialog();
    	
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        
        builder.setTitle("Select a tag");
        
        builder.setIcon(DrawableRes.icon);

        builder.setItems(labels, new TagListClickListener(this));
        
        return builder.create();
    }

	// clears references before the dialog is removed
    
	@Override
	public void onBeforeRemove() {
		labels = null;
		indices = null;
	}	
	
}
