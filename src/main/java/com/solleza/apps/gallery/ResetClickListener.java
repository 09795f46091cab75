/*
 * Reset button: reverts the working parameters and all widgets to the original values and sends
 * them, keeping the dialog open.
 */
package com.solleza.apps.gallery;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
    final ManualSettingsDialog dialog;

    ResetClickListener(ManualSettingsDialog manualSettingsDialog) {
        this.dialog = manualSettingsDialog;
    }

    @Override
    public void onClick(View view) {
        // updatesEnabled stays off through populateFields and is forced on afterward, even if it
        // was off before the click.
        this.dialog.updatesEnabled = false;
        this.dialog.current = this.dialog.original.copy();
        this.dialog.populateFields(this.dialog.current);
        this.dialog.logParamChange(this.dialog.current);
        this.dialog.updatesEnabled = true;
    }
}
