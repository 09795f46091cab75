/*
 * Creates the EGL context for a GLSurfaceView and records EGL errors around that call. The
 * constructor chooses the attribute list once: with forcing it asks for client version 1, and
 * otherwise it passes no attributes. createContext makes a context only on its first call and
 * returns the cached one after that. It sets contextFailed and logs through the engine when EGL
 * reports an error or an exception is thrown, and firstError and lastError keep the codes read by
 * the most recent check.
 */
package com.solleza.AR1.engine;

import android.opengl.GLSurfaceView;

import com.solleza.AR1.MPGLGE.MPGLGE;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class EglContextFactory implements GLSurfaceView.EGLContextFactory
{
    private int  glVersion = 1;
    
    /**
     * Null means default attributes; otherwise it is a key/value list ending in EGL_NONE.
     */
    private int[] contextAttribs;
    
    private boolean useAttribs;
    private static String logTag   = "**GLSNC**";

    private static int contextClientVersion = 0x3098;
    
    /**
     * Cached after the first call to eglCreateContext; while it is non-null, createContext returns
     * it without creating another.
     */
    EGLContext context = null;

    public int  firstError;
    public int  lastError;

    /**
     * Cleared at the start of each createContext call, so it only describes the latest call.
     */
    public boolean contextFailed = false;

    public EglContextFactory(int glVersion, boolean useForceNaturalContext)
    {
        this.glVersion = glVersion;
        
        useAttribs   = false;
        contextAttribs = null;

        contextFailed = false;
        
        configureAttribs(useForceNaturalContext);
    }
    
    private void configureAttribs(boolean force)
    {
      if (force) 
      {
         contextAttribs = new int[]{
           contextClientVersion,	          
           1,
           EGL10.EGL_NONE
         };	      
      } 
      else
      {
         contextAttribs = null;
      }		
    }
    

    /**
     * Reads EGL errors until EGL_SUCCESS comes back, recording the first code in firstError, and
     * returns false if at least one error was pending. Both error fields are reset first, so they
     * describe only this check.
     */
    private boolean checkEglErrors(String prompt, EGL10 egl)
    {
        boolean noError = true;
        firstError      = 0;
        lastError       = 0;
        
        
        int error = 0;
        int errorCount = 0;
        while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS)
        {
            if (errorCount == 0)
            {
                firstError = error;
            }
            errorCount++;
        }
        if (errorCount != 0)
        {
          lastError = error;
          noError   = false;
        }
        return noError;
    }

    /**
     * The exception is null when the failure was found from EGL error codes and nothing was
     * thrown.
     */
    protected void reportFailure(Exception ec)
    {
    	MPGLGE.getEngine().logErrorDetail("Failure in EGL Context Creator", ec, false, true, false, false);
    }

    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) 
    {
        contextFailed = false;
        if (context == null)
        {
            try
            {
                // Clears any error left by earlier EGL calls, so the check after creation sees
                // only errors from eglCreateContext.
                checkEglErrors("Before EGL context creation", egl);                      
                context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, contextAttribs);                   
                boolean cn = checkEglErrors("After EGL context creation", egl); 
                contextFailed = !cn;
                if (contextFailed)
                   reportFailure(null);
            } 
            catch (Exception e) 
            {
                contextFailed = true;
                reportFailure(e);
            }
        }
        return context;
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) 
    {
        // Destroys the context only when useAttribs is true, with error checks before and after.
        if (useAttribs)
        {
            checkEglErrors("Before EGL context destruction", egl);                      
            egl.eglDestroyContext(display, context);
            checkEglErrors("After EGL context destruction", egl);                      
        }
    }
}
