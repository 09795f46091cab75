/*
 * Static bridge between Java and the native engine library: it loads the library, declares the
 * native entry points that receive lifecycle, sensor, camera and touch input and that read or
 * write numbered attributes, and holds the shared engine activity. It also builds and parses the
 * text parameter format passed to and from native routines. Each entry looks like ' @name@ =
 * @value@ ', and any '@' inside a name or value is doubled. buildParam and its numeric variants
 * produce entries that can be joined end to end, and findParam, getFloatParam and getLongParam
 * read them back.
 */
package com.solleza.AR1.MPGLGE;

import com.solleza.AR1.engine.MainActivity;

public class MPGLGE
{
    public static int modeOff               = 0;
    public static int modeOn                = 1;
	
	/**
	 * Set through setEngine and read by CameraPreview to post capture results and by
	 * EglContextFactory to log failures, so it must be set before either of them runs.
	 */
	static MainActivity engine = null;

    /**
     * Runs once, on first use of the class: it loads the native library and then sends dispatch
     * codes 11 and 12. Code 12 is sent whatever code 11 returned, and any Exception thrown here is
     * swallowed.
     */
    static 
    {
        try 
        { 

            System.loadLibrary("MPGLGE"); 
            
            int i = nativeDispatch(11,0,0,0,0);
            
            if (i != -1)
            {
            	
            	
            	
            }
            nativeDispatch(12,0,0,0,0);
            
        } catch (Exception any) { }
    }

	public static native void    nativeInit();  

	public static native void    nativeDone();  

	public static native void    nativeResize(int w, int h);  

	public static native int    nativeRender(int showState, int onlyInit);  

	public static native int    nativeDispatch(int eventCode, int arg1, int arg2, float value1, float value2);
	
	public static native void   nativeKeyboard(int keyCode, int actionCode);

	public static native String nativeActivateRoutine(int routineCode, String parameters);

	// Gravity&Accel
	public static native void nativeOnAccSensor(float valueX, float valueY, float valueZ, int c, int t);
	// MagneticField
	public static native void nativeOnMagSensor(float valueX, float valueY, float valueZ, int c, int t);
	// Orientation
	public static native void nativeOnCompassSensor(float valueX, float valueY, float valueZ, int c, int t);
	// Gyroscope
	public static native void nativeOnGyroSensor(float valueX, float valueY, float valueZ, int c, int t);
	// Rotation Vector 3 Axis
	public static native void nativeOnRotVector3(double valueX, double valueY, double valueZ, int c, int t);
	// Rotation Vector 4 Axis
	public static native void nativeOnRotVector4(double valueX, double valueY, double valueZ, double valueW, int c, int t);
	// Geo-Position (GPS)
	public static native void nativeOnGPSSensor(double lat, double lon, double alt, float hdAccur, long timeStamp, float speed, float vdAccur);

	
	
	/**
	 * Receives the raw preview bytes with the preview size taken from the current camera
	 * parameters; CameraPreview calls it before decoding the same frame.
	 */
	public static native void nativeOnCameraFrame(byte[] pixels, int width, int height);
	
	
	public static native void nativeOnTouchEvent(int touchMode,  long deviceId, long motionEventTime, float x, float y);
	
	

	public static native void nativeOnTouchEvent2(int deviceId, long time, long streamId, float pressure, 
			         float size, int modifiers, long precision1, long precision2, float x, float y);

	public static native void nativePause();   

	/**
	 * Attribute codes are plain ints shared with native code; CameraPreview sets codes 3, 4 and 5
	 * to the preview ratio, width and height.
	 */
	public static native void setInt(int attrCode, int newValue);
	public static native void setFloat(int attrCode, float newValue);
	public static native void setString(int attrCode, String newValue);

	public static native int    getInt(int attrCode);
	public static native String getString(int attrCode);

	public static native String getJavaMessage();


	
    public static String escapeAt(String str)
    {
    	if (str == null)
    		return "";
    	String result = "";
    	for (int i = 0; i < str.length(); i++)
    	{
    		if (str.charAt(i) == '@')
    			result += "@@";
    		else
    			result += str.charAt(i);
    	}
    	return result;
    }

    public static String buildFloatParam(String paramName, float value)
    {
    	String val = ""+value;
    	return buildParam(paramName, val);
    }

    public static String buildLongParam(String paramName, long value)
    {
    	String val = ""+value;
    	return buildParam(paramName, val);
    }
    public static String buildParam(String paramName, String value)
    {
    	if (value == null)
    		value = "";
    	if (paramName == null)
    		paramName = "";
        return " @"+escapeAt(paramName)+"@ = @"+escapeAt(value)+"@ ";
    }

    public static String findParam(String paramsString, String name, String defaultValue)
    {
        String tname = " @"+name+"@ ";
        int start = paramsString.indexOf(tname);
        if (start == -1)
            return defaultValue;
        start += tname.length();
        while (start < paramsString.length() && paramsString.charAt(start) != '=') 
            start++;
        start++;
        if (start >= paramsString.length())
            return defaultValue;
        start = paramsString.indexOf("@", start);
        if (start == -1)
            return defaultValue;
        start++;
        int end = start;
        // Find the closing '@', skipping escaped "@@" pairs
        while (true)
        {
            end = paramsString.indexOf("@", end);
            if (end == -1 || end >= paramsString.length())
                return defaultValue;
            // An '@' followed by another '@' is an escaped character inside the value, so the scan
            // skips both; for the value part '@a@@b@', it jumps over the inner pair and stops at
            // the last '@'.
            if (end+1 < paramsString.length() && paramsString.charAt(end+1) == '@')
                end += 2;
            else 
                break;
        }
        if (end == -1)
            return defaultValue;
        String val = paramsString.substring(start, end);
        // Undoes escapeAt, so the caller gets back the original text.
        val = val.replaceAll("@@", "@");
        return val;
    }

    /**
     * A missing, empty or unparsable value gives defaultValue.
     */
    public static float getFloatParam(String paramsString, String name, float defaultValue)
    {
        String val = findParam(paramsString, name, "");
        if (val == null || val.length() == 0)
            return defaultValue;
        try 
        { 
            return Float.parseFloat(val);
        } 
        catch (Exception any)
        {
            return defaultValue;
        }
    }

    /**
     * Parses with Integer.parseInt, so a value outside the int range, such as 3000000000, lands in
     * the catch and returns defaultValue, as does a missing, empty or non-numeric value.
     */
    public static long getLongParam(String paramsString, String name, long defaultValue)
    {
        String val = findParam(paramsString, name, "");
        if (val == null || val.length() == 0)
            return defaultValue;
        try 
        { 
            return Integer.parseInt(val);
        } 
        catch (Exception any)
        {
            return defaultValue;
        }
    }

	public static void setEngine(MainActivity controller)
	{
		engine = controller;
	}
	
	public static MainActivity getEngine()
	{
		return engine;
	}
	
	/**
	 * Sends a whole command line to native routine 3.
	 */
	public static void sendCommand(String cmdLine)
	{
		nativeActivateRoutine(3, cmdLine);
	}
	
	public static void logError(String where, Exception e, boolean showMSG)
	{
		
	}
	
}
