/*
 * On a button click, sends a QUERY1CANCEL command to the native engine, tagged with the dialog key
 * given at construction, and then cancels the dialog.
 */
package com.solleza.AR1.engine;

import android.content.DialogInterface;

import com.solleza.AR1.MPGLGE.MPGLGE;

class QueryCancelListener implements DialogInterface.OnClickListener {
	final MainActivity host;

	private final String dialogKey;

	QueryCancelListener(MainActivity owner, String key) {
		host = owner;
		dialogKey = key;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		String reply;

		reply = MPGLGE.buildParam("MSG", "QUERY1CANCEL")
				+ MPGLGE.buildParam("DLG", dialogKey);

		MPGLGE.sendCommand(reply);
		dialog.cancel();
	}
}
