/*
 * Checks the PRO activity from start to stop against the calls recorded by ShadowMPGLGE: the start
 * handshake, the wake lock, a second launcher start, the remembered folder, the options menu, key
 * and touch forwarding, and the GL view's show and hide. launch() starts and returns the activity
 * and stopApp() ends it; engine messages go in through engineSends and calls out are counted with
 * engineGot, so each test launches before sending or checking anything.
 */
package com.solleza.apps.release.panpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solleza.apps.gallery.ViewerActivity;
import com.solleza.stubs.ShadowMPGLGE;
import com.solleza.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Timer;
import java.util.TimerTask;

/** Start, last file, options menu, keys and touches, GL view. */
public class StartJobsTest extends AppTest {
	@Test
	public void startReachesTheEngineAndShowsTheProScreen() {
		PAN360PRO app = launch();
		// Start passes the storage root and package name through setString(-1, ...), and asks for
		// display info and clears the sensor record.
		assertEquals(1, engineGot("setString(-1, ", "@SDCARD@ = @" + app.getStorageRoot() + "@", "@PN@ = @com.solleza.apps.release.panpro@").size());
		assertEquals(1, engineGot("setString(11, ").size());
		assertEquals(1, engineGot(msg("QUERY.DISPLAYINFO")).size());
		assertEquals(1, engineGot(msg("QUERY.SENSOR.REC.CLEAR")).size());
		assertEquals(1, engineGot(msg("ENGINE.START")).size());
		assertEquals("PPV360HD PRO", ((TextView) app.findViewById(R.id.idLogoView)).getText().toString());
		assertEquals("Professional Panoramic photo Viewer HH", app.getStatusView().getText().toString());
		// INITAPP is answered with DONE.INITAPP; the wake lock taken during start is held until
		// stopApp() releases it.
		engineSends(" @MSG@ = @APP.EVENT.INITAPP@ ");
		assertEquals(1, engineGot(msg("APP.EVENT.DONE.INITAPP")).size());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		stopApp();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void launcherStartOverARunningTaskOnlyFinishes() {
		ActivityController<PAN360PRO> second = Robolectric.buildActivity(PAN360PRO.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		// Not being the task root, the launcher start meets an app already running in a task, so
		// the new activity finishes inside onCreate without any engine call.
		shadowOf(second.get()).setIsTaskRoot(false);
		second.create();
		// Android refuses an onCreate that did not call through (SuperNotCalledException)
		assertTrue(ReflectionHelpers.<Boolean>getField(second.get(), "mCalled"));
		assertTrue(second.get().isFinishing());
		second.destroy();
		assertTrue(ShadowMPGLGE.calls().isEmpty());
	}

	@Test
	public void lastFolderIsKeptForTheNextStart() {
		PAN360PRO first = launch();
		// The pair is a file and its folder: the file is opened as JPG and the folder becomes the
		// next start's initialFilePath.
		first.onStringPair("/pics/a.jpg", "/pics/");
		assertEquals(1, engineGot(msg("OPENFILE"), "@FILE@ = @/pics/a.jpg@", "@TYPE@ = @JPG@").size());
		stopApp();
		assertEquals("/pics/", launch().initialFilePath);
	}

	/**
	 * getTitle returns a CharSequence, hence contentEquals; a missing title gives null, which is
	 * how the PRO menu is shown to lack Buy PRO.
	 */
	private static MenuItem item(RoboMenu menu, String title) {
		for (int i = 0; i < menu.size(); i++)
			if (title.contentEquals(menu.getItem(i).getTitle()))
				return menu.getItem(i);
		return null;
	}

	@Test
	public void optionsMenuSendsItsCodesAndRateOpensTheStorePage() {
		PAN360PRO app = launch();
		RoboMenu menu = new RoboMenu(app);
		app.onCreateOptionsMenu(menu);
		assertNull(item(menu, "Buy PRO!"));
		app.onOptionsItemSelected(item(menu, "Load Image"));
		app.onOptionsItemSelected(item(menu, "Help"));
		app.onOptionsItemSelected(item(menu, "Settings"));
		app.onOptionsItemSelected(item(menu, "Exit"));
		app.onOptionsMenuClosed(menu);
		// Four items and the menu's closing each send one nativeDispatch code, and Exit also sends
		// USER.EXIT.REQUEST.
		for (String code : new String[] { "1201", "4150", "24001", "4026", "1202" })
			assertEquals(code, 1, engineGot("nativeDispatch(" + code + ", ").size());
		assertEquals(1, engineGot(msg("USER.EXIT.REQUEST")).size());
		// RATE both reports USER_PUSH_RATEAPP and opens the PRO package's store page.
		app.onOptionsItemSelected(item(menu, "RATE"));
		settle();
		assertEquals(1, engineGot("@TXT@ = @USER_PUSH_RATEAPP@").size());
		Intent store = nextStarted();
		assertEquals("market://details?id=com.solleza.apps.release.panpro", store.getDataString());
	}

	@Test
	public void freeViewerOffersBuyPro() {
		ViewerActivity free = launch(ViewerActivity.class, new Intent(Intent.ACTION_MAIN));
		RoboMenu menu = new RoboMenu(free);
		free.onCreateOptionsMenu(menu);
		// The free viewer's Buy PRO leads to the PRO package, the same store page RATE opens.
		free.onOptionsItemSelected(item(menu, "Buy PRO!"));
		settle();
		assertEquals(1, engineGot("@TXT@ = @USER_PUSH_BUYPRO@").size());
		assertEquals("market://details?id=com.solleza.apps.release.panpro", nextStarted().getDataString());
	}

	@Test
	public void keysAndTouchesReachTheEngine() {
		PAN360PRO app = launch();
		// BACK is consumed, returning true, and forwarded as nativeKeyboard(4, -1).
		assertTrue(app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, engineGot("nativeKeyboard(4, -1)").size());
		app.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		assertEquals(1, engineGot("nativeKeyboard(97, 0)").size());

		engineSends(" @MSG@ = @OPENGL.INIT.DO@ ");
		// The GL surface view is taken after OPENGL.INIT.DO builds it.
		View gl = app.glHolder.getSurfaceView();
		long t = SystemClock.uptimeMillis();
		gl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 20f, 0));
		assertEquals(1, engineGot("nativeOnTouchEvent(", "10.0, 20.0)").size());
		MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		ids[0].id = 0;
		ids[1].id = 1;
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		at[0].x = 10f;
		at[0].y = 20f;
		at[1].x = 30f;
		at[1].y = 40f;
		// Pointer index 1 is shifted into the action, making this a second finger going down; it
		// reaches the engine as nativeOnTouchEvent2 with that finger's 30, 40.
		gl.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				2, ids, at, 0, 0, 1f, 1f, 0, 0, 0, 0));
		assertEquals(1, engineGot("nativeOnTouchEvent2(", "30.0, 40.0)").size());
	}

	@Test
	public void glViewIsBuiltAndShownOverTheOverlay() {
		PAN360PRO app = launch();
		engineSends(" @MSG@ = @OPENGL.INIT.DO@ ");
		View gl = app.glHolder.getSurfaceView();
		// The GL view is placed inside main_layout_content.
		assertTrue(gl.getParent() == app.findViewById(R.id.main_layout_content));
		assertEquals(1, engineGot(msg("OPENGL.INIT.DONE")).size());
		assertEquals(1, engineGot(msg("OPENGL.VIEW.OK")).size());
		engineSends(" @MSG@ = @OPENGL.VIEW.SHOW@ ");
		assertEquals(1, engineGot(msg("OPENGL.VIEW.SHOW.OK")).size());
		assertFalse(app.getOverlayView().isShown());
		// The render timer field t is read before HIDE cancels it; a cancelled java.util.Timer
		// throws IllegalStateException on schedule, which is how the cancel is checked.
		Timer renderTimer = ReflectionHelpers.getField(app, "t");
		engineSends(" @MSG@ = @OPENGL.VIEW.HIDE@ ");
		assertThrows(IllegalStateException.class, () -> renderTimer.schedule(new TimerTask() {
			@Override
			public void run() {
			}
		}, 1));
		// Hiding shows the overlay again and leaves the GL view INVISIBLE.
		assertTrue(app.getOverlayView().isShown());
		assertEquals(View.INVISIBLE, gl.getVisibility());
	}
}
