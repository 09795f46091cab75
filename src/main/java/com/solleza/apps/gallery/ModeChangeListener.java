/*
 * Schedules a refresh of the manual settings whenever the mode radio selection changes; the send
 * happens on the dialog's next tick.
 */
package com.solleza.apps.gallery;

import android.widget.RadioGroup;

class ModeChangeListener implements RadioGroup.OnCheckedChangeListener {
    final ManualSettingsDialog dialog;

    ModeChangeListener(ManualSettingsDialog manualSettingsDialog) {
        this.dialog = manualSettingsDialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        this.dialog.initTimer();
    }
}
