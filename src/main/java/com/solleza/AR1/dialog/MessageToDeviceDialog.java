/*
 * A dialog for sending a typed message with a chosen type, either as an e-mail or as an MPGLGE
 * command. The constructor stores the message, debug text and optional attachment path.
 * createDialog builds the type spinner, the prefilled message field and a hidden debug view that
 * DebugToggleListener reveals. The send button hands off to SendClickListener, which reads these
 * fields.
 */
package com.solleza.AR1.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

public class MessageToDeviceDialog extends DialogBase {
	
	Spinner typeSpinner;
	ArrayAdapter typeAdapter;
	EditText messageEdit;
	CheckBox debugCheck;
	TextView debugInfo;
	View contentView;
	String message;
	String debugText;
	String title;
	String attachmentPath;
	
	/**
	 * An empty attachment path becomes null, so no attachment is added. A null debug text becomes
	 * "", so the mail body never contains the word "null".
	 */
	public MessageToDeviceDialog(String title, String text, String debugText, String binaryAttachmentPath) {
		super(new DialogRegistry(103L, "MsgToDevDialog"));
		this.attachmentPath = binaryAttachmentPath;
		if ((this.attachmentPath != null) && (this.attachmentPath.length() == 0)){
			this.attachmentPath = null;
		}
		this.title = title;
		this.message = text;
		this.debugText = debugText;
		if (this.debugText == null){
			this.debugText="";
		}
		this.flags |= 8L; 
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	}
	
	@Override
	public Dialog createDialog() {
		super.createDialog();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		contentView = LayoutInflater.from(getActivity()).inflate(findResourceId("mpglge_res_dlg_msg_to_dev", "layout"), null);
		builder.setView(contentView);
				
		if (this.getActivity().getIconId()>0){
			builder.setIcon(this.getActivity().getIconId());
		}
		
		builder.setTitle(title);
		
		// The spinner choices come from the string array resource named msgtypes.
		typeSpinner = (Spinner)contentView.findViewById(findResourceId("spinner","id"));
		
		// Create an ArrayAdapter using the string array and a default spinner layout
		typeAdapter = ArrayAdapter.createFromResource(
		        getActivity(), findResourceId("msgtypes", "array"), android.R.layout.simple_spinner_item);
		// Specify the layout to use when the list of choices appears
		typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		typeSpinner.setAdapter(typeAdapter);
				
		messageEdit = (EditText)contentView.findViewById(findResourceId("edText", "id"));
		messageEdit.setText(message);
		debugInfo =(TextView)contentView.findViewById(findResourceId("edDbgInfo", "id"));
		// The debug view starts hidden here. setChecked(false) fires no change event on a box that
		// is already unchecked, so the listener may never run to hide it.
		debugInfo.setVisibility(View.INVISIBLE);
		debugCheck = (CheckBox)contentView.findViewById(findResourceId("cbViewDbgInfo", "id"));
		debugCheck.setOnCheckedChangeListener(new DebugToggleListener(this));
		debugCheck.setChecked(false);
		
		View btSend = contentView.findViewById(findResourceId("btSendMsg", "id")); 
		btSend.setOnClickListener(new SendClickListener(this));
		
		return builder.create();				
	}	
}
