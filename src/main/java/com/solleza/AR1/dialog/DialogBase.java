/*
 * Base for engine-driven dialogs. Each instance registers itself in DialogRegistry when
 * constructed, and buildDialog builds its Android Dialog through the overridable createDialog.
 * Showing and dismissing are requested by posting messages to the activity's handler, and an
 * optional periodic timer feeds onTick through TimerHandler. Teardown goes through close or
 * destroy, then stopTimer, a hook and dismissAndRemove, which unregisters the dialog, removes it
 * from the activity and sends a DLG.REMOVE command with its ids to the engine. Timer state is
 * guarded by the Timer's own lock.
 */
package com.solleza.AR1.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.EditText;

import com.solleza.AR1.MPGLGE.MPGLGE;
import com.solleza.AR1.engine.MainActivity;

import java.util.Timer;

public class DialogBase {


	String description;
	boolean timerRunning;
	Timer timer = null;
	/**
	 * Set by startTimer and cleared by stopTimer; TimerHandler calls onTick on it only while it is
	 * non-null.
	 */
	DialogBase timerOwner = null;

	public Handler handler = null;

	private Dialog dialog = null;
	private DialogRegistry entry;
	private MainActivity activity;

	public long flags;
	boolean enabled;
	boolean visible;
	/**
	 * Built by buildDialog only when flag bit 8 is set, and applied later by applyWindowLayout;
	 * while null, the window keeps its own size.
	 */
	WindowManager.LayoutParams layoutParams;

	public DialogBase(DialogRegistry entry)
	{
		this.entry = entry;
		this.flags = 0;
		activity = null;
		enabled = true;
		visible = true;
		layoutParams = null;
		// entry is assigned first because register keys the map by getDialogId, which reads entry.
		DialogRegistry.register(this);
	}

	private int getResourceId(String elem, String kind, String caller)
	{
		int id = getResources().getIdentifier(elem, kind, caller); 
		return id;
	}

	private void initTimer()
	{
		handler = new TimerHandler(this);
		timer = new Timer();
	}

	/**
	 * Returns def whenever the text does not parse, for example "abc" or an empty field, and logs
	 * the text; "2.5" gives 2.5.
	 */
	public float parseFloatText(EditText source, float def)
	{
		float rval = def;
		try
		{
			rval = Float.valueOf(source.getText().toString());
		}
		catch (Exception err)
		{
			String msg = "Error parsing float number " + source.getText().toString();
			Log.e("**JAVAcAR**", msg);
		}
		return rval;
	}


	/**
	 * Returns -1 while no activity is attached, since the lookup uses the activity's package and
	 * resources.
	 */
	public int findResourceId(String elem, String kind)
	{
		int id = -1;
		synchronized(this)
		{
			if (getActivity() != null)
			{
				id = getResourceId(elem, kind, getActivity().getPackageName());
			}
		}
		return id;
	}

	public void onCreate(Bundle def)
	{
	}

	public final Dialog buildDialog(MainActivity act)
	{
		synchronized(this)
		{
			if (activity == null)
			{
				activity = act;
			}
			Dialog rval = createDialog();
			setDialog(rval);
			if ((flags & 8L) != 0)
			{
				layoutParams = new WindowManager.LayoutParams();
				layoutParams.copyFrom(rval.getWindow().getAttributes());
				layoutParams.width  = WindowManager.LayoutParams.MATCH_PARENT;
				layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
			}
			return rval;
		}
	}

	public void setTimestamp(long val)
	{
		synchronized(this)
		{
			entry.setTimestamp(val);
		}

	}

	/**
	 * The handler and Timer are created lazily. stopTimer nulls the handler, so the next call
	 * after a stop builds a fresh Timer; a cancelled java.util.Timer rejects new tasks.
	 */
	public void startTimer(long first, long period)
	{
		if (handler == null)
		{
			initTimer();
		}

		// Each call schedules another TickTask on the same Timer.
		synchronized(timer)
		{
			timerOwner = this;
			timerRunning = true;
			timer.scheduleAtFixedRate(new TickTask(this), first, period);	
		}
	}

	public void setDialog(Dialog val)
	{
		synchronized(this)
		{
			dialog = val;
		}
	}

	boolean showsTitle()
	{
		return ((flags & 0x10L) == 0);
	}


	public Resources getResources()
	{
		synchronized (this) 
		{
			Resources resources = null;
			if (activity != null)
			{
				resources = activity.getResources();
			}
			return resources; 
		}
	}

	/**
	 * Showing is asynchronous: a message with what 10 and this dialog as obj goes to the
	 * activity's handler; requestDismiss does the same with what 11.
	 */
	public void requestShow(MainActivity act)
	{
		if (activity == null)
		{
			activity = act;
		}
		Message msg = Message.obtain();			
		msg.what = 10;
		msg.obj = this;
		getActivity().handler.sendMessage(msg);
	}

	public int getIconId()
	{
		return getActivity().getIconId();
	}

	public Dialog getDialog() 
	{
		return dialog;
	}

	public Dialog createDialog()
	{
		return null;
	}

	protected void onCleanup()
	{

	}

	@Override
	protected void finalize() throws Throwable 
	{
		super.finalize();
	}

	protected void onBeforeRemove()
	{
		// NO Op
	}

	protected void onTerminate()
	{

	}

	public void requestDismiss()
	{
		Message msg = Message.obtain();			
		msg.what = 11;
		msg.obj = this;
		getActivity().handler.sendMessage(msg);
	}

	public void onBeforeShow()
	{

	}
	public void applyWindowLayout()
	{
		synchronized (this) 
		{
			onBeforeShow();
			if (layoutParams != null)
			{
				dialog.getWindow().setAttributes(layoutParams);
			}
		}
	}

	/**
	 * The engine message, the description and the id are captured first, because unregister calls
	 * releaseId, which nulls the entry's id. The command is sent only after the lock is released.
	 */
	public void dismissAndRemove()
	{
		String msg = "";
		Activity act = null;
		int id = 0;
		synchronized (this) 
		{
			onBeforeRemove();
			msg = MPGLGE.buildParam("MSG", "DLG.REMOVE") + 
					MPGLGE.buildLongParam("CPPID", entry.getTimestamp()) + 
					MPGLGE.buildLongParam("DLGID", entry.getId().intValue());
			description = describe();
			act = activity;
			id = entry.getId().intValue();
			if (dialog != null)
			{
				dialog.dismiss();
				setDialog(null);
			}
			activity = null;
			DialogRegistry.unregister(this);
			act.removeDialog(id);
			entry = null;
		}
		System.gc();
		MPGLGE.sendCommand(msg);
	}

	/**
	 * Teardown with onTerminate as the hook; close follows the same path with onCleanup. Both null
	 * the timer, so a later startTimer starts over.
	 */
	public void destroy()
	{
		synchronized (this) 
		{
			stopTimer();
			onTerminate();
			timer = null;
			dismissAndRemove();
		}
	}

	public void close()
	{
		synchronized (this) 
		{
			stopTimer();
			onCleanup();
			timer = null;
			dismissAndRemove();
		}	
	}

	public String describe()
	{
		String rval = "";
		synchronized(this)
		{
			if (entry == null)
			{
				rval = "*NULL*";
			}
			else
			{
				rval = "(ID:" + getDialogId() + " CPP:" + entry.getTimestamp() + " " + entry.name + ")";
			}
		}
		return rval;
	}

	public MainActivity getActivity() 
	{
		return activity;
	}

	public Integer getDialogId()
	{
		synchronized (this) 
		{
			Integer id;
			if (entry == null)
			{
				id = -1;
			}
			else
			{
				id = entry.getId();
			}
			return id;
		}
	}

	protected long getEntryTimestamp()
	{
		synchronized (this) 
		{
			long rval = -1;
			if (entry != null)
			{
				rval = entry.getTimestamp();
			}
			return rval;
		}
	}

	protected void releaseId()
	{
		synchronized (this) 
		{
			entry.invalidate();
		}
	}
	
	/**
	 * timer.cancel drops every task scheduled by repeated startTimer calls. The handler is cleared
	 * even when no timer was running.
	 */
	public void stopTimer()
	{
		if (timer != null)
		{
			synchronized(timer)
			{
				if (timerRunning)
				{
					if (timer != null)
					{
						timerRunning = false;
						timer.cancel();
						timerOwner = null;
					}
				}
				handler = null;
			}
		}
	}
	
	public void onTick()
	{				
	}
	
}
