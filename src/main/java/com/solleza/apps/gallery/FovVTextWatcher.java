/*
 * Reads the vertical field-of-view box after each edit. When the text parses, it moves the
 * vertical slider and restarts the timer. onEditValidated reports false on success and true when
 * parsing throws.
 */
package com.solleza.apps.gallery;

import android.text.Editable;
import android.text.TextWatcher;

class FovVTextWatcher implements TextWatcher {
	final ManualSettingsDialog owner;
	
	FovVTextWatcher(ManualSettingsDialog owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only handled while listening. It is cleared during the update so the progress change
		// does not echo back into this box.
		if (owner.listening) {
			owner.listening = false;
			try {
				// Text such as "" or "abc" makes Float.valueOf throw, so the edit is reported
				// invalid and the slider stays where it was.
				float value = Float.valueOf(s.toString());
				owner.setFovVProgress(value);
				owner.initTimer();
				owner.onEditValidated(s, false);
			} catch (Exception e) {
				owner.onEditValidated(s, true);
			}				
			owner.listening = true;
		} 
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {  }
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
