/*
 * Advanced settings dialog. loadSettings reads values from an engine parameter string into the
 * public fields. createDialog inflates the layout, binds its checkboxes, spinners and seek bar,
 * and sets them from those fields, so loadSettings must run first for the controls to show the
 * current values. Many checkboxes show single bits of progOptions. The OK button in the layout
 * gets an ApplyAdvancedListener built with this dialog, and the controls stay in package-visible
 * fields.
 */
package com.solleza.apps.gallery;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.solleza.AR1.MPGLGE.MPGLGE;
import com.solleza.AR1.dialog.DialogBase;
import com.solleza.AR1.dialog.DialogRegistry;

public class AdvancedSettingsDialog extends DialogBase {
	public boolean	kineticMode					= false;
	public boolean	extraFlagJ;
	public boolean	extraFlagK;
	public boolean	expertMode					= false;
	public boolean	multiThreadLoad				= false;
	public boolean	previewEnabled				= false;
	public long progOptions = 0;
	/**
	 * Starts at -1; the video mode spinner shows it at position value + 1, so -1 selects the first
	 * item.
	 */
	public long oglSensorRotation = -1;
	public int osdSizeIndex;
	public int osdTextIndex;
	public float assValue;
	public long msaIndex = 0;
	public long debugLevel;
	public boolean compEnabled;
	public boolean nzcEnabled;
	public boolean viewJpegInfoEnabled;
	private View contentView;

	public AdvancedSettingsDialog() {
		super(new DialogRegistry("dlgAdvSettings"));
	}

	/**
	 * Each value comes from its named key in params; the long flags become true for any nonzero
	 * value.
	 */
	public void loadSettings(String params) {
		previewEnabled = MPGLGE.getLongParam(params, "PREVIEW", 0) != 0;
		multiThreadLoad = MPGLGE.getLongParam(params, "MTLOAD", 0) != 0;
		expertMode = MPGLGE.getLongParam(params, "EXPERT", 0) != 0;
		kineticMode = MPGLGE.getLongParam(params, "KINETIC", 0) != 0;
		// Bit field that createDialog splits across several checkboxes.
		progOptions = MPGLGE.getLongParam(params, "PRGOPTS", 0);
		oglSensorRotation = MPGLGE.getLongParam(params, "OGLSEROT", -1);
		osdSizeIndex = (int) MPGLGE.getLongParam(params, "OSDS", 1);
		osdTextIndex = (int) MPGLGE.getLongParam(params, "OSDT", 1);
		// Kept as a float but truncated to an int for the seek bar.
		assValue = MPGLGE.getFloatParam(params, "ASS", 0);
		msaIndex  = MPGLGE.getLongParam(params, "SM", 0);
		debugLevel  = MPGLGE.getLongParam(params, "DBG", 0);
		compEnabled  = MPGLGE.getLongParam(params, "COMP", 0) != 0;
	}

	/**
	 * These controls are set only in createDialog and stay null before it runs.
	 */
	CheckBox previewCheck;
	CheckBox multiThreadCheck;
	CheckBox kineticCheck;
	CheckBox expertCheck;
	CheckBox autoScrollCheck;
	CheckBox resetCheck;
	CheckBox debugInfoCheck;
	CheckBox lvForceLmuCheck;
	CheckBox autoHideMenuCheck;
	CheckBox nzcCheck;
	CheckBox viewJpegInfoCheck;
	CheckBox hideLogoIconCheck;
	CheckBox sotCheck;
	CheckBox dbgCheck;
	CheckBox compCheck;
	CheckBox dsrmCheck;
	CheckBox rgb888Check;
	
	Spinner videoModeSpinner;
	Spinner msaSpinner;
	Spinner osdSizeSpinner;
	Spinner osdTextSpinner;
	SeekBar assSeekBar;
	
	@Override
	public Dialog createDialog() {
		super.createDialog();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(LayoutRes.dlg_prg_adv_options, null);
		contentView = view;
		builder.setView(view);
		builder.setIcon(DrawableRes.icon);
		builder.setTitle("Advanced Settings");
		previewCheck = (CheckBox)view.findViewById(IdRes.cbEnablePreview);
		multiThreadCheck  = (CheckBox)view.findViewById(IdRes.cbEnableMultiThread);
		kineticCheck  = (CheckBox)view.findViewById(IdRes.cbKinetic);
		expertCheck  = (CheckBox)view.findViewById(IdRes.cbExpert);
		autoScrollCheck  = (CheckBox)view.findViewById(IdRes.cbAutoScroll);
		resetCheck = (CheckBox)view.findViewById(IdRes.cbReset);
		debugInfoCheck = (CheckBox)view.findViewById(IdRes.cbSendDebugInfo);
		lvForceLmuCheck = (CheckBox)view.findViewById(IdRes.lvForceLMU);
		autoHideMenuCheck = (CheckBox)view.findViewById(IdRes.cbAutoHideMenu);
		nzcCheck = (CheckBox)view.findViewById(IdRes.cbNZC);
		viewJpegInfoCheck = (CheckBox)view.findViewById(IdRes.cbViewJPEGInfo);
		assSeekBar = (SeekBar)view.findViewById(IdRes.sbASS);
		sotCheck = (CheckBox)view.findViewById(IdRes.cbSOT);
		dbgCheck = (CheckBox)view.findViewById(IdRes.cbDBG);
		compCheck = (CheckBox)view.findViewById(IdRes.cbCOMP);
		dsrmCheck = (CheckBox)view.findViewById(IdRes.cbDSRM);
		rgb888Check = (CheckBox)view.findViewById(IdRes.cbRGB888);
		hideLogoIconCheck = (CheckBox)view.findViewById(IdRes.cbHideLogoIcon);
		videoModeSpinner = (Spinner)view.findViewById(IdRes.lvVideoMode);
		ArrayAdapter<CharSequence> videoModeAdapter = ArrayAdapter.createFromResource(getActivity(), ResourceIds.natural_video_rotation, android.R.layout.simple_spinner_item);
		videoModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		videoModeSpinner.setAdapter(videoModeAdapter);
		msaSpinner = (Spinner)view.findViewById(IdRes.spMSA);
		ArrayAdapter<CharSequence> msaAdapter = ArrayAdapter.createFromResource(getActivity(), ResourceIds.sensor_model, android.R.layout.simple_spinner_item);
		msaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		msaSpinner.setAdapter(msaAdapter);
		osdSizeSpinner = (Spinner)view.findViewById(IdRes.spOSDES);
		ArrayAdapter<CharSequence> osdSizeAdapter = ArrayAdapter.createFromResource(getActivity(), ResourceIds.osd_elem_sizes, android.R.layout.simple_spinner_item);
		osdSizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		osdSizeSpinner.setAdapter(osdSizeAdapter);
		osdTextSpinner = (Spinner)view.findViewById(IdRes.spOSDText);
		ArrayAdapter<CharSequence> osdTextAdapter = ArrayAdapter.createFromResource(getActivity(), ResourceIds.osd_text, android.R.layout.simple_spinner_item);
		osdTextAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		osdTextSpinner.setAdapter(osdTextAdapter);
		// The seek bar range is 0 to 90; ProgressBar clamps assValue outside that range when it is
		// set below.
		assSeekBar.setMax(90);
		previewCheck.setChecked(previewEnabled);
		multiThreadCheck.setChecked(multiThreadLoad);
		kineticCheck.setChecked(kineticMode);
		expertCheck.setChecked(expertMode);
		// Bit 1 is auto scroll, 4 is reset and 2 is debug info; for example, progOptions 5 checks
		// auto scroll and reset only.
		autoScrollCheck.setChecked((progOptions & 1) != 0);
		resetCheck.setChecked((progOptions & 4) != 0);
		debugInfoCheck.setChecked((progOptions & 2) != 0);
		lvForceLmuCheck.setChecked((progOptions & 0x20) != 0);
		autoHideMenuCheck.setChecked((progOptions & 0x40) != 0);
		nzcCheck.setChecked((progOptions & 0x80) != 0);
		// Inverted bit: when 0x100 is set, the JPEG info box is unchecked.
		viewJpegInfoCheck.setChecked((progOptions & 0x100) == 0);
		hideLogoIconCheck.setChecked((progOptions & 0x2000) != 0);
		dsrmCheck.setChecked((progOptions & 0x4000) != 0);
		rgb888Check.setChecked((progOptions & 0x10000) != 0);
		// Always starts unchecked, whatever the loaded settings are.
		sotCheck.setChecked(false);
		// Any positive debug level checks the box.
		dbgCheck.setChecked(debugLevel > 0);
		compCheck.setChecked(compEnabled);
		// Offset by one so that oglSensorRotation -1 maps to spinner item 0.
		videoModeSpinner.setSelection((int)(oglSensorRotation + 1));
		osdSizeSpinner.setSelection(osdSizeIndex);
		osdTextSpinner.setSelection(osdTextIndex);
		msaSpinner.setSelection((int)msaIndex);
		assSeekBar.setProgress((int)assValue);
		// The cast needs the host activity to be a ViewerActivity and throws ClassCastException
		// otherwise; when an overlay view is attached, three options are locked.
		if(((ViewerActivity)getActivity()).attachOverlayView()) {
			autoHideMenuCheck.setEnabled(false);
			expertCheck.setEnabled(false);
			hideLogoIconCheck.setEnabled(false);
		}
		
		// The OK button is part of the inflated layout, not a builder button, so closing and
		// applying go through ApplyAdvancedListener.
		view.findViewById(IdRes.btnOk).setOnClickListener(new ApplyAdvancedListener(this));
		return builder.create();
	}

	/**
	 * Null until createDialog has run.
	 */
	public View getContentView() {
		return contentView;
	}

	
}
