/*
 * Comparator for FileEntry items: higher quality comes first, then lower loadCount, then the flag
 * and path tie-breaks. For example, quality 3 against quality 2 returns -1.
 */
package com.solleza.AR1.dialog;

import com.solleza.AR1.engine.FileEntry;

import java.util.Comparator;

class FileComparator implements Comparator 
{

	final FileChooserAdapter browser;

	FileComparator(FileChooserAdapter browser) 
	{
		this.browser = browser;
	}

	public int compareEntries(FileEntry e1, FileEntry e2)
	{
		int rval = -1;

		if (e1.quality <= e2.quality)
		{
			if (e1.quality < e2.quality)
			{
				rval = 1;
			}
			else if (e1.loadCount >= e2.loadCount)
			{
				if (e1.loadCount > e2.loadCount)
				{
					rval = 1;
				}
				else
				{
					// When quality and loadCount are equal and exactly one entry has bit 1 set, e1
					// leads only if its flags equal exactly 1; otherwise e2 leads.
					long loaded = (e1.flags & 1L) + (e2.flags & 1L);
					if (loaded == 1L)
					{
						if (e1.flags != 1L)
						{
							rval = 1;
						}
					}
					else
					{
						rval = e1.path.compareToIgnoreCase(e2.path);
					}
				}
			}
		}
		return rval;
	}

	@Override
	public int compare(Object o1, Object o2)
	{
		return compareEntries((FileEntry) o1, (FileEntry) o2);
	}
}
