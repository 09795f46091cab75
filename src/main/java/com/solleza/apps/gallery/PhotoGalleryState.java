/*
 * Holds a reference to its gallery dialog and a private HashMap of values, created empty.
 */
package com.solleza.apps.gallery;

import java.util.HashMap;
import java.util.Map;

public class PhotoGalleryState {
	private final Map values;
	
	final PhotoGalleryDialog owner;
	
	public PhotoGalleryState(PhotoGalleryDialog owner) {
		this.owner = owner;
		values = new HashMap();
	}
	
}
