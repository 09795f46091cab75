/*
 * Lists FileRow entries, each with its icon to the left of its text. The base ArrayAdapter builds
 * each row from objects, and getView then puts the icon from the matching items entry on the
 * android.R.id.text1 view, sized by screen density.
 */
package com.solleza.apps.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solleza.AR1.dialog.FileRow;

class IconArrayAdapter extends ArrayAdapter {
	final AppChooserDialog owner;

    /**
     * items is indexed by the same positions as objects, so it must be at least as long and every
     * icon must be non-null.
     */
    IconArrayAdapter(AppChooserDialog owner, Context context, int resource, int textViewResourceId, FileRow[] objects, FileRow[] items) {
        super(context, resource, textViewResourceId, objects);
        this.owner = owner;
        this.items=items;
    }
    private final FileRow[] items;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view =super.getView(position, convertView, parent);
        TextView textView=(TextView)view.findViewById(android.R.id.text1);
        // 32 dp in pixels, e.g. a density of 2.0 gives 64, and the 5 dp padding below gives 10.
        int icon_size = (int) (32 * owner.host.getResources().getDisplayMetrics().density);
        
                //set icon
        items[position].icon.setBounds(0, 0, icon_size, icon_size);
        textView.setCompoundDrawables(items[position].icon, null, null,null);
                //add margin between image and text (support various screen density)
        int dp5 = (int) (5 * owner.host.getResources().getDisplayMetrics().density);
        textView.setCompoundDrawablePadding(dp5);
        return view;
    }
}
