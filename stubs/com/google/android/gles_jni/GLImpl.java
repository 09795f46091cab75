package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for Android's native GL binding, part of the GL host these machines lack. EGL10's
 * constants create one (EGL_NO_CONTEXT holds a GL); this one binds to nothing and draws nothing.
 */
public class GLImpl implements GL {
}
