/*
 * Dialog for editing a tag's title, description and shape. The caller sets tagType, title and
 * description before showing it. createDialog inflates the layout and looks up the two text fields
 * and four radio buttons, and onCreate copies the stored values into them. Pressing OK runs
 * TagEditClickListener, which writes the form back into these fields and notifies the engine.
 */
package com.solleza.apps.gallery;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.solleza.AR1.dialog.DialogBase;
import com.solleza.AR1.dialog.DialogRegistry;

public class TagEditDialog extends DialogBase {
	
	public long tagType;
	public String title;
	public String description;
	EditText titleField;
	EditText descriptionField;
	RadioButton radio1;
	RadioButton radio2;
	RadioButton radio3;
	RadioButton radio4;
	
	/**
	 * A blank title is saved as this value, and onCreate shows it as an empty field rather than as
	 * the word itself.
	 */
	final String defaultTitle = "Unknown"; 
	
	public TagEditDialog() {
    	super(new DialogRegistry("dlgTagEdit"));
    	
    	flags = flags | 8L;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // title must be non-null here; the widgets below are assigned only in createDialog, so it
        // must have run before onCreate.
        if (title.compareTo(defaultTitle) == 0) title = "";
        
        titleField.setText(title);
        descriptionField.setText(description);
        // tag shape ids: radio3 = 1, radio2 = 2, radio1 = 3, radio4 = 4
        radio1.setChecked(tagType == 3L);
        radio2.setChecked(tagType == 2L);
        radio3.setChecked(tagType == 1L);
        radio4.setChecked(tagType == 4L);
        
        titleField.setSelected(false);
        descriptionField.setSelected(false);
        // Selected state mirrors the checked state, while both text fields are explicitly
        // unselected.
        radio1.setSelected(tagType == 3L);
        radio2.setSelected(tagType == 2L);
        radio3.setSelected(tagType == 1L);
        radio4.setSelected(tagType == 4L);

    }
	    
    @Override
    public Dialog createDialog() {

    	super.createDialog();
    	
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      
        View layout = LayoutInflater.from(getActivity()).inflate(LayoutRes.dlg_tag_edit, null);
          
        builder.setView(layout);
        builder.setIcon(getIconId());
        builder.setTitle("Edit TAG Description and Shape");

        titleField = (EditText) layout.findViewById(IdRes.edTitle);
        descriptionField = (EditText) layout.findViewById(IdRes.edDescription);
        radio1 = (RadioButton) layout.findViewById(IdRes.tagType1);
        radio2 = (RadioButton) layout.findViewById(IdRes.tagType2);
        radio3 = (RadioButton) layout.findViewById(IdRes.tagType3);
        radio4 = (RadioButton) layout.findViewById(IdRes.tagType4);

        layout.findViewById(IdRes.btnOk).setOnClickListener(new TagEditClickListener(this));
        
        return builder.create();
    }

}
