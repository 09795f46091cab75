/*
 * A dialog that edits four login strings held by MPGLGE. createDialog inflates the layout and
 * wires the fields, and onCreate then loads slots 20 to 23 into them. The save button calls
 * initTimer, which writes the fields back to the same slots, and then dismisses the dialog.
 */
package com.solleza.AR1.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.solleza.AR1.MPGLGE.MPGLGE;

public class LoginParamsDialog extends DialogBase{
	public String serverAddress;
	public String userName;
	public String password;
	public String domain;
	
	public LoginParamsDialog(){
		// Registers the dialog under id 104 and the name QueryLoginParams.
		super(new DialogRegistry(104L, "QueryLoginParams"));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		// Slots 20 to 23 are read here and written back by initTimer in the same order.
		serverAddress = MPGLGE.getString(20);
		userName = MPGLGE.getString(21);
		password = MPGLGE.getString(22);
		domain = MPGLGE.getString(23);
		
		// The edit fields come from createDialog, so they must exist before this runs.
		serverEdit.setText(serverAddress);
		passwordEdit.setText(password);
		userEdit.setText(userName);			
		domainEdit.setText(domain);
	}

	EditText serverEdit;
	EditText passwordEdit;
	EditText userEdit;
	EditText domainEdit;
	
	/**
	 * Any exception is caught and dropped. If a write fails partway, the earlier slots keep their
	 * new values and the later ones keep their old values. For example, a failure at slot 22
	 * leaves slots 20 and 21 updated and slots 22 and 23 unchanged.
	 */
	public void initTimer(){
		try {
			serverAddress = serverEdit.getText().toString();
			userName = userEdit.getText().toString();
			password = passwordEdit.getText().toString();
			domain = domainEdit.getText().toString();
		
			MPGLGE.setString(20, serverAddress);		
			MPGLGE.setString(21, userName);
			MPGLGE.setString(22, password);
			MPGLGE.setString(23, domain);
		} catch (Exception e){
		}
	}	
	
	@Override
	public Dialog createDialog() {
		super.createDialog();
		
				
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		View v = LayoutInflater.from(getActivity()).inflate(findResourceId("mpglge_res_logindlg2", "layout"), null);
		builder.setView(v);
				
		if (this.getActivity().getIconId()>0){
			builder.setIcon(this.getActivity().getIconId());
		}
		
		builder.setTitle("Server Login Params");
					
		serverEdit = (EditText)v.findViewById(findResourceId("EditText01", "id"));
		passwordEdit = (EditText)v.findViewById(findResourceId("EditText02", "id"));
		// Masks the password characters on screen, while the field still holds the plain text.
		passwordEdit.setTransformationMethod(new PasswordTransformationMethod());
		userEdit = (EditText)v.findViewById(findResourceId("EditText03", "id"));
		domainEdit = (EditText)v.findViewById(findResourceId("EditText04", "id"));
		
		// The domain field accepts only digits, '-' and '.'.
		DigitInputFilter f = new DigitInputFilter(this);
		domainEdit.setFilters(new InputFilter[]{f});
								
		v.findViewById(findResourceId("Button01", "id")).setOnClickListener(new SaveClickListener(this));	 
		
		return builder.create();
	}	
}
