/*
 * Seek-bar listener for the vertical field of view. It writes ManualSettingsDialog state directly,
 * through fovVValue, fovVEdit and listening, and calls initTimer after each user move.
 */
package com.solleza.apps.gallery;

import android.widget.SeekBar;

/**
 * Mirrors slider moves into fovVEdit, the edit box for fovVValue.
 */
class FovVSeekListener implements SeekBar.OnSeekBarChangeListener {
	final ManualSettingsDialog owner;
	
	FovVSeekListener(ManualSettingsDialog owner) {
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
			owner.fovVValue = (float) (owner.fovMin + (double) progress / 10);
			owner.fovVEdit.setText(owner.fovVValue + "");
			// The timer restarts on every user step, before listening is restored.
			owner.initTimer();
			owner.listening = oldlisten;
		}
		
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) { }
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}

}
