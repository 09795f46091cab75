/*
 * Decides which entries the file browser shows. Every directory is kept. A file is kept only if
 * its lowercased name ends with one of FileChooserAdapter.imageExtensions and with none of its
 * thumbExtensions.
 */
package com.solleza.AR1.dialog;

import java.io.File;
import java.io.FilenameFilter;

class ImageFileFilter implements FilenameFilter 
{

	final FileChooserAdapter browser;

	ImageFileFilter(FileChooserAdapter browser) 
	{
		this.browser = browser;
	}

	@Override
	public boolean accept(File dir, String name) 
	{

		// The name is resolved against dir, so the directory test checks the real file system
		// entry and not just the name.
		File file = new File(dir, name);
		// Directories always pass so the browser can list them.
		if (file.isDirectory()) 
		{
			return true;
		}
		else
		{
			// Lowercasing makes the test case-insensitive, so "b.JPEG" is checked as "b.jpeg".
			String fname = name.toLowerCase();

			// Thumbnail names are rejected before image names are accepted, so a name matching
			// both lists is rejected.
			for (int i = 0; i < FileChooserAdapter.thumbExtensions.length; i++)
			{
				if (fname.endsWith(FileChooserAdapter.thumbExtensions[i]))
				{
					return false;
				}
			}

			for (int i = 0; i < FileChooserAdapter.imageExtensions.length; i++)
			{
				if (fname.endsWith(FileChooserAdapter.imageExtensions[i]))
				{
					return true;
				}
			}
		}
		// Reached for files that match neither list, for example "e.txt".
		return false;
	}
}
