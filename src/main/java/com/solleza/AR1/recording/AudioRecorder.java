/*
 * Records the microphone to an AMR-NB file at a path given per call. One MediaRecorder is kept
 * between starts and reset each time. It is released and nulled on stop, on release and when setup
 * throws, so the next start creates a new one.
 */
package com.solleza.AR1.recording;

import android.media.MediaRecorder;
import android.os.Environment;

import com.solleza.AR1.engine.SensorActivity;

/**
 * Utility class to manage audio recording actions
 *
 */
public class AudioRecorder 
{
	SensorActivity listener;
	MediaRecorder recorder;
	boolean recording;
	String outputPath;

	private void logError(String msg, Exception err)
	{
		if (listener != null)
		{
			listener.logErrorDetail(msg, err, false, true, false, false);  		
		}
	}

	public void release()
	{
		if (recording)
		{
			stopRecording();
		}
		if (recorder != null)
		{
			recorder.release();
			recorder = null;
		}
	}

	/**
	 * Returns false when already recording, when external storage is not mounted, or when setup
	 * throws; outputPath is updated in every case.
	 */
	public boolean startRecording(String audioFile)
	{
		boolean ok = false;
		this.outputPath = audioFile;
		if (!isRecording())
		{
			try
			{
	    		String stat = Environment.getExternalStorageState();
	    		if (stat.equals(Environment.MEDIA_MOUNTED)) 
	    		{
	    			if (recorder == null)
	    			{
	    				recorder = new MediaRecorder();
	    			}
	    			// The calls follow MediaRecorder's required sequence: audio source, output
	    			// format, encoder and output file, then prepare before start.
	    			recorder.reset();
	    			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
	    			recorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
	    			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
	    			recorder.setOutputFile(outputPath);  
	    			recorder.prepare();
	    			recorder.start();   // Recording is now started
	    			recording = true;
	    			ok = true;
	    		}
			}
			catch (Exception io)
			{
				logError("onStartRecord()", io);
				if (recorder != null)
				{
					recorder.release();
					recorder = null;
					recording = false;
				}
			}
		}
		return ok;
	}
	
	public boolean isRecording()
	{
		return recording;
	}
	
	public void stopRecording()
	{
		if (isRecording() && (recorder != null))
		{
			try
			{
				recorder.stop();
			}
			catch (Exception io)
			{
				logError("onStopRecord()", io);
			}
			// The recorder is released even when stop throws, so the native recorder is freed on
			// this path.
			recorder.release();
			recorder = null;   					
			recording = false;
		}
		else
		{
			recording = false;
		}
	}

}
