/*
 * Click handler for the ProgressDialog Cancel button: each click calls MPGLGE.nativeKeyboard(4,
 * -1) and does not dismiss the dialog itself.
 */
package com.solleza.AR1.dialog;

import android.view.View;

import com.solleza.AR1.MPGLGE.MPGLGE;

class CancelClickListener implements View.OnClickListener 
{

	final ProgressDialog dialog;

	CancelClickListener(ProgressDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View button) 
	{
		MPGLGE.nativeKeyboard(4, -1);
	}
}
