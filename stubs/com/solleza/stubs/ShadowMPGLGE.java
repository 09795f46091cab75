package com.solleza.stubs;

import com.solleza.AR1.MPGLGE.MPGLGE;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for libMPGLGE, the app's native OpenGL engine, which these machines do not have. It is
 * not the engine: it draws nothing and decides nothing. It keeps the value slots the app writes,
 * records and prints every call the app makes into it ("engine <- ..."), and hands the app the
 * engine messages queued for it, read from the file named by the system property
 * "engine.events" (one message a line, "\\n" standing for a line break in a value) or queued by a test with {@link #queueEvent}. The system
 * properties "engine.ints" and "engine.strings" ("code=value,...") give the int and string slots the engine has set itself.
 * MPGLGE's own Java code runs as it is.
 */
@Implements(MPGLGE.class)
public class ShadowMPGLGE {
	private static final Map<Integer, Integer> ints = new HashMap<>();
	private static final Map<Integer, String> strings = new HashMap<>();
	private static final List<String> calls = new ArrayList<>();
	private static final Deque<String> events = new ArrayDeque<>();
	private static String pending = "";
	private static boolean fileRead = false;

	/** Queues one engine message, as the engine would send it. */
	public static synchronized void queueEvent(String message) {
		events.add(message);
	}

	/** Queues one engine message written as a line of the events file, "\\n" standing for a line break. */
	public static synchronized void queueLine(String line) {
		events.add(line.replace("\\n", "\n"));
	}

	public static synchronized boolean hasEvents() {
		readStartInput();
		return !events.isEmpty();
	}

	/** The calls recorded so far, one line each, as printed. */
	public static synchronized List<String> calls() {
		return new ArrayList<>(calls);
	}

	@Resetter
	public static synchronized void reset() {
		ints.clear();
		strings.clear();
		calls.clear();
		events.clear();
		pending = "";
		fileRead = false;
	}

	private static void readStartInput() {
		if (fileRead)
			return;
		fileRead = true;
		slots("engine.ints").forEach((code, value) -> ints.put(code, Integer.decode(value.trim())));
		strings.putAll(slots("engine.strings"));
		String path = System.getProperty("engine.events", "");
		if (path.length() == 0)
			return;
		try {
			for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8))
				if (line.trim().length() > 0 && !line.startsWith("#"))
					queueLine(line);
		} catch (IOException e) {
			throw new IllegalStateException("engine.events: cannot read " + path, e);
		}
	}

	/** The slots a system property gives as "code=value,...". */
	private static Map<Integer, String> slots(String property) {
		Map<Integer, String> found = new HashMap<>();
		for (String slot : System.getProperty(property, "").split(","))
			if (slot.contains("="))
				found.put(Integer.decode(slot.substring(0, slot.indexOf('=')).trim()), slot.substring(slot.indexOf('=') + 1));
		return found;
	}

	private static synchronized void record(String method, Object... args) {
		StringBuilder line = new StringBuilder("engine <- ").append(method).append('(');
		for (int i = 0; i < args.length; i++)
			line.append(i > 0 ? ", " : "").append(args[i] instanceof String ? "\"" + args[i] + "\"" : args[i]);
		line.append(')');
		calls.add(line.toString());
		System.out.println(line);
	}

	/**
	 * The render timer (showState 2) takes only messages with a MSG parameter; a GL frame takes
	 * any, the first in the queue.
	 */
	@Implementation
	protected static synchronized int nativeRender(int showState, int onlyInit) {
		readStartInput();
		for (Iterator<String> it = events.iterator(); it.hasNext();) {
			String message = it.next();
			if (showState != 2 || MPGLGE.findParam(message, "MSG", "").length() > 0) {
				it.remove();
				pending = message;
				return 1;
			}
		}
		return 0;
	}

	@Implementation
	protected static synchronized String getJavaMessage() {
		String message = pending;
		pending = "";
		return message;
	}

	@Implementation
	protected static String nativeActivateRoutine(int routineCode, String parameters) {
		record("nativeActivateRoutine", routineCode, parameters);
		return "";
	}

	@Implementation
	protected static int nativeDispatch(int eventCode, int arg1, int arg2, float value1, float value2) {
		record("nativeDispatch", eventCode, arg1, arg2, value1, value2);
		return 0;
	}

	@Implementation
	protected static void nativeInit() {
		record("nativeInit");
	}

	@Implementation
	protected static void nativeDone() {
		record("nativeDone");
	}

	@Implementation
	protected static void nativePause() {
		record("nativePause");
	}

	@Implementation
	protected static void nativeResize(int w, int h) {
		record("nativeResize", w, h);
	}

	@Implementation
	protected static void nativeKeyboard(int keyCode, int actionCode) {
		record("nativeKeyboard", keyCode, actionCode);
	}

	@Implementation
	protected static void nativeOnAccSensor(float x, float y, float z, int c, int t) {
		record("nativeOnAccSensor", x, y, z, c, t);
	}

	@Implementation
	protected static void nativeOnMagSensor(float x, float y, float z, int c, int t) {
		record("nativeOnMagSensor", x, y, z, c, t);
	}

	@Implementation
	protected static void nativeOnCompassSensor(float x, float y, float z, int c, int t) {
		record("nativeOnCompassSensor", x, y, z, c, t);
	}

	@Implementation
	protected static void nativeOnGyroSensor(float x, float y, float z, int c, int t) {
		record("nativeOnGyroSensor", x, y, z, c, t);
	}

	@Implementation
	protected static void nativeOnRotVector3(double x, double y, double z, int c, int t) {
		record("nativeOnRotVector3", x, y, z, c, t);
	}

	@Implementation
	protected static void nativeOnRotVector4(double x, double y, double z, double w, int c, int t) {
		record("nativeOnRotVector4", x, y, z, w, c, t);
	}

	@Implementation
	protected static void nativeOnGPSSensor(double lat, double lon, double alt, float hdAccur, long timeStamp, float speed, float vdAccur) {
		record("nativeOnGPSSensor", lat, lon, alt, hdAccur, timeStamp, speed, vdAccur);
	}

	@Implementation
	protected static void nativeOnCameraFrame(byte[] pixels, int width, int height) {
		record("nativeOnCameraFrame", pixels == null ? 0 : pixels.length, width, height);
	}

	@Implementation
	protected static void nativeOnTouchEvent(int touchMode, long deviceId, long motionEventTime, float x, float y) {
		record("nativeOnTouchEvent", touchMode, deviceId, motionEventTime, x, y);
	}

	@Implementation
	protected static void nativeOnTouchEvent2(int deviceId, long time, long streamId, float pressure, float size,
			int modifiers, long precision1, long precision2, float x, float y) {
		record("nativeOnTouchEvent2", deviceId, time, streamId, pressure, size, modifiers, precision1, precision2, x, y);
	}

	@Implementation
	protected static synchronized void setInt(int attrCode, int newValue) {
		record("setInt", attrCode, newValue);
		ints.put(attrCode, newValue);
	}

	@Implementation
	protected static void setFloat(int attrCode, float newValue) {
		record("setFloat", attrCode, newValue);
	}

	@Implementation
	protected static synchronized void setString(int attrCode, String newValue) {
		record("setString", attrCode, newValue);
		strings.put(attrCode, newValue);
	}

	@Implementation
	protected static synchronized int getInt(int attrCode) {
		readStartInput();
		return ints.getOrDefault(attrCode, 0);
	}

	@Implementation
	protected static synchronized String getString(int attrCode) {
		readStartInput();
		return strings.getOrDefault(attrCode, "");
	}
}
