/*
 * Selects the history tab by highlighting its button and showing historyInfo as <NL>-separated
 * entries through showInfo.
 */
package com.solleza.apps.gallery;

import android.view.View;

class HistoryClickListener implements View.OnClickListener {
  private final AboutDialog dialog;
  HistoryClickListener (AboutDialog dialog) {
    this.dialog = dialog;
  }
  @Override
  public void onClick (View view) {
    dialog.highlightButton (dialog.historyButton);
    dialog.showInfo (dialog.historyInfo);
  }
}
