/*
 * Edits a photo's view parameters and previews changes live by sending them to the engine. These
 * cover vertical nadir and zenith, horizontal span, fields of view, image type and FOV mode.
 * original holds the parameters the dialog opened with, and current is the working copy the
 * widgets are read into. Widget listeners do not send directly: they call initTimer to set
 * needsRefresh, and onTick later reads all fields and sends one PHOTO.CHANGE_PARAMS1 command, so a
 * burst of edits collapses into one update. The listening and updatesEnabled flags are cleared
 * while fields are filled by code, so the text watchers do not react to those changes.
 */
package com.solleza.apps.gallery;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solleza.AR1.MPGLGE.MPGLGE;
import com.solleza.AR1.dialog.DialogBase;
import com.solleza.AR1.dialog.DialogRegistry;

public class ManualSettingsDialog extends DialogBase {
    float fovHValue;

    CheckBox disableAutoFovCheck;

    EditText zenithEdit;

    SeekBar nadirSeek;

    EditText fovHEdit;

    SeekBar fovHSeek;

    EditText fovVEdit;

    SeekBar fovVSeek;

    /**
     * FOV range in degrees. The FOV seek bars count tenths of a degree above fovMin, so 40..80
     * gives a maximum of 400.
     */
    public float fovMin = 40.0f;

    public float fovMax = 80.0f;

    TextView errorText;

    final int quarterCircle;

    final int fullCircle;

    SeekBar horizWideSeek;

    /**
     * When false, the nadir and zenith text watchers skip parsing and cross-adjusting. Each
     * watcher clears it while rewriting the other field, so the two do not trigger each other.
     */
    boolean listening;

    float fovVValue;

    RadioGroup modeGroup;

    SeekBar zenithSeek;

    RadioButton rb180;

    RadioButton rb360;

    RadioButton rbCustom;

    EditText nadirEdit;

    float nadirValue;

    float zenithValue;

    /**
     * Parameters the dialog opened with; Cancel, Reset and back revert to them, while all reads
     * and sends go through current.
     */
    public ViewParams original;

    public ViewParams current;

    public boolean radiosEnabled;

    /**
     * Minimum gap in degrees that the text watchers keep between nadir and zenith.
     */
    public float margin = 10.0f;

    RadioButton typeOneRadio;

    RadioButton typeTwoRadio;

    /**
     * When false, onTick drops a pending refresh instead of reading and sending.
     */
    boolean updatesEnabled = true;

    TextView wideAngleText;

    RadioGroup wideGroup;

    /**
     * Dirty flag set by initTimer and consumed by onTick.
     */
    boolean needsRefresh;

    public ManualSettingsDialog(ViewParams viewParams) {
        super(new DialogRegistry("dlgManualSettings"));
        this.quarterCircle = 90;
        this.fullCircle = 360;
        this.original = viewParams;
        // Edits go to a separate copy, so original stays available for reverting.
        this.current = this.original.copy();
        this.radiosEnabled = true;
        this.listening = true;
        this.needsRefresh = true;
    }

    /**
     * Inverse of the nadir and zenith progress setters: progress is tenths of a degree above -90,
     * so 0 gives -90, 900 gives 0 and 1800 gives 90.
     */
    public static float progressToAngle(int progress) {
        return (float) ((((double) progress) / 10.0d) - 90.0d);
    }

    void setNadirProgress(float angle) {
        // Example: -45 degrees gives (90 - 45) * 10 = 450; the cast truncates any finer fraction.
        this.nadirSeek.setProgress((int) ((90.0f + angle) * 10.0f));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.listening = true;
    }

    /**
     * Empty hook that the text watchers call with true after a parse failure and with false after
     * a valid entry.
     */
    public void onEditValidated(Editable s, boolean value) {
    }

    /**
     * Both flags are saved and cleared so the setText and setProgress calls below do not set off
     * the watchers. They are restored to their earlier values rather than forced true.
     */
    void populateFields(ViewParams param) {
        boolean sP = this.listening;
        boolean sE = this.updatesEnabled;
        this.listening = false;
        this.updatesEnabled = false;
        setNadirProgress(param.verticalMinAngle);
        setZenithProgress(param.verticalMaxAngle);
        this.zenithValue = param.verticalMaxAngle;
        this.nadirValue = param.verticalMinAngle;
        this.nadirEdit.setText("" + param.verticalMinAngle);
        this.zenithEdit.setText("" + param.verticalMaxAngle);
        this.fovVEdit.setText("" + param.fovV);
        this.fovHEdit.setText("" + param.fovH);
        this.typeOneRadio.setChecked(param.imageType == 0);
        this.typeTwoRadio.setChecked(param.imageType == 1);
        // The FOV is truncated before scaling: 55.7 becomes (int) 15.7 = 15, so progress 150.
        this.fovVSeek.setProgress(((int) (param.fovV - this.fovMin)) * 10);
        this.fovHSeek.setProgress(((int) (param.fovH - this.fovMin)) * 10);
        setFovEnabled(param.fovMode != 0);
        this.disableAutoFovCheck.setChecked(param.fovMode != 0);
        this.listening = sP;
        this.updatesEnabled = sE;
        // The span uses the absolute difference and a 0.4 degree tolerance, so 0..359.8 selects
        // 360 while 0..270 selects custom.
        float diff = Math.abs(param.horizontalMaxAngle - param.horizontalMinAngle);
        boolean is360 = Math.abs(diff - 360.0f) < 0.4d;
        boolean is180 = Math.abs(diff - 180.0f) < 0.4d;
        this.horizWideSeek.setEnabled(false);
        if (is360) {
            this.rb360.setChecked(true);
        } else if (is180) {
            this.rb180.setChecked(true);
        } else {
            this.horizWideSeek.setEnabled(true);
            this.rbCustom.setChecked(true);
        }
        // Progress is the span minus 90, so 360 gives 270, within the bar's maximum of 271.
        this.horizWideSeek.setProgress((int) (diff - 90.0f));
        this.wideAngleText.setText("Angle: " + diff + "" + (char) 176);
        initTimer();
    }

    void setFovEnabled(boolean enabled) {
        this.fovVEdit.setEnabled(enabled);
        this.fovHEdit.setEnabled(enabled);
        this.fovVSeek.setEnabled(enabled);
        this.fovHSeek.setEnabled(enabled);
    }

    void setZenithProgress(float angle) {
        this.zenithSeek.setProgress((int) ((90.0f + angle) * 10.0f));
    }

    /**
     * Overwrites every field of param from the widgets. horizontalMinAngle is always reset to 0,
     * so the span rides on horizontalMaxAngle alone: 360 or 180 from the radios, otherwise the
     * custom bar's progress plus 90.
     */
    void readFields(ViewParams param) {
        param.verticalMinAngle = parseFloatText(this.nadirEdit, -90.0f);
        param.verticalMaxAngle = parseFloatText(this.zenithEdit, 90.0f);
        param.fovH = parseFloatText(this.fovHEdit, 50.0f);
        param.fovV = parseFloatText(this.fovVEdit, 40.0f);
        param.horizontalMinAngle = 0.0f;
        if (this.rb360.isChecked()) {
            param.horizontalMaxAngle = 360.0f;
        } else if (this.rb180.isChecked()) {
            param.horizontalMaxAngle = 180.0f;
        } else {
            param.horizontalMaxAngle = this.horizWideSeek.getProgress() + 90;
        }
        if (this.disableAutoFovCheck.isChecked()) {
            param.fovMode = 1;
        } else {
            param.fovMode = 0;
        }
        if (this.typeOneRadio.isChecked()) {
            param.imageType = 0;
        } else {
            param.imageType = 1;
        }
    }

    void setFovHProgress(float angle) {
        // Same truncation as in populateFields: 62.9 gives (int) 22.9 * 10 = 220.
        this.fovHSeek.setProgress(((int) (angle - this.fovMin)) * 10);
    }

    void setFovVProgress(float angle) {
        this.fovVSeek.setProgress(((int) (angle - this.fovMin)) * 10);
    }

    /**
     * Every send in the dialog goes through here: onTick, OK, Cancel, Reset, back and the FOV
     * checkbox.
     */
    void logParamChange(ViewParams param) {
        MPGLGE.sendCommand(MPGLGE.buildParam("MSG", "PHOTO.CHANGE_PARAMS1") + param.toParamString());
    }

    @Override
    public Dialog createDialog() {
        super.createDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dlg_manual_settings, null);
        builder.setView(v);
        builder.setIcon(R.drawable.icon);
        builder.setTitle("Change Image View Parameters");
        builder.setCancelable(false);
        this.nadirEdit = (EditText) v.findViewById(R.id.edNadir);
        this.zenithEdit = (EditText) v.findViewById(R.id.edZenith);
        this.errorText = (TextView) v.findViewById(R.id.errors);
        this.typeOneRadio = (RadioButton) v.findViewById(R.id.RadioButton1);
        this.typeTwoRadio = (RadioButton) v.findViewById(R.id.RadioButton2);
        this.typeOneRadio.setEnabled(this.radiosEnabled);
        this.typeTwoRadio.setEnabled(this.radiosEnabled);
        this.nadirSeek = (SeekBar) v.findViewById(R.id.seekBarNadir);
        this.zenithSeek = (SeekBar) v.findViewById(R.id.seekBarZenith);
        this.fovVEdit = (EditText) v.findViewById(R.id.edFOVV);
        this.fovHEdit = (EditText) v.findViewById(R.id.edFOVH);
        this.fovVSeek = (SeekBar) v.findViewById(R.id.sbFOVV);
        this.fovHSeek = (SeekBar) v.findViewById(R.id.sbFOVH);
        this.rb360 = (RadioButton) v.findViewById(R.id.rb360);
        this.rb180 = (RadioButton) v.findViewById(R.id.rb180);
        this.rbCustom = (RadioButton) v.findViewById(R.id.rbCustom);
        this.horizWideSeek = (SeekBar) v.findViewById(R.id.seekBarHorizWide);
        this.wideGroup = (RadioGroup) v.findViewById(R.id.radioGrupWide);
        this.wideAngleText = (TextView) v.findViewById(R.id.idWideAngle);
        this.rb360.setEnabled(true);
        this.rb180.setEnabled(true);
        this.rbCustom.setEnabled(true);
        this.disableAutoFovCheck = (CheckBox) v.findViewById(R.id.cbDisableAutoFOV);
        // Nadir and zenith bars span 180 degrees in tenths, matching progressToAngle.
        this.nadirSeek.setMax(1800);
        this.zenithSeek.setMax(1800);
        this.fovVSeek.setMax(((int) (this.fovMax - this.fovMin)) * 10);
        this.fovHSeek.setMax(((int) (this.fovMax - this.fovMin)) * 10);
        this.modeGroup = (RadioGroup) v.findViewById(R.id.RadioGroup1);
        // 271 steps cover spans of 90 to 361 after the +90 offset.
        this.horizWideSeek.setMax(271);
        // Fields are filled before any listener is attached, so the initial fill fires none of
        // them.
        populateFields(this.original);
        this.wideGroup.setOnCheckedChangeListener(new WideModeChangeListener(this));
        this.modeGroup.setOnCheckedChangeListener(new ModeChangeListener(this));
        this.horizWideSeek.setOnSeekBarChangeListener(new HorizWideSeekListener(this));
        this.fovVSeek.setOnSeekBarChangeListener(new FovVSeekListener(this));
        this.fovHSeek.setOnSeekBarChangeListener(new FovHSeekListener(this));
        this.fovVEdit.addTextChangedListener(new FovVTextWatcher(this));
        this.fovHEdit.addTextChangedListener(new FovHTextWatcher(this));
        this.nadirSeek.setOnSeekBarChangeListener(new NadirSeekListener(this));
        this.zenithSeek.setOnSeekBarChangeListener(new ZenithSeekListener(this));
        this.nadirEdit.addTextChangedListener(new NadirTextWatcher(this));
        this.zenithEdit.addTextChangedListener(new ZenithTextWatcher(this));
        NumericInputFilter ff = new NumericInputFilter(this);
        this.nadirEdit.setFilters(new InputFilter[]{ff});
        this.zenithEdit.setFilters(new InputFilter[]{ff});
        this.fovVEdit.setFilters(new InputFilter[]{ff});
        this.fovHEdit.setFilters(new InputFilter[]{ff});
        this.errorText.setText("");
        v.findViewById(R.id.btnOk).setOnClickListener(new OkClickListener(this));
        v.findViewById(R.id.btnCancel).setOnClickListener(new CancelClickListener(this));
        v.findViewById(R.id.btnReset).setOnClickListener(new ResetClickListener(this));
        this.disableAutoFovCheck.setOnCheckedChangeListener(new DisableAutoFovListener(this));
        // Because the dialog is not cancelable, the back key is handled by BackKeyListener.
        builder.setOnKeyListener(new BackKeyListener(this));
        this.listening = true;
        startTimer(100, 1000);
        return builder.create();
    }

    @Override
    public void onTick() {
        // Many initTimer calls between ticks produce one read and one send. When updatesEnabled is
        // false the flag is still cleared, so that pending change is dropped rather than deferred.
        if (this.needsRefresh) {
            if (this.updatesEnabled) {
                readFields(this.current);
                logParamChange(this.current);
            }
            this.needsRefresh = false;
        }
    }

    /**
     * Only marks the state dirty; it starts no timer, and the send happens on the next onTick.
     */
    public void initTimer() {
        this.needsRefresh = true;
    }

    /**
     * Checks current, not the widgets, so callers must run readFields first. The first failing
     * rule wins and an empty string means valid; e.g. nadir -95 reports the -90 rule even if the
     * zenith is also wrong.
     */
    String validationError() {
        if (this.current.verticalMinAngle < -90.0f) {
            return "Nadir must be greater or equal to -90";
        }
        if (this.current.verticalMinAngle >= this.current.verticalMaxAngle) {
            return "Nadir must be lower than Zenith";
        }
        if (this.current.verticalMaxAngle > 90.0f) {
            return "Zenith must be lower than 90";
        }
        return "";
    }
}
