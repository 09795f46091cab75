/*
 * Serves one file from disk, read-only, whatever URI is asked for, and answers every query with a
 * single row built from the static fields a test sets beforehand. Its type is always image/jpeg,
 * and inserts, deletes and updates change nothing.
 */
package com.solleza.launch;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Another app's content provider, for the start and the tests: hands over one file under any
 * content URI of its authority, with a display name and, only when one is set, a file path (DATA).
 */
public class HandedContentProvider extends ContentProvider {
	/**
	 * Set by a test before the provider is used. They are static, so every instance and every URI
	 * share one file and one answer until a test sets them again.
	 */
	public static String file;
	public static String displayName;
	public static String dataPath;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		// Like most providers, it leaves out the asked-for columns it has no value for.
		List<String> columns = new ArrayList<>();
		List<Object> row = new ArrayList<>();
		for (String column : projection)
			if (column.equals(MediaStore.MediaColumns.DISPLAY_NAME) || column.equals(MediaStore.MediaColumns.DATA) && dataPath != null) {
				columns.add(column);
				row.add(column.equals(MediaStore.MediaColumns.DATA) ? dataPath : displayName);
			}
		MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
		// Always exactly one row, even when no asked-for column is kept and the cursor has no
		// columns.
		cursor.addRow(row);
		return cursor;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// The uri and mode are ignored: it opens the path in file read-only, and throws
		// FileNotFoundException if that fails.
		return ParcelFileDescriptor.open(new File(file), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
