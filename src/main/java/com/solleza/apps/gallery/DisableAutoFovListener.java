/*
 * Reacts to the disable-auto-FOV checkbox by sending the dialog's full current state with the new
 * FOV mode, and by enabling or disabling the FOV editors to match.
 */
package com.solleza.apps.gallery;

import android.widget.CompoundButton;

class DisableAutoFovListener implements CompoundButton.OnCheckedChangeListener {
    final ManualSettingsDialog dialog;

    DisableAutoFovListener(ManualSettingsDialog manualSettingsDialog) {
        this.dialog = manualSettingsDialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // All fields are read first so current carries the user's other pending edits before
        // fovMode is set.
        this.dialog.readFields(this.dialog.current);
        this.dialog.current.fovMode = isChecked ? 1 : 0;
        this.dialog.logParamChange(this.dialog.current);
        this.dialog.setFovEnabled(isChecked);
    }
}
