package com.solleza.AR1.dialog;

import android.graphics.Bitmap;

/** Describes a button in icon dialog
 * 
 */
public class IconEntry {
	/**
	 * An entry keeps its label and action code for good. bitmap is null and width and height are 0
	 * until IconTableDialog.onBeforeShow loads them.
	 */
	final IconTableDialog owner; 
	
	/** Resource ID of the picture */
	int resId;
	
	/** Label of the picture */
	String label;
	
	/** The bitmap */
	Bitmap bitmap;
	
	/** Height of the loaded picture **/
	int height;
	
	/** Width of the loaded picture **/
	int width;
	
	/** Action code to identify the item with, passed to onActionSelected */
	int actionCode;
	
	public IconEntry(IconTableDialog v, int resourceId, String picLabel, int code) {
		owner = v;
		resId = resourceId;
		// picLabel must be non-null, because it is copied.
		label = new String(picLabel);
				
		bitmap = null;
		height = 0;
		width = 0;
		 
		actionCode = code;
	}
}
