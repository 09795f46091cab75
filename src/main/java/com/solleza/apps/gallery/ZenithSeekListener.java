/*
 * Handles the zenith slider, mirroring NadirSeekListener. A user move sets zenithValue from
 * progressToAngle and writes zenithEdit. It lowers nadir when the gap drops under margin, with
 * listening off throughout.
 */
package com.solleza.apps.gallery;

import android.widget.SeekBar;

class ZenithSeekListener implements SeekBar.OnSeekBarChangeListener {
	final ManualSettingsDialog owner;
	
	ZenithSeekListener(ManualSettingsDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (owner.listening && fromUser) {
			// The angle is stored before listening is cleared. The edit write that follows is
			// still covered, because setText comes after the flag is cleared.
			owner.zenithValue = ManualSettingsDialog.progressToAngle(progress);
			owner.listening = false;
			owner.zenithEdit.setText("" + owner.zenithValue);
			// Keeps nadir at least margin below zenith, lowering it and flooring it at -90. Zenith
			// -85 with margin 10 gives -90.
			if (fromUser && owner.zenithValue - owner.margin < owner.nadirValue) {
				float h = owner.zenithValue - owner.margin;
				if (h < -90) h = -90;
				owner.nadirValue = h;
				// With listening false, NadirSeekListener leaves the resulting nadir progress
				// change alone apart from its timer restart.
				owner.setNadirProgress(h);
				owner.nadirEdit.setText(h + "");
			}
			owner.listening = true;
		}
		// Runs on every progress change, even when the change did not come from the user or
		// listening is off.
		owner.initTimer();
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}
	
}
