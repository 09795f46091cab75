package com.solleza.apps.gallery;

import android.widget.SeekBar;

/**
 * Mirrors slider moves into fovVEdit, the edit box for lowerBound.
 */
class FirstValueSeekListener implements SeekBar.OnSeekBarChangeListener {
	final ManualSettingsDialog owner;
	
	FirstValueSeekListener(ManualSettingsDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			// Listening is off during setText, so the watchers that check it ignore this change.
			// The old flag is restored afterwards rather than forced to true.
			boolean oldlisten = owner.listening;
			owner.listening = false;
			// Progress counts tenths above fovMin: progress 25 with fovMin 30 gives 32.5.
			owner.lowerBound = (float) (owner.fovMin + (double) progress / 10);
			owner.fovVEdit.setText(owner.lowerBound + "");
			owner.initTimer();
			owner.listening = oldlisten;
		}
		
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) { }
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}

}
