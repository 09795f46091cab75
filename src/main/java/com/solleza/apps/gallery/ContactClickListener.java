/*
 * Closes the about dialog, then sends a "MSG" command with value "SHOW.CONTACT.US", built by
 * MPGLGE.buildParam, through MPGLGE.sendCommand.
 */
package com.solleza.apps.gallery;

import android.view.View;

import com.solleza.AR1.MPGLGE.MPGLGE;

class ContactClickListener implements View.OnClickListener {
  private final AboutDialog dialog;
  ContactClickListener (AboutDialog dialog) {
    this.dialog = dialog;
  }
  @Override
  public void onClick (View view) {
    dialog.requestDismiss();
    String cmd = MPGLGE.buildParam ("MSG", "SHOW.CONTACT.US");
    MPGLGE.sendCommand (cmd);
  }
}
