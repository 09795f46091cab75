/*
 * Mutable record of one tracked touch pointer. pointerId starts at -1, so it matches no real
 * pointer id before one is assigned.
 */
package com.solleza.AR1.engine;

class PointerState {
	int pointerId;
	int deviceId;

	float touchX;
	float touchY;

	long eventTime;

	int action;
	int flags;

	final EngineSurfaceView view;

	public PointerState(EngineSurfaceView owner) {
		view = owner;
		pointerId = -1;
		deviceId = 0;
		flags = 0;
	}
}
