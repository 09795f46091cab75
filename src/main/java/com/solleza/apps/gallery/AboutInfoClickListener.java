/*
 * Click handler that switches an AboutDialog to its About tab. The button is highlighted before
 * the info entries are shown, both on the same dialog.
 */
package com.solleza.apps.gallery;

import android.view.View;

/**
 * About tab: highlights its button and shows aboutInfo as plain entries.
 */
class AboutInfoClickListener implements View.OnClickListener {
  private final AboutDialog dialog;
  AboutInfoClickListener (AboutDialog dialog) {
    this.dialog = dialog;
  }
  @Override
  public void onClick (View view) {
    dialog.highlightButton (dialog.aboutButton);
    dialog.showInfo (dialog.aboutInfo);
  }
}
