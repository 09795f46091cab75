/*
 * Builds a list dialog for browsing storage and folders. createAdapter reloads the entries through
 * loadItems, picks one of six icons for each entry from its flag bits, wraps the entries in
 * FileRow items and puts the current directory in a text view above the list. loadItems has two
 * modes: mode -1 lists the storage roots from StorageUtils plus optional download and last-used
 * folder shortcuts, and switches to mode 0 if no roots are found; mode 0 or above lists dirPath
 * through ImageFileFilter, with a "[..]" parent link first. After loading, each entry gets the
 * number parsed from its path, and the array is sorted with FileComparator. dirPath is normalized
 * in the constructor and again on each load.
 */
package com.solleza.AR1.dialog;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.solleza.AR1.MPGLGE.MPGLGE;
import com.solleza.AR1.engine.FileDialogResources;
import com.solleza.AR1.engine.FileEntry;
import com.solleza.AR1.engine.MainActivity;
import com.solleza.AR1.model.StorageEntry;
import com.solleza.AR1.system.StorageUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

public class FileChooserAdapter extends ListDialog {
	/**
	 * Directory to list, passed through normalizePath on construction and on every load.
	 */
	private String				dirPath;
	/**
	 * -1 lists storage roots; 0 or above lists dirPath and is the base of each entry's kind: mode
	 * + 1 for directories, mode for files, mode - 1 for the parent link.
	 */
	private int					mode;
	/**
	 * Result of the last load that filled anything; stays null until one does, which makes
	 * createAdapter return null.
	 */
	FileEntry[]					entries;
	String						selectedPath;
	String						currentDir;
	String						selectedDir;
	String 						lastUsedFolder;
	private String 				downloadFolder;
	
	final static String[]		imageExtensions	= new String[] { ".jpg", ".jpeg", ".xmlppv" };
	final static String[]		thumbExtensions	= new String[] { ".thumb.jpeg" };

	public FileChooserAdapter(MainActivity engine, String path, int mode, String lastUsedFolder, String downloadFolder) {
		super(engine);
		this.mode = mode;
		dirPath = normalizePath(path);
		this.lastUsedFolder = lastUsedFolder;
		this.downloadFolder = downloadFolder;
	}

	/**
	 * Adds a trailing "/" to a non-empty path, then canonicalizes it, which resolves "." and ".."
	 * segments; if canonicalization throws, the path is returned with only the slash added.
	 */
	private String normalizePath(String path) {
		String result = new String(path);
		try {
			if(result.length() > 0 && !result.endsWith("/"))
				result = result + "/";
			result = new File(result).getCanonicalPath();
		} catch(Exception ex) {
			// keep the path as far as it was normalized
		}
		return result;
	}

	/**
	 * Returns the first run of digits found anywhere in the path, not only at its start:
	 * "img12_3.jpg" gives 12 and a path with no digits gives 0. A run too long for an int makes
	 * parseInt throw, which is logged, and 0 is returned.
	 */
	private int parseLeadingNumber(String path) {
		int len = path.length();
		int res = 0;
		String s;
		for(int i = 0; i < len; i++) {
			if(path.charAt(i) >= '0' && path.charAt(i) <= '9') {
				int j = i + 1;
				while(j < len && path.charAt(j) >= '0' && path.charAt(j) <= '9')
					j++;
				s = new String(path.substring(i, j));
				try {
					res = Integer.parseInt(s);
				} catch(Exception ex) {
                    MPGLGE.logError("Internal_ex", ex, false);
				}
				return res;
			}
		} 
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public ListAdapter createAdapter(AlertDialog.Builder builder) {
		// Items are reloaded on every call. If nothing was loaded, selectedDir is cleared and
		// no adapter is returned.
		loadItems();
		FileRow[] rows;
		if(entries != null) {
			rows = new FileRow[entries.length];
			// Icons are loaded once per call and shared by every row; index 4 uses the host's
			// custom file icon when it is positive, and index 5 is always the generic unknown
			// icon.
			Drawable[] icons = new Drawable[6];
			int unknownIconRess = host.getCustomFileIcon() > 0 ? host.getCustomFileIcon() : FileDialogResources.fdlg_unknown;
			icons[0] = host.getResources().getDrawable(FileDialogResources.fdlg_void);
			icons[1] = host.getResources().getDrawable(FileDialogResources.fdlg_folder);
			icons[2] = host.getResources().getDrawable(FileDialogResources.fdlg_folder_back);
			icons[3] = host.getResources().getDrawable(FileDialogResources.fdlg_images);
			icons[4] = host.getResources().getDrawable(unknownIconRess );
			icons[5] = host.getResources().getDrawable(FileDialogResources.fdlg_unknown);
			for(int i = 0; i < entries.length; i++) {
				// flags: 1 directory (4 parent link), 2 file (8 image file)
				int k = 5;
				if((entries[i].flags & 1L) != 0) {
					k = 1;
					if((entries[i].flags & 4L) != 0)
						k = 2;
				} else if((entries[i].flags & 2L) != 0) {
					k = 4;
					if((entries[i].flags & 8L) != 0) {
						k = 3;
					}
				}
				rows[i] = new FileRow(this, entries[i].label, icons[k], new FileListItem(this, entries[i]));
			}

			FileListAdapter res = new FileListAdapter(this, host, android.R.layout.select_dialog_item, android.R.id.text1, rows, rows);
			setItems(rows);
			TextView textView = new TextView(host);
			// Shows the directory being listed; in roots mode currentDir is empty, so the text
			// reads "Current dir:''".
			textView.setText("Current dir:'" + currentDir + "'");
			builder.setView(textView);
			return res;
		} else {
			selectedDir = null;
			return null;
		}

	}

	/**
	 * Fills entries, then sorts it. If the directory does not exist, entries keeps whatever it held
	 * before.
	 */
	void loadItems() {
		dirPath = normalizePath(dirPath);
		if(mode == -1) {
			// roots
			int altCount = 0;
			if(lastUsedFolder != null && lastUsedFolder.length() > 0)
				altCount ++;
			if(downloadFolder != null && downloadFolder.length() > 0)
				altCount ++;

			Map<String, StorageEntry> storageList = StorageUtils.getStorageRoots();

			if(storageList.size() != 0) {
				selectedDir = "";
				currentDir = "";
				// Sized for the roots plus the shortcuts, which fill the slots after the roots:
				// the download folder first, then the last-used folder.
				entries = new FileEntry[storageList.size() + altCount];
				int i2 = 0;
				for (Map.Entry<String, StorageEntry> entry : storageList.entrySet()) {
					String storagePath = entry.getKey();
					StorageEntry descriptor = entry.getValue();
					entries[i2] = new FileEntry();
					entries[i2].path = storagePath;
					entries[i2].kind = 0;
					String label = "";
					int q = storagePath.lastIndexOf("/");
					if(q != -1)
						label = storagePath.substring(q + 1);
					// The label shown for a root comes from its StorageEntry.
					entries[i2].label = descriptor.label;
					entries[i2].flags = 1L;
					i2 ++;
				}
                if(altCount > 0) {
                    int i3 = storageList.size();
                    if(downloadFolder != null && downloadFolder.length() > 0) {
                        entries[i3] = new FileEntry();
                        entries[i3].path = new String(downloadFolder);
                        entries[i3].kind = 0;
                        entries[i3].flags = 1L;
                        entries[i3].quality = 0;
						// With no "/" in the path, q is -1 and substring(0) keeps the whole path,
						// so "/sdcard/Download" labels as "[Download]" and "Download" labels the
						// same way.
						int q = downloadFolder.lastIndexOf("/");
                        entries[i3].label = "PPV360HD Download [" + downloadFolder.substring(q + 1) + "]";
                        i3 ++;
                    }
					if(lastUsedFolder != null && lastUsedFolder.length() > 0) {
						entries[i3] = new FileEntry();
						entries[i3].path = new String(lastUsedFolder);
						entries[i3].kind = 0;
						entries[i3].flags = 1L;
						entries[i3].quality = 0;
						int q = lastUsedFolder.lastIndexOf("/");
						entries[i3].label = "Last Used Folder [" + lastUsedFolder.substring(q + 1) + "]";
					}
                }
			} else
				mode = 0;
		}
		// Also runs when roots mode found no storage and set mode to 0 above, so the same call
		// lists dirPath instead; that switch lasts for later loads.
		if(mode >= 0) {
			selectedDir = dirPath;
			currentDir = dirPath;
			// Ensures a trailing separator, so that currentDir + name below forms a child path.
			if(currentDir.length() > 0 && currentDir.charAt(currentDir.length() - 1) != File.separatorChar)
				currentDir += File.separator;
			File f = new File(currentDir);
			if(f.exists()) {
				String list[] = f.list(new ImageFileFilter(this));
				// A directory that cannot be listed shows only the parent link.
				if(list == null)
					list = new String[0];
				// Slot 0 is kept for the parent link, so the listed names start at index 1.
				entries = new FileEntry[list.length + 1];
				for(int i = 0; i < list.length; i++) {
					// The entry is created before describe runs, so a failure only logs and leaves
					// a partly filled entry, and the loops below find no null slot.
					try {
						entries[i + 1] = new FileEntry();
						File file = new File(currentDir + list[i]);
						entries[i + 1].describe(list[i], file);
						entries[i + 1].kind = mode + (file.isDirectory() ? 1 : 0);
					} catch(Exception ex) {
                        MPGLGE.logError("osfiles", ex, false);
					}
				}
				entries[0] = new FileEntry();
				entries[0].path = "..";
				entries[0].label = "[..]";
				// Flags 5 mark a directory (1) that is a parent link (4), which gets the
				// folder-back icon.
				entries[0].flags = 5L;
				entries[0].quality = 2000;
				entries[0].kind = mode - 1;
			}
		}
		if(entries == null)
			return;
		// The parent link's path ".." has no digits, so its loadCount is 0.
		for(int i = 0; i < entries.length; i++) {
			entries[i].loadCount = parseLeadingNumber(entries[i].path);
		}
		Arrays.sort(entries, new FileComparator(this));
	}

}
