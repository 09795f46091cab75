/*
 * Lets the custom span bar be dragged only while the custom radio is checked, and schedules a
 * refresh for any span radio change.
 */
package com.solleza.apps.gallery;

import android.widget.RadioGroup;

class WideModeChangeListener implements RadioGroup.OnCheckedChangeListener {
    final ManualSettingsDialog dialog;

    WideModeChangeListener(ManualSettingsDialog manualSettingsDialog) {
        this.dialog = manualSettingsDialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        this.dialog.horizWideSeek.setEnabled(checkedId == R.id.rbCustom);
        this.dialog.initTimer();
    }
}
