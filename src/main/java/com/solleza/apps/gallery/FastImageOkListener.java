/*
 * Accept button of the quick image setup dialog: sends the current selection with action OK, then
 * closes the dialog.
 */
package com.solleza.apps.gallery;

import android.view.View;

class FastImageOkListener implements View.OnClickListener {
    final FastImageSetupDialog dialog;

    FastImageOkListener(FastImageSetupDialog fastImageSetupDialog) {
        this.dialog = fastImageSetupDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.sendAction("OK");
        this.dialog.requestDismiss();
    }
}
