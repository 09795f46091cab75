/*
 * Hosts a native engine reached through the MPGLGE static calls. The activity hands the engine
 * storage paths and device IDs in onCreate, forwards lifecycle steps, key presses and sensor
 * readings to it, and carries out the text commands it sends back. Messages arrive on the Handler
 * built in onCreate; handleMessage switches on msg.what, and text messages pass through
 * handleTextMessage, which extracts the MSG key for handleEvent. Dialogs are DialogBase objects
 * found in DialogRegistry by id or timestamp and built through the managed showDialog callbacks. A
 * static state code, set by setState, records the last lifecycle step reached, and a Timer running
 * RenderTask spans startTimer to onStop.
 */
package com.solleza.AR1.engine;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solleza.AR1.MPGLGE.MPGLGE;
import com.solleza.AR1.dialog.CommandPromptDialog;
import com.solleza.AR1.dialog.DialogBase;
import com.solleza.AR1.dialog.DialogRegistry;
import com.solleza.AR1.dialog.FileChooserAdapter;
import com.solleza.AR1.dialog.LoginParamsDialog;
import com.solleza.AR1.dialog.MessageToDeviceDialog;
import com.solleza.AR1.dialog.ProgressDialog;
import com.solleza.AR1.system.CompatUtil;
import com.solleza.AR1.system.StorageUtils;

import java.io.File;
import java.util.Timer;

/**
 * Acts as its own sensor listener, registered in onCreate through setSensorListener, and as the
 * callback of its own Handler.
 */
public class MainActivity extends SensorActivity implements SensorEventListener, Handler.Callback {
	/**
	 * Returns null here, so hideOverlayView does nothing and showOverlay only hides the GL surface
	 * unless a subclass overrides this.
	 */
	public synchronized View getOverlayView() {
		return null;
	}

	/**
	 * Indexes resourceIds directly, so an index outside 0 to 2 throws
	 * ArrayIndexOutOfBoundsException; getIconId reads slot 1 and getCustomFileIcon reads slot 2.
	 */
	public int getResourceId(int i){
		return resourceIds[i];
	}
	public GlViewManager glHolder;
	/**
	 * -1 marks an unset slot; getIconId falls back to a platform icon whenever slot 1 is 0 or
	 * below.
	 */
	public int resourceIds[] = { -1,-1,-1};
	/**
	 * runTaskSpecial calls updateWifiStatus only when this is 1.
	 */
	public int specialTaskMode = 0;
	public float scaleFactorX = 1.0f;
	public float scaleFactorY = 1.0f;

	/**
	 * The icon the file chooser shows for files that are not images; used only when above 0.
	 */
	public int getCustomFileIcon(){
		return getResourceId(2);
	}

	public void setScaleFactorX(float scaleFactor){
		scaleFactorX = scaleFactor;
	}

	public void setScaleFactorY(float scaleFactor){
		scaleFactorY = scaleFactor;
	}
	/**
	 * These three are filled by findStorageRoot with the roots it probes, in the order external,
	 * data, system.
	 */
	private String dataRootPath;
	private String systemRootPath;
	private String externalRootPath;

	/**
	 * The address used for support.
	 */
	public String supportEmail;

	public String appTitle;

	public String filesDirPath;

	public String tempDirPath;

	public String cacheDirPath;
	public CrashHandler exceptionLogger;
	public Handler handler;
	private final int msgCode101 = 101;
	private final int msgCode102 = 102;
	private final int msgCode103 = 103;
	private final int msgCode104 = 104;
	private final int msgCode105 = 105;
	private final int msgCode106 = 106;
	/**
	 * Parameter text of the last PHOTO.SHOT command; it is passed to onQueryDone when the pending
	 * capture count returns to 0, and message 13 clears it.
	 */
	public String pendingMessage;
	public String pendingText = "";
	/**
	 * When true, onPause stops the sensors and pauses native code; the GL view is paused either
	 * way.
	 */
	public boolean pauseNative = true;
	/**
	 * Must keep the value it had in onCreate, because the wake lock is created only then and
	 * onResume and onPause use it under this same flag.
	 */
	public boolean wakeLockEnabled = true;
	/**
	 * Set by exitApp to the time of exit; onSensorChanged checks it.
	 */
	public long exitTime = 0;
	/**
	 * Set once launchIntent has started another activity; the next onResume then exits instead of
	 * resuming. Saved and restored under the key PTE so it survives re-creation.
	 */
	boolean resumeFromIntent = false;
	int dialogDoneId;
	float compassAzimuth = 0.0f;
	float compassPitch = 0.0f;
	float compassRoll = 0.0f;
	float magX = 0.0f;
	float magY = 0.0f;
	float magZ = 0.0f;
	float accelX = 0.0f;
	float accelY = 0.0f;
	float accelZ = 0.0f;
	/**
	 * accelValues and magValues hold the latest readings; once both have arrived they are fused
	 * into rotationMatrix and orientationValues.
	 */
	private float[] accelValues = new float[3];
	private float[] magValues = new float[3];
	private float[] rotationMatrix = new float[16];
	private float[] remapMatrix = new float[16];
	private float[] inclinationMatrix = new float[16];
	private float[] orientationValues = new float[3];
	/**
	 * An accelerometer event sets bit 2 and a magnetic event bit 1; reaching 3 triggers one fused
	 * compass update and a reset to 0.
	 */
	private int sensorMask = 0;
	long lastSensorTime = 0;

	long startTime = 0;
	long pauseTime = 0;
	public String initialFilePath = null;
	final int fileRequestCode = 1;
	ActivityManager.MemoryInfo memoryInfo;
	PowerManager PM;
	PowerManager.WakeLock wakeLock = null;
	public int memoryClass = 0;
	Timer t;
	/**
	 * 1 while the render timer runs, 2 when stopped through setRunState, 0 after onStop cancels a
	 * running timer.
	 */
	public volatile int runState = 0;

	private String storageRoot;
	/**
	 * Static, so it is shared by every instance, and the constructor resets it to 0; the codes set
	 * here run from 1 in onCreate to 15 in exitApp.
	 */
	private static int currentState = 0;

	public int gameId = 0;
	public String imageDir = "";
	public String appCacheDir = "";
	public int photoCounter;
	public boolean recordingEnabled;


	/**
	 * Returns the first of external storage, the data directory and the system root where
	 * testWritable can create a file, or null when none can or a call throws. It runs from the
	 * constructor, before onCreate.
	 */
	private String findStorageRoot() {
		String ret = null;
		try {
			externalRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			dataRootPath = Environment.getDataDirectory().getAbsolutePath();
			systemRootPath = Environment.getRootDirectory().getAbsolutePath();

			if (testWritable(externalRootPath)) {
				ret = externalRootPath;
			} else if (testWritable(dataRootPath)) {
				ret = dataRootPath;
			} else if (testWritable(systemRootPath)) {
				ret = systemRootPath;
			}
		} catch (Exception ex) {

		}
		return ret;
	}

	/**
	 * Sets engine int slot 12 to 3 and dispatches native code 8, then marks the sensors ready so a
	 * later SENSOR.ALL.INIT command starts them.
	 */
	private void startNativeInit(){
		setState(3);
		MPGLGE.setInt(12, 3);
		MPGLGE.nativeDispatch(8, 0, 0, 0, 0);
		sensorsReady = true;
	}

	/**
	 * Runs on the SENSOR.ALL.INIT command. If sensorsReady is still false, the state becomes 11
	 * and the app exits. Otherwise the sensors start, the camera view is layered on top and the
	 * engine is told SENSOR.INIT.DONE. States 5 and 6 are set back to back, so only 6 can be seen
	 * afterwards.
	 */
	private void onSensorsInit(){
		if (!sensorsReady){
			setState(11);
			exitApp(true);
		} else {
			startSensors();
			setState(4);
			attachCameraView();
			setState(5);
			setState(6);
			MPGLGE.sendCommand( MPGLGE.buildParam("MSG", "SENSOR.INIT.DONE"));
		}
	}
	/**
	 * Adds the camera view full screen over the current content after making the window
	 * translucent so the preview shows through. It does nothing when cameraStatus is 0 or camera
	 * is null, and exceptions are dropped.
	 */
	private void attachCameraView(){
		if (cameraStatus != 0){
			try {
				Window window = getWindow();
				if (camera != null){
					window.setFormat(PixelFormat.TRANSLUCENT);
					addContentView(camera, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				}
			}catch(Exception ex){}
		}
	}

	/**
	 * Probes the storage root by creating and deleting a per-game file; the result is true when
	 * the file could be created or already existed. For gameId 7 the probe is
	 * MPGLGE_TEST_SDCARD7.txt under the root. A failure goes through logException, which also
	 * shows an error box.
	 */
	private boolean checkInstallation(){
		boolean ret = false;
		try {
			File probe = new File(getStorageRoot()+"/MPGLGE_TEST_SDCARD"+gameId+".txt");
			ret = probe.createNewFile() || probe.exists();
			probe.delete();
		}catch(Exception ex){
			logException("General Error during installation test", ex, false);
		}
		return ret;
	}

	/**
	 * Builds and shows an alert on the given activity and always returns an empty string; the icon
	 * is set only when it is above 0.
	 */
	public static String showAlert(Activity context, int icon, String title, String msg, String buttonLabel, String altButtonLabel) {
		AlertDialog.Builder b = new AlertDialog.Builder(context);
		if (icon > 0)
			b.setIcon(icon);
		b.setTitle(title).setMessage(msg);
		if (buttonLabel.length() > 0)
			b.setNeutralButton(buttonLabel, new DismissDialogListener());
		// Both labels use the neutral slot, so a non-empty altButtonLabel replaces the buttonLabel
		// button. Null labels throw on length().
		if (altButtonLabel.length() > 0) {
			DismissOnClickListener dismissListener = new DismissOnClickListener();
			b.setNeutralButton(altButtonLabel, dismissListener);
		}
		b.create().show();
		return "";
	}

	/**
	 * Relies on the activity registered through MPGLGE.setEngine in onCreate for both the context
	 * and the icon.
	 */
	public static String showAlertStatic(String title, String msg, String buttonLabel, String altButtonLabel) {
		return showAlert(MPGLGE.getEngine(), MPGLGE.getEngine().getIconId(), title, msg, buttonLabel, altButtonLabel);
	}

	/**
	 * Handles message 8: the text in msg.obj, which must be a String, goes first to the onTextDone
	 * hook and is then routed as a command, the same way as message 9.
	 */
	private void dispatchMessage(Message msg) {
		onTextDone((String) msg.obj, msg);
		handleTextMessage(msg);
	}

	/**
	 * Reached through message 6. resumeFromIntent is set only after startActivity returns
	 * normally, so a failed launch shows a toast and leaves resume behaviour as it was.
	 */
	private void launchIntent(Intent intent_) {
		if (intent_ != null) {
			intent_.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
					| Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
					| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			try {
				startActivity(intent_);
				resumeFromIntent = true;
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(this, "Error launching Intent.", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Reads the MSG key from the text in msg.obj and passes that command to handleEvent, with the
	 * whole text as its parameters; an empty command is ignored. For example, text whose MSG is
	 * SENSOR.ALL.INIT ends in onSensorsInit.
	 */
	private void handleTextMessage(Message msg) {
		String k = (String) (msg.obj);
		String ret = MPGLGE.findParam(k, "MSG", "");
		if (ret != null) {
			if (ret == null || ret.length() != 0)
				handleEvent(ret, k);
		}
	}


	/**
	 * A plain static write with no synchronization.
	 */
	public static void setState(int state){
		MainActivity.currentState = state;
	}
	public static int getState(){
		return currentState;
	}
	/**
	 * Forwards the four values as native code 1010; bit 32 of ec then also exits the app, so for
	 * ec 33, 33 & 32 is 32 and the app exits.
	 */
	public void onNativeInput(int i1, int i2, int i3, int ec){
		MPGLGE.nativeDispatch(1010, i1, i2, i3, ec);
		if ((ec & 32)!=0){
			exitApp(true);
		}
	}
	/**
	 * Shows the same dialog as showOptionsDialog, with fixed English button labels.
	 */
	public void showMessageBox(int id, int id_done, String tit, String txt, int opts){
		showOptionsDialog(
				id, id_done, tit, txt, opts, "Yes", "No", "Ok", "Cancel", "Close");
	}
	/**
	 * Bits of opts pick the buttons: 1 OK and 4 Yes share the positive slot, 2 Cancel and 8 No
	 * share the negative slot, and 16 Close takes the neutral slot. When two bits share a slot the
	 * later check wins, so opts 5 shows Yes but not OK. The id pair and options are stored on the
	 * activity, so only the most recent dialog's values are kept.
	 */
	public void showOptionsDialog(int id, int id_done, String tit, String txt, int opts,
								  String txtyes, String txtno, String txtok, String txtcanc, String txtcl
	){
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setMessage(txt);
		b.setTitle(tit);
		// option bit 64 makes the dialog cancelable
		boolean cancelable = (opts & 64) > 0;
		b.setCancelable(cancelable);
		if (getIconId() >= 0) {
			b.setIcon(getIconId());
		}
		// Zero becomes 1, giving a plain OK dialog by default. Bit 64 was already read from the
		// caller's value, so opts 64 stays 64 and shows a cancelable dialog with no buttons.
		opts = (opts ==0) ?  1 : opts;
		this.dialogRequestId = id;
		this.dialogDoneId = id_done;
		dialogOptions = opts;

		if ((opts & 1)!=0){
			Option1Listener op1list = new Option1Listener(this);
			b.setPositiveButton(txtok, op1list);
		}
		if ((opts & 2)!=0){
			Option2Listener op2list = new Option2Listener(this);
			b.setNegativeButton(txtcanc, op2list);
		}
		if ((opts & 4)!=0){
			Option4Listener op4list = new Option4Listener(this);
			b.setPositiveButton(txtyes, op4list);
		}
		if ((opts & 8)!=0){
			Option8Listener op8list = new Option8Listener(this);
			b.setNegativeButton(txtno, op8list);
		}
		if ((opts & 16)!=0){
			Option16Listener op16list = new Option16Listener(this);
			b.setNeutralButton(txtcl, op16list);
		}

		b.create().show();
	}


	protected TextView getStatusView(){
		return null;
	}

	/**
	 * Posts the intent as message 6, so launchIntent runs on the handler's thread. handler is
	 * created in onCreate, so a call before then throws NullPointerException.
	 */
	public void queueIntent(Intent intent_){
		Message it = Message.obtain();
		it.what = 6;
		it.obj = intent_;
		handler.sendMessage(it);
	}

	/**
	 * Wraps the URI in a VIEW intent and queues it as message 6, just as queueIntent does.
	 */
	public void openUri(Uri uri) {
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(uri);
		Message it = Message.obtain();
		it.what = 6;
		it.obj = intent;
		handler.sendMessage(it);
	}

	/**
	 * Replaces the whole content view, which removes any camera view added earlier by
	 * attachCameraView, then calls onGlReady.
	 */
	public void setGlSurface(GLSurfaceView glView) {
		setContentView(glView);
		onGlReady();
	}

	public void onQueryDone(Message msg, String params) {}

	/**
	 * Opens the chooser at initialFilePath; errors are logged through MPGLGE and not shown to the
	 * user.
	 */
	protected void openFilePicker(String action, int type) {
		try {
			FileChooserAdapter fc = new FileChooserAdapter(this, action, type, initialFilePath, appCacheDir);
			fc.title = "Select file to open";
			fc.show();
		} catch (Exception ex) {
			MPGLGE.logError("doQueryUserFileName: exception", ex, false);
		}
	}

	public void onTextDone(String text, Message msg) {}

	/**
	 * Set by showOptionsDialog; dialogOptions holds opts after a value of 0 has been turned into
	 * 1.
	 */
	int dialogRequestId, dialogOptions;

	public void onQueryIntent() {

	}


	/**
	 * The EditText starts with val. The OK listener receives the field, opt, ID and the builder,
	 * and the cancel listener receives ID. The icon is set only when it is above 0.
	 */
	public void showInputDialog(String title, String msg, String val, String err, String ok, String cancel, String ID, int opt)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(title);

		if (getIconId() > 0) {
			alert.setIcon(getIconId());
		}
		alert.setMessage(msg);
		EditText input = new EditText(this);
		input.setText(val);

		alert.setView(input);
		UrlInputListener onOk = new UrlInputListener(this, input, opt, ID, alert);
		alert.setPositiveButton(ok, onOk);

		QueryCancelListener onCancel = new QueryCancelListener(this, ID);
		alert.setNegativeButton(cancel, onCancel);
		alert.create().show();
	}

	/**
	 * Forwards to the CrashHandler only, and does nothing before onCreate creates it.
	 */
	@Override
	public void logError(String msg, Exception e){
		if (exceptionLogger != null) {
			exceptionLogger.reportException(msg, e, true);
		}
	}

	/**
	 * Maps critical to the hang flag, always shows an alert and always marks the error fatal, so
	 * the box uses the termination title.
	 */
	@Override
	public void logException(String msg, Exception e, boolean critical) {
		logErrorDetail(msg, e, true/*alert*/, critical/*hang*/, true/*fatal*/, false/*critical*/);
	}
	/**
	 * A null msg becomes empty. Only with hang set is errorMsg built, and only then does logError
	 * reach the CrashHandler. With alert set, a box with dialog id 1000 and done id 10 shows msg
	 * and the stack trace; without alert, fatal exits the app at once.
	 */
	@Override
	public void logErrorDetail(String msg, Exception e, boolean alert, boolean hang, boolean fatal, boolean critical) {
		if (msg == null) {
			msg = "";
		}
		String errorMsg = null;

		if (alert) {
			String alertMsg = (critical) ? ("Application stop encountring a problem.\n" + msg + "\n") : ("Application hangs.\nPROBLEM DESCRIPTION:\n====================\n" + msg + "\n===============\n");
			alertMsg += "\nPlease try again. If application still falls, " + "send a message to " + supportEmail + " reporting this message, device type, model and Android OS version. Thank you.";
		}

		// e may be null; only its message, not the stack trace, is added to errorMsg.
		if (hang) {
			errorMsg = "Application hangs." ;
			errorMsg = errorMsg + (". User msg: " + msg);
			if ((e != null)) {
				errorMsg = (errorMsg + ("\nStack dump:\n" + e.getMessage()));
			}
		}
		if ((errorMsg != null) && (exceptionLogger != null)) {
			logError(msg, e);
		}

		if (alert) {

			String title = "Internal Error";
			String txt = "PPV360HD is able to continue running, but if the error persists please contact the development team at " + supportEmail + ".";
			if (fatal)
			{
				title = "Abnormal Application Termination";
				txt = ("PPV360HD is not able to continue, please inform the development team at " + supportEmail + ".");
			}
			// fatal gives opts 33 and otherwise 1; bit 1 shows the OK button in both cases.
			showMessageBox(
					1000, 10,
					title,
					"Sorry, an internal error occurred.\n\n" + txt + "\n\nThank you for your help.\n\n" + msg+ "\n\n"+( (e!=null) ?  Log.getStackTraceString(e) : "[NULL]") + "\n\n",
					( (fatal)? 32 : 0) + 1);
		}else {
			if (fatal){
				exitApp(true);
			}
		}
	}

	/**
	 * Always shows an alert, marks the error fatal and passes no exception.
	 */
	public void reportError(String msg, boolean hang) {
		logErrorDetail(msg, null, true, hang, true, false);
	}

	/**
	 * Starts captures only when none is pending. A camera capture writes filename plus _camera.png
	 * and raises pendingCameraCount; a GL capture goes through glHolder.savePhoto without raising
	 * it. Messages 13 and 14 count captures back down.
	 */
	protected void saveScreenshot(String filename, boolean camera_, boolean gfx, int dialogId){
		if (pendingCameraCount <= 0){
			if (camera != null && camera_){
				camera.requestCapture(filename+"_camera.png", dialogId );
				pendingCameraCount++;
			}
			if (gfx){
				glHolder.savePhoto(filename, dialogId);
			}
		}
	}

	public void showToast(String text, int duration){
		Toast toast = Toast.makeText(this, text, duration);
		toast.show();
	}
	public void onStringPair(String keyName, String keyValue) {}
	/**
	 * Dispatches native code 2 with argument 1 when xygo is true, finishes the activity, then
	 * stamps exitTime, and sets state 15 first.
	 */
	public void exitApp(boolean xygo){
		setState(15);
		MPGLGE.nativeDispatch(2, xygo ? 1 : 0, 0, 0.0F, 0.0F);
		finish();
		exitTime = System.currentTimeMillis();
	}
	/**
	 * cmd is compared without regard to case. APP.EVENT.INITAPP and APP.EXIT are checked on their
	 * own before the else-if chain, so they never stop it from running; an unknown command does
	 * nothing. par is the full message text, searched for further keys with findParam.
	 */
	public void handleEvent(String cmd, String par){

		if (cmd.equalsIgnoreCase("APP.EVENT.INITAPP")){
			MPGLGE.sendCommand(MPGLGE.buildParam("MSG", "APP.EVENT.DONE.INITAPP"));
		}
		if (cmd.equalsIgnoreCase("APP.EXIT")){
			finish();
		}
		if (cmd.equalsIgnoreCase("SENSOR.ALL.INIT")) onSensorsInit();
		else if (cmd.equalsIgnoreCase("REFRESH.SENSOR")){
			restartSensors();
		}
		else if (cmd.equalsIgnoreCase("OPENGL.INIT.DO")){
			glHolder.startEngine();
			setGlSurface(glHolder.getSurfaceView());
		} else if (cmd.equalsIgnoreCase("OPENGL.VIEW.SHOW")){
			hideOverlayView();
			MPGLGE.sendCommand(MPGLGE.buildParam("MSG", "OPENGL.VIEW.SHOW.OK"));
		} else if (cmd.equalsIgnoreCase("OPENGL.VIEW.HIDE")){
			String type = MPGLGE.findParam(par, "TYPE", "");
			showOverlay(type.equalsIgnoreCase("CLOSING"));
			startTimer();
		} else if (cmd.equalsIgnoreCase("TASK.SPECIAL")){
			runTaskSpecial();
		} else if (cmd.equalsIgnoreCase("OPEN.BROWSER")){
			String url = MPGLGE.findParam(par, "HTTP", "");
			// OPTS bit 1 finishes the activity right after the browser intent is queued.
			long xOpts = MPGLGE.getLongParam(par, "OPTS", 0);
			openBrowser(url);
			if ((xOpts & 1) != 0){
				finish();
			}
		}
		else if (cmd.equalsIgnoreCase("SHOW.START.PRG")){
			String p = MPGLGE.findParam(par, "NAME", "");
			setStatusText(p);
		} else if (cmd.equalsIgnoreCase("PRGDLG.CREATE") ){

			String tit = MPGLGE.findParam(par, "TITLE", "");
			String m1 = MPGLGE.findParam(par, "MSG1", "");
			String m2 = MPGLGE.findParam(par, "MSG2", "");
			long cpp_id = MPGLGE.getLongParam(par, "CPPID", 0);
			long opts = MPGLGE.getLongParam(par, "OPTS", 0);
			// CANC 0 shows a cancel button and any other value, 1 by default, hides it, but any
			// OPTS above 0 shows it anyway; for example CANC 1 with OPTS 2 still shows it.
			int canc = (int)MPGLGE.getLongParam(par, "CANC", 1);
			ProgressDialog dlg = new ProgressDialog(tit,m1,m2,getIconId(),opts);
			// The CPPID becomes the dialog's timestamp, the key that PRGDLG.SETPARAM, PRGDLG.CLOSE
			// and PRGDLG.PROGRESS look up through DialogRegistry.findByTimestamp.
			dlg.setTimestamp(cpp_id);
			dlg.showCancelButton = (canc==0) ? true : false;
			if (opts >0){
				dlg.showCancelButton = true;
			}
			dlg.requestShow(this);
		}
		else if (cmd.equalsIgnoreCase("PRGDLG.SETPARAM")){
			String tit = MPGLGE.findParam(par, "TITLE", "");
			String m1 = MPGLGE.findParam(par, "MSG1", "");
			String m2 = MPGLGE.findParam(par, "MSG2", "");
			long cpp_id = MPGLGE.getLongParam(par, "CPPID", 0);
			// An unknown CPPID leaves the command with no effect; the cast expects the registered
			// dialog to be a ProgressDialog.
			ProgressDialog d = (ProgressDialog) DialogRegistry.findByTimestamp(cpp_id);
			if (d != null){
				d.setTitle(tit);
				d.setMessage(m1);
				d.setDetail(m2);
			}
		} else if (cmd.equalsIgnoreCase("PRGDLG.CLOSE") ){
			long cpp_id = MPGLGE.getLongParam(par, "CPPID", 0);
			ProgressDialog d = (ProgressDialog) DialogRegistry.findByTimestamp(cpp_id);
			if (d!=null){
				d.requestDismiss();
			}
		} else if (cmd.equalsIgnoreCase("PRGDLG.PROGRESS")){
			long cpp_id = MPGLGE.getLongParam(par, "CPPID", 0);
			float perc = MPGLGE.getFloatParam(par, "PERC", 0);
			ProgressDialog d = (ProgressDialog) DialogRegistry.findByTimestamp(cpp_id);
			if (d!=null){
				d.setProgress(perc);
			}
		} else if (cmd.equalsIgnoreCase("JAVA.CMT")){
		}	else if (cmd.equalsIgnoreCase("MSGBOX.SHOW")){
			String tit = MPGLGE.findParam(par, "TITLE", "");
			String t = MPGLGE.findParam(par, "TEXT", "");
			// ID_OPTS uses the same bits as showOptionsDialog, and each label key falls back to
			// its English default.
			int doptions = (int)MPGLGE.getLongParam(par, "ID_OPTS", 0);
			this.showOptionsDialog((int)MPGLGE.getLongParam(par, "ID_DLG", 0),
					(int)MPGLGE.getLongParam(par, "ID_DONE", 0),tit, t, doptions,
					MPGLGE.findParam(par, "TXYES", "Yes"),
					MPGLGE.findParam(par, "TXNO", "No"),
					MPGLGE.findParam(par, "TXOK", "Ok"),
					MPGLGE.findParam(par, "TXCANC", "Cancel"),
					MPGLGE.findParam(par, "TXCL", "Close"));
		}	else if (cmd.equalsIgnoreCase("MSG.DEV")){
				sendDevMessage(par);
		}
		else if (cmd.equalsIgnoreCase("TOAST.SHOW")){
			String t = MPGLGE.findParam(par, "TEXT", "");
			int duration = (int)MPGLGE.getLongParam(par, "DT", 0);
			showToast(t, duration);
		}
		else if (cmd.equalsIgnoreCase("PHOTO.SHOT")){
			String d = MPGLGE.findParam(par, "DIR", imageDir);
			String f = MPGLGE.findParam(par, "FILE", "");
			photoDoneMessage = (int)MPGLGE.getLongParam(par, "DONEMSG", 0);

			pendingMessage = par;
			// An empty FILE skips the capture, yet pendingMessage has already been replaced. DIR
			// defaults to imageDir, which ends in a slash, so FILE a gives a path ending
			// images//a.
			if (f.length() > 0){
				String fullPath = d + "/" + f;
				// Only the GL view is captured, since the camera flag is false, and dialog id 1 is
				// passed.
				saveScreenshot(fullPath, false, true, 1);
			}
		} else if (cmd.equalsIgnoreCase("JAVAMSG_SHOWQUERY1")){

			String title = MPGLGE.findParam(par, "title", "");
			String descr = MPGLGE.findParam(par, "descr", "");
			String value = MPGLGE.findParam(par, "value", "");
			String err = MPGLGE.findParam(par, "error", "");
			String ok = MPGLGE.findParam(par, "ok", "");
			String cancel = MPGLGE.findParam(par, "cancel", "");
			String ID = MPGLGE.findParam(par, "ID", "0");
			// parseInt throws on a non-numeric opt; when the command came in through
			// handleMessage, its catch reports the error.
			int opt = Integer.parseInt(MPGLGE.findParam(par, "opt", "0"));

			showInputDialog(title, descr, value, err, ok, cancel, ID, opt);
		}
		else if (cmd.equalsIgnoreCase("JAVAMSG_QUERYINTENT")){
			try {
				onQueryIntent();
			} catch (Exception ex) {
				MPGLGE.logError("Error opening File", ex, false);
			}

		}

	}
	private boolean externalMounted;
	boolean sensorsReady = false;

	protected void hideOverlayView() {
		View v= getOverlayView();
		if (v!=null){
			v.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Hides the GL surface with INVISIBLE, so it keeps its space in the layout.
	 */
	protected void showOverlay(boolean bClose) {
		View v= getOverlayView();
		if (v!=null){
			v.setVisibility(View.VISIBLE);
		}
		glHolder.getSurfaceView().setVisibility(View.INVISIBLE);
	}

	/**
	 * Runs before onCreate, so storage probing and the mount check use only static Environment
	 * calls. It also resets the shared static state to 0.
	 */
	public MainActivity(int gameId) {
		storageRoot = findStorageRoot();
		imageDir = getStorageRoot()+"/MPGLGE/VARENA/images/";
		appCacheDir = CompatUtil.getPicturesPath();
		photoCounter = 0;
		currentState = 0;
		pendingCameraCount = 0;

		externalMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

		sensorsReady = false;
		this.gameId = gameId;
		recordingEnabled = false;
	}

	public String getStorageRoot() {
		return storageRoot;
	}

	/**
	 * A second instance started from the launcher while the task already has a root finishes at
	 * once, before any engine setup; onDestroy recognises this because glHolder is still null.
	 */
	@Override
	protected void onCreate(Bundle bundle) {

		if (!isTaskRoot()) {
			Intent intent = getIntent();
			String intentAction = intent.getAction();

			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
					&& intentAction != null
					&& intentAction.equals(Intent.ACTION_MAIN)) {

				super.onCreate(bundle);
				finish();
				return;
			}

		}
		setSensorListener(this);
		glHolder = new GlViewManager(this);
		// This hook runs after glHolder exists but before the engine is registered with MPGLGE.
		onPreCreate();
		MPGLGE.setEngine( this);
		String debugDir = getStorageRoot() + "/MPGLGE";

		String phoneGallery = appCacheDir;
		String appGallery = appCacheDir;
		exceptionLogger = new CrashHandler("MainActivity", debugDir , null, this, null);

		// Every uncaught exception in the process now goes to the CrashHandler.
		Thread.setDefaultUncaughtExceptionHandler(exceptionLogger);

		handler = new Handler(this);
		String androidId = android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

		setState(1);
		// The path and ID string is set before native code 0 runs; SDCARDON is 0 only when no
		// writable root was found.
		MPGLGE.setString(-1, (MPGLGE.buildParam("SDCARD", getStorageRoot()) + MPGLGE.buildParam("PHONE_GALLERY", phoneGallery) + MPGLGE.buildParam("APP_GALLERY", appGallery) + MPGLGE.buildLongParam("SDCARDON", (getStorageRoot() == null) ? 0
				: 1) + MPGLGE.buildParam("APATH", getApplicationInfo().sourceDir) + MPGLGE.buildParam("PN", getApplicationInfo().packageName) + MPGLGE.buildParam("AID", androidId)));
		MPGLGE.nativeDispatch(0, gameId, 0, 0.0F, 0.0F);

		memoryClass = readTotalMemory();

		logMemory();
		super.onCreate(bundle);
		if (wakeLockEnabled) {
			PM = (PowerManager) getSystemService("power");
			wakeLock = PM.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "PPV360HD");
			// onResume acquires it again, and one release in onPause must free it.
			wakeLock.setReferenceCounted(false);

			wakeLock.acquire();
		}

		listSensors();
		// requestWindowFeature has to run before any content view is set, and that happens later
		// through setGlSurface.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// A non-zero engine int slot 9 forces landscape orientation.
		if (MPGLGE.getInt(9) != 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		MPGLGE.nativeInit();
		collectDeviceInfo();
		queryGlConfigs();
		onIdle();
		MPGLGE.nativeDispatch(6, 0, 0, 0, 0);

		// Native code 15 follows a failed storage probe; on success, code 7 follows and the state
		// becomes 2.
		if (!checkInstallation() ){
			MPGLGE.nativeDispatch(15, 0, 0, 0, 0);
		} else {
			MPGLGE.nativeDispatch(7, 0, 0, 0, 0);
			setState(2);
		}
	}

	protected void onPreCreate() {	}
	@Override
	protected void finalize(){}

	@Override
	public void onLowMemory() {
	}

	protected void setStatusText(String name) {
		TextView p = getStatusView();
		if (p != null) {
			p.setText(name);
		}
	}

	/**
	 * Runs on the handler's thread for each posted message. Every handled code returns true, while
	 * an unknown code or an exception returns false; an exception is shown through logErrorDetail
	 * with the message code and is not fatal.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 1: {

				LoginParamsDialog lp = new LoginParamsDialog();
				lp.requestShow(this);

				return true;
			}
			case 3: {
				Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				// The pattern waits 0 ms, then gives 300 on, 100 off, 300 on and 100 off; repeat
				// index -1 plays it once.
				vibrator.vibrate(new long[] { 0, 300, 100, 300, 100 }, -1);
				return true;
			}
			case 4: {
				CommandPromptDialog cd = new CommandPromptDialog();
				cd.requestShow(this);
				return true;
			}
			case 6:
				launchIntent((Intent) msg.obj);
				return true;
			case 7: {
				String ret = (String) msg.obj;

				String[] s = ret.split(" ");
				int secdiff = Integer.parseInt(s[1]);
				byte hightprior = (byte) Integer.parseInt(s[2]);
				switch (secdiff) {
				case 1:
				case 2:
				case 3: {
					byte type = (byte) Integer.parseInt(s[3]);
				}
				default:
					break;
				}

				return true;
			}
			case 8: {
				dispatchMessage(msg);
			}
				return true;
			case 9: {

				handleTextMessage(msg);
			}
				return true;
			// Shows a registered dialog through the managed showDialog path, which calls
			// onCreateDialog on first use and onPrepareDialog every time.
			case 10: {
				DialogBase di = (DialogBase)msg.obj;
				if (di != null) {
					showDialog(di.getDialogId());
					di.applyWindowLayout();
				}
				return true;
			}
			case 11: {
				DialogBase di = (DialogBase)msg.obj;
				if (di != null) {
					di.close();
				}
				return true;
			}
			case 12: {
				DialogBase di = (DialogBase)msg.obj;
				if (di!=null){
					di.dismissAndRemove();
				}



				return true;
			}
			// Messages 13 and 14 each count one finished capture, and onQueryDone runs when the
			// count reaches 0. For example, one camera capture raises it to 1 and message 13
			// brings it to 0. Message 13 also clears pendingMessage; 14 does not.
			case 13: {
				pendingCameraCount--;
				if (pendingCameraCount==0){
					onQueryDone(msg, pendingMessage);
				}
				pendingMessage = null;
				return true;
			}
			case 14: {
				String path = (String) msg.obj;

				boolean refresh = (msg.arg1 == 1);

				// arg1 of 1 asks the media scanner to index the saved PNG.
				if (refresh)
					StorageUtils.scanFile(MPGLGE.getEngine(), path, "image/png");

				pendingCameraCount--;
				if (pendingCameraCount==0){
					onQueryDone(msg, pendingMessage);
				}
				return true;
			}
			case 15: {
				String m = (String)msg.obj;
				if (m == null){
					// A null action opens the picker with type -1 instead of arg1.
					openFilePicker(m, -1);
				}else{
					openFilePicker(m, msg.arg1);
				}
				return true;
			}
			case 16:
				return true;
			}
		} catch (Exception ex) {
			logErrorDetail("Internal Exception (ID="+msg.what+")", ex, true, true, false,false );
		}
		return false;
	}


	public int pendingCameraCount = 0;

	/**
	 * Makes path/test/ when it is missing, deletes any leftover probe file and creates it again.
	 * The result is true only when createNewFile succeeds, and any exception gives false. The test
	 * folder is left in place.
	 */
	boolean testWritable(String path) {
		boolean ret = false;
		try {
			File testFolder = new File(path + "/test/");
			if (!testFolder.mkdir() && testFolder.exists()) {
			}
			File testFile = new File(path
					+ "/test/test_fs_access.txt");
			if (testFile.exists()) testFile.delete();
			boolean success = testFile.createNewFile();
			if (success) {
				testFile.delete();
				ret = true;
			}
		} catch (Exception ex) {
			ret = false;
		}
		return ret;
	}

	/**
	 * Sends the text to the engine under command CAS.SEND.
	 */
	public void sendCasMessage(String msg){
		String sx = MPGLGE.buildParam("MSG", "CAS.SEND")+MPGLGE.buildParam("TXT", msg);
		MPGLGE.sendCommand(sx);
	}

	public void openBrowser(String uri){
		openUri(Uri.parse(uri));
	}

	/**
	 * The PL value starts the message body, followed by the memory report, and the FA value
	 * becomes the subject.
	 */
	public void sendDevMessage(String s){
		String subject = "";
		String address = MPGLGE.findParam(s, "PL", "");
		subject = subject + MPGLGE.findParam(s, "FA", "");
		String message = "";
		String memreport = StorageUtils.getMemoryReport(this);
		message = address+memreport;

		MessageToDeviceDialog atd = new MessageToDeviceDialog("Send a message", "", message, subject);
		atd.requestShow(this);
	}

	public void finishApp(){
		finish();
	}
	/**
	 * Sends one space-separated line: available memory, the low-memory flag as 1 or 0, the
	 * threshold, Java max, total and free heap, native heap allocated, free and size, then
	 * memoryClass. Two spaces follow availMem.
	 */
	public void logMemory(){
		memoryInfo = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(memoryInfo);
		String logText =
				memoryInfo.availMem+"  "+
						(memoryInfo.lowMemory ? "1": "0")+
						" "+memoryInfo.threshold+" "+
						Runtime.getRuntime().maxMemory()+" "+
						Runtime.getRuntime().totalMemory()+" "+
						Runtime.getRuntime().freeMemory()+" "+
						Debug.getNativeHeapAllocatedSize()+" "+
						Debug.getNativeHeapFreeSize()+" "+
						Debug.getNativeHeapSize()+" "+memoryClass;
		MPGLGE.sendCommand(MPGLGE.buildParam("MSG", "MEM")+MPGLGE.buildParam("MS", logText ));
	}

	/**
	 * Every call first shows an alert reporting the intent's flags, then sets the flags to
	 * forward-result, previous-is-top and exclude-from-recents, replacing any the caller set.
	 */
	@Override
	public void startActivity(Intent intent){
		showAlertStatic("DBG", "Intent flag:"+intent.getFlags(), "Ok", "Cancel");
		intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT|Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		super.startActivity(intent);
	}

	/**
	 * Returns true without adding any items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){

		switch (requestCode) {
		// Request code 1 matches fileRequestCode.
		case 1:
			if (resultCode == RESULT_OK){
				if (data == null || data.getData() == null)
					return;
				String path = data.getData().getPath();
			}

			break;

		}
	}

	@Override
	protected void onDestroy() {
		// An activity that finished in onCreate set nothing up, and the engine stays with the task's root.
		if (glHolder == null) {
			super.onDestroy();
			return;
		}
		// glHolder stops and super.onDestroy runs before nativeDone shuts the engine down.
		setState(14);
		glHolder.stop();
		super.onDestroy();

		MPGLGE.nativeDone();

	}

	/**
	 * A key with no Unicode character goes to native code as its key code with -1, and BACK is
	 * consumed so it never finishes the activity. A character key sends the character with 0.
	 * Every key except BACK also reaches the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getUnicodeChar() == 0) {
			MPGLGE.nativeKeyboard(keyCode, -1);
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				return true;
			}
		} else {
			MPGLGE.nativeKeyboard(event.getUnicodeChar(), 0);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	@Override
	protected void onPause() {
		// Sets state 12 before super.onPause; the release that follows matches the acquire in
		// onCreate or onResume.
		setState(12);
		super.onPause();
		if (pauseNative){
			stopSensors(true);
			MPGLGE.nativePause();
		}
		glHolder.pause();
		if (wakeLockEnabled) {
			wakeLock.release();
		}
	}

	public void onGlReady() {}

	int photoDoneMessage;

	/**
	 * Returns slot 1 when it is above 0, and otherwise the platform rotate icon.
	 */
	public int getIconId() {
		int iconId = getResourceId(1);
		return iconId <= 0 ? android.R.drawable.ic_menu_rotate : iconId;
	}

	/**
	 * The field write and the timer stop run under the activity's lock; for state 2 with a running
	 * timer, the calling thread then sleeps 500 ms while still holding it.
	 */
	public synchronized void setRunState(int runState) {
		this.runState = runState;
		// state 2 stops the render timer
		if (runState == 2 && t != null) {
			t.cancel();
			t = null;
			try {
				Thread.sleep(500L);
			} catch (Exception ex) {}
		}
	}

	/**
	 * Cancels any running Timer first so that only one RenderTask schedule exists, then runs the
	 * task every 10 ms after a 500 ms delay; fixed-rate scheduling catches up on late runs.
	 */
	public void startTimer() {
		if (t != null) t.cancel();
		t = new Timer();
		setRunState( 1);
		RenderTask tt = new RenderTask(this, this);
		t.scheduleAtFixedRate(tt, 500, 10);
	}

	/**
	 * requestSensors always returns true here, so startNativeInit runs and the state moves from 8
	 * to 3. The render timer and the GL view start now unless glHolder reports a pending start.
	 */
	@Override
	protected void onStart() {
		setState(8);
		super.onStart();
		if (requestSensors()) {
			startNativeInit();
		} else {
			sensorsReady = true;
		}

		glHolder.onPrepare();

		if (!glHolder.pendingStart) {
			startTimer();
			glHolder.start();
		}
	}




	@Override
	protected void onRestart() {
		// Sets state 9 and lets glHolder react to the restart before onStart runs again.
		setState(9);
		super.onRestart();
		glHolder.onRelease();
	}

	/**
	 * After launchIntent has opened another activity, coming back exits the app with state 15
	 * instead of resuming the GL view.
	 */
	@Override
	protected void onResume() {
		if (resumeFromIntent) {
			super.onResume();
			exitApp(true);
		} else {
			setState(7);
			super.onResume();
			glHolder.resume();
			setState(10);
			if (wakeLockEnabled) {
				wakeLock.acquire();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle inStateBundle ) {
		// Stored so a re-created activity still exits on its next resume.
		inStateBundle.putBoolean("PTE", resumeFromIntent);
		super.onSaveInstanceState(inStateBundle);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		resumeFromIntent = savedInstanceState.getBoolean("PTE");
	}

	/**
	 * Detaches the GL surface before super.onStop, cancels the render timer and resets runState to
	 * 0 when a timer was running, then finishes the activity, so every stop ends it.
	 */
	@Override
	protected void onStop() {
		setState(13);
		glHolder.detachSurface();
		super.onStop();

		if (t!= null){
			t.cancel();
			t = null;
			setRunState(0);
		}
		finishApp();
	}

	/**
	 * Returns null for an id that is not in DialogRegistry.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		DialogBase db = DialogRegistry.findById(id);
		if (db != null){
			return db.buildDialog(this);
		}
		return null;
	}

	/**
	 * A registered dialog has onCreate(null) run again each time it is shown. The dismiss and
	 * cancel listeners are attached for any id, and d may be null for the cancel listener.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog_) {
		DialogBase d = DialogRegistry.findById(id);
		if (d!=null){
			d.onCreate(null);
			super.onPrepareDialog(id, dialog_);
		}

		dialog_.setOnDismissListener(new DismissCallbackListener(this));
		dialog_.setOnCancelListener(new CancelDialogListener(this, d));
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor_, int accuracy) {
	}

	/**
	 * Copies the values and turns the nanosecond timestamp into milliseconds as an int, which
	 * wraps after about 24.8 days of uptime. Each reading is then forwarded to native code by
	 * sensor type.
	 */
	@Override
	public final void onSensorChanged(SensorEvent rawSensorEvent) {
		float[] sensorEvent = rawSensorEvent.values.clone();
		final int accuracy = rawSensorEvent.accuracy;
		final int type= rawSensorEvent.sensor.getType();
		final int eventTime = (int) (rawSensorEvent.timestamp / 1000000L);
		if (exitTime>0){
			long diff = (System.currentTimeMillis()-exitTime)/1000;
			if (diff > 3){
				throw new UnsupportedOperationException();
			}
		}
		switch (type) {
		case Sensor.TYPE_ACCELEROMETER:
			accelX = sensorEvent[0];
			accelY = sensorEvent[1];
			accelZ = sensorEvent[2];
			accelValues[0] = accelX;
			accelValues[1] = accelY;
			accelValues[2] = accelZ;
			sensorMask |= 2;
			MPGLGE.nativeOnAccSensor(accelX, accelY, accelZ, eventTime, 0);
			break;
		case Sensor.TYPE_MAGNETIC_FIELD:
			magX = sensorEvent[0];
			magY = sensorEvent[1];
			magZ = sensorEvent[2];
			magValues[0] = magX;
			magValues[1] = magY;
			magValues[2] = magZ;
			sensorMask |= 1;
			MPGLGE.nativeOnMagSensor(magX, magY, magZ, eventTime, 0);
			break;
		case Sensor.TYPE_ORIENTATION:
			compassAzimuth = sensorEvent[0];
			compassPitch = sensorEvent[1];
			compassRoll = sensorEvent[2];
			MPGLGE.nativeOnCompassSensor(compassAzimuth, compassPitch, compassRoll, eventTime, 0);
			break;
		case Sensor.TYPE_GYROSCOPE:
			accelX = sensorEvent[0];
			accelY = sensorEvent[1];
			accelZ = sensorEvent[2];
			MPGLGE.nativeOnGyroSensor(accelX, accelY, accelZ, eventTime, 0);
			break;
		case Sensor.TYPE_ROTATION_VECTOR:
			// Rotation vectors with 3 or 4 values are passed on; any other length, such as 5, is
			// dropped.
			if (sensorEvent.length == 3){
				MPGLGE.nativeOnRotVector3(sensorEvent[0], sensorEvent[1], sensorEvent[2], eventTime, 0);
			} else {
				if (sensorEvent.length == 4){
					MPGLGE.nativeOnRotVector4(sensorEvent[0], sensorEvent[1], sensorEvent[2],sensorEvent[3] , eventTime, 0);
				}
			}
			break;
		}
		// Fuses the latest accelerometer and magnetic readings into a rotation matrix, remaps it
		// with AXIS_X and AXIS_Z, and reads azimuth, pitch and roll from it.
		if (sensorMask == 3) {
			SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix,
					accelValues, magValues);
			SensorManager.remapCoordinateSystem(rotationMatrix,
					SensorManager.AXIS_X, SensorManager.AXIS_Z, remapMatrix);
			rotationMatrix = remapMatrix;

			SensorManager.getOrientation(rotationMatrix, orientationValues);

			// Convert the result from radians to degrees.
			compassAzimuth = orientationValues[0] * 57.29577951308232f;
			compassPitch = orientationValues[1] * 57.29577951308232f;
			compassRoll = orientationValues[2] * 57.29577951308232f;
			// Shifts pitch by 90 degrees, so a computed pitch of 90 reaches native code as 0.
			compassPitch = compassPitch-90.0f;

			MPGLGE.nativeOnCompassSensor(compassAzimuth, compassPitch, compassRoll, eventTime, 0);
			sensorMask = 0;
		}
	}

	/**
	 * Always starts native init and reports true.
	 */
	public boolean requestSensors(){
		startNativeInit();
		return true;
	}
	/**
	 * Sends the memory line to the engine, then refreshes the wifi status only in special task
	 * mode 1.
	 */
	public void runTaskSpecial(){
		logMemory();

		if (specialTaskMode == 1){
			updateWifiStatus();
		}
	}
}
