/*
 * Hands out one shared EGL10 built once, unlike Android's native-backed EGL.
 */
package javax.microedition.khronos.egl;

import com.solleza.stubs.Inert;

import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for EGL, part of the GL host these machines lack. Android's EGLContext loads a native
 * EGL that a plain JVM cannot; this one gives an EGL10 on which every call finds nothing (no
 * display, no configuration) and fails without throwing.
 */
public abstract class EGLContext {
	private static final EGL EGL_INSTANCE = Inert.of(EGL10.class);

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
