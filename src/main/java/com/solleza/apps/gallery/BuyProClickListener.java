package com.solleza.apps.gallery;

import android.view.View;

/**
 * Bound to yourAppButton, not buyProButton. Dismisses the dialog, then calls
 * host.startNativeInit().
 */
class BuyProClickListener implements View.OnClickListener {
  final RateAppDialog owner;
  private final ViewerActivity host;
  BuyProClickListener (RateAppDialog owner, ViewerActivity host) {
    this.owner = owner;
    this.host = host;
  }
  @Override
  public void onClick (View view) {
    owner.requestDismiss();
    host.startNativeInit();
  }
}
