/*
 * Restricts the manual settings dialog's numeric edits to digits, minus signs and decimal points.
 */
package com.solleza.apps.gallery;

import android.text.InputFilter;
import android.text.Spanned;

class NumericInputFilter implements InputFilter {
    final ManualSettingsDialog dialog;

    NumericInputFilter(ManualSettingsDialog manualSettingsDialog) {
        this.dialog = manualSettingsDialog;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Any disallowed character rejects the whole insertion by returning an empty string, and
        // null keeps the input as typed. Positions are not checked, so "1-2" passes and is left to
        // the watchers' parsing.
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (!Character.isDigit(c) && c != '-' && c != '.') {
                return "";
            }
        }
        return null;
    }
}
