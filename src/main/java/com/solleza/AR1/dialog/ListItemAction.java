package com.solleza.AR1.dialog;

import android.widget.TextView;

/** Base class for action that can take place on a list-dialog item 
 *  
 *  
 */
public class ListItemAction {
	/**
	 * Default action: keeps the text view as it is, closes the dialog on selection and does
	 * nothing on select. Subclasses override what they need.
	 */
	final ListDialog owner;

	/** Constructor */
	public ListItemAction(ListDialog v){
		owner = v;
	}
		
	/** Decorate the text view that will be used to display this item in a list.
	 * 
	 * @param textView Text view to decorate */
	public void decorate(TextView textView){			
	}
	
	/** Returns true if the dialog window is dismissed when the user selects this item.
	 * @return True if dialog window will be dismissed when user selects this item
	 */
	public boolean shouldDismiss(){
		return true;
	}
	
	/** A callback that is called when this item is selected by the user 
	 * @param item The item row that represents this action
	 * @param rowIndex 0-based row index starting from top of the list
	 * */
	public void onItemSelected(FileRow item, int rowIndex){		
	}
}
