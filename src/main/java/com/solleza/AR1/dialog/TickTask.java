/*
 * Timer task that turns each timer tick into message 1 on the owning dialog's handler, so the
 * dialog's work runs on that handler's thread.
 */
package com.solleza.AR1.dialog;

import android.os.Message;

import java.util.TimerTask;

class TickTask extends TimerTask 
{

	final DialogBase owner;

	TickTask(DialogBase owner) 
	{
		super();
		this.owner = owner;
	}

	@Override
	public void run()
	{	
		// Runs on the Timer thread. The message moves the tick onto the handler's thread.
		Message m = owner.handler.obtainMessage(1);
		// obtainMessage binds the message to owner.handler, so its handleMessage receives it with
		// what equal to 1.
		owner.handler.sendMessage(m);
	}
}
