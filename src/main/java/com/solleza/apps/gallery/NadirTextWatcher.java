/*
 * Validates a typed nadir angle and moves the nadir bar to it. It pushes the zenith up when the
 * gap would fall below the dialog's margin, and every text change then schedules a refresh.
 */
package com.solleza.apps.gallery;

import android.text.Editable;
import android.text.TextWatcher;

class NadirTextWatcher implements TextWatcher {
    final ManualSettingsDialog dialog;

    @Override
    public void afterTextChanged(Editable editable) {
        if (this.dialog.listening) {
            try {
                float n = Float.parseFloat(editable.toString());
                // listening is cleared before the zenith is touched, so ZenithTextWatcher ignores
                // the setText below instead of adjusting the nadir back.
                this.dialog.listening = false;
                this.dialog.setNadirProgress(n);
                // Example: zenithValue 30, margin 10, typed 25 exceeds 20, so the zenith becomes
                // 35.
                if (n > this.dialog.zenithValue - this.dialog.margin) {
                    this.dialog.setZenithProgress(this.dialog.margin + n);
                    this.dialog.zenithEdit.setText("" + (n + this.dialog.margin));
                }
                this.dialog.listening = true;
                this.dialog.onEditValidated(editable, false);
            } catch (Exception e) {
                // Unparsable text such as an empty field or a lone minus leaves both bars
                // unchanged and reports the entry as invalid.
                this.dialog.onEditValidated(editable, true);
            }
        }
        // Runs even when listening is false, so text changes made by code also schedule a refresh.
        this.dialog.initTimer();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    NadirTextWatcher(ManualSettingsDialog manualSettingsDialog) {
        this.dialog = manualSettingsDialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
