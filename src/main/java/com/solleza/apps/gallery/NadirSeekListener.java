/*
 * Handles the nadir slider. A user move turns progress into an angle with progressToAngle and
 * writes it to nadirEdit. It pushes zenith upward when the two are closer than margin. listening
 * is held false during these writes so the edit watchers and the zenith listener do not react to
 * them.
 */
package com.solleza.apps.gallery;

import android.widget.SeekBar;

class NadirSeekListener implements SeekBar.OnSeekBarChangeListener {
	final ManualSettingsDialog owner;
	
	NadirSeekListener(ManualSettingsDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser && owner.listening) {
			owner.listening = false;
			// progressToAngle is the shared conversion, so nadir and zenith read the same progress
			// scale.
			owner.nadirValue = ManualSettingsDialog.progressToAngle(progress);
			owner.nadirEdit.setText(owner.nadirValue + "");
			// Keeps zenith at least margin above nadir, raising it and capping it at 90. Nadir 85
			// with margin 10 gives 90.
			if (fromUser && owner.zenithValue < owner.nadirValue + owner.margin) {
				float h = owner.nadirValue +owner.margin;
				if (h > 90) h = 90;
				owner.zenithValue = h;
				// While listening is false, ZenithSeekListener skips its own adjustment, so the
				// two bars do not push each other back and forth.
				owner.setZenithProgress(h);
				owner.zenithEdit.setText(h + "");
			}
			owner.listening = true;
		}
		// Runs on every progress change, including programmatic ones and those made while
		// listening is off.
		owner.initTimer();
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {	}

}
