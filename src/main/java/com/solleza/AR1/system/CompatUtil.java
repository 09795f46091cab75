/*
 * Chooses between pre-API-8 and API-8 calls for display orientation, pointer index and the
 * pictures folder, based on the SDK level, which is read once and cached.
 */
package com.solleza.AR1.system;

import android.os.Build;
import android.os.Environment;
import android.view.Display;
import android.view.MotionEvent;

/**
 * Public interface of the API8 compatibility class CompatUtil
 */
public class CompatUtil {

	static int sdkVersion = -1;
	static boolean api8Supported = false;

	/**
	 * Returns the current Android API version
	 */
	public static int getSdkVersion()
	{
		// -1 marks the level as not yet read, so parsing happens only on the first call.
		if (sdkVersion < 0)
		{
			sdkVersion = Integer.parseInt(Build.VERSION.SDK);
			api8Supported = (sdkVersion >= 8);
		}
		return sdkVersion;
	}

	public static int getDisplayOrientation(Display dis)
	{
		int rval;
		
		if (getSdkVersion() < 8)
		{
			rval = dis.getOrientation();
		}
		else
		{
			rval = Api8Compat.getDisplayRotation(dis);
		}
		return rval;
	}

	public static int getPointerIndex(MotionEvent evt){
		int sdkVersion = getSdkVersion();
		if (sdkVersion < 8)
		{
			return 0; // assume a single pointer 
		}
		else
		{
			return Api8Compat.getActionIndex(evt);
		}
	}
	
	public static String getPicturesPath(){
		int sdkVersion = getSdkVersion();
		if (sdkVersion >= 8)
		{
			return Api8Compat.getPicturesDirectory();
		}
		else
		{
			// Below API 8 the folder is derived from external storage, for example "/mnt/sdcard"
			// becomes "/mnt/sdcard/pictures".
			String path = Environment.getExternalStorageDirectory().getPath();
			path += "/pictures";
			return path;
		}

	}
}
