/*
 * Turns each location fix into native input. It copies the fix into SensorActivity fields and
 * rebuilds the geomagnetic model when needed, pushing the declination with MPGLGE.setFloat(2). It
 * then forwards the fix to the native engine.
 */
package com.solleza.AR1.engine;

import android.hardware.GeomagneticField;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.solleza.AR1.MPGLGE.MPGLGE;

class GpsListener implements LocationListener {
	final SensorActivity owner;
	Location lastLocation;

	 GpsListener(SensorActivity sensorActivity) {
		owner = sensorActivity;
	}

	@Override
	public void onLocationChanged(Location location) {
		boolean changedGeomagneticModel;

		if (location != null) {
			lastLocation = location;

			// Fields named for orientation hold GPS values here: pitchValue is latitude, rollValue
			// longitude, yawValue altitude, threshold bearing, gain accuracy and scale speed.
			owner.pitchValue = lastLocation.getLatitude();
			owner.rollValue = lastLocation.getLongitude();
			owner.yawValue = lastLocation.getAltitude();
			owner.threshold = lastLocation.getBearing();
			owner.lastEventTime = lastLocation.getTime();
			owner.gain = lastLocation.getAccuracy();
			owner.scale = lastLocation.getSpeed();

			// rebuild the magnetic model when missing or the position moved noticeably
			changedGeomagneticModel = ((owner.geomagneticField == null)
					|| Math.abs((float) owner.pitchValue
							- owner.pitchOffset) > 0.1 || Math
					.abs((float) owner.rollValue - owner.rollOffset) > 0.1);

			// For example, with a stored pitchOffset of 48.10, a new latitude of 48.25 differs by
			// 0.15 and rebuilds the model, while 48.15 differs by 0.05 and keeps it.
			if (changedGeomagneticModel) {
				owner.pitchOffset = (float) owner.pitchValue;
				owner.rollOffset = (float) owner.rollValue;

				// GeomagneticField takes altitude in metres and the current time in milliseconds,
				// so the declination matches the moment of the fix.
				owner.geomagneticField = new GeomagneticField(owner.pitchOffset,
						owner.rollOffset, (float) owner.yawValue,
						System.currentTimeMillis());

				owner.azimuthOffset = owner.geomagneticField.getDeclination();

				MPGLGE.setFloat(2,
						owner.azimuthOffset);
			}

			// The argument order is longitude, latitude, altitude. The time passed is getTime()
			// divided by 1,000,000 and truncated to int.
			MPGLGE.nativeOnGPSSensor(owner.rollValue, owner.pitchValue,
					owner.yawValue, owner.threshold,
					(int) (owner.lastEventTime / 1000000L), owner.gain,
					owner.scale);

		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		owner.logTagged("**JHWL**", "GPS provider disabled:" + provider);
	}

	@Override
	public void onProviderEnabled(String provider) {
		owner.logTagged("**JHWL**", "GPS provider enabled:" + provider);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
