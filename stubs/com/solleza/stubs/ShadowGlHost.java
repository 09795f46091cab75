package com.solleza.stubs;

import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the GL host (GLSurfaceView's render thread, EGL and the GPU), which Robolectric
 * does not run. setRenderer starts a thread that calls the renderer as the real render thread
 * does: onSurfaceCreated once, onSurfaceChanged with the view's size (480x800 while it has none),
 * then onDrawFrame about sixty times a second until the view is paused or detached; onResume
 * starts the frames again. The GL it passes draws nothing, and glReadPixels leaves the buffer as
 * it is.
 */
@Implements(GLSurfaceView.class)
public class ShadowGlHost extends ShadowGLSurfaceView {
	private static final GL10 GL = Inert.of(GL10.class);

	@RealObject
	private GLSurfaceView view;
	private GLSurfaceView.Renderer renderer;
	private volatile Thread frames;
	private boolean created;

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
		this.renderer = renderer;
		startFrames();
	}

	/**
	 * The mode is ignored, so frames keep coming about every 16 ms. The real GLSurfaceView in
	 * RENDERMODE_WHEN_DIRTY draws only when requestRender is called.
	 */
	@Implementation
	protected void setRenderMode(int renderMode) {
	}

	@Implementation
	@Override
	protected void onPause() {
		frames = null;
	}

	@Implementation
	@Override
	protected void onResume() {
		if (renderer != null && frames == null)
			startFrames();
	}

	@Implementation
	protected void onDetachedFromWindow() {
		frames = null;
	}

	private synchronized void startFrames() {
		Thread thread = new Thread(() -> {
			synchronized (this) {
				if (!created) {
					created = true;
					renderer.onSurfaceCreated(GL, null);
					int width = view.getWidth() > 0 ? view.getWidth() : 480;
					int height = view.getHeight() > 0 ? view.getHeight() : 800;
					renderer.onSurfaceChanged(GL, width, height);
				}
			}
			while (frames == Thread.currentThread()) {
				renderer.onDrawFrame(GL);
				try {
					Thread.sleep(16);
				} catch (InterruptedException e) {
					return;
				}
			}
		}, "GLThread stand-in");
		thread.setDaemon(true);
		frames = thread;
		thread.start();
	}
}
