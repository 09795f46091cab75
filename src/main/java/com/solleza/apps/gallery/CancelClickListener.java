/*
 * Cancel button of the manual settings dialog: it swaps in a fresh copy of the original
 * parameters, sends them so the view reverts, and closes the dialog.
 */
package com.solleza.apps.gallery;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ManualSettingsDialog dialog;

    CancelClickListener(ManualSettingsDialog manualSettingsDialog) {
        this.dialog = manualSettingsDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.current = this.dialog.original.copy();
        this.dialog.logParamChange(this.dialog.current);
        this.dialog.requestDismiss();
    }
}
