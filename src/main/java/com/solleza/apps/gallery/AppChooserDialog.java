/*
 * List dialog that offers the apps able to handle a share intent. createAdapter asks the package
 * manager for activities matching the ShareIntent's intent and builds one row per app from its
 * label and icon, with a LinkAction holding the package and class name. While locked is true, no
 * rows are built and null is returned. clearItems also resets the title.
 */
package com.solleza.apps.gallery;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.widget.ListAdapter;

import com.solleza.AR1.dialog.FileRow;
import com.solleza.AR1.dialog.ListDialog;
import com.solleza.AR1.engine.MainActivity;
import com.solleza.share.ShareIntent;

import java.util.List;

class AppChooserDialog extends ListDialog {
	ShareIntent	shareIntent;
	boolean		locked	= false;

	public AppChooserDialog(MainActivity engine, ShareIntent shareIntent) {
		super(engine);
		this.shareIntent = shareIntent;
	}

	@Override
	public ListAdapter createAdapter(AlertDialog.Builder builder) {
		PackageManager pm = host.getPackageManager();
		// The query runs even when locked; its result is then discarded.
		List<ResolveInfo> list = pm.queryIntentActivities(shareIntent.getIntent(), 0);
		ListAdapter result = null;
		if (!locked) {
			FileRow[] rows = new FileRow[list.size()];
			int i = 0;
			for (ResolveInfo resolveInfo : list) {
				String packageName = resolveInfo.activityInfo.packageName;
				String className = resolveInfo.activityInfo.name;
				CharSequence label = resolveInfo.loadLabel(pm);
				Drawable icon = resolveInfo.loadIcon(pm);
				// Rows follow the package manager's order, one per resolved activity.
				rows[i] = new FileRow(this, label.toString(), icon, new LinkAction(this, packageName, className));
				i++;
			}
			result = new IconArrayAdapter(this, host, android.R.layout.select_dialog_item, android.R.id.text1, rows, rows);
			setItems(rows);
		}
		return result;
	}

	@Override
	public void clearItems() {
		super.clearItems();
		title = "Choose app to export:";
	}

	@Override
	public void show() {
		super.show();
	}
}
