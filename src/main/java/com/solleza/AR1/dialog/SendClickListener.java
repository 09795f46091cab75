/*
 * Send button handler for MessageToDeviceDialog. It reads the message, type, debug text and
 * attachment from the owner, then either sends a command or queues an e-mail chooser.
 */
package com.solleza.AR1.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.solleza.AR1.MPGLGE.MPGLGE;

import java.io.File;

class SendClickListener implements View.OnClickListener {
	final MessageToDeviceDialog owner;

	SendClickListener(MessageToDeviceDialog d){
		 owner = d;
	}
	
	/** Sends the message as an e-mail, or as a CAS user command
	 * when it starts with "@cas".
	 *  
	 */
	@Override
    public void onClick(View v){
    	try {
    		String message = owner.messageEdit.getText().toString();
			// The debug text is appended after blank lines, and this full text is used only in the
			// e-mail.
			String fullText = message+ "\n\n\n\n"+owner.debugText;    		    		
			int selIndex = owner.typeSpinner.getSelectedItemPosition();
			// If no type is selected, nothing is sent and the dialog stays open.
			if (selIndex!=AdapterView.INVALID_POSITION){
				String msgType = (String)owner.typeAdapter.getItem(selIndex);
				
				String lowerMsg = message.toLowerCase();
				// The "@cas" check ignores case. The remainder is trimmed and uppercased, so "@Cas
				// reboot now" sends "REBOOT NOW".
				if ((message.length()>0) && (lowerMsg.startsWith("@cas"))){
					//CAS user command
					String command = message.substring(4);
					command = command.trim();
					command = command.toUpperCase();
					
					String script = MPGLGE.buildParam("MSG", "CAS.USERCMD")
							+MPGLGE.buildParam("TXT", command);
					MPGLGE.sendCommand(script);
				} else {						
					//Send the report to the e-mail address specified in host activity		
					Intent i = new Intent(Intent.ACTION_SEND);
					i.putExtra(Intent.EXTRA_EMAIL  , new String[]{owner.getActivity().supportEmail});
					i.putExtra(Intent.EXTRA_SUBJECT, owner.getActivity().appTitle+" : "+msgType);
					i.putExtra(Intent.EXTRA_TEXT   , fullText);																
					// NEW_TASK lets the chooser start from a context outside the current task.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.setType("vnd.android.cursor.dir/email");
					
					if (owner.attachmentPath != null){
						i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(owner.attachmentPath)));
					}				
									
					String title ="Send mail...";
					Intent chooser = Intent.createChooser(i, title);					
					// The chooser is queued on the activity, which starts it, rather than started
					// from here.
					owner.getActivity().queueIntent(chooser);
				}
			
				owner.requestDismiss();
			}    		
    	} catch (Exception e){
    		// On any exception the error is logged and the dialog is left open.
    		owner.getActivity().logErrorDetail("Error sending email", e, true, true, false, false);
    	}
    }
}
