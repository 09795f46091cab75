/*
 * Routes link taps in the about dialog's web views: handleLink takes .xmlppv and .jpg/.jpeg URLs,
 * any other URL is loaded in the same view, and shouldOverrideUrlLoading always returns true so
 * the WebView never navigates by itself.
 */
package com.solleza.apps.gallery;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class LinkWebViewClient extends WebViewClient {
  final AboutDialog owner;
  private final AboutDialog aboutDialog;
  LinkWebViewClient (AboutDialog owner, AboutDialog dialog) {
    super();
    this.owner = owner;
    aboutDialog = dialog;
  }
  /**
   * The extension test ignores case, so "PIC.JPG" matches, but a query after the extension, as in
   * "a.jpg?x=1", does not; a .xmlppv URL closes the dialog and goes to the host at once, while an
   * image URL asks first and ImageLoadDialogListener acts on the answer.
   */
  public boolean handleLink (final String url) {
    boolean r = false;
    String ext = url.toLowerCase();
    if (ext.endsWith (".xmlppv") || ext.endsWith (".jpeg") || ext.endsWith (".jpg")) {
      r = true;
      if (ext.endsWith (".xmlppv")) {
        aboutDialog.requestDismiss();
        owner.host.sendOpenUrl (url);
      }
      else {
        ImageLoadDialogListener dialogListener = new ImageLoadDialogListener (this, aboutDialog, url);
        new AlertDialog.Builder (owner.getActivity())
        .setMessage ("Would you like to load image on PPV360HD?")
        .setPositiveButton ("Yes", dialogListener)
        .setNegativeButton ("No", dialogListener)
        .show();
      }
    }
    return r;
  }
  @Override
  public void onPageStarted (WebView webView, String url, Bitmap favicon) {
    super.onPageStarted (webView, url, favicon);
  }
  @Override
  public boolean shouldOverrideUrlLoading (WebView webView, final String url) {
    if (!handleLink (url))
      webView.loadUrl (url);
    return true;
  }
  @Override
  public void onLoadResource (WebView view, String url) {
    super.onLoadResource (view, url);
  }
  @Override
  public void onPageFinished (WebView view, String url) {
    super.onPageFinished (view, url);
  }
}
