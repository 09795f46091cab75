/*
 * Holds the viewing limits of a panorama: angle ranges, an image type, current and default
 * field-of-view values and a field-of-view mode. loadParams fills every field from an MPGLGE
 * key/value parameter string, and toParamString writes fields back in the same format. Callers use
 * copy or clone to get an independent instance, because every field is a primitive.
 */
package com.solleza.apps.gallery;

import com.solleza.AR1.MPGLGE.MPGLGE;

public class ViewParams {
		public float verticalMinAngle=-90;
		public float verticalMaxAngle=90;
		public float horizontalMinAngle=0;
		public float horizontalMaxAngle=360;

		public long imageType=0;
		public float fovH=0;
		public float fovV=0;
		public float defaultFovH=0;
		public float defaultFovV=0;
		public int fovMode=0;

		/**
		 * Copies all ten fields one by one; with only primitives, later changes to either object
		 * never affect the other.
		 */
		public ViewParams copy() {
			ViewParams ret=new ViewParams();
			
			ret.verticalMinAngle=verticalMinAngle;
			ret.verticalMaxAngle=verticalMaxAngle;
			ret.horizontalMinAngle=horizontalMinAngle;
			ret.horizontalMaxAngle=horizontalMaxAngle;
			ret.imageType=imageType;
			ret.defaultFovH=defaultFovH;			
			ret.defaultFovV=defaultFovV;	
			ret.fovH=fovH;
			ret.fovV=fovV;
			ret.fovMode=fovMode;
			return ret;
		}
		
		/**
		 * Delegates to copy rather than super.clone, so no CloneNotSupportedException can arise.
		 */
		@Override 
		public Object clone() {
			return copy();
		}
		
		/**
		 * Every field is overwritten, and each default argument equals that field's initializer.
		 * For an empty string all fields take their defaults: vertical -90 to 90, horizontal 0 to
		 * 360, everything else 0.
		 */
		public void loadParams(String paramstring) {
			verticalMinAngle=MPGLGE.getFloatParam(paramstring,"VMINA",-90f);
			verticalMaxAngle=MPGLGE.getFloatParam(paramstring,"VMAXA",90f);
			horizontalMinAngle=MPGLGE.getFloatParam(paramstring,"HMINA",0f);
			horizontalMaxAngle=MPGLGE.getFloatParam(paramstring,"HMAXA",360f);			
			imageType=MPGLGE.getLongParam(paramstring,"IMAGETYPE",0);
			defaultFovH=MPGLGE.getFloatParam(paramstring,"DFOVH",0f);
			defaultFovV=MPGLGE.getFloatParam(paramstring,"DFOVV",0f);
			fovH=MPGLGE.getFloatParam(paramstring,"FOVH",0f);
			fovV=MPGLGE.getFloatParam(paramstring,"FOVV",0f);	
			// The long value is narrowed to int.
			fovMode=(int) MPGLGE.getLongParam(paramstring,"FOVM",0);
		}
		
		/**
		 * Writes eight of the ten fields; DFOVH and DFOVV are not written, so running loadParams
		 * on the result sets defaultFovH and defaultFovV to 0.
		 */
		public String toParamString() {
			String ret;
			ret=MPGLGE.buildFloatParam("VMINA",verticalMinAngle);
			ret+=MPGLGE.buildFloatParam("VMAXA",verticalMaxAngle);
			ret+=MPGLGE.buildFloatParam("HMINA",horizontalMinAngle);
			ret+=MPGLGE.buildFloatParam("HMAXA",horizontalMaxAngle);
			ret+=MPGLGE.buildLongParam("IMAGETYPE",imageType);
			ret+=MPGLGE.buildFloatParam("FOVH",fovH);
			ret+=MPGLGE.buildFloatParam("FOVV",fovV);
			ret+=MPGLGE.buildLongParam("FOVM",fovMode);
			return ret;
		}
	}
