/*
 * Robolectric tests for the device side: shadow sensors, GPS readings, camera preview and capture,
 * connectivity broadcasts, and the OpenGL screenshot with sharing. Each test launches the app,
 * sets engine int slots with MPGLGE.setInt and sends engine messages. It then checks shadow
 * listeners and the native calls recorded by engineGot.
 */
package com.solleza.AR1.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.SurfaceHolder;

import com.solleza.AR1.MPGLGE.CameraPreview;
import com.solleza.AR1.MPGLGE.MPGLGE;
import com.solleza.apps.release.panpro.PAN360PRO;
import com.solleza.testing.AppTest;
import com.solleza.testing.Screen;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** Sensors, GPS, camera and network; screenshot and share of the view. */
public class DeviceJobsTest extends AppTest {
	/**
	 * Application context shared by the sensor helpers and the shadows below.
	 */
	private static final Context CONTEXT = RuntimeEnvironment.getApplication();

	private static SensorManager sensors() {
		return (SensorManager) CONTEXT.getSystemService(Context.SENSOR_SERVICE);
	}

	@Test
	public void sensorsGpsCameraAndNetworkAreAcquiredAsAsked() {
		// Sensors are added to the shadow SensorManager before launch so the app finds them when
		// it acquires sensors.
		Sensor accel = Screen.addSensor(CONTEXT, Sensor.TYPE_ACCELEROMETER, "Google Inc.");
		Sensor mag = Screen.addSensor(CONTEXT, Sensor.TYPE_MAGNETIC_FIELD, "Google Inc.");
		Sensor gyro = Screen.addSensor(CONTEXT, Sensor.TYPE_GYROSCOPE, "Invensense");
		Screen.addSensor(CONTEXT, Sensor.TYPE_ROTATION_VECTOR, "Google Inc.");
		PAN360PRO app = launch();
		// The slots are written before SENSOR.ALL.INIT so the app reads them when that message
		// arrives.
		for (int slot : new int[] { 1, 2, 4, 6, 14, 15 })
			MPGLGE.setInt(slot, 0x300);
		engineSends(" @MSG@ = @SENSOR.ALL.INIT@ ");
		assertTrue(shadowOf(sensors()).hasListener(app, accel) && shadowOf(sensors()).hasListener(app, mag)
				&& shadowOf(sensors()).hasListener(app, gyro));
		assertEquals(1, engineGot("nativeDispatch(20, 3, ").size());
		assertEquals(1, engineGot(msg("QUERY.SENSORUSED"), "NO ORIENTATION SENSOR ACQUIRED").size());
		assertEquals(1, engineGot(msg("SENSOR.INIT.DONE")).size());
		// The camera preview is created and attached to a parent view by the same init message.
		assertTrue(app.camera instanceof CameraPreview && app.camera.getParent() != null);

		// Each "sensor:N=x,y,z" injects a reading for Android sensor type N (1 accelerometer, 4
		// gyroscope, 2 magnetic field, 11 rotation vector). The accelerometer reading is sent
		// twice, hence the count of 2.
		user("sensor:1=0.5,0.2,9.7", "sensor:4=1,2,3", "sensor:1=0.5,0.2,9.7", "sensor:2=20,-5,-40", "sensor:11=0.1,0.2,0.3");
		assertEquals(2, engineGot("nativeOnAccSensor(0.5, 0.2, 9.7, 5000, 0)").size());
		assertEquals(1, engineGot("nativeOnGyroSensor(1.0, 2.0, 3.0, 5000, 0)").size());
		assertEquals(1, engineGot("nativeOnMagSensor(20.0, -5.0, -40.0, 5000, 0)").size());
		assertEquals(1, engineGot("nativeOnCompassSensor(").size());
		assertEquals(1, engineGot("nativeOnRotVector3(").size());
		// "gps:lat,lon" injects a location.
		user("gps:45.07,7.69");
		// Longitude reaches the engine first: 7.69, then 45.07.
		assertEquals(1, engineGot("nativeOnGPSSensor(7.69, 45.07, ").size());
		// The location also writes float slot 2.
		assertEquals(1, engineGot("setFloat(2, ").size());

		shadowOf((ConnectivityManager) CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		shadowOf((ConnectivityManager) CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		// With both Wi-Fi and mobile connected, the connectivity broadcast leads to engine int
		// slot 11 being set to 3.
		CONTEXT.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		settle();
		assertEquals(1, engineGot("setInt(11, 3)").size());

		stopApp();
		// Stopping the app unregisters every sensor listener it held.
		assertFalse(shadowOf(sensors()).hasListener(app));
	}

	@Test
	public void handleBytesPickTheSensorAndNegativeReleasesIt() {
		Screen.addSensor(CONTEXT, Sensor.TYPE_ACCELEROMETER, "Google Inc.");
		Sensor second = Screen.addSensor(CONTEXT, Sensor.TYPE_MAGNETIC_FIELD, "Acme");
		PAN360PRO app = launch();
		// With slot 6 at this value the magnetic sensor gets a listener. Writing -1 to the same
		// slot and sending REFRESH.SENSOR releases it and reports it as not acquired.
		MPGLGE.setInt(6, 0x0302);
		engineSends(" @MSG@ = @SENSOR.ALL.INIT@ ");
		assertTrue(shadowOf(sensors()).hasListener(app, second));
		MPGLGE.setInt(6, -1);
		engineSends(" @MSG@ = @REFRESH.SENSOR@ ");
		assertFalse(shadowOf(sensors()).hasListener(app, second));
		assertEquals(1, engineGot(msg("QUERY.SENSORUSED"), "NO MAGNETIC SENSOR ACQUIRED").size());
	}

	@Test
	public void rotationVectorMissingAloneIsReported() {
		launch();
		// Every slot set to -1 and no sensors registered. Exactly one dispatch 20 goes out, and it
		// carries 11, the rotation-vector type.
		for (int slot : new int[] { 1, 2, 3, 4, 6, 14 })
			MPGLGE.setInt(slot, -1);
		engineSends(" @MSG@ = @SENSOR.ALL.INIT@ ");
		assertEquals(1, engineGot("nativeDispatch(20, ").size());
		assertEquals(1, engineGot("nativeDispatch(20, 11, ").size());
	}

	@Test
	public void screenshotIsWrittenAndShared() throws Exception {
		File dir = temp.newFolder();
		launch();
		// PHOTO.SHOT writes DIR/FILE_opengl.png. DONEMSG 55 comes back as ARMSG, and SHARING 1
		// opens the sharing picker.
		engineSends(" @MSG@ = @OPENGL.INIT.DO@ ", " @MSG@ = @PHOTO.SHOT@  @DIR@ = @" + dir + "@  @FILE@ = @v1@  @DONEMSG@ = @55@  @SHARING@ = @1@ ");
		File png = new File(dir, "v1_opengl.png");
		assertTrue(png.length() > 0);
		assertEquals(1, engineGot(msg("PHOTO.OPENGL.DONE"), "@FILE@ = @" + png + "@", "@OK@ = @1@", "@ARMSG@ = @55@").size());
		assertEquals("  Select image sharing destination\n  - PPV360HD PRO\n", dialogText());
		user("PPV360HD PRO");
		Intent share = nextStarted();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("file://" + png, share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
	}

	@Test
	public void cameraFrameIsWrittenOnRequest() throws Exception {
		File dir = temp.newFolder();
		PAN360PRO app = launch();
		engineSends(" @MSG@ = @SENSOR.ALL.INIT@ ");
		SurfaceHolder holder = app.camera.getHolder();
		// The surface callbacks are called by hand so the preview starts at 640x480.
		for (SurfaceHolder.Callback callback : shadowOf(app.camera).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 0, 640, 480);
		}
		app.camera.requestCapture(dir + "/c1_camera.png", 3);
		// 640*480*3/2 = 460800 bytes is one YUV 4:2:0 frame, and that length is what
		// nativeOnCameraFrame receives.
		shadowOf((android.hardware.Camera) ReflectionHelpers.getField(app.camera, "camera")).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
		settle();
		assertTrue(new File(dir, "c1_camera.png").length() > 0);
		assertEquals(1, engineGot("nativeOnCameraFrame(460800, 640, 480)").size());
		// After the PNG is written, the command string "USERMSG 2000 <path>" is sent.
		assertEquals(1, engineGot("\"USERMSG 2000 " + dir + "/c1_camera.png\"").size());
	}
}
