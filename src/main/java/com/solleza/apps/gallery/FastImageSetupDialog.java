/*
 * Builds the quick image setup dialog, where the user picks one of two image types and a preset
 * angular coverage for a PhotoEntry. createDialog fills the controls from the entry's current
 * angles and wires three buttons. Each button's listener calls sendAction with its own action word
 * and then dismisses the dialog. sendAction turns the spinner position into horizontal and
 * vertical angles through two parallel tables and sends them with the type in one PRG.SET.IMGFRMT
 * command. The preset indices chosen in createDialog match those tables, so angles produced by a
 * preset map back to its position.
 */
package com.solleza.apps.gallery;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.solleza.AR1.MPGLGE.MPGLGE;
import com.solleza.AR1.dialog.DialogBase;
import com.solleza.AR1.dialog.DialogRegistry;

public class FastImageSetupDialog extends DialogBase {
    RadioGroup modeGroup;

    /**
     * Entry whose format and angles seed the controls; it is only read here.
     */
    PhotoEntry settings;

    TextView infoText;

    RadioButton option1;

    RadioButton option2;

    Spinner imageWideSpinner;

    public FastImageSetupDialog(PhotoEntry photoEntry) {
        super(new DialogRegistry("dlgFastImageSetup"));
        this.settings = photoEntry;
    }

    void sendAction(String action) {
        // Type is 0 when option1 is checked and 1 otherwise.
        int type = this.option1.isChecked() ? 0 : 1;
        int pos = this.imageWideSpinner.getSelectedItemPosition();
        // Both tables are indexed by spinner position, so the position must lie in 0..7 or the
        // lookup throws. Position 0 sends -1 for both angles; for example, position 3 sends HA 360
        // and VA 90.
        MPGLGE.sendCommand(MPGLGE.buildParam("MSG", "PRG.SET.IMGFRMT") + MPGLGE.buildParam("ACTION", action) + MPGLGE.buildLongParam("TYPE", type) + MPGLGE.buildFloatParam("HA", new float[]{-1.0f, 360.0f, 360.0f, 360.0f, 360.0f, 180.0f, 180.0f, 180.0f}[pos]) + MPGLGE.buildFloatParam("VA", new float[]{-1.0f, 180.0f, 120.0f, 90.0f, 60.0f, 120.0f, 90.0f, 60.0f}[pos]));
    }

    @Override
    public Dialog createDialog() {
        int idx;
        super.createDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dlg_fast_image_setup, null);
        builder.setView(v);
        builder.setIcon(R.drawable.icon);
        builder.setTitle("Quick Image Setup");
        // Not cancelable, so the back key and outside touches do not close it; the buttons dismiss
        // it.
        builder.setCancelable(false);
        this.infoText = (TextView) v.findViewById(R.id.tvInfo);
        this.option1 = (RadioButton) v.findViewById(R.id.RadioButton1);
        this.option2 = (RadioButton) v.findViewById(R.id.RadioButton2);
        this.modeGroup = (RadioGroup) v.findViewById(R.id.RadioGroup1);
        this.imageWideSpinner = (Spinner) v.findViewById(R.id.spImageWide);
        // Spinner entries come from the standard_image_wide array resource, and their order must
        // match the tables in sendAction.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.standard_image_wide, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.imageWideSpinner.setAdapter(adapter);
        v.findViewById(R.id.btnAccept).setOnClickListener(new FastImageOkListener(this));
        v.findViewById(R.id.btnDefault).setOnClickListener(new FastImageDefaultListener(this));
        v.findViewById(R.id.btnMoreOpts).setOnClickListener(new FastImageMoreOptsListener(this));
        // Exactly one radio is checked: option1 for format 0, option2 for any other value.
        this.option1.setChecked(this.settings.imageFormat == 0);
        this.option2.setChecked(this.settings.imageFormat != 0);
        // Spans are max minus min, compared with a tolerance of 5 degrees, so 358 counts as 360
        // while 370 does not.
        float dL = this.settings.horizontalMaxAngle - this.settings.horizontalMinAngle;
        float dB = this.settings.verticalMaxAngle - this.settings.verticalMinAngle;
        boolean is180 = Math.abs(dL - 180.0f) < 5.0f;
        boolean is360 = Math.abs(dL - 360.0f) < 5.0f;
        boolean is180V = Math.abs(dB - 180.0f) < 5.0f;
        boolean is120V = Math.abs(dB - 120.0f) < 5.0f;
        boolean is90V = Math.abs(dB - 90.0f) < 5.0f;
        boolean is60V = Math.abs(dB - 60.0f) < 5.0f;
        // Example: horizontal 0..359 and vertical -45..46 give dL 359 and dB 91, so is360 and
        // is90V hold and idx is 3, the position whose table entries are 360 and 90.
        if (is360 && is180V) {
            idx = 1;
        } else if (is360 && is120V) {
            idx = 2;
        } else if (is360 && is90V) {
            idx = 3;
        } else if (is360 && is60V) {
            idx = 4;
        } else if (is180 && is120V) {
            idx = 5;
        } else if (is180 && is90V) {
            idx = 6;
        } else if (!is180 || !is60V) {
            idx = 0;
        } else {
            idx = 7;
        }
        this.imageWideSpinner.setSelection(idx);
        return builder.create();
    }
}
