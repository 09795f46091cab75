/*
 * OK button: reads and validates the working parameters. It either sends them and closes the
 * dialog, or shows the error in red and stays open.
 */
package com.solleza.apps.gallery;

import android.graphics.Color;
import android.view.View;

class OkClickListener implements View.OnClickListener {
    final ManualSettingsDialog dialog;

    OkClickListener(ManualSettingsDialog manualSettingsDialog) {
        this.dialog = manualSettingsDialog;
    }

    @Override
    public void onClick(View view) {
        // validationError checks current, so this read must come first.
        this.dialog.readFields(this.dialog.current);
        String error = this.dialog.validationError();
        if (error.length() == 0) {
            this.dialog.errorText.setText("");
            this.dialog.logParamChange(this.dialog.current);
            this.dialog.requestDismiss();
            return;
        }
        this.dialog.errorText.setText(error);
        this.dialog.errorText.setTextColor(Color.RED);
    }
}
