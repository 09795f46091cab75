/*
 * A GL surface view that connects Android input and OpenGL setup to the native engine. The
 * constructor asks the engine for its EGL configuration, builds a SurfaceRenderer and starts
 * continuous rendering, moving the host's glHolder state through 0, 1 and, on failure, 3.
 * onTouchEvent tracks at most two fingers in the two PointerState slots, with activePointers
 * counting how many slots are live. sendTouch then forwards one or both slots to the native
 * engine.
 */
package com.solleza.AR1.engine;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.solleza.AR1.MPGLGE.MPGLGE;
import com.solleza.AR1.system.CompatUtil;

class EngineSurfaceView extends GLSurfaceView {
	/**
	 * Slot 0 holds the first finger and slot 1 the second. activePointers is 0, 1 or 2 and says
	 * how many slots hold a live touch.
	 */
	private PointerState pointers[];
	private int activePointers = 0;

	MainActivity engine;

	public SurfaceRenderer renderer;

	private void initPointers() {
		pointers = new PointerState[2];
		pointers[0] = new PointerState(this);
		pointers[1] = new PointerState(this);

		activePointers = 0;
	}

	/**
	 * A count of 1 sends only slot 0; any other count sends both slots through the two-pointer
	 * native call.
	 */
	private void sendTouch(int count) {
		if (count == 1)
			MPGLGE.nativeOnTouchEvent(pointers[0].deviceId, pointers[0].action,
					pointers[0].eventTime, pointers[0].touchX,
					pointers[0].touchY);
		else
			MPGLGE.nativeOnTouchEvent2(pointers[0].deviceId, pointers[0].action,
					pointers[0].eventTime, pointers[0].touchX,
					pointers[0].touchY, pointers[1].deviceId,
					pointers[1].action, pointers[1].eventTime,
					pointers[1].touchX, pointers[1].touchY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int i, idx2;
		int pointerCount = event.getPointerCount();
		// Masking strips the pointer-index bits, so POINTER_DOWN and POINTER_UP match whichever
		// finger caused them.
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		int pointerIndex;
		int pointerId;

		switch (action) {
		// The first finger resets tracking to one slot and stores its id, so later MOVE events can
		// find it with findPointerIndex.
		case MotionEvent.ACTION_DOWN:
			activePointers = 1;
			pointers[0].pointerId = event.getPointerId(0);
			pointers[0].action = action;
			pointers[0].touchX = event.getX();
			pointers[0].touchY = event.getY();
			pointers[0].eventTime = event.getEventTime();
			sendTouch(1);
			break;

		case MotionEvent.ACTION_UP:
			pointers[0].action = action;
			pointers[0].touchX = event.getX();
			pointers[0].touchY = event.getY();
			pointers[0].eventTime = event.getEventTime();

			sendTouch(1);
			// The count is cleared after sending, so MOVE events that arrive before the next DOWN
			// send nothing.
			activePointers = 0;
			break;

		case MotionEvent.ACTION_MOVE:
			// Each live slot is located by its stored id. If the id is gone and only one slot is
			// live, index 0 of the event is used instead.
			for (i = 0; i < activePointers; ++i) {
				idx2 = event.findPointerIndex(pointers[i].pointerId);

				if (idx2 != -1) {
					pointers[i].action = action;
					pointers[i].touchX = event.getX(idx2);
					pointers[i].touchY = event.getY(idx2);
					pointers[i].eventTime = event.getEventTime();

				} else if (activePointers == 1) {
					pointers[0].action = action;
					pointers[0].touchX = event.getX();
					pointers[0].touchY = event.getY();
					pointers[0].eventTime = event.getEventTime();
				}
			}

			// With activePointers at 0, the move is dropped.
			if (activePointers == 1)
				sendTouch(1);
			else if (activePointers == 2)
				sendTouch(2);
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			// Only a second finger is accepted; a third or later is ignored. The first pointer
			// whose id differs from slot 0 becomes slot 1 and is reported as ACTION_DOWN. For
			// example, with slot 0 at id 0 and a new finger at id 1, slot 1 takes id 1.
			if (activePointers < 2)
				for (i = 0; i < pointerCount; ++i) {
					pointerId = event.getPointerId(i);
					if (pointerId != pointers[0].pointerId) {
						pointers[1].pointerId = event.getPointerId(i);
						pointers[1].action = MotionEvent.ACTION_DOWN;
						pointers[1].touchX = event.getX(i);
						pointers[1].touchY = event.getY(i);
						pointers[1].eventTime = event.getEventTime();

						activePointers = 2;
						sendTouch(2);
						break;
					}
				}
			break;

		case MotionEvent.ACTION_POINTER_UP:
			int idx1, idx_off, idx_dst, i1_dst;
			boolean found;

			// get pointer index from the event object
			pointerIndex = CompatUtil.getPointerIndex(event);

			// get pointer ID
			pointerId = event.getPointerId(pointerIndex);

			idx1 = pointerIndex;

			// idx_off is the other one of the first two indexes. Lifting index 0 keeps index 1,
			// and lifting any other index keeps index 0.
			if (idx1 == 0) {
				idx_off = 1;

			} else {
				idx_off = 0;
			}

			// i1_dst is the slot of the lifted finger and idx_dst the other slot. A lift of an
			// untracked pointer is ignored.
			if (pointerId == pointers[0].pointerId) {
				idx_dst = 1;
				i1_dst = 0;

			} else if (pointerId == pointers[1].pointerId) {
				idx_dst = 0;
				i1_dst = 1;

			} else
				break;

			// This scans the remaining pointers, skipping the lifted one, for an id that differs
			// from the surviving slot's id: a third finger that can take over.
			for (idx1 = 0, found = false; idx1 < event.getPointerCount();) {
				if (idx1 == pointerIndex) {
					++idx1;
					continue;
				}

				if (event.getPointerId(idx1) != pointers[idx_dst].pointerId) {
					found = true;
					break;
				}

				++idx1;
			}

			// With no replacement, the survivor moves into slot 0 and keeps its last action and
			// time. For example, with slots at ids 0 and 1 and id 0 lifted at index 0, idx_off is
			// 1, so slot 0 takes id 1 and the count drops to 1.
			if (!found) {
				pointers[0].pointerId = event.getPointerId(idx_off);
				pointers[0].action = pointers[idx_dst].action;
				pointers[0].touchX = event.getX(idx_off);
				pointers[0].touchY = event.getY(idx_off);
				pointers[0].eventTime = pointers[idx_dst].eventTime;

				activePointers = 1;
				sendTouch(1);

			} else {
				// The replacement finger takes the lifted slot, marked ACTION_UP. Nothing is sent
				// until the next event.
				pointers[i1_dst].pointerId = event.getPointerId(idx1);
				pointers[i1_dst].action = MotionEvent.ACTION_UP;
				pointers[i1_dst].touchX = event.getX(idx1);
				pointers[i1_dst].touchY = event.getY(idx1);
				pointers[i1_dst].eventTime = event.getEventTime();
			}
			break;
		}
		// Every touch event is consumed.
		return (true);
	}

	public EngineSurfaceView(Context context, MainActivity owner) {
		super(context);

		String nativeCPInfo;
		int cfgID, cfgR, cfgG, cfgB, cfgA, cfgD, cfgS;
		String configInfo;

		initPointers();

		engine = owner;
		// State 0 marks the span before the native configuration query. The view sets 1 once the
		// renderer exists and 3 on failure.
		engine.glHolder.setState(0);

		// The engine returns a parameter string. Each getLongParam falls back to the default shown
		// when its key is absent, for example R5 G6 B5 with a 16-bit depth.
		nativeCPInfo = MPGLGE.nativeActivateRoutine(0,
				MPGLGE.buildParam("MSG", "OPENGL.INIT.GETPARAMS"));

		cfgID = (int) MPGLGE.getLongParam(nativeCPInfo, "IDCFG", 1);
		cfgR = (int) MPGLGE.getLongParam(nativeCPInfo, "REDS", 5);
		cfgG = (int) MPGLGE.getLongParam(nativeCPInfo, "GREENS", 6);
		cfgB = (int) MPGLGE.getLongParam(nativeCPInfo, "BLUES", 5);
		cfgA = (int) MPGLGE.getLongParam(nativeCPInfo, "ALPHAS", 0);
		cfgD = (int) MPGLGE.getLongParam(nativeCPInfo, "DEPTHS", 16);
		cfgS = (int) MPGLGE.getLongParam(nativeCPInfo, "STENCS", 0);

		// This summary is handed to the renderer, which stores it as the INIT attribute of its
		// crash handler.
		configInfo = "setEGLConfigChooser ( CfgID= " + cfgID + "  R=" + cfgR
				+ "  G=" + cfgG + "  B=" + cfgB + "  A=" + cfgA + "  D=" + cfgD
				+ "  S=" + cfgS + " )";

		renderer = new SurfaceRenderer(engine, engine.recordingEnabled, configInfo);

		if (renderer == null) {
			engine.logWarning("Error creating surface renderer.", true);
		} else
			try {
				engine.glHolder.setState(1);

				// GLSurfaceView needs the context factory and config chooser to be set before
				// setRenderer, so the order of these calls matters.
				setEGLContextFactory(new EglContextFactory(cfgID, false));

				// A cfgID of -2 skips the explicit chooser and leaves GLSurfaceView's default one.
				if (cfgID != -2) {
					setEGLConfigChooser(cfgR, cfgG, cfgB, cfgA, cfgD, cfgS);
				}

				// A positive native value in slot 4 asks for a translucent surface format.
				if (MPGLGE.getInt(4) > 0) {
					getHolder().setFormat(PixelFormat.TRANSLUCENT);
				}

				setRenderer(renderer);
				setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

			} catch (Exception e) {
				// On any setup exception the state becomes 3 and the error is logged.
				engine.glHolder.setState(3);
				engine.logException("Error open GLSurfaceRenderer", e, true);
			}
	}
}
