/*
 * Runs the app once and prints a plain transcript of what it shows. start() turns the properties
 * into the launch Intent, a content provider, sensors and a crash handler, starts the launcher
 * activity, and after each step lets Screen.settle run pending work up to one shared deadline
 * while printNew reports each new dialog and toast once. The seen counters and lastPrinted are the
 * state that start() and printNew share; at the end the started intents are drained and the
 * storage root is listed.
 */
package com.solleza.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.widget.Toast;

import com.solleza.AR1.engine.MainActivity;
import com.solleza.testing.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Stream;

/**
 * The app's start: launches the manifest's launcher activity the way Android does, with
 * Robolectric as the host, lets the engine stand-in deliver its events, runs what the user does,
 * and prints what a person would see. System properties:
 * app.action, app.data, app.type, app.stream (the launch Intent), app.content (a file that another
 * app's provider hands over under the content URI given, with app.content.name as its display
 * name and app.content.path as its file path, none by default), engine.events (the engine's
 * messages, one a line), app.do (user steps split by '|': a label to press in the open dialog,
 * the screen or the options menu; "edit:N=text" for the N-th text field of the open dialog;
 * "key:NAME" for a key such as BACK or A; "sensor:TYPE=x,y,z" and "gps:lat,lon" for the
 * device's readings; "touch:x,y" or "touch:x,y,x2,y2" on the GL view; "engine:MESSAGE" for one
 * more message of the engine; "seek:N=progress" drags the N-th bar of the open dialog; "restart" ends the activity and starts it again), app.sensors (the sensor types the device has, e.g. "1,2,4"), app.seconds
 * (the longest wait, default 20). At the end it prints the screen, the open dialog, the intents
 * started, any vibration and the files under the app's storage root.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
	/**
	 * Counts of toasts and dialogs already printed; printNew starts from them so each is printed
	 * once across all settles.
	 */
	private int toastsSeen = 0;
	private int dialogsSeen = 0;
	/**
	 * The last dialog printNew printed during the current step, so start() does not print it a
	 * second time as dialog now.
	 */
	private Dialog lastPrinted;

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		String data = System.getProperty("app.data");
		String type = System.getProperty("app.type");
		String stream = System.getProperty("app.stream");
		String action = System.getProperty("app.action",
				data != null ? Intent.ACTION_VIEW : stream != null ? Intent.ACTION_SEND : Intent.ACTION_MAIN);
		Intent intent = new Intent(action).setComponent(launch.getComponent());
		// Only a MAIN start gets CATEGORY_LAUNCHER, as a start from the home screen would.
		if (action.equals(Intent.ACTION_MAIN))
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Data and type are set in one call because Intent.setData clears the type and setType
		// clears the data.
		if (data != null)
			intent.setDataAndType(Uri.parse(data), type);
		else if (type != null)
			intent.setType(type);
		if (stream != null)
			intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(stream));
		String content = System.getProperty("app.content");
		if (content != null) {
			// The provider's authority comes from app.data, or app.stream when there is no data,
			// so app.content needs one of them; the static fields tell the provider what to hand
			// over.
			Robolectric.setupContentProvider(HandedContentProvider.class, Uri.parse(data != null ? data : stream).getAuthority());
			HandedContentProvider.file = content;
			HandedContentProvider.displayName = System.getProperty("app.content.name", new java.io.File(content).getName());
			HandedContentProvider.dataPath = System.getProperty("app.content.path");
		}
		// An empty app.sensors splits into one empty string, which the check skips.
		for (String sensor : System.getProperty("app.sensors", "").split(","))
			if (!sensor.isEmpty())
				Screen.addSensor(app, Integer.parseInt(sensor), "Google Inc.");
		// Android's own last handler: a crash that the app passes on ends the app.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
			System.out.println("app crashed in thread " + thread.getName() + ":");
			e.printStackTrace(System.out);
		});
		printIntent("launch: ", intent);

		// The class named by the manifest's launcher entry is loaded by name, and setup() brings
		// it to a resumed, visible state.
		Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
		Activity activity = controller.get();
		// One deadline for the whole run, app.seconds from now and 20 s by default, so later steps
		// get only what earlier ones left.
		long deadline = System.currentTimeMillis() + 1000L * Integer.getInteger("app.seconds", 20);
		Screen.settle(1000, deadline, this::printNew);
		String steps = System.getProperty("app.do", "");
		for (String step : steps.isEmpty() ? new String[0] : steps.split("\\|")) {
			System.out.println("user -> " + step);
			// Cleared per step so only a dialog printed during this step counts as already shown.
			lastPrinted = null;
			if (step.equals("restart")) {
				// Android ends the activity and starts it again; the engine library stays loaded.
				controller.pause().stop().destroy();
				// Both controller and activity are replaced so later steps, the final screen and
				// the storage root use the new instance; the same intent is reused.
				activity = (controller = Robolectric.buildActivity(cls, intent).setup()).get();
			} else
				Screen.act(activity, step);
			Screen.settle(1000, deadline, this::printNew);
			Dialog open = Screen.openDialog();
			// The open dialog is printed after the step unless printNew just printed that same
			// dialog, so a dialog that stayed open while its content changed is shown again.
			if (open != null && open != lastPrinted)
				System.out.print("dialog now:\n" + Screen.dialogTexts(open));
		}
		printScreen(activity);
		Dialog open = Screen.openDialog();
		if (open != null) {
			System.out.println("=== open dialog ===");
			System.out.print(Screen.dialogTexts(open));
		}
		printIntents(app);
		// The pattern is null when nothing vibrated.
		long[] pattern = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern();
		if (pattern != null)
			System.out.println("vibrated: " + java.util.Arrays.toString(pattern));
		// The launcher activity must be a MainActivity to give the storage root; another class
		// fails the cast.
		printFiles(Paths.get(((MainActivity) activity).getStorageRoot()));
	}

	/** The files the run wrote under the app's storage root, with their sizes. */
	private static void printFiles(Path root) throws IOException {
		System.out.println("=== files under " + root + " ===");
		// try-with-resources closes the walk's directory handles.
		try (Stream<Path> files = Files.walk(root)) {
			// The sorted stream is used as an Iterable so the loop can call Files.size, whose
			// IOException a forEach lambda could not pass on.
			for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator)
				System.out.println("  " + root.relativize(file) + " " + Files.size(file) + " bytes");
		}
	}

	private void printNew() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// dialogsSeen moves past each dialog printed, and lastPrinted ends as the newest one.
		for (; dialogsSeen < shown.size(); dialogsSeen++)
			System.out.print("dialog:\n" + Screen.dialogTexts(lastPrinted = shown.get(dialogsSeen)));
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toastsSeen < toasts.size(); toastsSeen++)
			System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsSeen)), "text"));
	}

	private static void printScreen(Activity activity) {
		System.out.println("=== screen of " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : "") + " ===");
		System.out.print(Screen.texts(activity.getWindow().getDecorView()));
	}

	private static void printIntents(Application app) {
		// getNextStartedActivity removes each intent it returns, so the loop drains the queue and
		// stops at null; intents a test already took are not printed.
		for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null;)
			printIntent("started: ", started);
	}

	private static void printIntent(String prefix, Intent intent) {
		System.out.println(prefix + intent.getAction() + " " + intent.getDataString() + " type " + intent.getType()
				+ (intent.getComponent() == null ? "" : " to " + intent.getComponent().flattenToShortString()));
		Bundle extras = intent.getExtras();
		if (extras != null)
			for (String key : extras.keySet()) {
				Object value = extras.get(key);
				// Nested intents, such as a chooser's target, are printed recursively under a
				// deeper prefix.
				if (value instanceof Intent)
					printIntent("  " + key + " = ", (Intent) value);
				else
					System.out.println("  " + key + " = " + (value instanceof String[] ? java.util.Arrays.toString((String[]) value) : value));
			}
	}
}
