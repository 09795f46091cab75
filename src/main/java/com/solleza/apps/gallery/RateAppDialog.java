/*
 * Builds a rating prompt whose layout createDialog trims to fit the case. allowLater picks between
 * the maybe-later and never buttons or the more-info button; an empty message removes the message
 * text; host.attachOverlayView() decides whether the buy-pro row stays and whether the never
 * button goes. A removed view is detached from its parent and its field set to null, and the
 * listener block at the end checks those fields, so only surviving buttons get listeners, while
 * the close, rate and your-app buttons are wired in every case.
 */
package com.solleza.apps.gallery;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solleza.AR1.dialog.DialogBase;
import com.solleza.AR1.dialog.DialogRegistry;

public class RateAppDialog extends DialogBase {
  boolean allowLater;

  LinearLayout buyProLayout;
  LinearLayout ratePpvLayout;

  ImageButton rateAppButton;
  Button moreInfoButton;
  ImageButton buyProButton;
  Button closeButton;
  Button maybeLaterButton;
  Button neverButton;

  ImageView logoView;
  ImageButton yourAppButton;
  TextView messageText;

  String headline;
  String message;
  ImageView othersView;

  /**
   * rateHidden starts false, so the rate row is visible unless it is set true before createDialog
   * runs.
   */
  public RateAppDialog (boolean allowLater, String headline, String message) {
    super (new DialogRegistry ("dlgAbout2"));
    this.allowLater = allowLater;
    this.headline = headline;
    this.message = message;
    rateHidden = false;
  }
  /**
   * A null button is skipped; otherwise the button gets a ShareClickListener, which builds its own
   * share text.
   */
  void bindClick (View button, final String link) {
    if (button != null)
      button.setOnClickListener (new ShareClickListener (this));
  }
  boolean rateHidden;
  @Override
  public Dialog createDialog() {
    super.createDialog();
    // The cast requires the hosting activity to be a ViewerActivity.
    ViewerActivity host = ((ViewerActivity)getActivity());
    AlertDialog.Builder b = new AlertDialog.Builder (getActivity());
    LayoutInflater i = LayoutInflater.from (getActivity());
    View v = i.inflate (LayoutRes.dlg_about2, null);
    b.setView (v);

    buyProLayout = (LinearLayout)v.findViewById (IdRes.llBuyPro);
    ratePpvLayout = (LinearLayout)v.findViewById (IdRes.llRatePPV);

    rateAppButton = (ImageButton)v.findViewById (IdRes.btnAboutRateApp);
    moreInfoButton = (Button)v.findViewById (IdRes.btnAboutMoreInfo);
    buyProButton = (ImageButton)v.findViewById (IdRes.btnAboutBuyPro);
    closeButton = (Button)v.findViewById (IdRes.btnAboutClose);
    maybeLaterButton = (Button)v.findViewById (IdRes.btnMaybeLater);
    neverButton = (Button)v.findViewById (IdRes.btnNever);
    logoView = (ImageView)v.findViewById (IdRes.imLogo);
    yourAppButton = (ImageButton)v.findViewById (IdRes.btnYourApp);
    messageText = (TextView)v.findViewById (IdRes.txMessageAdd);
    getActivity().setScaleFactorX (1.0F);
    getActivity().setScaleFactorY (1.0F);
    othersView = (ImageView)v.findViewById (IdRes.ibOthers);

    bindClick (othersView, host.getStorePageUrl (true));

    // Without later options both buttons are detached and nulled, so the never-button check and
    // the listener block below skip them.
    if (!allowLater) {
      maybeLaterButton.setVisibility (android.view.View.INVISIBLE);
      maybeLaterButton.setEnabled (false);
      neverButton.setVisibility (android.view.View.INVISIBLE);
      neverButton.setEnabled (false);
      LinearLayout layout = (LinearLayout)maybeLaterButton.getParent();
      layout.removeView (maybeLaterButton);
      layout = (LinearLayout)neverButton.getParent();
      layout.removeView (neverButton);
      maybeLaterButton = null;
      neverButton = null;
    }
    else {
      maybeLaterButton.setVisibility (android.view.View.VISIBLE);
      maybeLaterButton.setEnabled (true);
      neverButton.setVisibility (android.view.View.VISIBLE);
      neverButton.setEnabled (true);
      // With later options the more-info button is removed instead, and the close button is
      // relabelled.
      LinearLayout layout = (LinearLayout)moreInfoButton.getParent();
      layout.removeView (moreInfoButton);
      moreInfoButton = null;
      closeButton.setText ("Just quit");
    }
    if (message != null && message.length() > 0)
      messageText.setText (message);
    else {
      ViewGroup layout = (ViewGroup)messageText.getParent();
      layout.removeView (messageText);
      messageText = null;
    }
    // The null check covers the case where the never button was already removed because allowLater
    // is false.
    if (host.attachOverlayView() && neverButton != null) {
      neverButton.setVisibility (View.INVISIBLE);
      neverButton.setEnabled (false);
      LinearLayout layout = (LinearLayout)neverButton.getParent();
      layout.removeView (neverButton);
      neverButton = null;
    }
    // The buy-pro row stays only when attachOverlayView() is true, and the same condition gates
    // its listener below, so the listener is attached only when the row is kept.
    if (!host.attachOverlayView()) {
      buyProLayout.setVisibility (View.INVISIBLE);
      buyProLayout.setEnabled (false);
      ViewGroup layout = (ViewGroup)buyProLayout.getParent();
      layout.removeView (buyProLayout);
      buyProLayout = null;
    }
    else {
      buyProLayout.setVisibility (View.VISIBLE);
      buyProLayout.setEnabled (true);
    }
    // The rate button itself is always shown; rateHidden only hides or disables the row that
    // contains it.
    rateAppButton.setVisibility (View.VISIBLE);
    rateAppButton.setEnabled (true);
    if (rateHidden) {
      ratePpvLayout.setVisibility (View.INVISIBLE);
      ratePpvLayout.setEnabled (false);
    }
    else {
      ratePpvLayout.setVisibility (View.VISIBLE);
      ratePpvLayout.setEnabled (true);
    }
    rateAppButton.setOnClickListener (new RateClickListener (this, host));
    yourAppButton.setOnClickListener (new YourAppClickListener (this, host));
    // Removed buttons are null at this point, which is why these listeners are guarded.
    if (moreInfoButton != null)
      moreInfoButton.setOnClickListener (new AboutClickListener (this));
    if (buyProButton != null && host.attachOverlayView())
      buyProButton.setOnClickListener (new BuyProClickListener (this, host));
    closeButton.setOnClickListener (new CloseAboutListener (this));
    if (maybeLaterButton != null)
      maybeLaterButton.setOnClickListener (new MaybeListener (this));
    if (neverButton != null)
      neverButton.setOnClickListener (new NeverListener (this));
    Dialog d = b.create();
    return d;
  }
}
