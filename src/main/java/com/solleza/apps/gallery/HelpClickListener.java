/*
 * Selects the help tab and calls fillInfo with helpText, helpTitle and helpUrl, so help can show
 * an asset page or URL instead of entries.
 */
package com.solleza.apps.gallery;

import android.view.View;

class HelpClickListener implements View.OnClickListener {
  private final AboutDialog dialog;
  HelpClickListener (AboutDialog dialog) {
    this.dialog = dialog;
  }
  @Override
  public void onClick (View view) {
    dialog.highlightButton (dialog.helpButton);
    dialog.fillInfo (dialog.helpText, dialog.helpTitle, dialog.helpUrl);
  }
}
