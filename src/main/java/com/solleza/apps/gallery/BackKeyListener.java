package com.solleza.apps.gallery;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final ManualSettingsDialog dialog;

    BackKeyListener(ManualSettingsDialog manualSettingsDialog) {
        this.dialog = manualSettingsDialog;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // 4 is KeyEvent.KEYCODE_BACK. The block runs for every key event with that code, and
        // returning false leaves the event unconsumed.
        if (i == 4) {
            // Only the widgets and the view are restored; current keeps its edits.
            this.dialog.populateFields(this.dialog.original);
            this.dialog.logParamChange(this.dialog.original);
            this.dialog.requestDismiss();
        }
        return false;
    }
}
