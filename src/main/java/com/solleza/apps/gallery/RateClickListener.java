/*
 * Listener that RateAppDialog.createDialog puts on its rate button; dismissal comes first, so the
 * dialog is closed before host.rateApp runs.
 */
package com.solleza.apps.gallery;

import android.view.View;

/**
 * Dismisses the dialog, then calls host.rateApp().
 */
class RateClickListener implements View.OnClickListener {
  final RateAppDialog owner;
  private final ViewerActivity host;
  RateClickListener (RateAppDialog owner, ViewerActivity host) {
    this.owner = owner;
    this.host = host;
  }
  @Override
  public void onClick (View view) {
    owner.requestDismiss();
    host.rateApp();
  }
}
