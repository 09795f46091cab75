/*
 * WebViewClient with empty page start and finish handlers that skips the base onLoadResource when
 * the resource is the dialog's helpUrl; fillInfo sets it, and configureWebView then replaces it.
 */
package com.solleza.apps.gallery;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class QuietWebViewClient extends WebViewClient {
  final AboutDialog dialog;
  QuietWebViewClient (AboutDialog dialog) {
    this.dialog = dialog;
  }
  @Override
  public void onLoadResource (WebView view, String url) {
    if (!url.equals (dialog.helpUrl))
      super.onLoadResource (view, url);
  }
  @Override
  public void onPageStarted (WebView view, String url, Bitmap favicon) {
  }
  @Override
  public void onPageFinished (WebView view, String url) {
  }
}
