/*
 * A dialog that shows a row of image buttons with a row of text labels beneath them, built from
 * the icons array. createDialog only inflates the layout and sets the optional title. onBeforeShow
 * decodes each bitmap and fills both table rows, giving each button an id that IconClickListener
 * maps back to an index. A click calls onActionSelected, which does nothing in this class, and
 * then dismisses the dialog. onBeforeRemove recycles the bitmaps. icons must be set before the
 * dialog is shown, and it must not be null.
 */
package com.solleza.AR1.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class IconTableDialog extends DialogBase {

	/** Title of the dialog */
	public String title;

	/** Second description */
	public String description2;
	
	/** Footer */
	public String footer;
	
	public int index = 0;
	
	/** Array of image entries to be shown at the dialog */
	public IconEntry[] icons;
	
	/** Bitmap scale value */
	public double scale = 2.0;
	
	/** If true, no background is applied to the buttons */
	public boolean noBackground;
	
	public IconTableDialog(){
		super(new DialogRegistry("dlgActionIconTable"));
		title = null;
		scale = 2.0;
	}
	
	public IconTableDialog(String title){
		super(new DialogRegistry("dlgActionIconTable"));
		// new String(title) throws a NullPointerException for a null title. Use the no-argument
		// constructor to get a dialog without a title.
		this.title = new String(title);
		scale = 2.0;
	}
	
	/** Called when one of the buttons is selected */
	public void onActionSelected(int index, int action){	
	}
	
	@Override
	public Dialog createDialog() {
		LayoutInflater.from(getActivity());
		View v = LayoutInflater.from(getActivity()).inflate(findResourceId("mpglge_layout_icon_action_dlg", "layout"), null);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// With no title, neither a title nor an icon is set on the builder.
		if (title!=null){
			// The icon is only set when getIconId() returns a positive value, which is then used
			// as its resource.
			if (this.getActivity().getIconId()>0){
				builder.setIcon(getActivity().getIconId());
			}			
			builder.setTitle(title);
		}
		builder.setView(v);
		return builder.create();				
	}
	
	@Override
	protected void onBeforeRemove() {
		// This expects every bitmap to be decoded by onBeforeShow. A null bitmap, or a null icons
		// array, throws here. Recycling frees each bitmap's pixel memory, and after that the
		// bitmaps cannot be drawn again.
		for (int i=0;i<icons.length;i++){
			icons[i].bitmap.recycle();
			icons[i].label = null;
		}
		this.icons = null;
		System.gc();
		super.onBeforeRemove();
	}

	
	@Override
	public void onBeforeShow() {
		super.onBeforeShow();
		DisplayMetrics displaymetrics = new DisplayMetrics();
	    Display display = getActivity().getWindowManager().getDefaultDisplay();
	    display.getMetrics(displaymetrics);
	    double maxScale = display.getWidth()/icons.length;
	    maxScale = maxScale * 0.9;
	    
		//Load images and set them up
		for (int i =0;i<icons.length;i++){			
			// Each image is decoded from its resource id and sized from the decoded bitmap.
			icons[i].bitmap = BitmapFactory.decodeResource(getActivity().getResources(), icons[i].resId);
							
			icons[i].width = icons[i].bitmap.getWidth();
			icons[i].height = icons[i].bitmap.getHeight();	
		}	
						
		Dialog dlg = getDialog();
		
		TableLayout tableLayout = (TableLayout)dlg.findViewById(findResourceId("table", "id"));
		
		tableLayout.setPadding(5, 10, 5, 10);
		
		TextView desc2label= (TextView)dlg.findViewById(findResourceId("iat_Desc","id"));
		// When description2 or footer is null, its TextView is removed from its parent so that it
		// takes no space.
		if (description2 != null){
			desc2label.setText(description2);
		} else {
			ViewGroup parent =(ViewGroup)desc2label.getParent();
			parent.removeView(desc2label);			
		}
		
		TextView footerLabel = (TextView)dlg.findViewById(findResourceId("iat_footer","id"));
		if (footer != null){
			footerLabel.setText(footer);
		} else {
			ViewGroup parent = (ViewGroup)footerLabel.getParent();
			parent.removeView(footerLabel);
		}
	    
		// row2 holds the button containers and labelRow holds the labels. Entries at the same
		// position line up as one column.
		TableRow row2 = (TableRow)dlg.findViewById(findResourceId("tableRow2", "id"));
	    TableRow labelRow = (TableRow)dlg.findViewById(findResourceId("tableLabelRow", "id"));
	    																			
		for (int i =0;i<icons.length;i++){		
			LinearLayout lay = new LinearLayout(getActivity());			
							
			ImageButton imageButton = new ImageButton(getActivity());
			imageButton.setImageBitmap(icons[i].bitmap);										
			imageButton.setAdjustViewBounds(true);
			imageButton.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,TableLayout.LayoutParams.WRAP_CONTENT,(float)0.1));
			// The 1000 offset here is the one IconClickListener subtracts to find the icon.
			imageButton.setId(i+1000);
				
			if (noBackground){
				imageButton.setBackgroundDrawable(null);
			}
				
			lay.addView(imageButton);
			// This dialog is passed twice, both as the owner of the icons and as the receiver of
			// onActionSelected.
			imageButton.setOnClickListener(new IconClickListener(this,this));
						
			TextView label = new TextView(getActivity());
			label.setText(icons[i].label);
			label.setTextColor(Color.WHITE);
			// The label is added before its layout params are read because addView creates
			// TableRow.LayoutParams. The cast below relies on that.
			labelRow.addView(label);			
			
			ViewGroup.LayoutParams params = label.getLayoutParams();
			params.width = ViewGroup.LayoutParams.FILL_PARENT;
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			((TableRow.LayoutParams)params).weight = 1;
			label.setLayoutParams(params);
			label.setGravity(Gravity.CENTER);
							
			// lay is also added first, so that getLayoutParams returns TableRow.LayoutParams for
			// the cast.
			row2.addView(lay);
			
			// Each container gets width 0 and weight 1, so the row is split evenly. With four
			// icons, each container gets a quarter of the row width less its 2-pixel margins.
			params = lay.getLayoutParams();
			((TableRow.LayoutParams)params).column = i;
			((TableRow.LayoutParams)params).setMargins(2, 2, 2, 2);
				
			
			((TableRow.LayoutParams)params).width=0;
			
			((TableRow.LayoutParams)params).height= ViewGroup.LayoutParams.WRAP_CONTENT;
			
			
			imageButton.setPadding(2, 2, 2, 2);
			((TableRow.LayoutParams)params).weight = 1;
							
			
			lay.setLayoutParams(params);	
		}		
	}
}
