/*
 * Shows a tabbed information dialog. createDialog inflates the layout, finds the seven tab buttons
 * and the content views, gives each button a listener, and opens on the image tab. Six of the
 * listeners call highlightButton and then showInfo or fillInfo with one of the public text fields,
 * which the host must fill before a tab is picked; the contact listener closes the dialog instead.
 * fillInfo rebuilds the info frame on each call, either from <NL>-separated entries or from an
 * HTML help asset or URL in a WebView. Each WebView passed through configureWebView routes link
 * taps to LinkWebViewClient, which reaches back through host and webView.
 */
package com.solleza.apps.gallery;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solleza.AR1.dialog.DialogBase;
import com.solleza.AR1.dialog.DialogRegistry;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class AboutDialog extends DialogBase {
  TextView titleView;
  View separator;
  Button imageButton;
  Button aboutButton;
  Button deviceButton;
  Button mpglgeButton;
  Button helpButton;
  Button historyButton;
  Button contactButton;
  LinearLayout infoFrame;
  ScrollView scrollView;
  /**
   * Holds the most recently created WebView; each help page or web entry overwrites it, and
   * ImageLoadDialogListener loads into whichever view it holds at that moment.
   */
  WebView webView;
  public AboutDialog() {
    super (new DialogRegistry ("dlgAbout"));
  }
  /**
   * Enables JavaScript and installs a LinkWebViewClient with this dialog as both of its
   * references, so link taps go through handleLink; because it sets the client, any client set
   * earlier on the same view is replaced.
   */
  public void configureWebView (WebView view) {
    view.getSettings().setJavaScriptEnabled (true);
    view.setWebViewClient (new LinkWebViewClient (this, this));
  }
  /**
   * Tab contents set from outside: a value may begin with a title line ended by "\n", then hold
   * entries split by "<NL>", and an entry may carry "<FT>WK" for HTML or "<FT>LK" for linkified
   * text.
   */
  public String imageInfo;
  public String deviceInfo;
  public String mpglgeInfo;
  public String aboutInfo;
  public String historyInfo;
  public String helpText;
  /**
   * fillInfo uses helpTitle as an asset file name to read HTML from and helpUrl as a URL to load;
   * a non-empty helpTitle takes precedence.
   */
  public String helpTitle;
  public String helpUrl;
  View dialogView;
  int accentColor;
  public ViewerActivity host;
  /**
   * Resets all seven tab buttons to accentColor, then paints b red, so after each call only the
   * passed button is red.
   */
  public void highlightButton (Button b) {
    imageButton.setTextColor (accentColor);
    aboutButton.setTextColor (accentColor);
    deviceButton.setTextColor (accentColor);
    mpglgeButton.setTextColor (accentColor);
    helpButton.setTextColor (accentColor);
    historyButton.setTextColor (accentColor);
    contactButton.setTextColor (accentColor);
    b.setTextColor (Color.parseColor ("#FF0000"));
  }
  /**
   * Null help arguments skip both WebView branches, so only the entries are shown.
   */
  public void showInfo (String info) {
    fillInfo (info, null, null);
  }
  /**
   * Clears the frame and refills it; an asset named by helpTitle wins over helpDoc, and the asset
   * branch also empties info so no entries follow, while after a helpDoc page the entries are
   * still added below it.
   */
  public void fillInfo (String info, String helpTitle, String helpDoc) {
    // Looked up again on every call because createDialog sets infoFrame to null after its first
    // fill.
    infoFrame = (LinearLayout)dialogView.findViewById (IdRes.frameInfo);
    infoFrame.removeAllViews();
    // A null info always takes the else branch, even when help arguments are given; an empty info
    // gets through only if a help argument is non-null, so a null helpText with a helpUrl set
    // shows no page.
    if (info != null && (info.length() != 0 || (helpTitle != null || helpDoc != null))) {
      int nlh = info.indexOf ("\n");
      // The title shows only when "\n" lies past index 0: "About\nVersion 2" gives title "About"
      // and body "Version 2", while "\nText" hides the title and keeps the leading newline in the
      // body.
      titleView.setVisibility (nlh > 0 ? View.VISIBLE : View.INVISIBLE);
      separator.setVisibility (nlh > 0 ? View.VISIBLE : View.INVISIBLE);
      if (nlh > 0) {
        titleView.setText (info.substring (0, nlh));
        info = info.substring (nlh + 1);
      }
      String sep = "<NL>";
      if (helpTitle != null && helpTitle.length() > 0) {
        // Any exception while opening or reading the asset or building the view is swallowed,
        // leaving whatever was already added, such as the divider.
        try {
          info = "";
          View vh = new View (getActivity());
          vh.setBackgroundColor (0x303080);
          infoFrame.addView (vh, new ViewGroup.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, 2));
          InputStreamReader fileReader = new InputStreamReader (getActivity().getAssets().open (helpTitle));
          BufferedReader reader = new BufferedReader (fileReader);
          StringBuilder stringBuilder = new StringBuilder ();
          // readLine drops line terminators, so the joined HTML has no line breaks between the
          // source lines.
          for (String line; (line = reader.readLine()) != null;)
            stringBuilder.append (line);
          reader.close();
          String webData = stringBuilder.toString();
          // keep only the <html>...</html> part of the asset
          int startAt = webData.indexOf ("<html>");
          // Example: "<!DOCTYPE html><html>..</html>x" becomes "<html>..</html>"; without "<html>"
          // the text is used whole, and without "</html>" it runs to the end.
          if (startAt >= 0) {
            webData = webData.substring (startAt);
            int endAt = webData.indexOf ("</html>");
            if (endAt > 0) {
              endAt += ("</html>".length());
              webData = webData.substring (0, endAt);
            }
          }
          String mimeType = "text/html";
          webView = new WebView (getActivity());
          webView.loadData (webData, mimeType, null);
          infoFrame.addView (webView);
          configureWebView (webView);
        }
        catch (Exception ei) {
        }
      }
      else if (helpDoc != null) {
        // The QuietWebViewClient set here is replaced by configureWebView's LinkWebViewClient
        // before loadUrl runs, so the help page gets the same link handling.
        try {
          webView = new WebView (getActivity());
          QuietWebViewClient webViewClient = new QuietWebViewClient (this);
          webView.setWebViewClient (webViewClient);
          configureWebView (webView);
          webView.loadUrl (helpDoc);
          infoFrame.addView (webView);
        }
        catch (Exception el) {
        }
      }
      // at most 20 <NL>-separated entries are shown
      for (int i = 1; info.length() > 0; i++) {
        View vh = new View (getActivity());
        if (i == 0) vh.setBackgroundColor (0x303080);
        else vh.setBackgroundColor (0x303040);
        // Each entry is preceded by its own 2-pixel, full-width divider.
        infoFrame.addView (vh, new ViewGroup.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, 2));
        String line = "";
        // Splits off the text before the next "<NL>", so "A<NL>B" gives "A" then "B"; a separator
        // at index 0 does not split, and the rest becomes one entry with "<NL>" still in it.
        int nl = info.indexOf (sep);
        if (nl > 0) {
          line = info.substring (0, nl);
          info = info.substring (nl + sep.length());
        }
        else {
          line = info;
          info = "";
        }
        boolean isText = true;
        boolean isWebText = false;
        boolean isLink = false;
        // a two-letter code after <FT> picks web (WK) or linkified (LK) rendering
        String FT = "<FT>";
        int ftTag = line.indexOf (FT);
        if (ftTag >= 0) {
          // At least one character must follow the code: "Hi<FT>WKx" yields mode "WK" and text
          // "Hix", but "Hi<FT>WK" fails the length test and is shown as plain text with the tag
          // intact.
          if (line.length() > ftTag + FT.length() + 2) {
            String mode = line.substring (ftTag + FT.length(), ftTag + FT.length() + 2);
            line = line.substring (0, ftTag) + line.substring (ftTag + FT.length() + 2);
            isText = true;
            isWebText = false;
            // Any other code is removed from the text, but the entry stays plain text.
            if (mode.equalsIgnoreCase ("WK")) {
              isText = false;
              isWebText = true;
            }
            if (mode.equalsIgnoreCase ("LK")) {
              isText = false;
              isWebText = false;
              isLink = true;
            }
          }
        }
        View f = null;
        {
          TextView t = null;
          if (isText) { // if WK or LK then leave as null
            t = new TextView (getActivity());
            f = t;
            t.setTextColor (Color.WHITE);
            t.setBackgroundColor (0x000044);
            t.setLayoutParams (new WindowManager.LayoutParams (WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
            t.setText (line);
          }
          else {
            if (isWebText) {
              webView = new WebView (getActivity());
              String mime = "text/html";
              webView.loadData (line, mime, null);
              configureWebView (webView);
              f = webView;
            }
            else {
              if (isLink) {
                t = new TextView (getActivity());
                f = t;
                t.setBackgroundColor (0x000044);
                t.setLayoutParams (new WindowManager.LayoutParams (WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
                t.setText (line);
                // Only web URLs become links, and unlike plain entries no text color is set here.
                Linkify.addLinks (t, Linkify.WEB_URLS);
                t.setLinksClickable (true);
              }
            }
          }
        }
        if (f != null)
          infoFrame.addView (f);
        if (i == 20) break;
      }
    }
    else {
      // Empty case: hides the title and separator, adds one divider and scrolls to the top; the
      // filled branch does not reset the scroll position.
      titleView.setVisibility (View.INVISIBLE);
      separator.setVisibility (View.INVISIBLE);
      View vh = new View (getActivity());
      vh.setBackgroundColor (0x303080);
      infoFrame.addView (vh);
      scrollView.scrollTo (0, 0);
    }
  }
  @Override
  public Dialog createDialog() {
    super.createDialog();
    // The hosting activity must be a ViewerActivity, or this cast throws.
    host = (ViewerActivity)getActivity();
    AlertDialog.Builder b = new AlertDialog.Builder (getActivity());
    LayoutInflater i = LayoutInflater.from (getActivity());
    dialogView = i.inflate (LayoutRes.dlg_about, null);
    b.setView (dialogView);
    imageButton = (Button)dialogView.findViewById (IdRes.btInfoImage);
    aboutButton = (Button)dialogView.findViewById (IdRes.btInfoAbout);
    deviceButton = (Button)dialogView.findViewById (IdRes.btInfoDevice);
    mpglgeButton = (Button)dialogView.findViewById (IdRes.btInfoMPGLGE);
    helpButton = (Button)dialogView.findViewById (IdRes.btInfoHelp);
    historyButton = (Button)dialogView.findViewById (IdRes.btInfoHistory);
    contactButton = (Button)dialogView.findViewById (IdRes.btContactUs);
    scrollView = (ScrollView)dialogView.findViewById (IdRes.scrllvwNo1);
    titleView = (TextView)dialogView.findViewById (IdRes.tvTitle);
    separator = (View)dialogView.findViewById (IdRes.sep1);
    infoFrame = (LinearLayout)dialogView.findViewById (IdRes.frameInfo);
    accentColor = Color.GREEN;
    imageButton.setOnClickListener (new ImageInfoClickListener (this));
    aboutButton.setOnClickListener (new AboutInfoClickListener (this));
    deviceButton.setOnClickListener (new DeviceClickListener (this));
    mpglgeButton.setOnClickListener (new MpglgeClickListener (this));
    helpButton.setOnClickListener (new HelpClickListener (this));
    historyButton.setOnClickListener (new HistoryClickListener (this));
    contactButton.setOnClickListener (new ContactClickListener (this));
    Dialog dialog =  b.create();
    flags += 8;
    // Opens on the image tab, so imageInfo must be set before the dialog is created for anything
    // to show.
    highlightButton (imageButton);
    showInfo (imageInfo);
    // Cleared after the first fill; fillInfo looks infoFrame up again on every call.
    infoFrame = null;
    return dialog;
  }
}
