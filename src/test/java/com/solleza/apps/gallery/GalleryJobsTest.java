/*
 * Drives the gallery flows by feeding engine messages in the "@KEY@ = @value@" form, pressing
 * labels as a user, then checking the dialog text and the messages sent back. fillGallery builds
 * one shared three-photo gallery of a given type, so each gallery test calls launch() first and
 * fillGallery() next, before any user step. The tests cover the photo source table, the gallery
 * list and its detail pane, the remove, free-cache and export actions, the public refresh and the
 * empty case, and editing a photo's description in the PRO and free activities.
 */
package com.solleza.apps.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.solleza.testing.AppTest;
import com.solleza.testing.Screen;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Where to open from, photo gallery, edit a gallery photo. */
public class GalleryJobsTest extends AppTest {
	@Test
	public void sourceTableSendsItsChoiceOrOpensTheCollection() {
		launch();
		String[][] picks = { { "Public Gallery (12 images)", "OPEN.FROMPUG" }, { "Private Gallery (3 images)", "OPEN.FROMPEG" },
				{ "Local SD", "OPEN.FROMLOCAL" }, { "Internet Link", "OPEN.FROMURL" } };
		// The source table is sent anew for each pick, with counts 12 and 3 in its labels, and
		// each label must send its own OPEN.* message exactly once.
		for (String[] pick : picks) {
			engineSends(" @MSG@ = @PHOTO.SELECT.SOURCE@  @PUBSIZE@ = @12@  @PRISIZE@ = @3@ ");
			user(pick[0]);
			assertEquals(1, engineGot(msg(pick[1])).size());
		}
		engineSends(" @MSG@ = @PHOTO.SELECT.SOURCE@  @PUBSIZE@ = @12@  @PRISIZE@ = @3@ ");
		user("PPV360HD Online Collection");
		assertEquals("  (web page " + ViewerActivity.publicLibraryUrl + ")\n", dialogText());
	}

	/**
	 * Path of the PNG written by fillGallery, handed to the engine as Lake's THUMB_LOCAL_FILE.
	 */
	private String thumb;

	private void fillGallery(int type) throws Exception {
		File png = temp.newFile("thumb.png");
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
			// A real 32x16 PNG is written so the file can be read as an image.
			android.graphics.Bitmap.createBitmap(32, 16, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		thumb = png.getPath();
		// Lake comes with a local thumbnail file and Hill with a drawable, while Tower has
		// neither, so only Tower (ID 8) makes the app ask for GALLERY.MAKETHUMB. The type given to
		// CLEAR and SHOW picks the public (0) or private (1) gallery.
		engineSends(" @MSG@ = @GALLERY.CLEAR@  @TYPE@ = @" + type + "@ ",
				" @MSG@ = @GALLERY.ADD@  @ID@ = @3@  @TITLE@ = @Lake@  @AUTHOR@ = @Ann@  @PXWIDTH@ = @4000@  @PXHEIGHT@ = @2000@  @SIZEKB@ = @900@  @FLAGS@ = @16@  @LINKSITE@ = @http://lake.example@  @THUMB_LOCAL_FILE@ = @" + thumb + "@ ",
				" @MSG@ = @GALLERY.ADD@  @ID@ = @8@  @TITLE@ = @Tower@  @AUTHOR@ = @Bob@  @PXWIDTH@ = @8000@  @PXHEIGHT@ = @4000@  @SIZEKB@ = @3000@  @FLAGS@ = @6@ ",
				" @MSG@ = @GALLERY.ADD@  @ID@ = @2@  @TITLE@ = @Hill@  @AUTHOR@ = @Cy@  @AND_RES@ = @" + DrawableRes.gear + "@ ",
				" @MSG@ = @GALLERY.SHOW@  @TYPE@ = @" + type + "@ ");
	}

	@Test
	public void galleryShowsCellsAndSelectsOne() throws Exception {
		launch();
		fillGallery(1);
		assertEquals(1, engineGot(msg("GALLERY.MAKETHUMB")).size());
		assertEquals(1, engineGot(msg("GALLERY.MAKETHUMB"), "@ID@ = @8@").size());
		String shown = dialogText();
		// Lake's 4000x2000 pixels show as 8.0 MPixel (8,000,000 / 1,000,000), rows follow the
		// order of GALLERY.ADD, and the private gallery has no Refresh button.
		assertTrue(shown.startsWith("  Private Photo Gallery\n  Select a photo from your personal gallery.\n  Lake\n  8.0 MPixel - 0.0 MBytes\n  Tower\n"));
		assertFalse(shown.contains("Refresh"));
		// Pressing a title fills the detail pane with title and author; Open then sends
		// GALLERY.SELECT with FROM equal to the gallery type and closes the dialog without an
		// abort.
		user("Tower");
		assertTrue(dialogText().contains("  Tower\n  Bob\n"));
		user("Open");
		assertEquals(1, engineGot(msg("GALLERY.SELECT"), "@FROM@ = @1@", "@ID@ = @8@").size());
		assertTrue(engineGot(msg("GALLERY.ABORT")).isEmpty());
		assertNull(Screen.openDialog());
	}

	@Test
	public void removeAndFreeCacheFollowTheFlags() throws Exception {
		launch();
		fillGallery(1);
		// Tower was added with FLAGS 6; after its cache is freed its Remove and Unload buttons
		// stay disabled.
		user("Tower", "Free cache");
		assertTrue(dialogText().contains("Free the cached copy of this photo?"));
		user("Yes, free cache");
		assertEquals(1, engineGot(msg("GALLERY.FREECACHE"), "@ID@ = @8@").size());
		assertFalse(Screen.openDialog().findViewById(IdRes.btnRemove).isEnabled());
		assertFalse(Screen.openDialog().findViewById(IdRes.btnUnload).isEnabled());
		// Lake, added with FLAGS 16, can be removed, and after GALLERY.REMOVE its row leaves the
		// list.
		user("Lake", "Remove");
		assertTrue(dialogText().contains("Remove this photo from your private gallery?"));
		user("Yes, remove");
		assertEquals(1, engineGot(msg("GALLERY.REMOVE"), "@ID@ = @3@").size());
		assertFalse(dialogText().contains("Lake"));
		// Export sends GALLERY.EXPORT and also ends the gallery, which is the single GALLERY.ABORT
		// counted.
		user("Hill", "Export");
		assertEquals(1, engineGot(msg("GALLERY.EXPORT"), "@ID@ = @2@").size());
		assertEquals(1, engineGot(msg("GALLERY.ABORT")).size());
	}

	@Test
	public void publicGalleryRefreshesAndEmptyGalleryIsRefused() throws Exception {
		launch();
		// Type 0 is the public gallery, the one that offers Refresh.
		fillGallery(0);
		assertTrue(dialogText().startsWith("  Public Photo Gallery\n"));
		user("Refresh");
		assertEquals(1, engineGot(msg("GALLERY.PUB.REFRESH")).size());
		user("key:BACK");
		assertEquals(1, engineGot(msg("GALLERY.ABORT")).size());
		// A CLEAR and SHOW with no TYPE and no ADD bring up the private empty notice, which ends
		// the gallery again and makes the second abort.
		engineSends(" @MSG@ = @GALLERY.CLEAR@ ", " @MSG@ = @GALLERY.SHOW@ ");
		assertTrue(dialogText().startsWith("  Private Gallery empty\n  Your private gallery is empty."));
		assertEquals(2, engineGot(msg("GALLERY.ABORT")).size());
	}

	@Test
	public void proEditsThePhotoAndChecksTheSiteAddress() throws Exception {
		launch();
		fillGallery(1);
		// Edit fields count from 0: field 1 holds the author and field 4 the web site.
		user("Lake", "Edit");
		assertTrue(dialogText().startsWith("  Edit photo description\n  <Lake> (Title)\n  <Ann> (Author)\n"));
		user("edit:1=Anna", "edit:4=lake.example:port/x", "OK");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Syntax error for WEB URL."));
		assertTrue(engineGot(msg("GALLERY.USEREDIT")).isEmpty());
		user("edit:4=lake.example/a", "OK");
		assertEquals(1, engineGot(msg("GALLERY.USEREDIT"), "@ID@ = @3@", "@AUTHOR@ = @Anna@", "@LINKSITE@ = @http://lake.example/a@").size());
		assertTrue(dialogText().contains("  Lake\n  Anna\n"));

		// a first link, given with a secure scheme in capitals
		user("key:BACK");
		engineSends(" @MSG@ = @GALLERY.CLEAR@  @TYPE@ = @1@ ", " @MSG@ = @GALLERY.ADD@  @ID@ = @5@  @TITLE@ = @Dune@  @FLAGS@ = @16@ ", " @MSG@ = @GALLERY.SHOW@  @TYPE@ = @1@ ");
		user("Dune", "Edit", "edit:4=HTTPS://dune.example/Top", "OK");
		assertEquals(1, engineGot(msg("GALLERY.USEREDIT"), "@ID@ = @5@", "@LINKSITE@ = @HTTPS://dune.example/Top@").size());
	}

	@Test
	public void freeViewerSaysEditIsPro() throws Exception {
		// ViewerActivity is the free app; its Edit answers with a notice instead of the edit form.
		launch(ViewerActivity.class, new Intent(Intent.ACTION_MAIN));
		fillGallery(1);
		user("Lake", "Edit");
		assertEquals("  No edit option\n  This feature is available only in the PRO version.\n", dialogText());
	}
}
