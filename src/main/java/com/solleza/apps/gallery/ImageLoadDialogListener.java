package com.solleza.apps.gallery;

import android.content.DialogInterface;

/**
 * Handles the image prompt. Yes dismisses the dialog and passes url to the host. No loads url in
 * the dialog's webView.
 */
class ImageLoadDialogListener implements DialogInterface.OnClickListener {
  final LinkWebViewClient owner;
  private final AboutDialog dialog;
  private final String url;
  ImageLoadDialogListener (LinkWebViewClient owner, AboutDialog dialog, String url) {
    this.owner = owner;
    this.dialog = dialog;
    this.url = url;
  }
  @Override
  public void onClick (DialogInterface d, int which) {
    switch (which) {
    case DialogInterface.BUTTON_POSITIVE:
      dialog.requestDismiss();
      owner.owner.host.sendOpenUrl (url);
      break;
    case DialogInterface.BUTTON_NEGATIVE:
      // webView is the one most recently assigned in fillInfo, not necessarily the view that
      // held the link.
      owner.owner.webView.loadUrl (url);
      break;
    }
  }
}
