/*
 * A command prompt dialog that sends one text command to MPGLGE and remembers two earlier
 * commands. createDialog inflates the layout, looks up the views and wires the OK and two recall
 * buttons. onCreate then fills the fields from three activity string fields. Pressing OK runs
 * initTimer, which stores the command, rotates the remembered entries and sends the command with a
 * prefix that the checkbox chooses.
 */
package com.solleza.AR1.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.solleza.AR1.MPGLGE.MPGLGE;

/**
* Command prompt dialog
*/
public class CommandPromptDialog extends DialogBase {
	public CommandPromptDialog(){
		// Registers the dialog under id 105 and the name dlgCommandPrompt.
		super(new DialogRegistry(105L, "dlgCommandPrompt"));
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This uses the views assigned in createDialog, so those fields must be set before this
		// line runs, or it throws a NullPointerException.
		javaCheck.setChecked(false);
		
		commandInput.setText(this.getActivity().tempDirPath);
		oldInput1.setText(this.getActivity().cacheDirPath);
		oldInput2.setText(this.getActivity().filesDirPath);
	}
	
	@Override
	public Dialog createDialog() {
		super.createDialog();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		View v = LayoutInflater.from(getActivity()).inflate(findResourceId("mpglge_res_cmdprompt", "layout"), null);
		builder.setView(v);
		
		if (this.getActivity().getIconId()>0){
			builder.setIcon(this.getActivity().getIconId());
		}
		
		builder.setTitle("Command Prompt");
		
		// Each findResourceId call looks up a view id by its name in the inflated layout, so the
		// names must match the layout file.
		javaCheck = (CheckBox)v.findViewById(findResourceId("checkBox1", "id"));
		
		okButton = (Button)v.findViewById(findResourceId("btOk", "id"));
		
		oldButton1 = (Button)v.findViewById(findResourceId("btCMDOld01", "id"));
		oldButton2 = (Button)v.findViewById(findResourceId("btCMDOld02", "id"));
		
		commandInput = (EditText)v.findViewById(findResourceId("CMDEditText01", "id"));
		oldInput1 = (EditText)v.findViewById(findResourceId("CmdOld1", "id"));
		oldInput2 = (EditText)v.findViewById(findResourceId("CmdOld2", "id"));
		
		okButton.setOnClickListener(new OkClickListener(this));
		oldButton1.setOnClickListener(new OldCommand1ClickListener(this));
		oldButton2.setOnClickListener(new OldCommand2ClickListener(this));
		return builder.create();
	}
	
	CheckBox javaCheck;	
	Button okButton;
	Button oldButton1;
	Button oldButton2;
	EditText commandInput;
	EditText oldInput1;
	EditText oldInput2;		
	
	/**
	 * The entered text becomes tempDirPath, which is the value the command field shows next time.
	 * The history only shifts when the text differs, ignoring case, from both remembered entries.
	 * For example, with old1 "ls", old2 "pwd" and cmd "cd x", cacheDirPath becomes "cd x" and
	 * filesDirPath becomes "ls". Re-sending "LS" leaves both entries unchanged.
	 */
	void initTimer(){
		String cmd = commandInput.getText().toString();
		this.getActivity().tempDirPath = cmd;
		
		String old1 = oldInput1.getText().toString();
		String old2 = oldInput2.getText().toString();
		
		if ((!old1.equalsIgnoreCase(cmd)) && (!old2.equalsIgnoreCase(cmd))){
			this.getActivity().cacheDirPath = cmd;
			this.getActivity().filesDirPath = old1;
		}
		
		// A ticked box sends "java <cmd>". Otherwise the command goes as "CMDPROMPT <cmd>".
		if (javaCheck.isChecked()){
			MPGLGE.sendCommand("java "+cmd);
		} else {
			MPGLGE.sendCommand("CMDPROMPT "+cmd);
		}
	}				
}
