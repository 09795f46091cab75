package com.solleza.AR1.recording;

import android.app.Activity;

import com.solleza.AR1.MPGLGE.MPGLGE;

/**
 * Just a simple Controller to call from  the engine to start/stop
 * recording audio using the mic
 *
 */
public class RecordController 
{
	private AudioRecorder recorder = new AudioRecorder();
	private Activity activity;
	
	public RecordController(Activity activity)
	{
		this.activity = activity;
	}
	
	public void release()
	{
		if (recorder != null)
		{
			recorder.release();
		}
		recorder = null;
	}
	
	public boolean handleCommand(String cmd)
	{
		boolean ok = true;
		if ((recorder != null) && (cmd.indexOf("START_REC") == 0) && (!recorder.isRecording()))
		{
			// The output file name follows the first space of the command
			int idx = cmd.indexOf(' ');
			// "START_REC /sdcard/a.amr" records to "/sdcard/a.amr". With no space, idx is -1 and
			// the whole command becomes the path.
			String out = cmd.substring(idx + 1);
			recorder.startRecording(out);
		}
		else if ((recorder != null) && (cmd.equals("STOP_REC")) && (recorder.isRecording()))
		{
			recorder.stopRecording();
			MPGLGE.nativeDispatch(100004, 0, 0, 0.0f, 0.0f);
		}
		else
		{
			// This is also false for a start while recording or a stop while idle.
			ok = false;
		}
		return ok;
	}
}
