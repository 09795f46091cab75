/*
 * Keeps one photo's metadata in package-visible fields. Same-package code can set the fields
 * directly, or the String constructor hands the string to loadFromString, which looks each field
 * up under a fixed key such as "TITLE" or "GPSLAT" through MPGLGE helpers. clone copies an entry
 * and gives ten of its String fields new String objects. applyDefaultImage, isFullSphere and the
 * two flag tests work only on fields already set.
 */
package com.solleza.apps.gallery;

import com.solleza.AR1.MPGLGE.MPGLGE;

public class PhotoEntry implements Cloneable
	{
		long itemId;
		long resourceId;
		String pictureName;

		String title;
		String author;
		String description;
		String linkImage;
		String linkSite;
		String where;
		String when;
		String thumbLocalFile; //--- thumb saved as local file

		String thumbRemoteHttp; //--- thumb url
		String debugInfo;
		String userInfo;

		long dbId;

		long pixelWidth;
		long pixelHeight;
		long makeSeconds;


		long sizeKb;
		long sizeKbCompressed;

		long androidResource; //--- android resource ID

		long imageFormat;

		/**
		 * isFlag2Set tests bit 0x2 and isFlag16Set tests bit 0x10 (16); other bits are kept but
		 * not tested in this class.
		 */
		long flags;
		private final static long IS_STEREO = 0x00000002;

		float verticalMinAngle;
		float verticalMaxAngle;

		float horizontalMinAngle;
		float horizontalMaxAngle;
		private final static long IS_MOVIE = 0x00000010;


		String copyrightName;

		float gpsLatitude;
		float gpsLongitude;
		float gpsHeight;

		public PhotoEntry()
			{
			}

		public PhotoEntry(String params)
			{
				loadFromString(params);
			}

		/**
		 * Changes and returns the same entry: item ids 1 to 6 get image_not_available in
		 * androidResource, and other ids keep theirs. The (int) cast keeps only the low 32 bits,
		 * so an itemId of 4294967297 (2^32 + 1) also lands on case 1.
		 */
		final static PhotoEntry applyDefaultImage(PhotoEntry i)
			{
				switch ((int) i.itemId)
					{
						case 1:
							{
								i.androidResource = DrawableRes.image_not_available;
								break;
							}
						case 2:
							{
								i.androidResource = DrawableRes.image_not_available;
								break;
							}
						case 3:
							{
								i.androidResource = DrawableRes.image_not_available;
								break;
							}
						case 4:
							{
								i.androidResource = DrawableRes.image_not_available;
								break;
							}
						case 5:
							{
								i.androidResource = DrawableRes.image_not_available;
								break;
							}
						case 6:
							{
								i.androidResource = DrawableRes.image_not_available;
								break;
							}


					}

				return i;
			}


		private void copyFieldsFrom(PhotoEntry i)
			{
				itemId = i.itemId;
				resourceId = i.resourceId;
				dbId = i.dbId;
				pictureName = i.pictureName;

				title = new String(i.title);
				author = new String(i.author);
				description = new String(i.description);
				linkImage = new String(i.linkImage);
				linkSite = new String(i.linkSite);
				where = new String(i.where);
				when = new String(i.when);

				thumbLocalFile = new String(i.thumbLocalFile);
				thumbRemoteHttp = new String(i.thumbRemoteHttp);
				userInfo = new String(i.userInfo);


				pixelWidth = i.pixelWidth;
				pixelHeight = i.pixelHeight;
				sizeKb = i.sizeKb;
				sizeKbCompressed = i.sizeKbCompressed;

				androidResource = i.androidResource;

				imageFormat = i.imageFormat;
				verticalMinAngle = i.verticalMinAngle;
				verticalMaxAngle = i.verticalMaxAngle;

				flags = i.flags;

				makeSeconds = i.makeSeconds;
				debugInfo = i.debugInfo;
				copyrightName = i.copyrightName;

				gpsLatitude = i.gpsLatitude;
				gpsLongitude = i.gpsLongitude;
				gpsHeight = i.gpsHeight;


				horizontalMinAngle = i.horizontalMinAngle;
				horizontalMaxAngle = i.horizontalMaxAngle;


			}


		/**
		 * Sets all 31 instance fields, so a reload keeps nothing from an earlier load. The third
		 * argument varies by key: "??" for most text keys, "" for PN, LINKIMAGE, LINKSITE,
		 * DBGINFO, USINF and CPN, and -180f and 180f for HMINA and HMAXA.
		 */
		void loadFromString(String params)
			{
				itemId = MPGLGE.getLongParam(params, "ID", 0);
				dbId = MPGLGE.getLongParam(params, "DBID", 0);
				resourceId = MPGLGE.getLongParam(params, "RESID", 0);
				title = MPGLGE.findParam(params, "TITLE", "??");
				author = MPGLGE.findParam(params, "AUTHOR", "??");
				where = MPGLGE.findParam(params, "WHERE", "??");
				when = MPGLGE.findParam(params, "WHEN", "??");
				thumbLocalFile = MPGLGE.findParam(params, "THUMB_LOCAL_FILE", "??");
				thumbRemoteHttp = MPGLGE.findParam(params, "THUMB_REMOTE_HTTP", "??");
				pictureName = MPGLGE.findParam(params, "PN", "");
				description = MPGLGE.findParam(params, "DESCRIPTION", "??");
				linkImage = MPGLGE.findParam(params, "LINKIMAGE", "");
				linkSite = MPGLGE.findParam(params, "LINKSITE", "");

				pixelWidth = MPGLGE.getLongParam(params, "PXWIDTH", 0);
				pixelHeight = MPGLGE.getLongParam(params, "PXHEIGHT", 0);
				sizeKb = MPGLGE.getLongParam(params, "SIZEKB", 0);

				sizeKbCompressed = MPGLGE.getLongParam(params, "SKBC", 0);

				androidResource = MPGLGE.getLongParam(params, "AND_RES", 0);

				verticalMinAngle = MPGLGE.getFloatParam(params, "VMINA", 0f);
				verticalMaxAngle = MPGLGE.getFloatParam(params, "VMAXA", 0f);

				imageFormat = MPGLGE.getLongParam(params, "IMGFORMAT", 0);

				flags = MPGLGE.getLongParam(params, "FLAGS", 0);

				makeSeconds = MPGLGE.getLongParam(params, "MAKESECS", 0);
				debugInfo = MPGLGE.findParam(params, "DBGINFO", "");
				userInfo = MPGLGE.findParam(params, "USINF", "");

				copyrightName = MPGLGE.findParam(params, "CPN", "");

				gpsLatitude = MPGLGE.getFloatParam(params, "GPSLAT", 0f);
				gpsLongitude = MPGLGE.getFloatParam(params, "GPSLON", 0f);
				gpsHeight = MPGLGE.getFloatParam(params, "GPSH", 0f);

				horizontalMinAngle = MPGLGE.getFloatParam(params, "HMINA", -180f); // -180, +180
				horizontalMaxAngle = MPGLGE.getFloatParam(params, "HMAXA", 180f);

			}

		public boolean isFlag2Set()
			{
				return (flags & IS_STEREO) != 0;
			}

		public boolean isFlag16Set()
			{
				return (flags & IS_MOVIE) != 0;
			}

		// true when the image covers 360 degrees horizontally and 180 degrees vertically
		public boolean isFullSphere()
			{
				// The sign and order within each pair don't matter, and 0.1 degree of slack is
				// allowed. A span of -180 to 180 gives |-360| - 360 = 0 and passes; a vertical
				// span of 0 to 179.95 leaves 0.05 and passes; 0 to 179.8 leaves 0.2 and fails.
				return (Math.abs(Math.abs(horizontalMinAngle - horizontalMaxAngle) - 360f) < 0.1) &&
						(Math.abs(Math.abs(verticalMinAngle - verticalMaxAngle) - 180f) < 0.1);
			}

		@Override
		public Object clone()
			{
				PhotoEntry result = null;

				// Because the class implements Cloneable, Object.clone does not throw here; if it
				// did, the exception would be printed and null returned.
				try
					{
						result = (PhotoEntry) super.clone();
						result.copyFieldsFrom(this);
					}
				catch (CloneNotSupportedException e)
					{
						System.out.println(e);
					}

				return result;
			}

	}
