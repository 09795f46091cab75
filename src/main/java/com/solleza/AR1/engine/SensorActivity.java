/*
 * Acquires the device's motion sensors, GPS, camera preview and connectivity monitoring, driven by
 * packed per-sensor settings read from MPGLGE integer slots, and reports status, device, display,
 * sensor and EGL configuration data back through MPGLGE. A subclass supplies a SensorEventListener
 * (constructor or setSensorListener), optionally calls listSensors so preferred default sensors
 * are chosen by vendor, then calls startSensors, which fetches the managers, runs checkSensors and
 * starts network monitoring. The enable methods share the status fields, the sensor references and
 * the default-sensor fields, which releaseSensors and stopSensors clear again. The mode read from
 * the engine is cached in static fields shared by every instance.
 */
package com.solleza.AR1.engine;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;

import com.solleza.AR1.MPGLGE.CameraPreview;
import com.solleza.AR1.MPGLGE.MPGLGE;
import com.solleza.AR1.system.CompatUtil;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class SensorActivity extends Activity {
	/**
	 * Values stored in the status fields: 0 after a reset or a successful close, ENABLED once
	 * registration succeeds, FAILED when any acquisition step fails.
	 */
	public static final int SENSORSTATUS_DISABLED 	= 0x000;
	public static final int SENSORSTATUS_ENABLED 	= 0x001;
	public static final int SENSORSTATUS_FAILED 	= 0x002;
	
	// the following place hold the current sensor and device status, allowing to identify possible problems
	public int accelerometerStatus;
    public int orientationStatus;
    public int magneticStatus;
    public int cameraStatus;
	public int gpsStatus;
	public int gyroscopeStatus;
	public int rotationVectorStatus;
    
	// these eventually holds a reference to the desired sensors
	public Sensor accelerometerSensor = null;
	public Sensor orientationSensor = null;
	public Sensor magneticSensor = null;
	public Sensor gyroscopeSensor = null;
	public Sensor rotationVectorSensor = null;
	
	// this contains the sensor considered as more reliable from those available in the system
	public Sensor defaultAccelerometer = null;
	public Sensor defaultOrientation = null;
	public Sensor defaultMagnetic = null;
	public Sensor defaultGyroscope = null;
	public Sensor defaultRotationVector = null;
 	
	// sensors and communication managers, used to keep the references to the appropriates system managers
	protected ConnectivityManager connectivityManager = null;
    protected SensorManager sensorManager = null;
    public LocationManager locationManager = null;
    /**
     * Receives every sensor registration made here; startSensors does nothing while it is null.
     */
    private SensorEventListener sensorListener;
    public CameraPreview camera = null;
   
    // display informations and dimensions (PIXELS)
    public int screenWidth;
    public int screenHeight;
    public float scale;
    public FrameLayout cameraLayout = null;
    
    /**
     * Set by collectDeviceInfo and used by the cmToPixels methods to choose which dpi axis
     * applies.
     */
    boolean landscape;
    GeomagneticField geomagneticField;
    float azimuthOffset = 0.f;
    float pitchOffset = 0.f;
    float rollOffset = 0.f;
    
    // sensors data
    public LocationListener locationListener = null;
    public double pitchValue = 0.0;
    public double rollValue = 0.0;
    public double yawValue = 0.0;
   	public float threshold = 0.f;
	public long lastEventTime = 0;
	public float gain = 0.f;
	
	// display parameters
	DisplayMetrics displayMetrics;
	
	/**
	 * Leaves the listener null, so setSensorListener must be called before startSensors can
	 * acquire anything.
	 */
	public SensorActivity() {
		resetState();
	}
	
	/**
	 * Constructor
	 * (sets the listener; startSensors creates the manager components)
	 */
	
	public SensorActivity(SensorEventListener mainActivity) {
		// resetState nulls sensorListener, so it has to run before the listener is stored.
		resetState();
		// The sensor manager is fetched by startSensors, once the activity has its context.
		sensorListener = mainActivity;
		lastNetworkStatus = 0;
	}
	
	/**
	 * RESET METHOD
	 * starts the activity internal states
	 */	
	
	private void resetState() {
		sensorListener = null;
		bRunning = false;
		sensorManager = null;
			
		accelerometerStatus = 0;
	    orientationStatus 	= 0;
	    magneticStatus 		= 0;
	    cameraStatus 		= 0;
		gpsStatus 			= 0;
		gyroscopeStatus 	= 0;
		rotationVectorStatus= 0;
		// The mode cache is static, so this forces the next getMode call from any instance to read
		// the engine value again.
		modeStale 			= true;
		cachedMode 			= -1;
		
		screenHeight 		= 0;
		screenWidth 		= 0;	
	}

	/**
	 * START
	 * instantiate the parameters for sensors management
	 */
	
	public void startSensors() {
		// Without a listener no sensor could be registered, so nothing is started and bRunning
		// stays false.
		if(sensorListener == null) {
			logInfo("Impossibile inizializzare i sensori");
			return;
		}
		// Repeated calls are no-ops until stopSensors clears bRunning.
		if (bRunning) {
			return;
		}
		
		bRunning = true;
		
		// Managers are fetched lazily; after stopSensors(false) the sensor manager is kept and
		// reused here.
		if(sensorManager == null) {
			sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		}
		if (connectivityManager == null)
		{
			connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		// Sensors are acquired first, then the network receiver is registered (mode 2) and the
		// current connectivity is published at once.
		checkSensors();
		monitorNetwork(2);
		updateWifiStatus();
	}
	
	/**
	 * STOP
	 * @param resetAll true if it have to be resetted all parameters
	 */
	
	
	public void stopSensors(boolean resetAll) {
		
		// Calling stop while not running does nothing, so stop and start stay paired.
		if (!bRunning) {
			return;
		}
		bRunning = false;
		logDebug("Closing sensors.");
		if (sensorManager == null) {
			logDebug("Sensor manager non disponibile");
		} else {
			releaseSensors();
			// Dropping the managers makes the next startSensors fetch them again from the system.
			if (resetAll) {
				locationManager = null;
				sensorManager = null;
			}
		}
		if (connectivityManager != null) connectivityManager = null; 
		// Mode 0 unregisters the connectivity receiver and records 0 as the last network mode.
		monitorNetwork(0);
	}
	
	/**
	 * Each enable call gets a packed setting from an engine slot: a negative value closes that
	 * sensor, otherwise the low byte selects which sensor to use (0 for the default, n for the nth
	 * system sensor) and the remaining bits are passed to registerListener as the rate. Every
	 * failed acquisition is reported with a nativeDispatch call whose first argument is 20, and a
	 * text summary of the acquired sensors is sent afterwards.
	 */
	protected void checkSensors()
	{
		// ripete il controllo dei sensori e lancia i comandi appropriati
		boolean c_accel 	= enableAccelerometer(MPGLGE.getInt(2));
		boolean c_gps 		= initGps(MPGLGE.getInt(0x001));
		boolean c_orient	= enableOrientation(MPGLGE.getInt(3));
		boolean c_camera	= initCamera(MPGLGE.getInt(4));
		boolean c_magnetic	= enableMagnetic(MPGLGE.getInt(6));
		boolean c_gyroscope	= enableGyroscope(MPGLGE.getInt(14));
		boolean c_rotvect	= enableRotationVector(MPGLGE.getInt(15));

		if (!c_accel || !c_gps || !c_orient || !c_camera || !c_magnetic || !c_gyroscope || !c_rotvect)
		{
			if (!c_accel) 		MPGLGE.nativeDispatch(20, 1, 0, 0, 0);
			if (!c_gps) 		MPGLGE.nativeDispatch(20, -1, 0, 0, 0);
			if (!c_orient) 		MPGLGE.nativeDispatch(20, 3, 0, 0, 0);
			if (!c_camera) 		MPGLGE.nativeDispatch(20, 2, 0, 0, 0);
			if (!c_magnetic) 	MPGLGE.nativeDispatch(20, 2, 0, 0, 0);
			if (!c_gyroscope) 	MPGLGE.nativeDispatch(20, 4, 0, 0, 0);
			if (!c_rotvect) 	MPGLGE.nativeDispatch(20, 11, 0, 0, 0);
		}
		MPGLGE.sendCommand((MPGLGE.buildParam("MSG", "QUERY.SENSORUSED")
				+ MPGLGE.buildParam("INFO", describeSensors() ) ));
	}
	
	
	
	/**
	 * ENABLE ORIENTATION SENSOR
	 */
	
	protected boolean enableOrientation(int nHandle) {
		// Example: nHandle 0x0302 gives nFrequency 2, the second entry of the full system sensor
		// list, and nEventCount 3 as the registerListener rate.
		final int nFrequency = lowByte(nHandle);
		final int nEventCount = highByte(nHandle);
		boolean bRes = true;

		orientationStatus = 0;
		
		if (nHandle < 0) {
			if (orientationSensor != null) {
				sensorManager.unregisterListener(sensorListener, orientationSensor);
				orientationSensor = null;
			}
			return true;
		} else {
			// Preset to FAILED so every early return below leaves the failure visible; only a
			// successful registration overwrites it.
			orientationStatus = SENSORSTATUS_FAILED;
		}
		if (sensorManager == null) {
			return false;
		}
		try {
			orientationSensor = getSensor(Sensor.TYPE_ORIENTATION, nFrequency);
			if (orientationSensor == null) {
				return false;
			}
			if (sensorManager.registerListener(sensorListener, orientationSensor, nEventCount)) {
				orientationStatus = SENSORSTATUS_ENABLED;
			} else {
				logInfo("Fallita richiesta di sensore orientamento");
				bRes = false;
			}
		} catch (Exception e) {
			bRes = false;
		}
		// Clearing the reference on failure keeps releaseSensors from unregistering a sensor that
		// was never registered.
		if (!bRes) {
			orientationSensor = null;
		}
		return bRes;
	}

	
	/**
	 * ENABLE THE ACCELEROMETER
	 * @param nHandle theparameter as it come from the script
	 * @return true if success
	 */
	
	protected boolean enableAccelerometer(int nHandle) {
		final int nFrequency = lowByte(nHandle);
		final int nEventCount = highByte(nHandle);
		boolean bRes = true;

		accelerometerStatus = 0;
		// highByte returns -1 only for a negative input, so this test closes the accelerometer
		// exactly when nHandle is negative.
		if (nEventCount < 0) {
			// CLOSING
			if (accelerometerSensor != null) {
				sensorManager.unregisterListener(sensorListener, accelerometerSensor);
				accelerometerSensor = null;
			} 
			return true;
		}
		// Unlike orientation, the status stays 0 until a specific failure is found, and each
		// failure path sets FAILED itself.
		if (sensorListener == null) {
			accelerometerStatus = SENSORSTATUS_FAILED;
			return false;
		}
		if (sensorManager == null) {
			accelerometerStatus = SENSORSTATUS_FAILED;
			return false;
		}
		try {
			accelerometerSensor = getSensor(Sensor.TYPE_ACCELEROMETER, nFrequency);
			if (accelerometerSensor == null) {
				accelerometerStatus = SENSORSTATUS_FAILED;
				logInfo("Accelerometer sensor not acquired");
				return false;
			} if (sensorManager.registerListener(sensorListener, accelerometerSensor, nEventCount)) {
				accelerometerStatus = SENSORSTATUS_ENABLED;
			} else {
				logInfo("Fallita richiesta di sensore accelerometro.");
				bRes = false;
			}
		} catch (Exception e) {
			bRes = false;
			logInfo("Eccezione durante l'acquisizione del sensore accelerometro");
		}
		if (!bRes) {
			accelerometerSensor = null;
			accelerometerStatus = SENSORSTATUS_FAILED;
		}
		return bRes;
	}
	
	
	/**
	 * ENABLE THE MAGNETIC SENSOR
	 * @param nHandle value from script
	 * @return true if success
	 */
	protected boolean enableMagnetic(int nHandle) {
		final int nFrequency = lowByte(nHandle);
		final int nEventCount = highByte(nHandle);
		boolean bRes = true;
		magneticStatus = 0;
		
		// lowByte is -1 only for a negative input, so this behaves like testing nHandle directly.
		if (nFrequency < 0) {
			if (magneticSensor != null) {
				sensorManager.unregisterListener(sensorListener, magneticSensor);
				magneticSensor = null;
			}
			return true;
		} else {
			magneticStatus = SENSORSTATUS_FAILED;
		}
		if (sensorManager == null) {
			return false;
		}
		try {
			magneticSensor = getSensor(Sensor.TYPE_MAGNETIC_FIELD, nFrequency);
			if (magneticSensor == null) {
				logInfo("Sensore magnetico non disponibile");
				return false;
			}
			if (sensorManager.registerListener(sensorListener, magneticSensor, nEventCount)) {
				magneticStatus = SENSORSTATUS_ENABLED;
			} else {
				logInfo("Fallita richiesta di sensore magnetico.");
				bRes = false;
			}
		} catch (Exception e) {
			bRes = false;
			logInfo("Eccezione durante l'acquisizione del sensore magnetico");
		}
		if (!bRes) {
			magneticSensor=null;
		}
		return bRes;
	}
	
	
	/**
	 * ENABLE GYROSCOPE
	 * acquires the gyro into the system
	 * @param nHandle
	 * @return
	 */
	protected boolean enableGyroscope(int nHandle) 
	{
		final int nFrequency = lowByte(nHandle);
		final int nEventCount = highByte(nHandle);
		boolean bRes = true;
		
		gyroscopeStatus = 0;
		
		// Closing unregisters only when a gyroscope is held; a negative handle with nothing
		// registered simply returns true.
		if (nHandle < 0) 
		{
			if (gyroscopeSensor!=null) 
			{
				sensorManager.unregisterListener(sensorListener, gyroscopeSensor);
				gyroscopeSensor = null;
			}
			return true;
		} 
		if (sensorListener == null) 
		{
			gyroscopeStatus = SENSORSTATUS_FAILED;
			return false;
		}
		if (sensorManager == null) 
		{
			gyroscopeStatus = SENSORSTATUS_FAILED;
			return false;
		}
		try 
		{
			gyroscopeSensor = getSensor(Sensor.TYPE_GYROSCOPE, nFrequency);
			// A null result means neither the selected index nor any default provided a gyroscope.
			if (gyroscopeSensor==null) 
			{
				gyroscopeStatus = SENSORSTATUS_FAILED;
				logInfo("Gyroscope sensor not acquired");
				return false;
			} if (sensorManager.registerListener(sensorListener, gyroscopeSensor, nEventCount)) 
			{
				gyroscopeStatus = SENSORSTATUS_ENABLED;
			} else 
			{
				gyroscopeSensor=null;
				logInfo("Fallita richiesta di sensore accelerometro.");
				bRes = false;
			}
		} catch (Exception e) 
		{
			bRes = false;
			logInfo("Eccezione durante l'acquisizione del sensore accelerometro");
		}
		if (!bRes) {
			gyroscopeSensor = null;
			gyroscopeStatus = SENSORSTATUS_FAILED;
		}
		return bRes;
	}

	
	/**
	 * ENABLE ROTATION VECTOR SENSOR
	 * @param nHandle
	 * @return
	 */
	protected boolean enableRotationVector(int nHandle) 
	{
		final int nFrequency = lowByte(nHandle);
		final int nEventCount = highByte(nHandle);
		boolean bRes = true;
		
		rotationVectorStatus = 0;
		
		// Same packed-handle scheme as the other sensors: negative closes, otherwise the low byte
		// selects the sensor.
		if (nHandle < 0) 
		{
			if (rotationVectorSensor!=null) 
			{
				sensorManager.unregisterListener(sensorListener, rotationVectorSensor);
				rotationVectorSensor = null;
			}
			return true;
		} else 
		{
			rotationVectorStatus = SENSORSTATUS_FAILED;
		}
		if (sensorManager == null) 
		{
			return false;
		}
		try {
			
			rotationVectorSensor = getSensor(Sensor.TYPE_ROTATION_VECTOR, nFrequency);
			if (rotationVectorSensor == null) 
			{
				logInfo("Sensore magnetico non disponibile");
				return false;
			}
			if (sensorManager.registerListener(sensorListener, rotationVectorSensor, nEventCount)) 
			{
				rotationVectorStatus = SENSORSTATUS_ENABLED;
			} else {
				logInfo("Fallita richiesta di sensore ROT_VECTOR.");
				bRes = false;
			}
		} catch (Exception e) 
		{
			bRes = false;
			logInfo("Eccezione durante l'acquisizione del ROT_VECTOR");
		}
		if (!bRes) 
		{
			rotationVectorSensor = null;
		}
		return bRes;
	}
	
	/**
	 * GPS INITIALIZATION
	 */
	
	protected boolean initGps(int nHandle) {
		// Returns true both when GPS is disabled on request and when updates were requested
		// successfully; any exception, such as a missing location permission, yields FAILED and
		// false.
		boolean bRes = true;
		gpsStatus = 0;
		try {
			if (nHandle < 0) {
				if (locationListener != null) {
					logDebug("Disabilitazione del GPS");
					locationManager.removeUpdates(locationListener);
					locationListener = null;
				}
				return true;
			}
			gpsStatus = SENSORSTATUS_FAILED;
			Criteria oCrit = new Criteria();
			// getBestProvider is called with enabledOnly false, so the chosen provider may
			// currently be disabled on the device.
			oCrit.setAccuracy(Criteria.ACCURACY_FINE);
			
			locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
			if (locationManager == null) {
				logWarning("Impossibile acquisire Location Manager.", true);
				locationListener = null;
				bRes = false;
			} else {
				String sProvider = locationManager.getBestProvider(oCrit, false);

				locationListener = new GpsListener(this);
				logDebug("Provider GPS_PROVIDER: gps");
				logDebug("Provider GPS_NETWORK: network");
				
				// The last known GPS position is fed to the listener before any update arrives;
				// getLastKnownLocation returns null when no fix is stored, and that null is passed
				// on as is.
				Location lastknownLoc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				logTagged("**JHWL**","Last known GPS position: (the next line not come from sensor)");
				locationListener.onLocationChanged(lastknownLoc);
				// Minimum time 0 and distance 0 ask the provider for every update it produces.
				locationManager.requestLocationUpdates(sProvider, 0, 0, locationListener);
				gpsStatus = SENSORSTATUS_ENABLED;
				bRes = true;
			}
		} catch (Exception e) {
			logErrorDetail("Error initializing GPS sensor.", e, false, true, false, false);
			gpsStatus = SENSORSTATUS_FAILED;
			bRes = false;
		}
		return bRes;
	}
	
	protected boolean initCamera(int nHandle) {
		cameraStatus = 0;
		boolean bRes = true;
		try {

			// A negative handle only clears the field; otherwise a new preview and a new frame
			// layout are created on each call.
			if (nHandle < 0) {
				camera = null;
			} else {
				camera = new CameraPreview(getApplicationContext(), this);
				cameraLayout = new FrameLayout(getApplicationContext());
				cameraStatus = SENSORSTATUS_ENABLED;
			}
		} catch (Exception e) {
			logException("Unable to initialize camera device.", e, true);
			cameraStatus = SENSORSTATUS_FAILED;
			bRes = false;
		}
		return bRes;
	}
	
	public void onIdle() {
	}
	
	/**
	 * Must run before cmToPixelsHorizontal or cmToPixelsVertical, because it creates
	 * displayMetrics, which those methods read.
	 */
	public void collectDeviceInfo() {

		// Build fields go into MPGLGE string slots 1 to 11; slots 2 and 10 both receive the
		// release string.
		MPGLGE.setString(1, Build.MODEL);
		MPGLGE.setString(2, Build.VERSION.RELEASE);
		MPGLGE.setString(3, Build.BRAND);
		MPGLGE.setString(4, Build.CPU_ABI);
		MPGLGE.setString(5, Build.MANUFACTURER);
		MPGLGE.setString(6, Build.DISPLAY);
		MPGLGE.setString(7, Build.PRODUCT);
		MPGLGE.setString(8, Build.USER);
		MPGLGE.setString(9, Build.TAGS);
		MPGLGE.setString(10, Build.VERSION.RELEASE); // ANDROID VERSION
		MPGLGE.setString(11, Integer.toString(Build.VERSION.SDK_INT)); // API
		
		// display collection
		Display display = getWindowManager().getDefaultDisplay(); 
		displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		
		// All display data travels in one command, each value built as a named parameter.
		MPGLGE.sendCommand( 
				MPGLGE.buildParam("MSG", "QUERY.DISPLAYINFO") +
				MPGLGE.buildFloatParam("XDPI",displayMetrics.xdpi) +
				MPGLGE.buildFloatParam("YDPI",displayMetrics.ydpi) +
				MPGLGE.buildLongParam("DPIC", displayMetrics.densityDpi) +
				MPGLGE.buildFloatParam("RR", display.getRefreshRate() ) +
				MPGLGE.buildLongParam("PXF", display.getPixelFormat() ) +
				MPGLGE.buildLongParam("ROT", CompatUtil.getDisplayOrientation(display)) +
				MPGLGE.buildLongParam("ID", display.getDisplayId() ) +
				MPGLGE.buildLongParam("PH", display.getHeight() ) + 
				MPGLGE.buildLongParam("PW", display.getWidth() ) + 
				MPGLGE.buildLongParam("DO", display.getOrientation() ) + 
				MPGLGE.buildLongParam("MH", displayMetrics.heightPixels ) + 
				MPGLGE.buildLongParam("MW", displayMetrics.widthPixels ) +
				MPGLGE.buildFloatParam("DPI", displayMetrics.density));
		screenWidth 	= getWindowManager().getDefaultDisplay().getWidth();
        screenHeight 	= getWindowManager().getDefaultDisplay().getHeight();
		
        landscape = false;
        
        // With the branches as written, landscape ends false only when width exceeds height; for
        // example 720 by 1280 gives true.
        if (screenWidth > screenHeight) {
                landscape = false;

        } else {
                landscape = true;
        }		
	}
	
	
	/**
	 * RELEASE
	 * Stops the sensors and release storage
	 */
	
	protected void releaseSensors() {

		// Every held sensor is unregistered before the references are cleared; sensorManager must
		// be non-null whenever any sensor field is set.
		if (orientationSensor != null) {
			sensorManager.unregisterListener(sensorListener, orientationSensor);
		}
		if (accelerometerSensor != null) {
			sensorManager.unregisterListener(sensorListener, accelerometerSensor);
		}		
		if (magneticSensor != null) {
			sensorManager.unregisterListener(sensorListener, magneticSensor);
		}
		if (gyroscopeSensor != null) 
		{
			sensorManager.unregisterListener(sensorListener, gyroscopeSensor);
		}
		if (rotationVectorSensor != null) 
		{
			sensorManager.unregisterListener(sensorListener, rotationVectorSensor);
		}		

		accelerometerSensor 	= null;
		orientationSensor 		= null;
		magneticSensor 			= null;
		gyroscopeSensor 		= null;
		rotationVectorSensor 	= null;
		// Defaults are cleared too, so after restartSensors getSensor uses system defaults until
		// listSensors runs again.
		defaultAccelerometer 	= null;
		defaultGyroscope 		= null;
		defaultMagnetic 		= null;
		defaultOrientation 		= null;
		defaultRotationVector 	= null;
		
		
		// GPS updates are stopped here as well, so stopSensors also ends location delivery.
		if (locationListener != null) {
			logDebug("Disabilitazione del GPS");
			locationManager.removeUpdates(locationListener);
			locationListener = null;
		}
	}
	
	/**
	 * Order is preference: a vendor at a lower index is preferred over one at a higher index.
	 */
	public static final String[] knownVendors = {"Invensense", "Google Inc."};
	
	/**
	 * SENSOR VENDOR CHECKER
	 * @param sensor
	 * @return the index of the sensor vendor in knownVendors, -1 if not listed
	 */
	
	int vendorIndex(Sensor sensor) {
		// The match is case-insensitive and exact; a null sensor or an unlisted vendor gives -1.
		int nRes = -1;
		
		
		if (sensor == null) {
			return nRes;
		}
		for (int i = 0; i < knownVendors.length; i++ ){
            if (sensor.getVendor().equalsIgnoreCase(knownVendors[i])) {
            		return i;
            }
		}
		return nRes;
	}
	
	/**
	 * SENSOR TYPE COMPARE
	 * @param sNew
	 * @param SensorType
	 * @param sPrevious
	 * @return
	 */
	
    boolean isBetterSensor(Sensor sNew, int SensorType, Sensor sPrevious) {
        int currVndIndex;
        int prevVndIndex;

        
        boolean bRes = false;
        
        
        if (sNew.getType() != SensorType) {
                return false;
        }

        currVndIndex = vendorIndex(sNew);
        if (currVndIndex < 0) {
        	return false;
        }
        prevVndIndex = vendorIndex(sPrevious);
        // A null previous sensor also gives -1, so the first listed-vendor sensor of a type always
        // becomes the default.
        if ((currVndIndex >= 0) && (prevVndIndex == -1)) {
        	bRes = true;
        } else if (currVndIndex < prevVndIndex) {
        	bRes = true;
        }
        
        return bRes;
	}
	
	// the mode is read from the engine only once, until the state is reset
	public static final int getMode() {
		if (modeStale) {
			cachedMode = MPGLGE.getInt(13);
			modeStale = false;
		}
		return cachedMode;
	}
	
	public static final boolean isModeThree() {
		return getMode() == 3;
	}
	
	public static final boolean isModeOne() {
		return getMode() == 1;
	}
	
    /**
     * A nonzero index is a one-based position in the full system sensor list, whatever sensorType
     * is, and the type of that entry is not compared; for example index 3 returns
     * lstSensors.get(2). An out-of-range index throws, is logged, and the lookup falls through to
     * the defaults below.
     */
    public Sensor getSensor(int sensorType, int index)
    {
    	// if index != 0 it is assumed to be a selected sensor
    	if (index != 0)
    	{
	    	try {
	    		List<Sensor> lstSensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
	    		return lstSensors.get(index-1);
	    	} catch (Exception e) {
	    		MPGLGE.getEngine().logErrorDetail("Error retriving sensor (" + sensorType + "," + index + ")." +
					" Using default.", e, false, true, false, false);
	    	}
    	}
		switch (sensorType)
		{
			case Sensor.TYPE_ACCELEROMETER: 
				if (defaultAccelerometer != null) return defaultAccelerometer;
				break;
			case Sensor.TYPE_MAGNETIC_FIELD: 
				if (defaultMagnetic != null) return defaultMagnetic;
				break;
			case Sensor.TYPE_ORIENTATION: 
				if (defaultOrientation != null) return defaultOrientation;
				break;
			case Sensor.TYPE_GYROSCOPE: 
				if (defaultGyroscope != null) return defaultGyroscope;
				break;
			case Sensor.TYPE_ROTATION_VECTOR:
				if (defaultRotationVector != null) return defaultRotationVector;
				break;
		}
		// When listSensors chose no default, the system default for the type is used; it is null
		// when the device lacks that type.
		return sensorManager.getDefaultSensor(sensorType);
	}
	
	/**
	 * Negative input gives -1 so callers can detect a close request; otherwise the low 8 bits,
	 * e.g. 0x0203 gives 3.
	 */
	private int lowByte(int val) {
		return (val < 0) ? -1 : (val & 255);
	}
	
	/**
	 * Negative input gives -1; otherwise all bits above the low byte, e.g. 0x0203 gives 2.
	 */
	int highByte(int val) {
		return (val < 0) ? -1 : (val >> 8);
	}
	
	
	
	/**
	 * True between a successful startSensors and the next stopSensors; guards both against
	 * repeated calls.
	 */
	public boolean bRunning;
	
	
	/**
	 * One line per sensor slot, always five lines, each either vendor and name or a not-acquired
	 * notice.
	 */
	public String describeSensors() {
		return describeSensor(accelerometerSensor, "ACCELEROMETER") +
		describeSensor(orientationSensor, "ORIENTATION") +
		describeSensor(magneticSensor, "MAGNETIC") +
		describeSensor(gyroscopeSensor, "GYROSCOPE") +
		describeSensor(rotationVectorSensor, "ROT_VECT");
	}
	
	private String describeSensor(Sensor s, String label) {
		if(s == null) {
			return "NO " + label + " SENSOR ACQUIRED\n";
		}
		String info = s.getVendor() + " " + s.getName() + "\n";
		return info;
	}
	
	/**
	 * Builds one engine record from the sensor's properties; the MD parameter is always 0.
	 */
	String describeSensorDetails(Sensor s) {
		return MPGLGE.buildParam("SN", s.getName()) + 
		MPGLGE.buildParam("SV", s.getVendor()) +
		MPGLGE.buildLongParam("SVE", s.getVersion()) + 
		MPGLGE.buildLongParam("ST", s.getType()) +
		MPGLGE.buildLongParam("MD", 0L) +
		MPGLGE.buildFloatParam("SMR", s.getMaximumRange()) +
		MPGLGE.buildFloatParam("SRE", s.getResolution());
	}
	
	/**
	 * Replaces the listener without touching registrations already made with the previous one.
	 */
	public void setSensorListener(SensorEventListener listener) {
		sensorListener = listener;
	}
	

	
	/**
	 * The logging methods do nothing in this class, so messages passed here are dropped unless a
	 * subclass overrides them.
	 */
	public void logInfo(String log) {
	}
	
	public void logError(String log, Exception e) {
	}
	
	public void logException(String log, Exception e, boolean bNoteworthy) {
	}
	
	public void logErrorDetail(String log, Exception e, boolean reset, boolean logValues, boolean output, boolean throwException) {
	}
	public void logTagged(String tag, String message) {
	}
	
	public void logWarning(String log, boolean errorToo) {
	}
	
	public void logDebug(String logged) {
	}
	/**
	 * Static, so the cached mode is shared by every instance and reset by any instance's
	 * resetState.
	 */
	public static boolean modeStale = true;
	public static int cachedMode = -1;
	
	/**
	 * Compares the default display's current width and height; equal sizes give
	 * ORIENTATION_SQUARE.
	 */
	public int screenOrientation() {
		Display display = getWindowManager().getDefaultDisplay();
		if(display.getWidth() == display.getHeight()) {
		   return Configuration.ORIENTATION_SQUARE; // SQUARE
		} else { 
			if(display.getWidth() < display.getHeight()) {
			    return Configuration.ORIENTATION_PORTRAIT;
		    } else { 
		    	return Configuration.ORIENTATION_LANDSCAPE;
		    }
		}
	}
	
	public int cmToPixelsHorizontal(float cm) {
		   // Pixels are dpi times inches; for example 1 cm at 320 dpi is 320 * 0.3937, about
		   // 125.98, truncated to 125.
		   return (int)((landscape ? displayMetrics.xdpi : displayMetrics.ydpi) * (cm / 2.54));
	}
	
	public int cmToPixelsVertical(float cm) {
		   return (int)((landscape ? displayMetrics.ydpi : displayMetrics.xdpi) * (cm / 2.54));
	}
	
	/**
	 * Types not listed here, including newer sensor types, are named "unknown".
	 */
	public static String sensorTypeName(int sensortype) {
		String name = "unknown";
		switch(sensortype) {
			case Sensor.TYPE_ACCELEROMETER: 
				name = "ACCELEROMETER";
				break;
			case Sensor.TYPE_MAGNETIC_FIELD: 
				name = "MAGNETIC FIELD";
				break;
			case Sensor.TYPE_ORIENTATION: 
				name = "ORIENTATION";
				break;
			case Sensor.TYPE_GYROSCOPE: 
				name = "GYROSCOPE"; 
				break;
			case Sensor.TYPE_ROTATION_VECTOR: 
				name = "ROTATION VECTOR";
				break;
			case Sensor.TYPE_ALL:
				name = "ALL";
				break;
			case Sensor.TYPE_GRAVITY: 
				name = "GRAVITY";
				break;
			case Sensor.TYPE_LINEAR_ACCELERATION: 
				name = "LINEAR ACCELERATION";
				break;
			case Sensor.TYPE_LIGHT: 
				name = "LIGHT";
				break;
			case Sensor.TYPE_PRESSURE: 
				name = "PRESSURE";
				break;			
			case Sensor.TYPE_TEMPERATURE: 
				name = "TEMPERATURE";
				break;
			case Sensor.TYPE_PROXIMITY: 
				name = "PROXIMITY";
				break;
		}
		return name;
	}
	
	
	/**
	 * Clears the engine's sensor record list, then sends one record per sensor with a one-based
	 * IDX equal to the index getSensor expects. The defaults are not cleared first, so a later
	 * call compares each sensor against the defaults chosen before.
	 */
	public void listSensors()
	{
		if (sensorManager == null) {
			sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		}
		List<Sensor> lstSensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
		String sInfo = "Tot sensors: " + lstSensors.size() + "\n";
		MPGLGE.sendCommand(MPGLGE.buildParam("MSG", "QUERY.SENSOR.REC.CLEAR"));
		for(int i = 0; i < lstSensors.size(); i++) {
			String sLbl = "";
			Sensor s = lstSensors.get(i);
			
			MPGLGE.sendCommand(MPGLGE.buildParam("MSG", "QUERY.SENSOR.REC.ADD") + 
				describeSensorDetails(s) +
				MPGLGE.buildLongParam("IDX", i + 1));
			sLbl = "'" + s.getVendor() + "' '" + s.getName() + "' " + s.getPower() + "mA " + s.getMaximumRange() + "mr " + s.getResolution() + "r " + s.getType() + "t (" +
			this.sensorTypeName(s.getType()) + ") " + s.getVersion() + "v\n";
			
			// Only the first matching branch is taken; a sensor of a handled type that does not
			// beat the current default still gets the "(NO type=...)" prefix.
			if (isBetterSensor(s,Sensor.TYPE_ACCELEROMETER,defaultAccelerometer))
			{
				defaultAccelerometer = s;
				sLbl = "* " + sLbl;
			} else if (isBetterSensor(s,Sensor.TYPE_GYROSCOPE,defaultGyroscope)) 
			{
				defaultGyroscope = s;
				sLbl = "* " + sLbl;
			} else if (isBetterSensor(s,Sensor.TYPE_MAGNETIC_FIELD,defaultMagnetic)) 
			{
				defaultMagnetic = s;
				sLbl = "* " + sLbl;
			} else if (isBetterSensor(s,Sensor.TYPE_ORIENTATION,defaultOrientation)) 
			{
				defaultOrientation = s;
				sLbl = "* " + sLbl;
			} else if (isBetterSensor(s,Sensor.TYPE_ROTATION_VECTOR,defaultRotationVector)) 
			{
				defaultRotationVector = s;
				sLbl = "* " + sLbl;
			} else 
			{
				sLbl = "(NO type=" + s.getType() + ") " + sLbl;
			}
			sInfo += sLbl;
		}
		
		
		// The full text list, with chosen defaults prefixed by "* ", is sent once after all
		// records.
		MPGLGE.sendCommand(
				MPGLGE.buildParam("MSG", "QUERY.SENSORINFO") +
				MPGLGE.buildParam("INFO", sInfo));
	}
	
	
	/**
	 * Connectivity bits are stored in engine integer slot 11.
	 */
	public void setWifiStatus(int nStatus)
	{
		MPGLGE.setInt(10+1, nStatus);
	}
	
	// CONNECTIVITY AVAILABILITY
	long lastNetworkStatus = 0;
	
	
	
	private BroadcastReceiver 	networkReceiver	= null;
	
	private void registerNetworkReceiver(BroadcastReceiver refBroadcastReceiver) 
	{
	    registerReceiver(refBroadcastReceiver 
	            ,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}
	
	private void unregisterNetworkReceiver(BroadcastReceiver refBroadcastReceiver) 
	{
		unregisterReceiver(refBroadcastReceiver);
	}
	

	
	/**
	 * Mode 0 or 1 unregisters an existing receiver, mode 2 registers one if none is held, and
	 * higher values change nothing. Returns the previous mode: startSensors passes 2, and a later
	 * stopSensors call passes 0 and gets 2 back.
	 */
	public long monitorNetwork(int m)
	{
		// here we assign the BroadCastReceiver to the activity, or release it
		try {
			if (networkReceiver != null && m <= 1)
			{
				unregisterNetworkReceiver(networkReceiver);
				networkReceiver = null;
			}
			if (networkReceiver == null && m == 2)
			{
				networkReceiver = new NetworkChangeReceiver(this);
				registerNetworkReceiver(networkReceiver);
			}
		} catch (Exception e) 
		{
			MPGLGE.logError("Network Status Monitor", e, false);
			
			if (m > 0)
			{
				lastNetworkStatus =  1;
			}
		}
		long oldval = lastNetworkStatus;
		lastNetworkStatus = m;
		return oldval;
	}
	
	/**
	 * Bit 1 means Wi-Fi connected and bit 2 mobile connected, so both connected gives 3.
	 */
	public void updateWifiStatus()
	{
		
		int nStatus = 0;
		
		if (connectivityManager == null) {
			connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		if (connectivityManager != null) 
		{
			try 
			{
				// getNetworkInfo returns null for a network type the device lacks; the resulting
				// exception is caught and handled below.
				NetworkInfo wifiManager = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				NetworkInfo mobileManager = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				
				if (wifiManager.isConnected()) {
					nStatus = 1;
				}
				if (mobileManager.isConnected()) {
					nStatus += 2;
				}
				setWifiStatus(nStatus);
				return;
			} catch (Exception ie) {
				// Falls through with any bits set so far, e.g. Wi-Fi connected and mobile info
				// missing gives 1 | 4 = 5.
				MPGLGE.logError("Exception refreshing_wifi", ie, false);
			}
		} else {
			nStatus = 4;
		}
		// bit 4 marks a status that could not be read
		setWifiStatus(nStatus | 4);
	}
	
	/**
	 * Releases the sensors and acquires them again
	 */
	
	public void restartSensors() {
		// Does not check or change bRunning, and sensorManager must already be set for
		// checkSensors to acquire anything.
		releaseSensors();
		checkSensors();
	}
	
	/**
	 * QUERY THE SYSTEM ABOUT THE AVAILABLE openGL SURFACE CONFIGURATIONS
	 * and passes the attributes of each one to the engine
	 */
	
	public void queryGlConfigs() {
		// Initializes the default EGL display, reads up to 100 configurations, and for each one
		// sends the listed attribute values as a space-separated decimal string to engine string
		// slot 24, one configuration at a time.
		EGL10 extractor = (EGL10)EGLContext.getEGL();	// Instantiate the Extractor
		if (extractor == null)
		{
			logWarning("Error retriving EGL10 context.", true);
			return;
		}
		EGLDisplay display = extractor.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY); // Open the default display
		if (display == null)
		{
			logWarning("Error retriving EGL10 default display.", true);
			return;
		}
		int[] version = new int[2]; // local space for the openGL version, asked after eglInitialize  
		if (!extractor.eglInitialize(display, version))
		{
			logWarning("Current openGL library version (" + version[0] + "," + version[1] + ") is too low for this application.", true);
			return;
		}

		int size = 100;
		EGLConfig[] configs = new EGLConfig[size]; // initialize the space required to store the configs
		int[] num_config = new int[size]; // this will contain the number of configs retrived
		// eglGetConfigs fills only num_config[0]; unfilled entries of configs stay null, and the
		// loop stops at the first null one.
		if (!extractor.eglGetConfigs(display, configs, size, num_config))
		{
			logWarning("Error retriving openGL surface list.", true);
			return;
		}

		// Attributes are read in this order, and each message lists their values in the same
		// order.
		int[] attrib_list_buffer = {
				12328, 12324, 12323, 12322, 12321, 12325, 12327, 12327, 12327, 12333, 12339, 12340,
				12320, 12326
		};
		int[] output_buffer = new int[attrib_list_buffer.length]; // memory for the returned values
		
		for(int i = 0; i < size; i++) {
			int[] outval = new int[1];
			EGLConfig config = configs[i];
			if (config == null)  break; // when reached the access limit, we exit
			int j = 0;
			// the output_buffer will have the same size as the input list 
			for(; j  < attrib_list_buffer.length; j++ ) {
				extractor.eglGetConfigAttrib(display, config, attrib_list_buffer[j], outval);
				output_buffer[j] = outval[0];
			} 
			String msg = "";
			for(int k = 0; k < attrib_list_buffer.length; k++)
				msg += String.format(" %d", output_buffer[k]);
			
			MPGLGE.setString(24, msg);
		}
	}
	
	/**
	 * Returns total memory as the number on the first line of /proc/meminfo, or 0 after an
	 * IOException.
	 */
	public int readTotalMemory() {
		  int total = 0;
		  try {
		     RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
		     // the first line holds the total memory: the value is the last field before " kB"
		     String[] fields = reader.readLine().split(" kB")[0].split(" ");
		     reader.close();
		     total = Integer.parseInt(fields[fields.length - 1]);
		  } catch (IOException ex) {
			  MPGLGE.logError("TOT_MEM_RAM_EXCEPTION ", ex, false);
		  }
		  return total;
	}
}
