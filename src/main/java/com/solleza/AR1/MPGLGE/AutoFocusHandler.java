/*
 * Autofocus callback that CameraPreview.surfaceChanged passes to Camera.autoFocus; it keeps a
 * reference to that preview.
 */
package com.solleza.AR1.MPGLGE;

import android.hardware.Camera;

class AutoFocusHandler implements Camera.AutoFocusCallback
{
	final CameraPreview preview;

	AutoFocusHandler(CameraPreview paramCameraPreview)
    {
		this.preview = paramCameraPreview;
    }
	
	@Override
	public void onAutoFocus(boolean success, Camera camera) 
	{
		
		
	}
	
}
