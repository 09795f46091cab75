/*
 * List action for one file or directory entry: rows are coloured by flag bit 1, and selecting a
 * row either opens a directory through the host's handler or passes a file path to the host.
 */
package com.solleza.AR1.dialog;

import android.graphics.Color;
import android.os.Message;
import android.widget.TextView;

import com.solleza.AR1.engine.FileEntry;

import java.io.File;

class FileListItem extends ListItemAction
{

	final FileChooserAdapter browser;
	FileEntry entry;

	public FileListItem(FileChooserAdapter browser, FileEntry entry)
	{
		super(browser);
		this.browser = browser;
		this.entry = entry;
	}

	@Override
	public void decorate(TextView view)
	{
		view.setBackgroundColor(Color.DKGRAY);
		if ((entry.flags & 1L) != 0)
		{
			view.setTextColor(Color.YELLOW);
		}
		else
		{
			view.setTextColor(Color.WHITE);
		}
	}

	@Override
	public void onItemSelected(FileRow row, int position)
	{
		// currentDir is joined directly with the entry path, so it must end with a separator, for
		// example "/sdcard/" + "a.txt".
		browser.selectedPath = browser.currentDir + browser.entries[position].path;
		File sel = new File(browser.selectedPath);
		if (sel.exists()) 
		{
			if (sel.isDirectory()) 
			{
				// A directory goes to the host handler as what 15, with a trailing slash added and
				// the entry kind in arg1; a path that does not exist does nothing.
				Message msg = Message.obtain();			
				msg.what = 15;
				msg.obj = browser.selectedPath + "/";
				msg.arg1 = browser.entries[position].kind;
				browser.host.handler.sendMessage(msg);
			} 
			else if (sel.isFile())
			{
				if (sel.exists()) 
				{
					browser.host.onStringPair(browser.selectedPath, browser.selectedDir);
					browser.lastUsedFolder = browser.currentDir;
				}
			}
		}
	}

}
