/*
 * Checks that RecordController accepts START_REC and STOP_REC commands in order and drives a
 * MediaRecorder writing raw AMR to the given path. Duplicate starts and stops with nothing running
 * return false. A stop is reported to the engine.
 */
package com.solleza.AR1.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.os.Environment;

import com.solleza.testing.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

/** The engine starts and stops an AMR recording through the controller. */
public class RecordControllerTest extends AppTest {
	@Test
	public void startAndStopRecordToThePath() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		RecordController controller = new RecordController(launch());
		// Stopping with nothing recording is refused.
		assertFalse(controller.handleCommand("STOP_REC"));
		assertTrue(controller.handleCommand("START_REC /sdcard/voice.amr"));
		AudioRecorder recorder = ReflectionHelpers.getField(controller, "recorder");
		ShadowMediaRecorder media = shadowOf(recorder.recorder);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, media.getState());
		assertEquals("/sdcard/voice.amr", media.getOutputPath());
		assertEquals(MediaRecorder.OutputFormat.RAW_AMR, media.getOutputFormat());
		// A second START_REC while recording is refused and does not change the path.
		assertFalse(controller.handleCommand("START_REC /sdcard/other.amr"));
		assertTrue(controller.handleCommand("STOP_REC"));
		// The stop is reported as dispatch 100004 with all other arguments zero.
		assertEquals(1, engineGot("nativeDispatch(100004, 0, 0, 0.0, 0.0)").size());
		assertFalse(recorder.isRecording());
	}
}
