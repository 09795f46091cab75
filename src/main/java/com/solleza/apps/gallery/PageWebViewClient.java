/*
 * WebViewerDialog client that intercepts panorama and JPEG links and reports load progress in the
 * dialog's status line. shouldOverrideUrlLoading hands every link to handleUrl and loads any link
 * it does not claim into the same WebView. An .xmlppv link closes the dialog and opens in the host
 * app. A .jpg or .jpeg link raises a choice dialog served by ImageChoiceListener.
 */
package com.solleza.apps.gallery;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageWebViewClient extends WebViewClient {
	
	final WebViewerDialog owner;
	WebViewerDialog dialog;
	WebView webView;
	
	
	public PageWebViewClient(WebViewerDialog _owner, WebViewerDialog _dialog, WebView wv) {
		super();
		owner = _owner;
		dialog = _dialog;
		webView = wv;
	}
	
	public boolean handleUrl(String url) {
        boolean b;

        // Suffixes are matched on a lowercased copy, so PANO.JPG is treated like pano.jpg; the
        // original url is still what gets opened.
        String lower = url.toLowerCase();
        if ((b = (lower.endsWith(".xmlppv") || lower.endsWith(".jpeg") || lower.endsWith(".jpg")))) {
        	if (lower.endsWith(".xmlppv")) {
        		dialog.requestDismiss();
        		owner.host.sendOpenUrl(url);
        	} else {
                DialogInterface.OnClickListener listener = new ImageChoiceListener(this, url);

                AlertDialog.Builder dlg = new AlertDialog.Builder(owner.getActivity());
                dlg.setMessage("How would you like to view image?")
                   .setPositiveButton("Open in PPV360HD", listener)
                   .setNegativeButton("Open in Browser", listener)
                   .setCancelable(true)
                   .show();
        	}
       }
        
        return b;		
	}
	
    @Override
    public void onLoadResource(WebView view, String url) {
    	super.onLoadResource(view, url);
     }

     @Override
    public void onPageFinished(WebView view, String url) {
    	owner.statusView.setText("Page loaded (" + url + ")");
        super.onPageFinished(view, url);
    }

    @Override
   public void onPageStarted(WebView view, String url, Bitmap favicon) {
       owner.statusView.setText("Loading page " + url + "..");
       
       super.onPageStarted(view, url, favicon);
   }
    
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
    	boolean b = handleUrl(url);
    	if (b == false) view.loadUrl(url);
        // Always true, so the WebView never navigates on its own; unclaimed links are loaded
        // explicitly just above.
        return true;
    }
}
