/*
 * Share listener that RateAppDialog.bindClick attaches to the others image. It closes the dialog,
 * builds an ACTION_SEND plain-text intent carrying a fixed store address, wraps it in a
 * ShareIntent, and shows an AppChooserDialog so the user picks the receiving app.
 */
package com.solleza.apps.gallery;

import android.content.Intent;
import android.view.View;

import com.solleza.share.ShareIntent;

class ShareClickListener implements View.OnClickListener {
  final RateAppDialog owner;
  ShareClickListener (RateAppDialog owner) {
    this.owner = owner;
  }
  @Override
  public void onClick (View view) {
    owner.requestDismiss();
    String strPath = "http://www.photo-host.example/PPRI_V1_AR/MYPHOTO/MYPHOTO.jpg";
    String location = "http://market.android.com/details?id=com.solleza.apps.release.panpro";
    String digitalText = "<link rel=\"" + strPath + "\" type=\"image/jpeg\" href=\"" + location + "\" />";
    Intent intent = new Intent (Intent.ACTION_SEND);
    intent.setType ("text/plain");
    intent.putExtra (Intent.EXTRA_TEXT, location);
    AppChooserDialog appChooserDialog = new AppChooserDialog (owner.getActivity(), new ShareIntent (intent));
    appChooserDialog.show();
  }
}
