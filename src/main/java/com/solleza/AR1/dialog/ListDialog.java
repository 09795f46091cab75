/*
 * Shows items as an AlertDialog list with the host activity's title and icon. createAdapter
 * returns null in this class, so the list content comes from an override of it.
 */
package com.solleza.AR1.dialog;

import android.app.AlertDialog;
import android.widget.ListAdapter;

import com.solleza.AR1.engine.MainActivity;

public class ListDialog {
	
	FileRow[] items;
	public MainActivity host;
	public String title;
	
	public ListDialog(MainActivity activity){
		host = activity;				
		this.clearItems();
	}
	
	public ListAdapter createAdapter(AlertDialog.Builder builder){
		return null;
	}
	
	public void clearItems(){		
		items = null;
	}
	
	public void setItems(FileRow[] items){
		this.items = items;
	}
		
	public void show(){
		AlertDialog.Builder builder = new AlertDialog.Builder(host);		
		builder.setTitle(title);
		
		if (host.getIconId()>0){
			builder.setIcon(host.getIconId());
		}
		
		ListAdapter adapter = createAdapter(builder);
		
		builder.setOnCancelListener(new CancelListener(this));
		// A click dispatches to items[which], so items must be set, and in adapter order, before
		// show is called.
		builder.setAdapter(adapter, new ItemClickListener(this));						
		builder.create().show();
	}
}
