/*
 * Handles the image-link choice: Open in Browser loads the URL in the same WebView, while Open in
 * PPV360HD closes the viewer and passes the URL to the host activity; other buttons do nothing.
 */
package com.solleza.apps.gallery;

import android.content.DialogInterface;

class ImageChoiceListener implements DialogInterface.OnClickListener {

   final PageWebViewClient client;
   private final String url;
   

   ImageChoiceListener(PageWebViewClient _client, String url) {
       client = _client;
	   this.url = url;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
       switch (which) {
       case DialogInterface.BUTTON_NEGATIVE:
           client.webView.loadUrl(url);
           break;
       case DialogInterface.BUTTON_POSITIVE:
    	   client.dialog.requestDismiss();
    	   client.owner.host.sendOpenUrl(url);
           break;
       }
   }
}
