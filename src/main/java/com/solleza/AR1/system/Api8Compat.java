/*
 * Thin wrappers over calls introduced in API level 8; CompatUtil invokes them only after its SDK
 * check reports level 8 or higher.
 */
package com.solleza.AR1.system;

import android.os.Environment;
import android.view.Display;
import android.view.MotionEvent;

/**
 *  Adapter class to implement Froyo API compatibility ONLY INTERNALLY
 */
public class Api8Compat 
{
	static int getDisplayRotation(Display dis)
	{
		return dis.getRotation();
	}
	
	static int getActionIndex(MotionEvent evt)
	{
		return evt.getActionIndex();
	}
	
	static String getPicturesDirectory()
	{
		String path = 
			Environment.
			getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
		return path;
	}
}
