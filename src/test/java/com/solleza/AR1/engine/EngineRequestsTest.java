/*
 * Robolectric tests for engine requests that open UI or act directly: message boxes, text and URL
 * queries, the progress dialog, toasts, status text, memory reports, the browser and exit. Each
 * request is a parameter string sent with engineSends. The answer is checked in the rendered
 * dialog, in shadows, or in engine calls seen by engineGot.
 */
package com.solleza.AR1.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.solleza.apps.release.panpro.PAN360PRO;
import com.solleza.apps.release.panpro.R;
import com.solleza.testing.AppTest;
import com.solleza.testing.Screen;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Message box, text or URL query, progress dialog, small engine requests. */
public class EngineRequestsTest extends AppTest {
	@Test
	public void messageBoxSendsTheChoiceAndBit32EndsTheApp() {
		PAN360PRO app = launch();
		engineSends(" @MSG@ = @MSGBOX.SHOW@  @TITLE@ = @Question@  @TEXT@ = @Keep it?@  @ID_DLG@ = @5@  @ID_DONE@ = @6@  @ID_OPTS@ = @12@ ");
		assertEquals("  Question\n  Keep it?\n  [No]\n  [Yes]\n", dialogText());
		user("No");
		// "No" is sent as choice 8. Dispatch 1010 carries the choice, ID_DLG, then ID_DONE and
		// ID_OPTS as floats: 5, 6.0, 12.0.
		assertEquals(1, engineGot("nativeDispatch(1010, 8, 5, 6.0, 12.0)").size());
		assertTrue(!app.isFinishing());

		// ID_OPTS 48 has bit 32 set, so the box offers Close. Answering sends choice 16 and ends
		// the activity.
		engineSends(" @MSG@ = @MSGBOX.SHOW@  @TITLE@ = @End@  @TEXT@ = @Bye@  @ID_DLG@ = @7@  @ID_DONE@ = @8@  @ID_OPTS@ = @48@ ");
		user("Close");
		assertEquals(1, engineGot("nativeDispatch(1010, 16, 7, 8.0, 48.0)").size());
		assertTrue(app.isFinishing());
	}

	@Test
	public void messageBoxWithoutOptionsHasOk() {
		launch();
		engineSends(" @MSG@ = @MSGBOX.SHOW@  @TITLE@ = @Note@  @TEXT@ = @Done@  @ID_DLG@ = @1@  @ID_DONE@ = @2@ ");
		user("Ok");
		// Without ID_OPTS the box offers only Ok, sent as choice 1 with options 1.0.
		assertEquals(1, engineGot("nativeDispatch(1010, 1, 1, 2.0, 1.0)").size());
	}

	/**
	 * opt 0 asks for plain text and opt 1 for a URL.
	 */
	private static String query(int opt) {
		return " @MSG@ = @JAVAMSG_SHOWQUERY1@  @title@ = @Name@  @descr@ = @Your name@  @value@ = @v@  @ok@ = @OK@  @cancel@ = @Cancel@  @ID@ = @Q9@  @opt@ = @" + opt + "@ ";
	}

	@Test
	public void queryAnswersTextOrUrlOrCancel() {
		launch();
		engineSends(query(0));
		user("edit:0=Ann", "OK");
		assertEquals(1, engineGot(msg("QUERY1OK"), "@DLG@ = @Q9@", "@VALUE@ = @Ann@").size());
		engineSends(query(1));
		user("edit:0=http://pano.example:81/a/b.xmlppv", "OK");
		// A URL answer is split into HOST, PORT and PATH.
		assertEquals(1, engineGot(msg("QUERYURLRES"), "@HOST@ = @pano.example@", "@PORT@ = @81@", "@PATH@ = @/a/b.xmlppv@").size());
		engineSends(query(1));
		user("edit:0=not a url", "OK");
		// Text that is not a URL still gets a QUERYURLRES reply.
		assertEquals(1, engineGot(msg("QUERYURLRES")).size());
		engineSends(query(0));
		user("Cancel");
		assertEquals(1, engineGot(msg("QUERY1CANCEL"), "@DLG@ = @Q9@").size());
	}

	@Test
	public void progressDialogFollowsItsId() {
		launch();
		engineSends(" @MSG@ = @PRGDLG.CREATE@  @TITLE@ = @Loading@  @MSG1@ = @Reading@  @MSG2@ = @a.jpg@  @CPPID@ = @77@  @CANC@ = @0@ ",
				" @MSG@ = @PRGDLG.PROGRESS@  @CPPID@ = @77@  @PERC@ = @0.4@ ",
				" @MSG@ = @PRGDLG.SETPARAM@  @TITLE@ = @Loading@  @MSG1@ = @Decoding@  @MSG2@ = @tile 3@  @CPPID@ = @77@ ",
				" @MSG@ = @PRGDLG.PROGRESS@  @CPPID@ = @78@  @PERC@ = @0.9@ ", " @MSG@ = @PRGDLG.PROGRESS@  @PERC@ = @0.9@ ");
		// Only messages for id 77 apply. PROGRESS 0.4 sets the bar to 40 of 100 and SETPARAM
		// replaces both lines, while progress for id 78 or with no id leaves the bar at 40.
		assertEquals("  Loading\n  Decoding\n  tile 3\n  (bar 40/100)\n  [Cancel]\n", dialogText());
		user("Cancel");
		// Cancel reaches the engine as key code 4, Android's KEYCODE_BACK, with -1.
		assertEquals(1, engineGot("nativeKeyboard(4, -1)").size());
		engineSends(" @MSG@ = @PRGDLG.CLOSE@  @CPPID@ = @77@ ");
		assertNull(Screen.openDialog());
		// CLOSE dismisses the dialog and reports it with DLG.REMOVE for the same id.
		assertEquals(1, engineGot(msg("DLG.REMOVE"), "@CPPID@ = @77@").size());
	}

	@Test
	public void smallRequestsAreCarriedOut() {
		PAN360PRO app = launch();
		engineSends(" @MSG@ = @TOAST.SHOW@  @TEXT@ = @Hello@ ", " @MSG@ = @SHOW.START.PRG@  @NAME@ = @Loading viewer@ ",
				" @MSG@ = @TASK.SPECIAL@ ", " @MSG@ = @REFRESH.SENSOR@ ", " @MSG@ = @OPEN.BROWSER@  @HTTP@ = @http://pano.example/h@ ");
		assertEquals("Hello", ShadowToast.getTextOfLatestToast());
		assertEquals("Loading viewer", ((TextView) app.findViewById(R.id.idStatusLine)).getText().toString());
		// The second MEM message carries an MS field of ten space-separated values.
		assertEquals(10, engineGot(msg("MEM")).get(1).split("@MS@ = @")[1].split("@")[0].split(" +").length);
		assertEquals(1, engineGot(msg("QUERY.SENSORUSED")).size());
		assertEquals("http://pano.example/h", nextStarted().getDataString());
		assertTrue(!app.isFinishing());
		// OPTS 1 opens the browser and also finishes the app.
		engineSends(" @MSG@ = @OPEN.BROWSER@  @HTTP@ = @http://pano.example/h@  @OPTS@ = @1@ ");
		assertTrue(app.isFinishing());
	}

	@Test
	public void appExitFinishes() {
		PAN360PRO app = launch();
		engineSends(" @MSG@ = @APP.EXIT@ ");
		assertTrue(app.isFinishing());
	}
}
