/*
 * Selects the image tab, the one createDialog opens on, by highlighting its button and showing
 * imageInfo through showInfo.
 */
package com.solleza.apps.gallery;

import android.view.View;

class ImageInfoClickListener implements View.OnClickListener {
  private final AboutDialog dialog;
  ImageInfoClickListener (AboutDialog dialog) {
    this.dialog = dialog;
  }
  @Override
  public void onClick (View view) {
    dialog.highlightButton (dialog.imageButton);
    dialog.showInfo (dialog.imageInfo);
  }
}
