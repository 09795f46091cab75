/*
 * Covers the settings dialogs the engine opens by message: advanced settings, quick image setup,
 * manual view parameters, tag edit and tag list. Each test launches the app, sends the opening
 * message and reads the rendered dialog, where "(x)" marks a checked box, "{...}" a spinner
 * choice, "<...>" a text field and "(bar p/max)" a seek bar, then presses labels or edits fields
 * and checks what is sent back. The view-parameter tests also check values sent while the dialog
 * is still open, since each edit reaches the engine at once.
 */
package com.solleza.apps.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.solleza.apps.release.panpro.PAN360PRO;
import com.solleza.testing.AppTest;
import com.solleza.testing.Screen;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Advanced settings, quick image setup, manual view parameters, tag edit, tag list. */
public class SettingsDialogsTest extends AppTest {
	/**
	 * ASS appears as a bar at 45 of 90 and comes back as 45.0.
	 */
	private static final String ADV = " @MSG@ = @OPEN.DLG.ADVSETT1@  @PREVIEW@ = @1@  @PRGOPTS@ = @289@  @OGLSEROT@ = @2@  @OSDS@ = @0@  @OSDT@ = @1@  @ASS@ = @45@  @SM@ = @1@  @DBG@ = @1@  @COMP@ = @0@ ";

	@Test
	public void advancedSettingsShowAndSendTheEdits() {
		PAN360PRO app = launch();
		engineSends(ADV);
		String shown = dialogText();
		assertTrue(shown.contains("(x) Preview while loading\n"));
		assertTrue(shown.contains("(x) Auto scroll\n"));
		assertTrue(shown.contains("(x) Low memory usage\n"));
		assertTrue(shown.contains("( ) View JPEG info\n"));
		assertTrue(shown.contains("(x) Debug\n"));
		assertTrue(shown.contains("{180 degrees}\n  Sensor model\n  {Accelerometer and compass}\n  OSD element size\n  {Small}\n  OSD text\n  {Short}\n"));
		assertTrue(shown.contains("(bar 45/90)"));
		// The open dialog's window shows advancedSettingsDialog's content view.
		assertSame(app.advancedSettingsDialog.getContentView().getRootView(), Screen.openDialog().getWindow().getDecorView());
		// Toggling three boxes turns PRGOPTS from 289 into 3 in the sent message, while the other
		// values come back as received.
		user("View JPEG info", "Send debug info", "Low memory usage", "OK");
		assertEquals("App must be restarted for the changes take effect", ShadowToast.getTextOfLatestToast());
		assertEquals(1, engineGot(msg("PRG.SET.ADV1"), "@PREVIEW@ = @1@", "@PRGOPTS@ = @3@", "@OGLSEROT@ = @2@", "@OSDS@ = @0@",
				"@OSDT@ = @1@", "@ASS@ = @45.0@", "@SM@ = @1@", "@DBG@ = @1@", "@COMP@ = @0@").size());
		// The activity can still replace its own content after the dialog used a content view, and
		// the new view sits directly under android.R.id.content.
		View other = new View(app);
		app.setContentView(other);
		assertSame(other, ((android.view.ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0));
	}

	@Test
	public void keptOptionBitsSurviveAndOthersFollowTheBoxes() {
		launch();
		// OK with no box touched must return this mix unchanged, so bits without a box are kept
		// and bits with one come back as their box was shown.
		int options = 8 | 16 | 32768 | 0x2000 | 0x4000 | 0x10000 | 0x80 | 0x40 | 4;
		engineSends(ADV.replace("@289@", "@" + options + "@"));
		user("OK");
		assertEquals(1, engineGot(msg("PRG.SET.ADV1"), "@PRGOPTS@ = @" + options + "@").size());
	}

	@Test
	public void quickImageSetupMatchesTheExtentAndSendsTheChoice() {
		launch();
		String setup = " @MSG@ = @DLG.FAST.IMG.SETUP@  @HMINA@ = @-180@  @HMAXA@ = @180@  @VMINA@ = @-60@  @VMAXA@ = @60@  @IMGFORMAT@ = @1@ ";
		engineSends(setup);
		// Extents -180..180 by -60..60 give 360 x 120, and IMGFORMAT 1 checks Cylindrical.
		assertEquals("  Quick Image Setup\n  {360 x 120}\n  ( ) Spherical\n  (x) Cylindrical\n  [OK]\n  [Default]\n  [More]\n", dialogText());
		user("OK");
		assertEquals(1, engineGot(msg("PRG.SET.IMGFRMT"), "@ACTION@ = @OK@", "@TYPE@ = @1@", "@HA@ = @360.0@", "@VA@ = @120.0@").size());
		engineSends(setup);
		// Default sends ACTION DEF with the newly chosen type 0 for Spherical.
		user("Spherical", "Default");
		assertEquals(1, engineGot(msg("PRG.SET.IMGFRMT"), "@ACTION@ = @DEF@", "@TYPE@ = @0@").size());
		// An extent of 179 (-2..177) by 91 (-45..46) shows as 180 x 90, and More sends those
		// listed sizes, 180.0 and 90.0, not the raw extent.
		engineSends(setup.replace("@-180@", "@-2@").replace("@180@", "@177@").replace("@-60@", "@-45@").replace("@60@", "@46@"));
		assertTrue(dialogText().contains("{180 x 90}"));
		user("More");
		assertEquals(1, engineGot(msg("PRG.SET.IMGFRMT"), "@ACTION@ = @MOPTS@", "@HA@ = @180.0@", "@VA@ = @90.0@").size());
		// Here the extent is 180 (-180..0) by 179 (-90..89), for which the spinner shows From the
		// image.
		engineSends(setup.replace("@-60@", "@-90@").replace("@60@", "@89@").replace("@180@", "@0@"));
		assertTrue(dialogText().contains("{From the image}"));
	}

	private static final String VIEW = " @MSG@ = @PHOTO.SET.PARAMS@  @VMINA@ = @-45@  @VMAXA@ = @45@  @HMINA@ = @0@  @HMAXA@ = @270@  @FOVH@ = @60@  @FOVV@ = @50@  @FOVM@ = @1@ ";

	@Test
	public void manualParametersFollowEditsAndValidateOnOk() {
		launch();
		engineSends(VIEW);
		String shown = dialogText();
		// Vertical bars run 0..1800 at ten steps per degree from -90: -45 sits at (-45 + 90) x 10
		// = 450 and 45 at 1350; a 0..270 horizontal span selects Custom.
		assertTrue(shown.contains("  <-45.0>\n  (bar 450/1800)\n  Zenith\n  <45.0>\n  (bar 1350/1800)\n  Angle: 270.0°\n  ( ) 360\n  ( ) 180\n  (x) Custom\n  (bar 180/271)\n"));
		assertTrue(shown.contains("<60.0>\n  (bar 200/400)\n  Vertical FOV\n  <50.0>\n  (bar 100/400)\n  (x) Disable auto FOV\n"));
		// Field 0 is the nadir: setting it to 40 pushes the zenith from 45 to 50 and sends both
		// together.
		user("edit:0=40");
		assertEquals(1, engineAwaits(msg("PHOTO.CHANGE_PARAMS1"), "@VMINA@ = @40.0@", "@VMAXA@ = @50.0@").size());
		// Field 1 is the zenith; 20 lies below the nadir of 40, so OK shows the error and the
		// dialog stays open.
		user("edit:1=20", "OK");
		assertTrue(dialogText().contains("Nadir must be lower than Zenith"));
		user("edit:1=80", "OK");
		assertNull(Screen.openDialog());
		assertTrue(lastViewSent().contains("@VMINA@ = @40.0@  @VMAXA@ = @80.0@  @HMINA@ = @0.0@  @HMAXA@ = @270.0@"));

		// a bar that pushed the other limit away leaves it there when it comes back a little
		engineSends(VIEW);
		// Bar 1 at 400 is -50 degrees, which pushes the nadir from -45 to -60; moving back to 500
		// (-40) leaves the nadir at -60.
		user("seek:1=400", "seek:1=500");
		assertFalse(engineAwaits(msg("PHOTO.CHANGE_PARAMS1"), "@VMINA@ = @-60.0@  @VMAXA@ = @-40.0@").isEmpty());
		// Bar 0 at 1600 is 70 degrees, which pushes the zenith to 80; back at 1500 (60) the zenith
		// stays at 80.
		user("seek:0=1600", "seek:0=1500");
		assertFalse(engineAwaits(msg("PHOTO.CHANGE_PARAMS1"), "@VMINA@ = @60.0@  @VMAXA@ = @80.0@").isEmpty());
	}

	private static String lastViewSent() {
		// Fails with an index error when nothing was sent yet.
		List<String> sent = engineGot(msg("PHOTO.CHANGE_PARAMS1"));
		return sent.get(sent.size() - 1);
	}

	@Test
	public void cancelResetAndBackRestoreTheOriginal() {
		launch();
		// The values every way out must send back: those of VIEW as floats, plus IMAGETYPE 0.
		String original = "@VMINA@ = @-45.0@  @VMAXA@ = @45.0@  @HMINA@ = @0.0@  @HMAXA@ = @270.0@  @IMAGETYPE@ = @0@  @FOVH@ = @60.0@  @FOVV@ = @50.0@";
		engineSends(VIEW);
		// Field 3 is the vertical FOV; the edit must reach the engine before Reset undoes it.
		user("edit:3=79");
		engineAwaits("@FOVV@ = @79.0@");
		user("Reset");
		assertTrue(lastViewSent().contains(original));
		assertTrue(dialogText().contains("Vertical FOV\n  <50.0>\n"));
		String[] leaves = { "Cancel", "key:BACK" };
		// Each pass edits to a different value, 70 then 71, so the wait matches this pass's edit;
		// it then leaves by Cancel or BACK and reopens the dialog for the next pass.
		for (int i = 0; i < leaves.length; i++) {
			user("edit:3=7" + i);
			engineAwaits("@FOVV@ = @7" + i + ".0@");
			user(leaves[i]);
			assertTrue(lastViewSent().contains(original));
			assertNull(Screen.openDialog());
			engineSends(VIEW);
		}
	}

	@Test
	public void tagEditSendsTheEditsOrKeepsTheTitle() {
		launch();
		String edit = " @MSG@ = @TAG.EDIT@  @OBJTYPE@ = @2@  @TITLE@ = @Unknown@  @DESCR@ = @x@ ";
		engineSends(edit);
		// TITLE Unknown shows as an empty field, and OBJTYPE 2 checks Shape 2, listed second.
		assertEquals("  Edit TAG Description and Shape\n  Title\n  <>\n  Description\n  <x>\n  ( ) Shape 3\n  (x) Shape 2\n  ( ) Shape 1\n  ( ) Shape 4\n  [OK]\n",
				dialogText());
		user("OK");
		// An untouched title goes back as Unknown, not as the empty field text.
		assertEquals(1, engineGot(msg("TAG.EDIT.OK"), "@OBJTYPE@ = @2@", "@TITLE@ = @Unknown@", "@DESCR@ = @x@").size());
		engineSends(edit);
		user("edit:0=Tower", "Shape 4", "OK");
		assertEquals(1, engineGot(msg("TAG.EDIT.OK"), "@OBJTYPE@ = @4@", "@TITLE@ = @Tower@").size());
	}

	@Test
	public void tagListPicksTheTagId() {
		launch();
		// N limits the list to two entries, numbered from 1 in order, though TITLE2, TITLE5 and
		// TITLE7 are all sent.
		engineSends(" @MSG@ = @TAG.LIST@  @N@ = @2@  @TITLE2@ = @a@  @TITLE5@ = @b@  @TITLE7@ = @c@ ");
		assertEquals("  Select a tag\n  - 1: a\n  - 2: b\n", dialogText());
		user("2: b");
		assertEquals("2: b", ShadowToast.getTextOfLatestToast());
		// The pick echoes its label in a toast and sends the number from its key, 5 from TITLE5,
		// not its place in the list.
		assertEquals(1, engineGot(msg("TAG.SELECT"), "@IDX@ = @5@").size());
	}
}
