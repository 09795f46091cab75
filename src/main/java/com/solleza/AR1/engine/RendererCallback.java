/*
 * Crash hook for the renderer's handler. It adds a fixed OpenGL-init line to the report and, when
 * asked whether to chain to the default handler, posts message 16 to the activity's handler and
 * answers true.
 */
package com.solleza.AR1.engine;

import android.os.Message;

class RendererCallback implements CrashReportHook {
	final SurfaceRenderer renderer;

	RendererCallback(SurfaceRenderer sr) {
		renderer = sr;
	}

	@Override
	public String appendReportText(String crashFile, String text) {
		return ("\nOpenGL init error\n");
	}

	@Override
	public boolean shouldChainDefault() {
		Message fail_msg;

		fail_msg = Message.obtain();
		fail_msg.what = 16;
		renderer.engine.handler.sendMessage(fail_msg);

		return (true);
	}
}
