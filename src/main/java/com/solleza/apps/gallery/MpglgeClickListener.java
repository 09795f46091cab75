/*
 * Selects the MPGLGE tab by highlighting its button and showing mpglgeInfo as <NL>-separated
 * entries through showInfo.
 */
package com.solleza.apps.gallery;

import android.view.View;

class MpglgeClickListener implements View.OnClickListener {
  private final AboutDialog dialog;
  MpglgeClickListener (AboutDialog dialog) {
    this.dialog = dialog;
  }
  @Override
  public void onClick (View view) {
    dialog.highlightButton (dialog.mpglgeButton);
    dialog.showInfo (dialog.mpglgeInfo);
  }
}
