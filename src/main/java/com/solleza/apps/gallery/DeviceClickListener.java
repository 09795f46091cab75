/*
 * Selects the device tab by highlighting its button and showing deviceInfo as <NL>-separated
 * entries through showInfo.
 */
package com.solleza.apps.gallery;

import android.view.View;

class DeviceClickListener implements View.OnClickListener {
  private final AboutDialog dialog;
  DeviceClickListener (AboutDialog dialog) {
    this.dialog = dialog;
  }
  @Override
  public void onClick (View view) {
    dialog.highlightButton (dialog.deviceButton);
    dialog.showInfo (dialog.deviceInfo);
  }
}
