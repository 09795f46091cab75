/*
 * Defines six public int constants, each a fixed literal used as a resource identifier under its
 * name.
 */
package com.solleza.apps.gallery;

public final class ResourceIds {
	public static final int msgtypes=2130968576;

	public static final int natural_video_rotation=2130968577;
	
	public static final int osd_elem_sizes=2130968580;
	
	public static final int osd_text=2130968581;
	
	public static final int sensor_model=2130968579;
	
	public static final int standard_image_wide=2130968578;
}
