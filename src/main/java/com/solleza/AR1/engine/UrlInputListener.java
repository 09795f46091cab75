/*
 * Handles the OK button of a text-input query dialog. With kind 1, the text is parsed as a URL and
 * QUERYURLRES is sent with the host, port, path and raw text, and the dialog is dismissed. On a
 * parse failure nothing is sent, dismiss isn't called and the builder's message is set to "URL
 * error". For any other kind, QUERY1OK is sent with the text and the dialog is dismissed.
 */
package com.solleza.AR1.engine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.solleza.AR1.MPGLGE.MPGLGE;

import java.net.URL;

class UrlInputListener implements DialogInterface.OnClickListener {
	final MainActivity host;

	private final EditText input;

	private final int kind;

	private final String dialogName;
	private final AlertDialog.Builder builder;

	@Override
	public void onClick(DialogInterface dialog, int id) {
		String value, res;
		URL res_url;

		// Concatenating with "" turns the Editable into a String.
		value = "" + input.getText();

		if (kind == 1) {
			try {
				res_url = new URL(value);

				// getPort returns -1 when the URL has no explicit port, so PORT is then sent as
				// "-1".
				res = MPGLGE.buildParam("MSG", "QUERYURLRES")
						+ MPGLGE.buildParam("DLG", dialogName)
						+ MPGLGE.buildParam("HOST", res_url.getHost())
						+ MPGLGE.buildParam("PORT", "" + res_url.getPort())
						+ MPGLGE.buildParam("PATH", res_url.getPath())
						+ MPGLGE.buildParam("VALUE", value);

				MPGLGE.sendCommand(res);

				dialog.dismiss();

			} catch (Exception e) {
				builder.setMessage("URL error");
			}

		} else {
			res = MPGLGE.buildParam("MSG", "QUERY1OK")
					+ MPGLGE.buildParam("DLG", dialogName)
					+ MPGLGE.buildParam("VALUE", value);

			MPGLGE.sendCommand(res);

			dialog.dismiss();
		}

	}

	UrlInputListener(MainActivity owner, EditText input, int kind, String name, AlertDialog.Builder builder) {
		host = owner;
		this.input = input;
		this.kind = kind;
		dialogName = name;
		this.builder = builder;
	}
}
