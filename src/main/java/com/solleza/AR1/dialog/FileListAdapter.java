/*
 * Row adapter for the file chooser: ArrayAdapter builds each row's text, then the FileRow at the
 * same position supplies a left icon and a decorate call that sets colours. rows must line up with
 * items by position.
 */
package com.solleza.AR1.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class FileListAdapter extends ArrayAdapter
{

	final FileChooserAdapter browser;

	private final FileRow[] rows;

	FileListAdapter(FileChooserAdapter browser, Context context, int resource, int textViewResourceId, FileRow[] items,
			FileRow[] rows) 
	{
		super(context, resource, textViewResourceId, items);
		this.browser = browser;
		this.rows = rows;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = super.getView(position, convertView, parent);
		TextView textView = (TextView) view.findViewById(android.R.id.text1);
		// 32 dp and 5 dp are converted to pixels, so at density 2.0 the icon is 64 px square with
		// 10 px of padding.
		int size = (int) (32f * browser.host.getResources().getDisplayMetrics().density); 
		rows[position].icon.setBounds(0, 0, size, size);
		textView.setCompoundDrawables(rows[position].icon, null, null, null);
		textView.setCompoundDrawablePadding((int) (5f * browser.host.getResources().getDisplayMetrics().density));
		rows[position].action.decorate(textView);
		return view;
	}
}
