/*
 * Drives the app as a person and the device would, and reads back what is shown. act parses one
 * step string and routes it to sensor, location, web, key, edit, seek or touch handling. A plain
 * label is tried in the open dialog first, then in the activity's views, then in its options menu,
 * and act throws if none matches. settle is the shared wait loop: it idles the main looper and
 * polls ShadowMPGLGE's call count and queue. texts and dialogTexts turn view trees into indented
 * lines for assertions, and views is the depth-first finder that the other methods use.
 */
package com.solleza.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.solleza.stubs.ShadowMPGLGE;

import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

/** What a person sees of the app and does with it: the open dialog, the screen, the menu. */
public final class Screen {
	private Screen() {
	}

	/**
	 * Runs the main looper, with short waits for the render timer and GL frames, until no engine
	 * message waits and nothing has reached the engine for quietMillis, or until the deadline;
	 * each round runs eachRound after the looper.
	 */
	public static void settle(long quietMillis, long deadline, Runnable eachRound) {
		// -1 never equals a list size, so the first round always counts as activity and restarts
		// the quiet clock.
		int calls = -1;
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			eachRound.run();
			int now = ShadowMPGLGE.calls().size();
			// New calls or a waiting message restart the quiet clock; e.g. with quietMillis 300
			// and a call every 100 ms, the loop runs until the deadline.
			if (now != calls || ShadowMPGLGE.hasEvents()) {
				calls = now;
				quietSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - quietSince > quietMillis) {
				return;
			}
			try {
				// The real sleep lets other threads, such as the GL frame thread, make progress
				// between rounds.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Gives the device a sensor of that type, named and with a vendor as a real one has. */
	public static Sensor addSensor(Context context, int type, String vendor) {
		Sensor sensor = ShadowSensor.newInstance(type);
		shadowOf(sensor).setName("Sensor " + type);
		ReflectionHelpers.setField(sensor, "mVendor", vendor);
		// Registered with the SensorManager shadow, so getDefaultSensor(type), as used by a
		// sensor: step, finds it.
		shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
		return sensor;
	}

	/** The dialog on top, or null. */
	public static Dialog openDialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Walks back from the most recently shown dialog and skips dismissed ones, so a dialog
		// opened from another one wins over it.
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).isShowing())
				return shown.get(i);
		return null;
	}

	/**
	 * Does one step as a person would: "key:NAME" presses a key (in the open dialog, if any), "edit:N=text" types into the
	 * N-th text field of the open dialog, anything else is a label pressed in the open dialog
	 * (an enabled button, a box, a list row or cell, an icon by the label under it; line breaks in a label are
	 * spaces), on the screen or in the options menu. The device's steps:
	 * "sensor:TYPE=x,y,z" is a reading of the default sensor of that type, for the listeners registered for it, "gps:lat,lon" a fix;
	 * the web's: "page:loaded" finishes loading the page of the open dialog, "link:URL" is a tap on
	 * a link in it; "touch:x,y" (one finger) or "touch:x,y,x2,y2" (two) touches the GL view;
	 * "engine:MESSAGE" queues one message of the engine ("\\n" a line break in a value); "seek:N=progress" drags
	 * the N-th bar of the open dialog to progress.
	 */
	public static void act(Activity activity, String step) {
		// Taken before the step runs. The page, link, edit and seek steps need one and throw
		// NullPointerException when no dialog was ever shown.
		Dialog dialog = openDialog();
		if (step.startsWith("sensor:")) {
			SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
			// e.g. "sensor:1=0.1,9.8,0" gives sensor type 1 and values {0.1, 9.8, 0}. The reading
			// goes to the listeners of getDefaultSensor(1), which must have been added first, for
			// example by addSensor.
			String[] parts = step.substring(7).split("=");
			String[] text = parts[1].split(",");
			float[] values = new float[text.length];
			for (int i = 0; i < text.length; i++)
				values[i] = Float.parseFloat(text[i]);
			Sensor sensor = sensors.getDefaultSensor(Integer.parseInt(parts[0]));
			// Every reading carries the same timestamp, 5 s in nanoseconds.
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(sensor).setValues(values).setTimestamp(5000000000L).build(), sensor);
		} else if (step.startsWith("engine:")) {
			// Unlike engineSends, this only queues the message; the settle that follows each user
			// step delivers it.
			ShadowMPGLGE.queueLine(step.substring(7));
		} else if (step.startsWith("touch:")) {
			// Touches the first GLSurfaceView in the activity's view tree; e.g.
			// "touch:10,20,30,40" is two fingers, at (10,20) and (30,40).
			touch(views(activity.getWindow().getDecorView(), GLSurfaceView.class).get(0), step.substring(6).split(","));
		} else if (step.startsWith("gps:")) {
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			// e.g. "gps:48.1,11.5" gives latitude 48.1 and longitude 11.5. The fix is stamped with
			// the current time.
			fix.setLatitude(Double.parseDouble(step.substring(4).split(",")[0]));
			fix.setLongitude(Double.parseDouble(step.substring(4).split(",")[1]));
			fix.setTime(System.currentTimeMillis());
			shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		} else if (step.equals("page:loaded") || step.startsWith("link:")) {
			WebView page = (WebView) views(dialog.getWindow().getDecorView(), WebView.class).get(0);
			if (step.equals("page:loaded")) {
				// onPageStarted comes before onPageFinished, both with the last loaded URL and
				// with a null favicon.
				shadowOf(page).getWebViewClient().onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);
				shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
			} else
				shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, step.substring(5));
		} else if (step.startsWith("key:")) {
			// e.g. "key:BACK" gives KeyEvent.KEYCODE_BACK.
			int code = KeyEvent.keyCodeFromString("KEYCODE_" + step.substring(4));
			for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
				// The dialog is checked for each of down and up, and the looper runs after each.
				// So if the down closes the dialog, the up goes to the activity.
				if (dialog != null && dialog.isShowing())
					dialog.dispatchKeyEvent(new KeyEvent(action, code));
				else
					activity.dispatchKeyEvent(new KeyEvent(action, code));
				shadowOf(Looper.getMainLooper()).idle();
			}
		} else if (step.startsWith("edit:")) {
			int eq = step.indexOf('=');
			// e.g. "edit:1=abc" puts abc in the second EditText of the dialog, counting in the
			// depth-first order of views.
			List<View> fields = views(dialog.getWindow().getDecorView(), EditText.class);
			((EditText) fields.get(Integer.parseInt(step.substring(5, eq)))).setText(step.substring(eq + 1));
		} else if (step.startsWith("seek:")) {
			int eq = step.indexOf('=');
			// e.g. "seek:0=40" sets the first SeekBar of the dialog to 40.
			View bar = views(dialog.getWindow().getDecorView(), SeekBar.class).get(Integer.parseInt(step.substring(5, eq)));
			// the progress a drag sets, as from the user
			ReflectionHelpers.callInstanceMethod(ProgressBar.class, bar, "setProgressInternal",
					ClassParameter.from(int.class, Integer.parseInt(step.substring(eq + 1))), ClassParameter.from(boolean.class, true),
					ClassParameter.from(boolean.class, false));
		} else if (!(dialog != null && pressInDialog(dialog, step)) && !pressIn(activity.getWindow().getDecorView(), step)
				&& !pickMenu(activity, step)) {
			// Reached only when the dialog, the screen and the menu all lack the label, tried in
			// that order.
			throw new IllegalArgumentException("nothing to press named '" + step + "'");
		}
	}

	/** One finger (x,y) goes down and up, or two (x,y,x2,y2): the first down, the second down and up, the first up. */
	private static void touch(View view, String[] xy) {
		// A leftover number is dropped, so three numbers still make one finger.
		int fingers = xy.length / 2;
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[fingers];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[fingers];
		for (int i = 0; i < fingers; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = Float.parseFloat(xy[2 * i]);
			at[i].y = Float.parseFloat(xy[2 * i + 1]);
		}
		// Pointer index 1 goes in the action's index bits, so the second finger's down and up
		// refer to pointer 1.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		// The second number of each pair is the pointer count of that event: the downs and ups of
		// the first finger carry one pointer, and the second finger's events carry two. Each event
		// uses the first entries of ids and at.
		int[][] steps = fingers == 1 ? new int[][] { { MotionEvent.ACTION_DOWN, 1 }, { MotionEvent.ACTION_UP, 1 } }
				: new int[][] { { MotionEvent.ACTION_DOWN, 1 }, { MotionEvent.ACTION_POINTER_DOWN | second, 2 },
						{ MotionEvent.ACTION_POINTER_UP | second, 2 }, { MotionEvent.ACTION_UP, 1 } };
		// All events share this downTime, the start of the gesture.
		long down = SystemClock.uptimeMillis();
		for (int[] step : steps) {
			MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), step[0], step[1], ids, at, 0, 0, 1f, 1f, 0, 0,
					InputDevice.SOURCE_TOUCHSCREEN, 0);
			view.dispatchTouchEvent(event);
			// Each event is recycled once dispatched, and the looper runs after it so the app
			// handles it before the next one.
			event.recycle();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static boolean pressInDialog(Dialog dialog, String label) {
		// An AlertDialog's list rows, such as those from setItems, are matched by their item's
		// text first, and clicked with no view; only after that are the dialog's views searched.
		if (dialog instanceof AlertDialog && ((AlertDialog) dialog).getListView() != null) {
			ListAdapter items = ((AlertDialog) dialog).getListView().getAdapter();
			for (int i = 0; items != null && i < items.getCount(); i++)
				if (String.valueOf(items.getItem(i)).equals(label)) {
					((AlertDialog) dialog).getListView().performItemClick(null, i, items.getItemId(i));
					return true;
				}
		}
		return pressIn(dialog.getWindow().getDecorView(), label);
	}

	private static boolean pressIn(View root, String label) {
		// Takes the first shown, enabled view in depth-first order whose text, with line breaks as
		// spaces and trimmed, or whose content description equals the label.
		for (View v : views(root, View.class))
			if (v.isShown() && v.isEnabled() && (v instanceof TextView && ((TextView) v).getText().toString().replace('\n', ' ').trim().equals(label)
					|| label.contentEquals(String.valueOf(v.getContentDescription())))) {
				// Walks up from the match. If some ancestor sits directly in an AdapterView, that
				// row is clicked as a list item instead of the view itself.
				for (View cell = v; cell.getParent() instanceof View; cell = (View) cell.getParent())
					if (cell.getParent() instanceof AdapterView) {
						AdapterView<?> list = (AdapterView<?>) cell.getParent();
						int position = list.getPositionForView(cell);
						// The || true makes the step count as done even when the list has no
						// item-click listener and performItemClick returns false.
						return list.performItemClick(cell, position, list.getItemIdAtPosition(position)) || true;
					}
				// Otherwise the view is clicked, or the icon it labels when it sits in a table.
				iconAbove(v).performClick();
				return true;
			}
		return false;
	}

	/** A label in a table row names the icon in the same column of the row above it. */
	private static View iconAbove(View label) {
		// A view that handles clicks itself, or that is not in a TableRow, is its own target.
		if (label.hasOnClickListeners() || !(label.getParent() instanceof TableRow))
			return label;
		TableRow labels = (TableRow) label.getParent();
		TableLayout table = (TableLayout) labels.getParent();
		// The row just before the label's row holds the icons; e.g. a label in column 2 of row 3
		// looks in column 2 of row 2.
		ViewGroup icons = (ViewGroup) table.getChildAt(table.indexOfChild(labels) - 1);
		// The first clickable view in that cell, depth-first, is clicked; if there is none, the
		// label itself is clicked.
		for (View v : views(icons.getChildAt(labels.indexOfChild(label)), View.class))
			if (v.hasOnClickListeners())
				return v;
		return label;
	}

	private static boolean pickMenu(Activity activity, String title) {
		// A fresh menu is filled only by the activity's onCreateOptionsMenu, so items added or
		// changed only in onPrepareOptionsMenu are not seen.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		boolean found = false;
		// Only the first item whose title equals the label is selected, and the loop stops there.
		for (int i = 0; i < menu.size() && !found; i++) {
			MenuItem item = menu.getItem(i);
			if (title.contentEquals(item.getTitle())) {
				activity.onOptionsItemSelected(item);
				found = true;
			}
		}
		// The menu is closed even when nothing matched.
		activity.onOptionsMenuClosed(menu);
		return found;
	}

	/**
	 * Depth-first and pre-order: the root first, then each child's subtree in child order. The
	 * indices in edit:, seek: and touch: steps count in this order.
	 */
	public static List<View> views(View root, Class<? extends View> type) {
		List<View> found = new ArrayList<>();
		if (type.isInstance(root))
			found.add(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				found.addAll(views(((ViewGroup) root).getChildAt(i), type));
		return found;
	}

	/**
	 * The shown texts under root, a line each: [button], (x) box, <field> (hint), {spinner choice},
	 * (bar n/max).
	 */
	public static String texts(View v) {
		String shown;
		// A hidden view and everything under it give nothing.
		if (!v.isShown())
			return "";
		// The order of checks matters. WebView, Spinner, ListView and ProgressBar are caught
		// before the ViewGroup branch, so their children are not walked. EditText is caught before
		// plain text, and CompoundButton before Button. A WebView shows its last loaded URL, or
		// failing that the data of its last loadData.
		if (v instanceof WebView)
			shown = "(web page " + (shadowOf((WebView) v).getLastLoadedUrl() != null ? shadowOf((WebView) v).getLastLoadedUrl()
					: shadowOf((WebView) v).getLastLoadData().data) + ")";
		else if (v instanceof Spinner)
			shown = "{" + ((Spinner) v).getSelectedItem() + "}";
		else if (v instanceof ListView)
			return "";
		else if (v instanceof ProgressBar)
			shown = "(bar " + ((ProgressBar) v).getProgress() + "/" + ((ProgressBar) v).getMax() + ")";
		else if (v instanceof ViewGroup) {
			// A plain group adds no line of its own, only its children's lines. A ListView gives
			// none at all; dialogTexts adds an AlertDialog's rows itself.
			StringBuilder out = new StringBuilder();
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.append(texts(((ViewGroup) v).getChildAt(i)));
			return out.toString();
		} else if (v instanceof EditText)
			shown = "<" + (((TextView) v).getTransformationMethod() == null ? ((TextView) v).getText()
					: ((TextView) v).getTransformationMethod().getTransformation(((TextView) v).getText(), v)) + ">" + (((TextView) v).getHint() == null ? "" : " (" + ((TextView) v).getHint() + ")");
		else if (!(v instanceof TextView) || ((TextView) v).getText().length() == 0)
			return "";
		else if (v instanceof CompoundButton)
			shown = (((CompoundButton) v).isChecked() ? "(x) " : "( ) ") + ((TextView) v).getText();
		else if (v instanceof Button)
			shown = "[" + ((TextView) v).getText() + "]";
		else
			shown = "" + ((TextView) v).getText();
		// e.g. a Button "OK" gives "  [OK]\n", a checked box "Save" gives "  (x) Save\n", and a
		// field holding abc with hint Name gives "  <abc> (Name)\n". A field's text goes through
		// its transformation method, so a password field shows the masked text. Empty texts give
		// nothing, and each inner line break is indented too.
		return "  " + shown.replace("\n", "\n  ") + "\n";
	}

	/** The dialog's texts, then its list rows ("- row"). */
	public static String dialogTexts(Dialog dialog) {
		// ListViews are skipped by texts, so an AlertDialog's items appear only once, from the
		// adapter below.
		StringBuilder out = new StringBuilder(texts(dialog.getWindow().getDecorView()));
		if (dialog instanceof AlertDialog && ((AlertDialog) dialog).getListView() != null) {
			ListAdapter items = ((AlertDialog) dialog).getListView().getAdapter();
			for (int i = 0; items != null && i < items.getCount(); i++)
				out.append("  - ").append(items.getItem(i)).append('\n');
		}
		return out.toString();
	}
}
