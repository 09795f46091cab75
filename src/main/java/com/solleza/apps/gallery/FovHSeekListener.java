/*
 * Copies user moves of the horizontal field-of-view slider into fovHValue and fovHEdit, then
 * restarts the dialog timer. Changes not made by the user are ignored entirely, and the timer is
 * not restarted for them.
 */
package com.solleza.apps.gallery;

import android.widget.SeekBar;

class FovHSeekListener implements SeekBar.OnSeekBarChangeListener {
	final ManualSettingsDialog owner;
	
	FovHSeekListener(ManualSettingsDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			// Listening is off while fovHEdit is written, so the watcher does not feed it back.
			// The previous flag is put back afterwards.
			boolean oldlisten = owner.listening;
			owner.listening = false;
			// Uses the same tenths scale from fovMin: progress 25 with fovMin 30 gives 32.5.
			owner.fovHValue = (float) (owner.fovMin + (double) progress / 10);
			owner.fovHEdit.setText(owner.fovHValue + "");
			// The timer restarts on each user step, while listening is still off.
			owner.initTimer();
			owner.listening = oldlisten;
		}
		
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}

}
