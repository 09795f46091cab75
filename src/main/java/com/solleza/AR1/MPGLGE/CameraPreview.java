/*
 * Shows the device camera preview on a push-buffer surface and saves single frames as images on
 * request. The surface callbacks drive the camera's lifecycle: surfaceCreated opens the camera,
 * surfaceChanged picks a preview size by mode, reports it to the native engine and starts preview
 * and autofocus, and surfaceDestroyed stops and releases it. requestCapture registers a one-shot
 * preview callback, so the next frame reaches onPreviewFrame. That method hands the raw bytes to
 * native code, converts them to pixels with decodeNv21, writes a PNG to the requested path and
 * posts a result message to the engine's handler. The camera and previewSize fields are shared
 * between these callbacks, and the earlier steps must set them before a capture can work.
 */
package com.solleza.AR1.MPGLGE;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.solleza.AR1.engine.SensorActivity;

import java.io.FileOutputStream;

public class CameraPreview extends SurfaceView 
      implements Camera.PreviewCallback, SurfaceHolder.Callback 
{
    /**
     * Activity used for orientation queries and for error logging.
     */
    SensorActivity controller;
    SurfaceHolder holder;
    /**
     * Null until surfaceCreated opens it successfully, and set back to null when the open fails or
     * in surfaceDestroyed; logSupportedParams and requestCapture return early while it is null.
     */
    Camera camera;

    /**
     * Size chosen in surfaceChanged; onPreviewFrame uses it to size the pixel buffer and the
     * bitmap, so surfaceChanged must have run before any capture.
     */
    Camera.Size previewSize;
    
    boolean previewRunning;
    
    /**
     * Set true at the start of surfaceChanged and cleared only after preview starts, so it stays
     * true if configuration throws.
     */
    public  boolean configuring;
    
    boolean captureRequested;
    /**
     * Echoed back as arg2 of the capture result message.
     */
    int requestId;
    
    String outputPath;
    
    public CameraPreview(Context context, SensorActivity controller_activity) // Constructor
    {
        super(context);

        controller = controller_activity;

        captureRequested = false;
        
        holder = getHolder();
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Registering this view as the callback makes the surface events below open, configure and
        // release the camera.
        holder.addCallback(this);
        
        previewRunning = false;
        configuring    = false;
    }

    
    public void logSupportedParams()
    {
    	// Returns early when no camera is open, which is the state after a failed open in
    	// surfaceCreated.
    	if (camera == null)
    		return;
    	
		controller.screenOrientation();
		Camera.Parameters p = camera.getParameters();
		String il   = p.get("preview-size-values");
		String rl   = p.get("preview-frame-rate-values");
		String al   = p.get("antibanding-values");
		String fl   = p.get("video-frame-format-values");
		String fcl  = p.get("focus-mode-values");
		String stl  = p.get("nv-video-stabilization-values");
    	
    }
    
    public void requestCapture(String savePath, int id)
    {
    	if (camera == null)
    		return;
    	
    	// Copies the path and the id into fields that onPreviewFrame reads; the one-shot callback
    	// delivers only the next preview frame, so each capture needs its own request.
    	outputPath      = new String(savePath);
    	captureRequested   = true;
    	requestId          = id;
    	camera.setOneShotPreviewCallback(this);
    	
    }
    
    /**
     * Converts a frame laid out as NV21 (a full-size luma plane followed by interleaved chroma
     * byte pairs at quarter resolution) into packed int pixels, one per luma sample. For even
     * dimensions it reads bytes up to index width*height*3/2 - 1.
     */
    public void decodeNv21(int[] out, byte[] fg, int width, int height)
    {
               final int sz = width * height;
               if(out == null)
                       throw new NullPointerException("buffer out is null");
               if(out.length < sz)
                       throw new IllegalArgumentException("buffer out size " + out.length
                                       + " < minimum " + sz);
               if(fg == null)
                       throw new NullPointerException("buffer 'fg' is null");
               if(fg.length < sz)
                       throw new IllegalArgumentException("buffer fg size " + fg.length
                                       + " < minimum " + sz * 3 / 2);
               int i, j;
               int Y, Cr = 0, Cb = 0;
               for(j = 0; j < height; j++) 
               {
                       int pixPtr = j * width;
                       final int jDiv2 = j >> 1;
                       for(i = 0; i < width; i++) 
                       {
                               Y = fg[pixPtr]; 
                               if(Y < 0) 
                                       Y += 255;
                               // Chroma is read only on even columns, and the odd column after it
                               // reuses the same Cb and Cr, so each byte pair serves two
                               // horizontal pixels and, through jDiv2, two rows. Example: width
                               // 640 and height 480 give sz 307200, and pixel (i=4, j=3) reads its
                               // pair at 307200 + 1*640 + 2*2 = 307844.
                               if((i & 0x1) != 1) 
                               {
                                       final int cOff = sz + jDiv2 * width + (i >> 1) * 2;
                                       Cb = fg[cOff];
                                       if(Cb < 0) 
                                               Cb += 127; 
                                       else 
                                               Cb -= 128;
                                       Cr = fg[cOff + 1];
                                       if(Cr < 0) 
                                               Cr += 127; 
                                       else 
                                               Cr -= 128;
                               }
                               // Fixed-point colour conversion with arithmetic shifts, which round
                               // negative values down. The Cr factor for R sums to 1 + 1/4 + 1/8 +
                               // 1/32 = 1.40625, and each channel is clamped to 0..255.
                               int R = Y + Cr + (Cr >> 2) + (Cr >> 3) + (Cr >> 5);
                               if(R < 0) 
                                       R = 0; 
                               else 
                                       if(R > 255) R = 255;
                               // G takes away Cb times 1/4 - 1/16 - 1/32 = 0.15625 and Cr times
                               // 1/2 - 1/8 - 1/16 - 1/32 = 0.28125.
                               int G = Y - (Cb >> 2) + (Cb >> 4) + (Cb >> 5) - (Cr >> 1) + (Cr >> 3) + (Cr >> 4) + (Cr >> 5);
                               if(G < 0) 
                                       G = 0; 
                               else 
                                       if(G > 255) G = 255;
                               // B adds Cb times 1 + 1/2 + 1/4 + 1/64 = 1.765625.
                               int B = Y + Cb + (Cb >> 1) + (Cb >> 2) + (Cb >> 6);
                               if(B < 0) 
                                       B = 0; 
                               else if(B > 255) B = 255;
                               // Packs opaque alpha with B in bits 16-23, G in bits 8-15 and R in
                               // the low byte; pixPtr moves forward one slot per column.
                               out[pixPtr++] = 0xff000000 + (B << 16) + (G << 8) + R;
                       }
               }
       }
    
    @Override
    public void onPreviewFrame(byte[] frame, Camera camera)
    {
    	Camera.Parameters param;
    	Camera.Size previewSize;
    	Camera.Size pictuteSize;
    	
    	// The frame size given to native code comes from the current camera parameters, while the
    	// decode below uses the previewSize field set in surfaceChanged.
    	param       = camera.getParameters();
    	previewSize = param.getPreviewSize();
    	pictuteSize = camera.getParameters().getPictureSize();
    	
        MPGLGE.nativeOnCameraFrame(frame, previewSize.width, previewSize.height);
        
        int[] pixels = new int[this.previewSize.width * this.previewSize.height];
        
        
        
        decodeNv21(pixels, frame, this.previewSize.width, this.previewSize.height);
        
        Bitmap bitmap = Bitmap.createBitmap(pixels, this.previewSize.width, this.previewSize.height, Bitmap.Config.ARGB_8888);
        	
    	// The result message carries what=13, arg1 1 on success or 0 when any step in the try
    	// block threw, the path as obj and the request id as arg2.
    	Message msg = Message.obtain();
    	try 
    	{
            FileOutputStream out = new FileOutputStream(outputPath);

            // PNG is lossless, so the quality argument 90 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            logSupportedParams();
            // Passes the saved path to native code as a command line.
            MPGLGE.sendCommand("USERMSG 2000 "+outputPath);
            msg.arg1 = 1;
        } 
    	catch (Exception e) 
    	{
            e.printStackTrace();
            msg.arg1 = 0;
       }
    	msg.what = 13;
    	msg.obj  = outputPath;
        msg.arg2 = requestId;
    	// Handler messages are delivered on the handler's own thread, so the result is processed
    	// there and not inside this camera callback.
    	MPGLGE.engine.handler.sendMessage(msg);
    	
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        configuring = true; 
        
        synchronized (this)
        {
            try
            {
                Camera.Parameters p = camera.getParameters();
                previewSize = p.getPreviewSize();

                // Mode one and the default case both use 640x480, and mode three uses 1280x720;
                // the values are written into the Size object and then applied through
                // setPreviewSize.
                if (SensorActivity.isModeOne())
                {
                    previewSize.width  = 640;
                    previewSize.height = 480;
                }
                else
                if (SensorActivity.isModeThree())
                {
                    previewSize.width  = 1280;
                    previewSize.height = 720;
                }
                else
                {
                    previewSize.width  = 640;
                    previewSize.height = 480;
                }


                p.setPreviewSize(previewSize.width, previewSize.height);

                // Reports the width, the height and their ratio to native code; the ratio uses
                // integer division, so 640/480 and 1280/720 both give 1.
                MPGLGE.setFloat(4, previewSize.width);
                MPGLGE.setFloat(5, previewSize.height);
                MPGLGE.setFloat(3, previewSize.width/previewSize.height);

                
                p.set("focus-mode-values", "infinity");
                p.set("whitebalance-values", "auto");
                
                if (SensorActivity.isModeOne())
                	p.set("flash-mode", "auto");
                
                // Parameters are applied before the display is attached and preview starts, and
                // autoFocus is called only once preview is running, as the camera API requires.
                camera.setParameters(p);
                camera.setPreviewDisplay(this.holder);
                
                if (camera != null) 
                {
                    AutoFocusHandler afh = new AutoFocusHandler(this);
                    camera.startPreview();
                    previewRunning = true;
                    configuring    = false;

                    camera.autoFocus(afh);
                    
                }
            }
            catch (Exception e)
            {
                // Any failure here, including a null camera after a failed open, leaves
                // previewRunning false and configuring true.
                controller.logError("surfaceCreated1", e);
                previewRunning = false;
                return;
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        // An open failure is caught so the surface still comes up; native code is then notified
        // through dispatch code 1040 and camera is left null.
        boolean error = false;
        synchronized (this)
        {
            try
            {
                camera = Camera.open();
            }
            catch (Exception e)
            {
                controller.logError("surfaceCreated2", e);
                error = true;
            }
        }
        if (error)
        {
            MPGLGE.nativeDispatch(1040,0,0,0,0);
            camera = null;
        }
        
        logSupportedParams();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        try
        {
            if (camera != null)
            {
                // Preview is stopped before release, and camera is set to null on both paths so
                // later calls see no camera.
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }
        catch (Exception e)
        {
            camera = null;
            controller.logError("surfaceDestroyed", e);
        }
    }
}
