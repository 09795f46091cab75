/*
 * Checks the help menu, the tabbed about dialog, the rate dialog, the share chooser, the built-in
 * web viewer and the buy-PRO path, each opened by an engine message and then driven by user steps.
 * Results are read from three places: the open dialog's text, the engine messages sent back, and
 * the intents the app started, which nextStarted() hands over one at a time. registerApp adds
 * other apps to Robolectric's package manager so that the choosers have entries to list.
 */
package com.solleza.apps.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.solleza.testing.AppTest;
import com.solleza.testing.Screen;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Help, about, rate and buy, share, web viewer, buy PRO. */
public class InfoDialogsTest extends AppTest {
	@Test
	public void helpIconsSendOrOpenTheirTargets() {
		launch();
		engineSends(" @MSG@ = @SHOW.HELP.AIB@ ");
		user("Image and App Info");
		assertEquals(1, engineGot(msg("SHOW.APPINFO.ABOUT")).size());
		engineSends(" @MSG@ = @SHOW.HELP.AIB@ ");
		user("Need improvments !!!");
		assertEquals(1, engineGot(msg("SHOW.CONTACT.US")).size());
		// The second column is the last path part of each help page; the loop closes each page
		// with BACK before opening the next help menu.
		String[][] pages = { { "Quick Intro", "quick-intro" }, { "Online FAQ and Troubleshooting", "ttroubleshooting" }, { "Online Help", "ppv360hd-help" } };
		for (String[] page : pages) {
			engineSends(" @MSG@ = @SHOW.HELP.AIB@ ");
			user(page[0]);
			assertEquals("  (web page https://docs.example/Software/ppv360hd/" + page[1] + ")\n", dialogText());
			user("key:BACK");
		}
		engineSends(" @MSG@ = @SHOW.HELP.AIB@ ");
		user("Rate us on Google Play");
		assertEquals("market://details?id=com.solleza.apps.release.panpro", nextStarted().getDataString());
	}

	/**
	 * In these values a newline splits a tab's title from its body and <NL> starts another line.
	 * The expected texts show that <FT> with the two characters after it is dropped, that <FT>WK
	 * turns what follows into a web view, and that a trailing <FT> stays as text. HURL is the page
	 * shown above the Help tab's own body.
	 */
	private static final String ABOUT = " @MSG@ = @ABOUT.SHOW@  @SW@ = @PPV360HD PRO\nVersion 4<NL>Build 12@  @PH@ = @Image\nlake.jpg<NL>4000x2000@  @DV@ = @Device\n<FT>LKsee http://pano.example/d.html@ "
			+ " @MP@ = @\nonly text@  @HP@ = @Help\n<FT>WK<b>help</b>@  @HS@ = @History\na<FT>XYb<NL>c<FT>@  @HURL@ = @http://pano.example/help.html@ ";

	@Test
	public void aboutTabsShowTheirEntries() {
		launch();
		engineSends(ABOUT);
		String tabs = "  [Image]\n  [About]\n  [Device]\n  [Engine]\n  [Help]\n  [History]\n  [Contact]\n";
		// The dialog opens on the Image tab, the first in the row.
		assertEquals(tabs + "  Image\n  lake.jpg\n  4000x2000\n", dialogText());
		user("About");
		assertEquals(tabs + "  PPV360HD PRO\n  Version 4\n  Build 12\n", dialogText());
		user("Device");
		assertEquals(tabs + "  Device\n  see http://pano.example/d.html\n", dialogText());
		user("Engine");
		// MP begins with a newline, so its title line is empty; the Engine tab then adds a memory
		// report below the body.
		assertTrue(dialogText().startsWith(tabs + "  \n  only text\n  Memory Status:"));
		user("History");
		assertEquals(tabs + "  History\n  ab\n  c<FT>\n", dialogText());
		user("Help");
		assertEquals(tabs + "  Help\n  (web page http://pano.example/help.html)\n  (web page <b>help</b>)\n", dialogText());
		// A link ending in .xmlppv closes the dialog and sends OPENURL carrying the URL's path.
		user("link:http://pano.example/t.xmlppv");
		assertNull(Screen.openDialog());
		assertEquals(1, engineGot(msg("OPENURL"), "@PATH@ = @/t.xmlppv@").size());
		engineSends(ABOUT);
		// An image link asks first, and Yes sends the same kind of OPENURL.
		user("Help", "link:http://pano.example/p.jpg");
		assertEquals("  Would you like to load image on PPV360HD?\n  [No]\n  [Yes]\n", dialogText());
		user("Yes");
		assertEquals(1, engineGot(msg("OPENURL"), "@PATH@ = @/p.jpg@").size());
		engineSends(ABOUT);
		user("Contact");
		assertEquals(1, engineGot(msg("SHOW.CONTACT.US")).size());
	}

	@Test
	public void rateDialogOnExitOffersLaterAndNever() {
		launch();
		// EX 1 marks the dialog shown on exit: PROTXT adds the "m" line on top and the buttons
		// become Maybe later, Never and Just quit; Never sends ACT NEVER with CL 1.
		engineSends(" @MSG@ = @SHOW.ABOUT.ONE@  @EX@ = @1@  @PROTL@ = @t@  @PROTXT@ = @m@ ");
		assertEquals("  m\n  Rate this app\n  Your virtual tour app\n  Tell others\n  [Maybe later]\n  [Never]\n  [Just quit]\n", dialogText());
		user("Never");
		assertEquals(1, engineGot(msg("CLOSE.DIALOG.ABOUT"), "@ACT@ = @NEVER@", "@CL@ = @1@").size());
		// Each remaining exit button sends its own ACT word.
		for (String[] button : new String[][] { { "Maybe later", "MAYBE" }, { "Just quit", "CLOSE" } }) {
			engineSends(" @MSG@ = @SHOW.ABOUT.ONE@  @EX@ = @1@  @PROTL@ = @t@  @PROTXT@ = @m@ ");
			user(button[0]);
			assertEquals(1, engineGot(msg("CLOSE.DIALOG.ABOUT"), "@ACT@ = @" + button[1] + "@").size());
		}
	}

	@Test
	public void rateDialogLinksToStoreTourInfoAndOthers() {
		launch();
		// With EX 0 and an empty PROTXT there is no message line and the buttons are More info and
		// Close; Close sends CL 0.
		String rate = " @MSG@ = @SHOW.ABOUT.ONE@  @EX@ = @0@  @PROTL@ = @t@  @PROTXT@ = @@ ";
		engineSends(rate);
		assertEquals("  Rate this app\n  Your virtual tour app\n  Tell others\n  [More info]\n  [Close]\n", dialogText());
		user("Rate");
		assertEquals("market://details?id=com.solleza.apps.release.panpro", nextStarted().getDataString());
		engineSends(rate);
		user("Your app");
		assertEquals(ViewerActivity.virtualTourUrl, nextStarted().getDataString());
		engineSends(rate);
		user("More info");
		assertEquals(1, engineGot(msg("SHOW.DIALOG.ABOUT")).size());
		engineSends(rate);
		user("Close");
		assertEquals(1, engineGot(msg("CLOSE.DIALOG.ABOUT"), "@ACT@ = @CLOSE@", "@CL@ = @0@").size());
		// The registered chat app is the send target Tell others lists, named by class name; the
		// shared text holds an http market link, not the market: URI.
		registerApp("com.example.chat", "Chat", new IntentFilter(Intent.ACTION_SEND), "text/plain");
		engineSends(rate);
		user("Tell others");
		assertEquals("  Choose app to export:\n  - com.example.chat.Chat\n", dialogText());
		user("com.example.chat.Chat");
		Intent shared = nextStarted();
		assertEquals(new ComponentName("com.example.chat", "com.example.chat.Chat"), shared.getComponent());
		assertEquals("http://market.android.com/details?id=com.solleza.apps.release.panpro", shared.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Another app on the device, which shows under its class name. */
	private static void registerApp(String pkg, String label, IntentFilter filter, String type) {
		// Implicit activity intents only resolve to filters with CATEGORY_DEFAULT, so without it
		// the app would not appear in the choosers.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		try {
			filter.addDataType(type);
		} catch (IntentFilter.MalformedMimeTypeException e) {
			// addDataType throws a checked exception for a malformed MIME type; it is rethrown
			// unchecked so callers need no throws clause.
			throw new IllegalArgumentException(e);
		}
		// The class name is pkg + "." + label, e.g. com.example.chat.Chat, which is the text the
		// choosers show and the tests press.
		ComponentName component = new ComponentName(pkg, pkg + "." + label);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
	}

	@Test
	public void shareChooserSendsTheFileToThePickedApp() {
		launch();
		registerApp("com.example.mail", "Mail", new IntentFilter(Intent.ACTION_SEND), "*/*");
		engineSends(" @MSG@ = @FILE.SHARE@  @FILE@ = @/sdcard/a.jpg@ ");
		// The app's own PPV360HD PRO entry is listed after the registered app.
		assertEquals("  Select image sharing destination\n  - com.example.mail.Mail\n  - PPV360HD PRO\n", dialogText());
		user("com.example.mail.Mail");
		Intent sent = nextStarted();
		assertEquals(new ComponentName("com.example.mail", "com.example.mail.Mail"), sent.getComponent());
		// A .jpg path goes as image/png with a file: URI in EXTRA_STREAM, while a .xmlppv file
		// goes as application/octet-stream with a note in EXTRA_TEXT on opening it inside the app.
		assertEquals("image/png", sent.getType());
		assertEquals("file:///sdcard/a.jpg", sent.getParcelableExtra(Intent.EXTRA_STREAM).toString());
		engineSends(" @MSG@ = @FILE.SHARE@  @FILE@ = @/sdcard/t.xmlppv@ ");
		user("com.example.mail.Mail");
		sent = nextStarted();
		assertEquals("application/octet-stream", sent.getType());
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("use its internal File Open"));
	}

	@Test
	public void webViewerFollowsThePageAndItsLinks() {
		launch();
		engineSends(" @MSG@ = @PHOTO.SELECT.SOURCE@  @PUBSIZE@ = @1@  @PRISIZE@ = @1@ ");
		// After page:loaded the viewer shows a status line with the URL above the page.
		user("PPV360HD Online Collection", "page:loaded");
		assertEquals("  Page loaded (" + ViewerActivity.publicLibraryUrl + ")\n  (web page " + ViewerActivity.publicLibraryUrl + ")\n", dialogText());
		user("link:http://pano.example/more.html");
		assertTrue(dialogText().contains("(web page http://pano.example/more.html)"));
		// An image link asks how to view it; Open in Browser keeps it in the same web viewer.
		user("link:http://pano.example/a.jpg");
		assertEquals("  How would you like to view image?\n  [Open in PPV360HD]\n  [Open in Browser]\n", dialogText());
		user("Open in Browser");
		assertTrue(dialogText().contains("(web page http://pano.example/a.jpg)"));
		// The tour extension is matched regardless of case: .XMLPPV closes the viewer and sends
		// OPENURL with the path as written.
		user("link:http://pano.example/t.XMLPPV");
		assertNull(Screen.openDialog());
		assertEquals(1, engineGot(msg("OPENURL"), "@PATH@ = @/t.XMLPPV@").size());
	}

	@Test
	public void buyProOpensTheProStorePage() {
		launch();
		// OPEN.BUY.PRO both reports USER_PUSH_BUYPRO through CAS.SEND and opens the store page of
		// proPackageName.
		engineSends(" @MSG@ = @OPEN.BUY.PRO@ ");
		assertEquals(1, engineGot(msg("CAS.SEND"), "@TXT@ = @USER_PUSH_BUYPRO@").size());
		assertEquals("market://details?id=" + ViewerActivity.proPackageName, nextStarted().getDataString());
	}
}
