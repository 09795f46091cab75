/*
 * Base class for Robolectric tests of the app. Each launch builds and sets up an activity, records
 * its controller for teardown, makes it the target of user steps, then waits until engine traffic
 * stops. Before each test the ShadowMPGLGE state and the dialog registry are cleared. After each
 * test every activity still alive is paused, stopped and destroyed, and the looper is drained.
 */
package com.solleza.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.solleza.AR1.dialog.DialogRegistry;
import com.solleza.apps.release.panpro.PAN360PRO;
import com.solleza.stubs.ShadowMPGLGE;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Starts the app as Android does (PAN360PRO, or another activity of it), lets the engine
 * stand-in deliver messages, and runs the main looper until the app is quiet.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	@Rule
	public final TemporaryFolder temp = new TemporaryFolder();
	/**
	 * Every controller launched in this test, so stopApp tears all of them down, not just the
	 * last.
	 */
	private final List<ActivityController<?>> started = new ArrayList<>();
	/**
	 * The activity that user steps go to: always the most recently launched one, even after it has
	 * finished.
	 */
	private Activity current;

	protected PAN360PRO launch() {
		return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
	}

	protected PAN360PRO launch(Intent intent) {
		return launch(PAN360PRO.class, intent);
	}

	protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
		// setup() takes the activity through create, start and resume and makes its window visible
		// before the app is settled.
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		started.add(controller);
		current = controller.get();
		settle();
		return controller.get();
	}

	/** Queues the engine's messages and runs the app until it is quiet. */
	protected static void engineSends(String... messages) {
		for (String message : messages)
			ShadowMPGLGE.queueEvent(message);
		settle();
	}

	/** Runs the app until it is quiet, with short waits for the render timer and GL frames. */
	protected static void settle() {
		// Quiet means 300 ms with no new engine call and no waiting message. A run that never goes
		// quiet simply returns after 10 s without failing.
		Screen.settle(300, System.currentTimeMillis() + 10000, () -> {
		});
	}

	/** Does what a person does (see Screen.act) and lets the app answer. */
	protected void user(String... steps) {
		for (String step : steps) {
			Screen.act(current, step);
			settle();
		}
	}

	/** Runs the app until the engine got a call with every fragment (timer-driven sends), at most 5 s. */
	protected static List<String> engineAwaits(String... fragments) {
		long deadline = System.currentTimeMillis() + 5000;
		// Polls in 50 ms rounds until a match appears or the 5 s pass. It returns the matches,
		// possibly none, rather than failing, so the caller must assert.
		while (engineGot(fragments).isEmpty() && System.currentTimeMillis() < deadline)
			Screen.settle(50, deadline, () -> {
			});
		return engineGot(fragments);
	}

	/** The texts of the dialog on top. */
	protected static String dialogText() {
		return Screen.dialogTexts(Screen.openDialog());
	}

	/** The engine calls recorded so far that contain every fragment given. */
	protected static List<String> engineGot(String... fragments) {
		List<String> found = new ArrayList<>();
		for (String call : ShadowMPGLGE.calls()) {
			boolean all = true;
			for (String f : fragments)
				all &= call.contains(f);
			if (all)
				found.add(call);
		}
		return found;
	}

	protected static String msg(String name) {
		// e.g. msg("Done") gives the text @MSG@ = @Done@.
		return "@MSG@ = @" + name + "@";
	}

	protected static Intent nextStarted() {
		// Gives the next intent the app passed to startActivity; each call gives a later one, and
		// null once none is left.
		return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Each test starts as a new process: a fresh engine and no dialog left registered by another test. */
	@Before
	public void freshProcess() {
		ShadowMPGLGE.reset();
		// The registry is a static map, so without clearing it a dialog registered in an earlier
		// test would still be there.
		ReflectionHelpers.<Map<?, ?>>getStaticField(DialogRegistry.class, "dialogs").clear();
	}

	@After
	public void stopApp() {
		for (ActivityController<?> controller : started)
			if (!controller.get().isDestroyed())
				controller.pause().stop().destroy();
		// Runs whatever the teardown posted to the main looper before the next test starts.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
