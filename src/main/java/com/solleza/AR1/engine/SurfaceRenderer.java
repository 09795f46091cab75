/*
 * Bridges GLSurfaceView rendering to the native engine. The constructor installs a crash handler,
 * sets the glHolder state to 2 and reports OPENGL.INIT.DONE. Each onDrawFrame renders natively,
 * takes any queued screenshot and routes the message text the engine returns to the activity
 * handler as Message codes. Screenshots are requested through requestCapture and taken on the next
 * frame. Their result goes both to the native engine and to the handler.
 */
package com.solleza.AR1.engine;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Message;

import com.solleza.AR1.MPGLGE.MPGLGE;
import com.solleza.AR1.recording.RecordController;

import java.io.FileOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Scanner;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SurfaceRenderer implements GLSurfaceView.Renderer {
	RecordController frameSaver;
	/**
	 * firstFrame makes OPENGL.VIEW.OK go out exactly once, on the first drawn frame.
	 */
	private boolean firstFrame;

	public MainActivity engine;

	private CrashHandler exceptionHandler;

	final boolean legacyMode = false;

	int surfaceWidth;
	int surfaceHeight;

	boolean captureEnabled = false;
	/**
	 * captureRequested is set by requestCapture and cleared in onDrawFrame once the capture has
	 * run.
	 */
	boolean captureRequested = false;

	String photoPath;
	int photoId;

	public SurfaceRenderer(MainActivity owner,
			boolean enableRecording, String config) {
		captureEnabled = enableRecording;
		firstFrame = true;
		engine = owner;

		exceptionHandler = new CrashHandler("OpenGLSurfaceRenderer",
				engine.getStorageRoot() + "/MPGLGE", null, engine,
				new RendererCallback(this));

		// The handler becomes the process-wide default, covering uncaught exceptions on every
		// thread, not only the GL thread.
		Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
		exceptionHandler.putAttribute("INIT", config);

		engine.glHolder.setState(2);
		engine.highByte(2);

		MPGLGE.sendCommand(MPGLGE.buildParam("MSG", "OPENGL.INIT.DONE"));
	}

	/**
	 * This must run on the GL thread with the context current, which onDrawFrame provides.
	 */
	private void capturePhoto(GL10 gl) {
		boolean failed;
		int pixel_count;
		ByteBuffer buf;
		int bmp_data[];
		int k;
		Bitmap bmp_obj;
		Buffer short_buf;
		short bmp_short[];
		short pix_short;
		int r;
		int g;
		int b;
		FileOutputStream os;

		failed = false;

		pixel_count = surfaceWidth * surfaceHeight;
		// Four bytes per RGBA pixel. For example, 720x1280 gives 921,600 pixels and 3,686,400
		// bytes.
		buf = ByteBuffer.allocateDirect(pixel_count * 4);
		buf.order(ByteOrder.nativeOrder());

		gl.glReadPixels(0, 0, surfaceWidth, surfaceHeight, GL10.GL_RGBA,
				GL10.GL_UNSIGNED_BYTE, buf);
		bmp_data = new int[pixel_count];
		// Each int packs one pixel's four bytes in native byte order.
		buf.asIntBuffer().get(bmp_data);

		bmp_obj = Bitmap.createBitmap(surfaceWidth, surfaceHeight,
				Bitmap.Config.RGB_565);
		// glReadPixels returns the bottom row first. Starting at the last row with a negative
		// stride flips the image upright: with width 4 and height 3, rows are taken from offsets
		// 8, 4 and then 0.
		bmp_obj.setPixels(bmp_data, pixel_count - surfaceWidth, -surfaceWidth,
				0, 0, surfaceWidth, surfaceHeight);

		bmp_short = new short[pixel_count];
		short_buf = ShortBuffer.wrap(bmp_short);
		// RGB_565 stores two bytes per pixel, so one short holds each pixel.
		bmp_obj.copyPixelsToBuffer(short_buf);

		// swap the red and blue channels of each RGB565 pixel
		for (k = 0; k < pixel_count; ++k) {
			pix_short = bmp_short[k];
			// The low 5 bits move to the top and the top 5 bits to the bottom, while the 6 green
			// bits stay. For example, 0xF800 becomes 0x001F.
			r = (pix_short & 0x1f) << 11;
			g = pix_short & 0x7e0;
			b = (pix_short & 0xf800) >> 11;
			bmp_short[k] = (short) (g | r | b);
		}
		// copyPixelsToBuffer advanced the position to the end, so without rewinding,
		// copyPixelsFromBuffer would find no pixels left to read.
		short_buf.rewind();
		bmp_obj.copyPixelsFromBuffer(short_buf);

		try {
			os = new FileOutputStream(photoPath);

			// PNG is lossless, so the quality value of 90 has no effect on the output.
			bmp_obj.compress(Bitmap.CompressFormat.PNG, 90, os);

		} catch (Exception e) {
			// Any failure, including opening the file, is passed on as OK=0 rather than thrown.
			failed = true;
		}

		notifyPhotoDone(photoPath, failed);
	}

	public void releaseFrameSaver() {
		if (frameSaver != null) {
			frameSaver.release();
			frameSaver = null;
		}
	}

	public void onNativeError(int exitCode) {
	}

	/**
	 * The order of the tests sets the routing. Text with a MSG parameter always goes first, as
	 * what 9. When recording is enabled and a frameSaver exists, every other message goes to it
	 * and nothing is posted, so the string matches below are never reached.
	 */
	public void dispatchMessage(String msg) {
		int indexValue;
		String eventStr;
		Message posted_msg;
		Message msg_obj;
		Message curr_msg;
		Message event_msg;
		Message quit_msg;
		Message login_msg;
		Message vibrate_msg;
		Message prompt_msg;
		Message server_msg;
		Message basic_msg;
		Scanner cmd;

		// An empty string posts nothing.
		if (msg.length() > 0) {
			posted_msg = null;
			msg_obj = null;
			cmd = null;

			if (MPGLGE.findParam(msg, "MSG", "").length() > 0) {
				msg_obj = Message.obtain();
				msg_obj.what = 9;
				msg_obj.obj = msg;

				posted_msg = msg_obj;

			} else if (captureEnabled && frameSaver != null) {
				if (frameSaver.handleCommand(msg)) {
				}
			} else if (msg.equals("SWDLG")) {
				curr_msg = Message.obtain();
				curr_msg.what = 7;
				curr_msg.obj = msg;
				posted_msg = curr_msg;

			} else if (msg.indexOf("EVENT") == 0) {
				indexValue = msg.indexOf(' ');

				if (indexValue > 0) {
					eventStr = msg.substring(indexValue + 1);
					event_msg = Message.obtain();
					cmd = new Scanner(eventStr);
					event_msg.what = cmd.nextInt();
					event_msg.arg1 = cmd.nextInt();
					event_msg.arg2 = cmd.nextInt();
					posted_msg = event_msg;
				}

			} else if (msg.equals("JAVAMSG_QUITREQDIALOG")) {
				quit_msg = Message.obtain();
				quit_msg.what = 2;
				quit_msg.obj = msg;
				posted_msg = quit_msg;

			} else if (msg.equals("JAVAMSG_SHOWLOGINDIALOG")) {
				login_msg = Message.obtain();
				login_msg.what = 1;
				login_msg.obj = msg;
				posted_msg = login_msg;

			} else if (msg.equals("JAVAMSG_VIBRATE")) {
				vibrate_msg = Message.obtain();
				vibrate_msg.what = 3;
				vibrate_msg.obj = msg;
				posted_msg = vibrate_msg;

			} else if (msg.equals("JAVAMSG_CMDPROMPT")) {
				prompt_msg = Message.obtain();
				prompt_msg.what = 4;
				prompt_msg.obj = msg;
				posted_msg = prompt_msg;

			} else if (msg.equals("JAVAMSG_ASKSERVERMSG")) {
				server_msg = Message.obtain();
				server_msg.what = 5;
				server_msg.obj = msg;
				posted_msg = server_msg;

			} else {
				// Any other text is posted as what 8.
				basic_msg = Message.obtain();
				basic_msg.what = 8;
				basic_msg.obj = msg;
				posted_msg = basic_msg;
			}

			if (posted_msg != null)
				engine.handler.sendMessage(posted_msg);

		}
	}

	public void requestCapture(String capture_path, int id) {
		// A second request before the next frame overwrites the first one's path and id.
		photoPath = new String(capture_path);
		photoId = id;
		captureRequested = true;
	}

	/**
	 * Reads the photoPath and photoId fields. It reports completion twice: a PHOTO.OPENGL.DONE
	 * command to the native engine, and a what 14 message carrying arg1 as the same OK flag, arg2
	 * as the id and obj as the path.
	 */
	void notifyPhotoDone(String file, boolean failed) {
		String doneMsg;
		Message doneEvent;

		doneEvent = Message.obtain();

		doneMsg = MPGLGE.buildParam("MSG", "PHOTO.OPENGL.DONE")
				+ MPGLGE.buildParam("FILE", photoPath)
				+ MPGLGE.buildLongParam("ID", photoId)
				+ MPGLGE.buildParam("TYPE", "SCREEN")
				+ MPGLGE.buildLongParam("OK", failed ? 0 : 1)
				+ MPGLGE.buildLongParam("ARMSG", MPGLGE.getEngine().photoDoneMessage);

		MPGLGE.sendCommand(doneMsg);

		doneEvent.what = 14;
		doneEvent.obj = photoPath;
		doneEvent.arg2 = photoId;
		doneEvent.arg1 = failed ? 0 : 1;

		MPGLGE.getEngine().handler.sendMessage(doneEvent);

	}

	@Override
	public void finalize() {
		// If the renderer is garbage collected, the recorder is released.
		releaseFrameSaver();
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		String nativeMessage;
		int returnCode;

		if (firstFrame) {
			firstFrame = false;

			MPGLGE.sendCommand(MPGLGE.buildParam("MSG", "OPENGL.VIEW.OK"));
		}

		// Mode 1 draws the frame. A positive code means a message is pending, a negative code goes
		// to onNativeError, and zero needs nothing.
		returnCode = MPGLGE.nativeRender(1, 0);

		// The capture comes after rendering, so the pixels read show this frame.
		if (captureRequested) {
			capturePhoto(gl);
			captureRequested = false;
		}

		if (returnCode != 0)
			if (returnCode > 0) {
				nativeMessage = MPGLGE.getJavaMessage();
				dispatchMessage(nativeMessage);

			} else if (returnCode < 0)
				onNativeError(returnCode);

	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// The size is stored because capturePhoto sizes its buffers and bitmap from it.
		surfaceWidth = width;
		surfaceHeight = height;

		MPGLGE.nativeResize(width, height);

	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		MPGLGE.nativeDispatch(1, 0, 0, 0.0F, 0.0F);

		// A recorder is created at each surface creation, but only when recording was enabled at
		// construction.
		if (captureEnabled)
			frameSaver = new RecordController(engine);
	}
}
