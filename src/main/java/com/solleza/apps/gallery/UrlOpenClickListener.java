/*
 * Dialog button handler that first cancels the dialog it is attached to, then passes the stored
 * URL and its original text to ViewerActivity.openUrl, which builds and sends the OPENURL command.
 */
package com.solleza.apps.gallery;

import android.content.DialogInterface;

import java.net.URL;

	class UrlOpenClickListener implements DialogInterface.OnClickListener{
		
       private final URL url;
       private final String urlString;
       final ViewerActivity activity;
       
       
       UrlOpenClickListener(final ViewerActivity owner,URL u,String s){
       	activity=owner;
       	url=u;
       	urlString=s;
       }
       @Override
       public void onClick(DialogInterface dialog, int which){
           dialog.cancel();
           
           activity.openUrl(url,urlString);
       }

   }
