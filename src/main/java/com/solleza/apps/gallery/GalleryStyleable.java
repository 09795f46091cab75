/*
 * An index constant, 0, selects HelloGallery's single entry, android.R.attr.galleryItemBackground.
 */
package com.solleza.apps.gallery;

public final class GalleryStyleable {
	public static final int HelloGallery_android_galleryItemBackground = 0;
	public static final int[] HelloGallery = {
		android.R.attr.galleryItemBackground
	};
}
