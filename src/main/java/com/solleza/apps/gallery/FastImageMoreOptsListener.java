/*
 * More-options button of the quick image setup dialog: sends the current selection with action
 * MOPTS, then closes the dialog.
 */
package com.solleza.apps.gallery;

import android.view.View;

class FastImageMoreOptsListener implements View.OnClickListener {
    final FastImageSetupDialog dialog;

    FastImageMoreOptsListener(FastImageSetupDialog fastImageSetupDialog) {
        this.dialog = fastImageSetupDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.sendAction("MOPTS");
        this.dialog.requestDismiss();
    }
}
