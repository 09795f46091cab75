/*
 * Timer task that polls the native engine off the GL thread. It acts only while host.runState is
 * 1.
 */
package com.solleza.AR1.engine;

import android.os.Message;

import com.solleza.AR1.MPGLGE.MPGLGE;

import java.util.TimerTask;

class RenderTask extends TimerTask {
	final MainActivity host;

	private final MainActivity target;

	RenderTask(MainActivity owner, MainActivity source) {
		host = owner;
		target = source;
	}

	@Override
	public void run() {
		String nativeString;
		Message msg;

		if (host.runState == 1) {
			// Mode 2 renders a frame. A positive result means a message is pending, which is
			// fetched and posted to the target's handler as what 9.
			if (MPGLGE.nativeRender(2, 0) > 0) {
				nativeString = MPGLGE.getJavaMessage();
				msg = Message.obtain();
				msg.what = 9;
				msg.obj = nativeString;
				target.handler.sendMessage(msg);
			}
		}
	}
}
