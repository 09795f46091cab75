/*
 * Tracks the lifecycle of the GL view. start either creates the EngineSurfaceView or asks the
 * native engine to start, depending on pendingStart. pause and resume reach the view only after
 * startEngine has set started and while a view exists. The state field is written from more than
 * one thread.
 */
package com.solleza.AR1.engine;

import android.opengl.GLSurfaceView;

import com.solleza.AR1.MPGLGE.MPGLGE;

public class GlViewManager {
	private GLSurfaceView surfaceView;

	MainActivity host;

	/**
	 * volatile makes writes from the view and renderer constructors visible to readers on other
	 * threads.
	 */
	private volatile int state;
	public boolean started;

	public boolean pendingStart;

	public GlViewManager(MainActivity owner) {
		surfaceView = null;
		started = false;
		pendingStart = false;
		state = 0;
		host = owner;
	}

	private void setSurfaceView(GLSurfaceView view) {
		surfaceView = view;
	}

	private void createSurface() {
		setSurfaceView(new EngineSurfaceView(host, host));
		if (getSurfaceView() == null)
			host.logWarning("Unable to initialize EngineGLSurfaceView", true);
	}

	public void onPrepare() {
	}

	public void setState(int newState) {
		state = newState;
	}

	/**
	 * This requires a started EngineSurfaceView. The capture is only queued: it runs on the next
	 * rendered frame and writes to destPath plus "_opengl.png".
	 */
	public void savePhoto(String destPath, int photoId) {
		SurfaceRenderer surfaceRenderer = ((EngineSurfaceView) getSurfaceView()).renderer;

		surfaceRenderer.requestCapture(destPath + "_opengl.png", photoId);

		// The host's pending counter is raised at once, before the capture has happened.
		host.pendingCameraCount += 1;

	}

	public void onRelease() {
	}

	public void detachSurface() {
		if (started)
			setSurfaceView(null);
	}

	public void pause() {
		if (started && getSurfaceView() != null)
			getSurfaceView().onPause();
	}

	public void resume() {
		if (started && getSurfaceView() != null)
			getSurfaceView().onResume();
	}

	public void start() {
		String startMsg;

		// When pendingStart is set, the surface is created here. Otherwise the native engine
		// receives ENGINE.START.
		if (pendingStart)
			startEngine();
		else {
			startMsg = MPGLGE.buildParam("MSG", "ENGINE.START");
			MPGLGE.sendCommand(startMsg);
		}
	}

	public void startEngine() {
		createSurface();
		started = true;
	}

	public void stop() {
		setSurfaceView(null);
		started = false;
	}

	public GLSurfaceView getSurfaceView() {
		return surfaceView;
	}

	public int getState() {
		return state;
	}

}
