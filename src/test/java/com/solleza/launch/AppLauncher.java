package com.solleza.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.solleza.stubs.ShadowMPGLGE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The app's start: launches the manifest's launcher activity the way Android does, with
 * Robolectric as the host, lets the engine stand-in deliver its events, runs what the user does,
 * and prints what a person would see. System properties:
 * app.action, app.data, app.type, app.stream (the launch Intent), app.content (a file that another
 * app's provider hands over under the content URI given, with app.content.name as its display
 * name and app.content.path as its file path, none by default), engine.events (the engine's
 * messages, one a line), app.do (user steps split by '|': a label to press in the open dialog,
 * the screen or the options menu; "edit:N=text" for the N-th text field of the open dialog;
 * "key:NAME" for a key such as BACK or A), app.seconds (the longest wait, default 20).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
	private int toastsSeen = 0;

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
		if (action.equals(Intent.ACTION_MAIN))
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
		if (data != null)
			intent.setDataAndType(Uri.parse(data), type);
		else if (type != null)
			intent.setType(type);
		if (stream != null)
			intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(stream));
		String content = System.getProperty("app.content");
		if (content != null) {
			Robolectric.setupContentProvider(HandedContentProvider.class, Uri.parse(data != null ? data : stream).getAuthority());
			HandedContentProvider.file = content;
			HandedContentProvider.displayName = System.getProperty("app.content.name", new java.io.File(content).getName());
			HandedContentProvider.dataPath = System.getProperty("app.content.path");
		}
		System.out.println("launch: " + intent);

		Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		long deadline = System.currentTimeMillis() + 1000L * Integer.getInteger("app.seconds", 20);
		settle(deadline);
		String steps = System.getProperty("app.do", "");
		for (String step : steps.isEmpty() ? new String[0] : steps.split("\\|")) {
			System.out.println("user -> " + step);
			act(activity, step);
			settle(deadline);
		}
		printScreen(activity);
		printDialogs();
		printIntents(app);
	}

	/** Runs the main looper until no event waits and nothing has reached the engine for a second. */
	private void settle(long deadline) throws InterruptedException {
		int calls = -1;
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			printToasts();
			int now = ShadowMPGLGE.calls().size();
			if (now != calls || ShadowMPGLGE.hasEvents()) {
				calls = now;
				quietSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - quietSince > 1000) {
				return;
			}
			Thread.sleep(20);
		}
	}

	private void act(Activity activity, String step) {
		Dialog dialog = openDialog();
		if (step.startsWith("key:")) {
			int code = KeyEvent.keyCodeFromString("KEYCODE_" + step.substring(4));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		} else if (step.startsWith("edit:")) {
			int eq = step.indexOf('=');
			List<View> fields = views(dialog.getWindow().getDecorView(), EditText.class);
			((EditText) fields.get(Integer.parseInt(step.substring(5, eq)))).setText(step.substring(eq + 1));
		} else if (dialog != null && pressInDialog(dialog, step)) {
			return;
		} else if (!pressIn(activity.getWindow().getDecorView(), step) && !pickMenu(activity, step)) {
			throw new IllegalArgumentException("nothing to press named '" + step + "'");
		}
	}

	private static Dialog openDialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).isShowing())
				return shown.get(i);
		return null;
	}

	private static boolean pressInDialog(Dialog dialog, String label) {
		if (dialog instanceof AlertDialog) {
			AlertDialog alert = (AlertDialog) dialog;
			ListAdapter items = alert.getListView() == null ? null : alert.getListView().getAdapter();
			for (int i = 0; items != null && i < items.getCount(); i++)
				if (String.valueOf(items.getItem(i)).equals(label)) {
					alert.getListView().performItemClick(null, i, items.getItemId(i));
					return true;
				}
		}
		return pressIn(dialog.getWindow().getDecorView(), label);
	}

	private static boolean pressIn(View root, String label) {
		for (View v : views(root, TextView.class))
			if (v.isShown() && ((TextView) v).getText().toString().equals(label)) {
				v.performClick();
				return true;
			}
		for (View v : views(root, View.class))
			if (v.isShown() && label.contentEquals(String.valueOf(v.getContentDescription()))) {
				v.performClick();
				return true;
			}
		return false;
	}

	private static boolean pickMenu(Activity activity, String title) {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (title.contentEquals(item.getTitle())) {
				activity.onOptionsItemSelected(item);
				activity.onOptionsMenuClosed(menu);
				return true;
			}
		}
		activity.onOptionsMenuClosed(menu);
		return false;
	}

	private static List<View> views(View root, Class<? extends View> type) {
		List<View> found = new java.util.ArrayList<>();
		if (type.isInstance(root))
			found.add(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				found.addAll(views(((ViewGroup) root).getChildAt(i), type));
		return found;
	}

	private static String texts(View root) {
		StringBuilder out = new StringBuilder();
		for (View v : views(root, TextView.class)) {
			TextView t = (TextView) v;
			if (!v.isShown() || t.getText().length() == 0)
				continue;
			String kind = v instanceof Button ? "[" + t.getText() + "]" : v instanceof EditText ? "<" + t.getText() + ">" : "" + t.getText();
			out.append("  ").append(kind.replace("\n", "\n  ")).append('\n');
		}
		return out.toString();
	}

	private void printToasts() {
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toastsSeen < toasts.size(); toastsSeen++)
			System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsSeen)), "text"));
	}

	private static void printScreen(Activity activity) {
		System.out.println("=== screen of " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : "") + " ===");
		System.out.print(texts(activity.getWindow().getDecorView()));
	}

	private static void printDialogs() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			System.out.println("=== dialog" + (dialog.isShowing() ? "" : " (closed)") + " ===");
			System.out.print(texts(dialog.getWindow().getDecorView()));
			if (dialog instanceof AlertDialog) {
				ListAdapter items = ((AlertDialog) dialog).getListView() == null ? null : ((AlertDialog) dialog).getListView().getAdapter();
				for (int i = 0; items != null && i < items.getCount(); i++)
					System.out.println("  - " + items.getItem(i));
			}
		}
	}

	private static void printIntents(Application app) {
		for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null;) {
			System.out.println("started: " + started.getAction() + " " + started.getDataString() + " type " + started.getType()
					+ (started.getComponent() == null ? "" : " to " + started.getComponent().flattenToShortString()));
			Bundle extras = started.getExtras();
			if (extras != null)
				for (String key : extras.keySet())
					System.out.println("  " + key + " = " + extras.get(key));
		}
	}
}
