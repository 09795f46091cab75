/*
 * Robolectric tests that drive the app's dialogs through engine messages. engineSends feeds
 * parameter strings or JAVAMSG_ commands. user() fills edits ("edit:N=text") or taps controls by
 * label, and dialogText() renders the open dialog as indented text. engineGot returns the calls
 * that reached the engine. The tests cover the developer-message dialog, the command prompt with
 * history, the login dialog, vibration and the file chooser.
 */
package com.solleza.AR1.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.solleza.apps.release.panpro.PAN360PRO;
import com.solleza.stubs.ShadowMPGLGE;
import com.solleza.testing.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Message to the developers, command prompt, login parameters, vibrate, file chooser. */
public class DialogJobsTest extends AppTest {
	@Test
	public void messageToDevelopersGoesByMailOrAsCasCommand() {
		launch();
		engineSends(" @MSG@ = @MSG.DEV@  @PL@ = @Report: @  @FA@ = @@ ");
		// The PL report is not shown until the debug box is ticked.
		assertEquals("  Send a message\n  {Suggestion}\n  <> (Your message)\n  ( ) Show debug info\n  [Send]\n", dialogText());
		user("Show debug info");
		assertTrue(dialogText().contains("Report: \n  Memory Status:"));
		user("edit:0=Upside down", "Send");
		// The mail goes out through a chooser, so the real mail intent is the EXTRA_INTENT of the
		// started one.
		Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "support@panoviewer.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Panoramic Viewer 360 : Suggestion", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The body is the typed text, blank lines, then the PL report with the memory status
		// added.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Upside down\n\n\n\nReport: \nMemory Status:"));

		engineSends(" @MSG@ = @MSG.DEV@  @PL@ = @x@  @FA@ = @@ ");
		// Text starting with "@cas" is not mailed. It goes to the engine as CAS.USERCMD with the
		// rest in upper case, so "reset" arrives as "RESET".
		user("edit:0=@cas reset", "Send");
		assertEquals(1, engineGot(msg("CAS.USERCMD"), "@TXT@ = @RESET@").size());
	}

	@Test
	public void commandPromptSendsAndKeepsHistory() {
		launch();
		engineSends(" @MSG@ = @OPENGL.INIT.DO@ ", "JAVAMSG_CMDPROMPT");
		user("edit:0=SHOW FPS", "OK");
		// With the Java box unticked, the command goes to routine 3 prefixed with "CMDPROMPT ".
		assertEquals(1, engineGot("nativeActivateRoutine(3, \"CMDPROMPT SHOW FPS\")").size());
		engineSends("JAVAMSG_CMDPROMPT");
		// With the Java box ticked, the prefix is "java " instead.
		user("edit:0=gc", "Java command", "OK");
		assertEquals(1, engineGot("nativeActivateRoutine(3, \"java gc\")").size());
		engineSends("JAVAMSG_CMDPROMPT");
		// The edit box comes back holding the last command, and the history lists the newest entry
		// first.
		assertEquals("  Command Prompt\n  <gc> (Command)\n  ( ) Java command\n  [OK]\n  <gc>\n  [Use]\n  <SHOW FPS>\n  [Use]\n", dialogText());
		// An empty box plus Use copies the first history entry "gc" in. The Java box is unticked,
		// so it is sent as a CMDPROMPT command.
		user("edit:0=", "Use", "OK");
		assertEquals(1, engineGot("nativeActivateRoutine(3, \"CMDPROMPT gc\")").size());
	}

	@Test
	public void loginDialogShowsAndSavesEngineSlots() {
		launch();
		ShadowMPGLGE.queueEvent(" @MSG@ = @OPENGL.INIT.DO@ ");
		engineSends("JAVAMSG_SHOWLOGINDIALOG");
		// Fields map to engine string slots: edit 0 to 20, edit 2 to 21, edit 1 to 22, edit 3 to
		// 23.
		user("edit:0=pano.example", "edit:1=secret", "edit:2=ann", "edit:3=10.a-2", "Save");
		assertEquals("pano.example", engineSlot(20));
		assertEquals("ann", engineSlot(21));
		assertEquals("secret", engineSlot(22));
		// "10.a-2" is not stored, so slot 23 stays empty, while "10.2-1" on the next save is kept.
		assertEquals("", engineSlot(23));
		engineSends("JAVAMSG_SHOWLOGINDIALOG");
		user("edit:3=10.2-1", "Save");
		assertEquals("10.2-1", engineSlot(23));
		engineSends("JAVAMSG_SHOWLOGINDIALOG");
		// Reopening shows the saved values, with the password masked one bullet per character:
		// "secret" gives six.
		assertTrue(dialogText().contains("<pano.example>\n  Password\n  <\u2022\u2022\u2022\u2022\u2022\u2022>\n  User\n  <ann>\n"));
	}

	/**
	 * Reads the engine's string store directly, bypassing the dialog.
	 */
	private static String engineSlot(int code) {
		return com.solleza.AR1.MPGLGE.MPGLGE.getString(code);
	}

	@Test
	public void vibrateRequestPlaysThePattern() {
		launch();
		engineSends(" @MSG@ = @OPENGL.INIT.DO@ ", "JAVAMSG_VIBRATE");
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		// The pattern alternates off and on times in milliseconds: 0 wait, 300 on, 100 off, 300
		// on, 100 off.
		assertArrayEquals(new long[] { 0, 300, 100, 300, 100 }, shadowOf(vibrator).getPattern());
	}

	@Test
	public void fileChooserListsPanoramasAndOpensThePick() throws Exception {
		File dir = temp.newFolder();
		new File(dir, "sub").mkdir();
		// The names cover an upper-case extension, a thumbnail, a non-image file and a name
		// starting with a digit.
		for (String name : new String[] { "b.JPEG", "a.jpg", "c.xmlppv", "d.thumb.jpeg", "e.txt", "2_x.jpg" })
			Files.write(new File(dir, name).toPath(), new byte[] { 1 });
		PAN360PRO app = launch();
		app.initialFilePath = "/last/used";
		engineSends(" @MSG@ = @QUERY.JPGFILE@  @DIR@ = @" + dir + "@ ");
		// Before any navigation only the roots are listed: "/", the last used folder by its last
		// path part, and the app cache dir.
		assertEquals("  - Root dir [ / ]\n  - Last Used Folder [used]\n  - PPV360HD Download [" + new File(app.appCacheDir).getName() + "]\n",
				dialogText().replaceAll("  Current dir:.*\n", "").replace("  Select file to open\n", ""));
		user("Root dir [ / ]");
		// Walks from "/" down to the temp folder one path part at a time.
		for (String part : dir.getPath().substring(1).split("/"))
			user("[" + part + "]");
		// The ".." entry and folders come first. d.thumb.jpeg and e.txt are left out. Sizes show
		// in MB to two places, so 1 byte gives 0.00.
		assertEquals("  - [..]\n  - [sub]\n  - a.jpg (0.00 MBytes)\n  - b.JPEG (0.00 MBytes)\n  - c.xmlppv (0.00 MBytes)\n  - 2_x.jpg (0.00 MBytes)\n",
				dialogText().replaceAll("  Current dir:.*\n", "").replace("  Select file to open\n", ""));
		user("c.xmlppv (0.00 MBytes)");
		// An .xmlppv pick is opened through OPENFILE with TYPE XML.
		assertEquals(1, engineGot(msg("OPENFILE"), "@FILE@ = @" + dir + "/c.xmlppv@", "@TYPE@ = @XML@").size());
		// The folder of the pick becomes initialFilePath, in canonical form.
		assertEquals(dir.getCanonicalPath(), app.initialFilePath);

		// a folder tapped in the list that cannot be listed (a file gives no listing either)
		app.handler.sendMessage(android.os.Message.obtain(app.handler, 15, 0, 0, dir + "/a.jpg/"));
		settle();
		// A folder that cannot be listed still shows its path and the ".." entry only.
		assertEquals("  Select file to open\n  Current dir:'" + dir + "/a.jpg/'\n  - [..]\n", dialogText());
	}
}
