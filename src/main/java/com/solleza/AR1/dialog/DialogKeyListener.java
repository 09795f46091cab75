/*
 * Forwards every key event from a ProgressDialog to its activity's onKeyDown, then returns false
 * so the dialog still handles the key normally.
 */
package com.solleza.AR1.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener
{

	final ProgressDialog dialog;

	DialogKeyListener(ProgressDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		this.dialog.getActivity().onKeyDown(keyCode, event);
		return false;
	}
}
