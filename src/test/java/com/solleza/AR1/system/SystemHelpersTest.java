package com.solleza.AR1.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.solleza.AR1.model.StorageEntry;
import com.solleza.AR1.widgets.TextProgressBar;
import com.solleza.launch.HandedContentProvider;
import com.solleza.apps.release.panpro.PAN360PRO;
import com.solleza.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Storage and device helpers. */
public class SystemHelpersTest extends AppTest {
	@Test
	public void memoryReportAndSizes() {
		PAN360PRO app = launch();
		// 1572864 = 1.5 * 1024 * 1024, shown with one decimal.
		assertEquals("1.5 MB", StorageUtils.formatSize(1572864));
		String report = StorageUtils.getMemoryReport(app);
		assertTrue(report.startsWith("\nMemory Status:\nAvaliable     : "));
		// The total RAM line is formatSize of memoryClass*1024.
		assertTrue(report.contains("Tot RAM       : " + StorageUtils.formatSize(app.memoryClass * 1024L)));
		assertTrue(!report.contains("Tot RAM       : -"));
	}

	@Test
	public void storageRootsHoldRootAndMountedCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Map<String, StorageEntry> roots = StorageUtils.getStorageRoots();
		// "/" is always a root. The external card is keyed by its absolute path and labelled
		// "sdcard" only while mounted.
		assertEquals("Root dir [ / ]", roots.get("/").label);
		String card = Environment.getExternalStorageDirectory().getAbsolutePath();
		assertEquals("sdcard", roots.get(card).label);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertTrue(!StorageUtils.getStorageRoots().containsKey(card));
	}

	/** The device's media store, which records what it is asked to scan. */
	public static class MediaStoreProvider extends HandedContentProvider {
		/**
		 * Static and shared across threads. The copy-on-write list lets the test read while the
		 * provider appends.
		 */
		static final List<String> scanned = new CopyOnWriteArrayList<>();

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Each call is recorded as "method arg", for example "scan_file /sdcard/a.png".
			scanned.add(method + " " + arg);
			return new Bundle();
		}
	}

	@Test
	public void scanFileAsksTheMediaStore() throws Exception {
		// Registered under the media store authority so scanFile's call lands in this provider.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		StorageUtils.scanFile(RuntimeEnvironment.getApplication(), "/sdcard/a.png", "image/png");
		// The scan arrives asynchronously. The loop polls up to 100 times, 20 ms apart (about 2
		// s), idling the main looper between polls.
		for (int i = 0; i < 100 && MediaStoreProvider.scanned.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(java.util.Arrays.asList("scan_file /sdcard/a.png"), MediaStoreProvider.scanned);
	}

	@Test
	public void versionDependentPaths() {
		PAN360PRO app = launch();
		assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath(), CompatUtil.getPicturesPath());
		assertEquals(app.getWindowManager().getDefaultDisplay().getRotation(),
				CompatUtil.getDisplayOrientation(app.getWindowManager().getDefaultDisplay()));
		long t = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		ids[1].id = 1;
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		// Pointer-up for the second pointer: index 1 is shifted into the action's pointer-index
		// bits, so getPointerIndex gives 1.
		MotionEvent up = MotionEvent.obtain(t, t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, at,
				0, 0, 1f, 1f, 0, 0, 0, 0);
		assertEquals(1, CompatUtil.getPointerIndex(up));
	}

	@Test
	public void progressBarTextAndEta() {
		TextProgressBar bar = new TextProgressBar(RuntimeEnvironment.getApplication(), true);
		bar.setProgress(20);
		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888));
		bar.draw(canvas);
		// The ETA text stays empty until nextUpdate has passed.
		assertEquals("", bar.etaText);
		long now = System.currentTimeMillis();
		ReflectionHelpers.setField(bar, "startTime", now - 40000);
		ReflectionHelpers.setField(bar, "nextUpdate", now - 1000);
		bar.draw(canvas);
		// 40 s for 20% projects 200 s in total, so 160 s remain, shown as 00:02:40.
		assertEquals("20% - Tot: 00:00:40 - 00:02:40 to complete", bar.etaText);
		bar.setProgress(25);
		// setProgress puts the new percent in front of the cached ETA text without working the ETA
		// out again.
		assertEquals("25% 20% - Tot: 00:00:40 - 00:02:40 to complete", ReflectionHelpers.getField(bar, "text"));
	}
}
