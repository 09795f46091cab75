/*
 * Broadcast receiver bound to one SensorActivity, which hands every broadcast to that activity's
 * Wi-Fi refresh.
 */
package com.solleza.AR1.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Any received broadcast refreshes the Wi-Fi status; the intent is not examined.
 */
class NetworkChangeReceiver extends BroadcastReceiver {
	/**
	 * The activity whose updateWifiStatus each broadcast calls, set once in the constructor.
	 */
	final SensorActivity owner;

	 NetworkChangeReceiver(SensorActivity sensorActivity) {
		owner = sensorActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.updateWifiStatus();
	}
}
