/*
 * Shows a help menu as an icon table and dispatches the chosen entry by its action code.
 * createDialog fills the inherited table fields with six IconEntry items, each carrying the code
 * that onActionSelected switches on. Codes 3, 4 and 6 open a WebViewerDialog on an online page.
 * Codes 2 and 5 send a message command to the engine, and code 1 asks the hosting activity to rate
 * the app.
 */
package com.solleza.apps.gallery;

import android.app.Dialog;

import com.solleza.AR1.MPGLGE.MPGLGE;
import com.solleza.AR1.dialog.IconEntry;
import com.solleza.AR1.dialog.IconTableDialog;

public class HelpDialog extends IconTableDialog {
    public HelpDialog() {
        super("Help");
    }

    @Override
    public void onActionSelected(int pos, int action) {
        // The cast runs for every action, so the host activity must be a ViewerActivity even
        // though only code 1 uses it.
        ViewerActivity viewActivity = (ViewerActivity) getActivity();
        switch (action) {
            case 1:
                viewActivity.rateApp();
                return;
            case 2:
                MPGLGE.sendCommand(MPGLGE.buildParam("MSG", "SHOW.APPINFO.ABOUT"));
                return;
            case 3:
                new WebViewerDialog("F.A.Q.", "https://docs.example/Software/ppv360hd/ttroubleshooting").requestShow(getActivity());
                return;
            case 4:
                new WebViewerDialog("Help", "https://docs.example/Software/ppv360hd/ppv360hd-help").requestShow(getActivity());
                return;
            case 5:
                MPGLGE.sendCommand(MPGLGE.buildParam("MSG", "SHOW.CONTACT.US"));
                return;
            case 6:
                new WebViewerDialog("Quick Intro", "https://docs.example/Software/ppv360hd/quick-intro").requestShow(getActivity());
                return;
            // Unknown codes are ignored.
            default:
                return;
        }
    }

    @Override
    public Dialog createDialog() {
        this.index = 5;
        this.description2 = null;
        this.footer = null;
        this.noBackground = true;
        // Array order differs from code order: icons[0] carries code 6 and icons[5] carries code
        // 1, so changing a code means editing both the entry and the switch.
        this.icons = new IconEntry[6];
        this.icons[0] = new IconEntry(this, R.drawable.hicm_help_intro, "Quick\nIntro\n", 6);
        this.icons[1] = new IconEntry(this, R.drawable.hicm_help_info, "Image and\nApp Info", 2);
        this.icons[2] = new IconEntry(this, R.drawable.hicm_help_faq, "Online FAQ\nand\nTroubleshooting", 3);
        this.icons[3] = new IconEntry(this, R.drawable.hicm_help_help, "Online\nHelp", 4);
        this.icons[4] = new IconEntry(this, R.drawable.hicm_help_improve, "Need\nimprovments\n!!!", 5);
        this.icons[5] = new IconEntry(this, R.drawable.hicm_help_rate, "Rate us\non\nGoogle Play", 1);
        return super.createDialog();
    }
}
