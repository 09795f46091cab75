/*
 * Storage and memory helpers: size formatting, a text memory report, discovery of storage roots
 * and media scan requests. getStorageRoots builds on readMountPoints, which parses /etc/vold.fstab
 * and falls back to /proc/mounts only when the first source yields nothing. Results are keyed by
 * mount path in a TreeMap, so paths come back sorted. scanFile hands the work to a
 * MediaScanClient, which scans once connected and disconnects when the scan completes.
 */
package com.solleza.AR1.system;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Debug;
import android.os.Environment;

import com.solleza.AR1.MPGLGE.MPGLGE;
import com.solleza.AR1.engine.MainActivity;
import com.solleza.AR1.model.StorageEntry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Map;
import java.util.TreeMap;

/**
 * Utility class to handle Android storage locations, memory status
 * and media scanning
 *
 */
public class StorageUtils 
{
	
	public static String formatSize(long size)
	{
		// Converts bytes to megabytes with one decimal, for example 1572864 gives "1.5 MB".
		return String.format("%3.1f MB", ((double) size) / (1024.0 * 1024.0));
	}
	
	public static String getMemoryReport(Activity act)
	{
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager am = (ActivityManager) act.getSystemService(Context.ACTIVITY_SERVICE);
		am.getMemoryInfo(mi);
		// Available memory is truncated to whole megabytes, so 1.9 MB is reported as 1.
		long availableMegs = mi.availMem / 1048576L;
		// act must be a MainActivity, because the last line reads its memoryClass.
		return "\nMemory Status:\n" +
			    "Avaliable     : " + availableMegs + " MB" + "\n" +
			    "Low Memory    : " + (mi.lowMemory ? "yes" : "no") + "\n" +
			    "Mem threshold : " + formatSize(mi.threshold ) + "\n" +
			    "J Max memory  : " + formatSize(Runtime.getRuntime().maxMemory()) + "\n" +
			    "J Heap size   : " + formatSize(Runtime.getRuntime().totalMemory()) + "\n" +
			    "J Heap free   : " + formatSize(Runtime.getRuntime().freeMemory()) + "\n" +
			    "Native H alloc: " + formatSize(Debug.getNativeHeapAllocatedSize()) + "\n" +
			    "Native H free : " + formatSize(Debug.getNativeHeapFreeSize()) + "\n" +
			    "Native H total: " + formatSize(Debug.getNativeHeapSize()) + "\n" +
				"Tot RAM       : " + formatSize(((MainActivity) act).memoryClass * 1024L);
	}

	/**
	 * Returns a map with all the StorageEntry storage elements present in the current Android device
	 */
	public static Map getStorageRoots()
	{

		Map paths = StorageUtils.readMountPoints();
		// The root entry is always added, replacing any "/" entry from readMountPoints under the
		// same key.
		paths.put("/", new StorageEntry("/", "Root dir [ / ]"));
		String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
		// Primary external storage is added only when it is mounted and not already listed under
		// the same path.
		if ((!paths.containsKey(sdCard)) && 
				(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) )
		{
			paths.put(sdCard, new StorageEntry(sdCard, "sdcard"));
		}
		return paths;
	}

	public static void scanFile(Context ctx, String path, String mtype)
	{

		try 
		{
			// Create media scan client.
			MediaScanClient client = new MediaScanClient(path, mtype);
			
			// Create and connect to the media scanner.
			client.connection = new MediaScannerConnection(ctx, client);
			client.connection.connect();
		}
		catch (Exception err)
		{
			MPGLGE.logError("scanFile", err, false);
		}
	}


	private static Map readMountPoints()
	{
		/*
		 * Search for available filesystems listed as dev_mount entries in /etc/vold.fstab
		 */
		int found = 0;

		TreeMap<String, StorageEntry> rval  = new TreeMap<String, StorageEntry>();
		try
		{
			// A missing or unreadable file throws and the exception is swallowed below, leaving
			// found at 0 so the /proc/mounts fallback runs.
			BufferedReader in = new BufferedReader(new FileReader("/etc/vold.fstab"));
			while (true) 
			{
				String line = in.readLine();
				if (line == null)
				{
					if (found > 0)
					{
						rval.put("/", new StorageEntry("/", "Root dir [ / ]"));
					}
					in.close();
					break;
				}
				else
				{
					line = line.trim();
					// Splitting on runs of spaces, "dev_mount sdcard /mnt/sdcard auto ..." yields
					// label dev_mount, desc sdcard and path /mnt/sdcard, stored as "sdcard
					// [/mnt/sdcard]" if that path exists.
					String[] tokens = line.split(" +");
					if (tokens.length >= 3)
					{
						String label = tokens[0];  /* could be dev_mount */
						String desc = tokens[1];   /* mount label */
						String path = tokens[2];   /* e.g. /mnt/sdcard or /mnt/sdcard/external_sd */
						if ((label.compareToIgnoreCase("dev_mount") == 0) &&
							(new File(path).exists()))
						{
							rval.put(path, new StorageEntry(path, desc + " [" +  path + "]"));
							found++;
						}
					}
				}
			}

		} 
		catch (Exception e) 
		{
			// no op
		}
		/*
		 * Use /proc/mounts as fall-back method to find all the possible storage locations
		 */
		if (found == 0)
		{
			try
			{
				BufferedReader in = new BufferedReader(new FileReader("/proc/mounts"));
				while (true) 
				{
					String line = in.readLine();
					if (line == null)
					{
						in.close();
						break;
					}
					else
					{
						line = line.trim();
						String[] tokens = line.split(" +");
						if (tokens.length >= 3)
						{
							String device = tokens[0]; 
							String label = tokens[1];   /* could be label or path */
							String kind = tokens[2];    /* could be tmpfs, vfat ... */
							// Keeps non-tmpfs mounts whose device contains vold and whose mount
							// point contains sdcard. The drive number is the map size plus one at
							// insert time, and the map is still empty here, so the first match is
							// "Drive 1".
							if ((!kind.equals("tmpfs")) && 
								(device.contains("vold")) &&
								(label.contains("sdcard")))
							{
								rval.put(label, new StorageEntry(label, "Drive " + (rval.size() + 1) + " [" +  label + "]"));
								found++;
							}
						}
					}
				}

			} 
			catch (Throwable e) 
			{
				// no op
			}
		}

		return rval;
	}
}
