/*
 * Keeps the custom horizontal-angle label in step with its seek bar, and marks the manual settings
 * for a refresh on the next tick only when the user drags the bar.
 */
package com.solleza.apps.gallery;

import android.widget.SeekBar;

class HorizWideSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ManualSettingsDialog dialog;

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    HorizWideSeekListener(ManualSettingsDialog manualSettingsDialog) {
        this.dialog = manualSettingsDialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is offset by 90, so with the bar's maximum of 271 the label covers 90 to 361
        // degrees; progress 270 reads 360.
        float n = progress + 90;
        if (fromUser) {
            boolean p = this.dialog.listening;
            this.dialog.listening = false;
            this.dialog.initTimer();
            this.dialog.listening = p;
        }
        // (char) 176 is the degree sign.
        this.dialog.wideAngleText.setText("Angle: " + n + "" + ((char) 176));
    }
}
