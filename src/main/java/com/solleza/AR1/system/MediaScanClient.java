package com.solleza.AR1.system;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Helper class used by scanFile utility
 */
final class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient 
{
	// Media scanner connection.
	MediaScannerConnection connection;

	/**
	 * Path and MIME type are fixed at construction and handed to scanFile once the scanner
	 * connects. The connection is disconnected when the scan completes.
	 */
	private final String filePath;
	private final String mimeType;


	/**
	 * Constructor
	 */
	public MediaScanClient( final String path, final String mime )
	{
		filePath = path;
		mimeType  = mime;
	}

	/**
	 * Called by the system when the media scanner is connected.
	 */
	@Override
	public void onMediaScannerConnected()
	{

		// Scan file.
		connection.scanFile(filePath, mimeType);
	}

	/**
	 * Called by the system when the media scanner completed a scan.
	 */
	@Override
	public void onScanCompleted( final String path, final Uri uri )
	{

		// Disconnect.
		connection.disconnect();
	}
}
