/*
 * Forwards what 1 messages to onTick of the owner's current timerOwner, and ignores them once
 * stopTimer has cleared it.
 */
package com.solleza.AR1.dialog;

import android.os.Handler;
import android.os.Message;

class TimerHandler extends Handler 
{

	final DialogBase owner;

	TimerHandler(DialogBase owner) 
	{
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if ((msg.what == 1) &&
				(owner.timerOwner != null))
		{
			owner.timerOwner.onTick();
		}
	}
}
