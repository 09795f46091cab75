package com.solleza.apps.gallery;

import android.widget.SeekBar;

class HorizWideSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ManualSettingsDialog dialog;

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    HorizWideSeekListener(ManualSettingsDialog manualSettingsDialog) {
        this.dialog = manualSettingsDialog;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Progress 0..271 maps to widths of 90..361 degrees; 90 gives 180.
        float n = (float) (i + 90);
        if (z) {
            boolean p = this.dialog.listening;
            this.dialog.listening = false;
            this.dialog.initTimer();
            this.dialog.listening = p;
        }
        this.dialog.wideAngleText.setText("Angle: " + n + "" + ((char) 176));
    }
}
