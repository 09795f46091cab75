/*
 * Dialog that shows a web page above a status line. createDialog inflates the viewer layout and
 * sets up the WebView for zoomable wide pages with JavaScript. It then attaches a
 * PageWebViewClient, which reports progress and intercepts image and panorama links, and loads
 * pageUrl.
 */
package com.solleza.apps.gallery;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.solleza.AR1.dialog.DialogBase;
import com.solleza.AR1.dialog.DialogRegistry;

public class WebViewerDialog extends DialogBase {

	final String pageTitle;	
	final String pageUrl;

	public WebViewerDialog(String title, String url) {
    	super(new DialogRegistry("dlgWebViewer"));
    	pageTitle = title;
    	pageUrl = url;
    }


    ViewerActivity host;
    WebView webView;
    TextView statusView;
    
    public void setupWebViewClient(WebView v) {
        v.setWebViewClient(new PageWebViewClient(this, this, v));
    }

    @Override
    public Dialog createDialog() {

    	super.createDialog();
    	
    	// The cast requires the dialog to be shown from a ViewerActivity; the link client opens
    	// URLs through host.
    	host = (ViewerActivity) getActivity();
    	
      	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        
        View layout = LayoutInflater.from(getActivity()).inflate(LayoutRes.dlg_page_viewer, null);
        
        builder.setView(layout);

        // Looked up before loading starts, because the client writes to it from the first
        // onPageStarted.
        statusView = (TextView) layout.findViewById(IdRes.txStatus);
        flags = flags + 8L + 16L;
        
        webView = (WebView) layout.findViewById(IdRes.webview);
        // An initial scale of 1 percent together with the wide viewport lets the page start fully
        // zoomed out.
        webView.setInitialScale(1);
        webView.getSettings().setJavaScriptEnabled(true);
        
        webView.getSettings().setUseWideViewPort(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);

        webView.getSettings().setBuiltInZoomControls(true);

        setupWebViewClient(webView); 
            
        webView.loadUrl(pageUrl);
        	
        return builder.create();
    }

}
