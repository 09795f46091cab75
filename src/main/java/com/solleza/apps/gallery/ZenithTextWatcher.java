/*
 * Mirror of the nadir watcher for the zenith edit: it moves the zenith bar to the typed value and
 * pulls the nadir down when the gap would fall below the margin.
 */
package com.solleza.apps.gallery;

import android.text.Editable;
import android.text.TextWatcher;

class ZenithTextWatcher implements TextWatcher {
    final ManualSettingsDialog dialog;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    ZenithTextWatcher(ManualSettingsDialog manualSettingsDialog) {
        this.dialog = manualSettingsDialog;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Skipped while listening is false, which the nadir watcher sets when it rewrites this
        // field.
        if (this.dialog.listening) {
            try {
                float n = Float.parseFloat(editable.toString());
                this.dialog.listening = false;
                this.dialog.setZenithProgress(n);
                // Example: nadirValue -10, margin 10, typed -5 is below 0, so the nadir becomes
                // -15.
                if (n < this.dialog.nadirValue + this.dialog.margin) {
                    // keep the nadir at least one margin below the zenith
                    this.dialog.setNadirProgress(n - this.dialog.margin);
                    this.dialog.nadirEdit.setText("" + (n - this.dialog.margin));
                }
                // Unlike the nadir watcher, a refresh is scheduled only for a parsed value while
                // listening, so invalid text and changes made by code schedule none.
                this.dialog.initTimer();
                this.dialog.listening = true;
                this.dialog.onEditValidated(editable, false);
            } catch (Exception e) {
                // A parse failure marks the entry invalid and leaves listening unchanged.
                this.dialog.onEditValidated(editable, true);
            }
        }
    }
}
