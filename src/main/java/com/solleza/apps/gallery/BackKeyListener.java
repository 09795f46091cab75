package com.solleza.apps.gallery;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final ManualSettingsDialog dialog;

    BackKeyListener(ManualSettingsDialog manualSettingsDialog) {
        this.dialog = manualSettingsDialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // The block runs for every key event with the back key's code, and returning false leaves
        // the event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the widgets and the view are restored; current keeps its edits.
            this.dialog.populateFields(this.dialog.original);
            this.dialog.logParamChange(this.dialog.original);
            this.dialog.requestDismiss();
        }
        return false;
    }
}
