/*
 * Click handler holding both the RateAppDialog and the ViewerActivity. Dismissal is requested
 * before openVirtualTour runs.
 */
package com.solleza.apps.gallery;

import android.view.View;

/**
 * Bound to yourAppButton, not buyProButton. Dismisses the dialog, then calls
 * host.openVirtualTour().
 */
class YourAppClickListener implements View.OnClickListener {
  final RateAppDialog owner;
  private final ViewerActivity host;
  YourAppClickListener (RateAppDialog owner, ViewerActivity host) {
    this.owner = owner;
    this.host = host;
  }
  @Override
  public void onClick (View view) {
    owner.requestDismiss();
    host.openVirtualTour();
  }
}
