/*
 * Default button of the quick image setup dialog: sends the current selection with action DEF,
 * then closes the dialog.
 */
package com.solleza.apps.gallery;

import android.view.View;

class FastImageDefaultListener implements View.OnClickListener {
    final FastImageSetupDialog dialog;

    FastImageDefaultListener(FastImageSetupDialog fastImageSetupDialog) {
        this.dialog = fastImageSetupDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.sendAction("DEF");
        this.dialog.requestDismiss();
    }
}
