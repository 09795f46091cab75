/*
 * Applies the advanced settings dialog on click. It copies each control's state into the dialog's
 * fields and packs the checkbox flags into the progOptions bit mask. It then sends everything to
 * the engine as one PRG.SET.ADV1 command and closes the dialog. The dialog object holds all shared
 * state, and the listener keeps nothing of its own.
 */
package com.solleza.apps.gallery;

import android.view.View;
import android.widget.Toast;

import com.solleza.AR1.MPGLGE.MPGLGE;

class ApplyAdvancedListener implements View.OnClickListener {
    final AdvancedSettingsDialog dialog;

    ApplyAdvancedListener(AdvancedSettingsDialog advancedSettingsDialog) {
        this.dialog = advancedSettingsDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        boolean isChecked = this.dialog.lvForceLmuCheck.isChecked();
        // XOR is true only when the checkbox differs from bit 32 of the previous progOptions, so
        // the restart notice appears only when that option changes. It must run before progOptions
        // is rebuilt below.
        if (isChecked ^ ((this.dialog.progOptions & 32) != 0)) {
            Toast.makeText(this.dialog.getActivity(), "App must be restarted for the changes take effect", 5).show();
        }
        this.dialog.previewEnabled = this.dialog.previewCheck.isChecked();
        this.dialog.multiThreadLoad = this.dialog.multiThreadCheck.isChecked();
        this.dialog.kineticMode = this.dialog.kineticCheck.isChecked();
        this.dialog.expertMode = this.dialog.expertCheck.isChecked();
        // The selected item id is shifted down by one, so id 0 stores -1, id 1 stores 0, and so
        // on.
        this.dialog.oglSensorRotation = this.dialog.videoModeSpinner.getSelectedItemId() - 1;
        this.dialog.osdSizeIndex = this.dialog.osdSizeSpinner.getSelectedItemPosition();
        this.dialog.osdTextIndex = this.dialog.osdTextSpinner.getSelectedItemPosition();
        this.dialog.msaIndex = this.dialog.msaSpinner.getSelectedItemPosition();
        this.dialog.nzcEnabled = this.dialog.nzcCheck.isChecked();
        this.dialog.viewJpegInfoEnabled = this.dialog.viewJpegInfoCheck.isChecked();
        this.dialog.debugLevel = this.dialog.dbgCheck.isChecked() ? 1 : 0;
        this.dialog.assValue = this.dialog.assSeekBar.getProgress();
        // Each checkbox owns a distinct bit, so the sum acts as a bitwise OR, and bit 256 is set
        // when viewJpegInfoCheck is unchecked. The last term carries bits 8, 16 and 32768 (8 + 16
        // + 32768 = 32792) over from the old value. Example: only autoScroll and rgb888 checked,
        // viewJpegInfo checked, no kept bits gives 1 + 65536 = 65537.
        this.dialog.progOptions = (this.dialog.autoScrollCheck.isChecked() ? 1 : 0) + (this.dialog.debugInfoCheck.isChecked() ? 2 : 0) + (this.dialog.resetCheck.isChecked() ? 4 : 0) + (this.dialog.lvForceLmuCheck.isChecked() ? 32 : 0) + (this.dialog.autoHideMenuCheck.isChecked() ? 64 : 0) + (this.dialog.nzcCheck.isChecked() ? 128 : 0) + (this.dialog.viewJpegInfoCheck.isChecked() ? 0 : 256) + (this.dialog.hideLogoIconCheck.isChecked() ? 8192 : 0) + (this.dialog.dsrmCheck.isChecked() ? 16384 : 0) + (this.dialog.rgb888Check.isChecked() ? 65536 : 0) + (this.dialog.progOptions & 32792);
        // All values go out in a single command string. SOT and COMP are read straight from their
        // checkboxes and are not stored on the dialog, and ASS is the only float parameter.
        MPGLGE.sendCommand(MPGLGE.buildParam("MSG", "PRG.SET.ADV1") + MPGLGE.buildLongParam("PREVIEW", this.dialog.previewEnabled ? 1 : 0) + MPGLGE.buildLongParam("MTLOAD", this.dialog.multiThreadLoad ? 1 : 0) + MPGLGE.buildLongParam("KINETIC", this.dialog.kineticMode ? 1 : 0) + MPGLGE.buildLongParam("EXPERT", this.dialog.expertMode ? 1 : 0) + MPGLGE.buildLongParam("PRGOPTS", this.dialog.progOptions) + MPGLGE.buildLongParam("OGLSEROT", this.dialog.oglSensorRotation) + MPGLGE.buildLongParam("OSDS", this.dialog.osdSizeIndex) + MPGLGE.buildLongParam("OSDT", this.dialog.osdTextIndex) + MPGLGE.buildFloatParam("ASS", this.dialog.assValue) + MPGLGE.buildLongParam("SM", this.dialog.msaIndex) + MPGLGE.buildLongParam("DBG", this.dialog.debugLevel) + MPGLGE.buildLongParam("SOT", this.dialog.sotCheck.isChecked() ? 1 : 0) + MPGLGE.buildLongParam("COMP", this.dialog.compCheck.isChecked() ? 1 : 0));
        this.dialog.requestDismiss();
    }
}
