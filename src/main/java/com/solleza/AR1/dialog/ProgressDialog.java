/*
 * Engine-facing progress dialog. The constructor registers it with kind 102 and keeps only flag
 * bits 0x10 and 0x20. createDialog inflates a layout resource, finds the child views by resource
 * name, may add a Cancel button, and starts a timer whose ticks re-apply the last stored progress
 * to the bar and the ETA text. The setters store their value and update the views only once a
 * dialog exists, so values set earlier are picked up by createDialog.
 */
package com.solleza.AR1.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solleza.AR1.widgets.TextProgressBar;

/**
 * Dialog providing a progress bar with an optional message, detail
 * and cancel button
 *
 */

public class ProgressDialog extends DialogBase
{

	public final boolean dismissible = false;

	String title;
	String message;
	String detail;
	int iconRes;

	float progressValue;
	float progress = 0.0f;

	public boolean showCancelButton;

	/*
	 * Reference to all the child elements
	 */
	private TextProgressBar progressBar;
	private TextView messageView;
	private TextView detailView;
	private TextView timeView;
	private TextView hiddenView;

	public ProgressDialog(String title, String message, String detail, int iconRes, long flags)
	{
		super(new DialogRegistry(102L, "ProgressDialog"));
		this.title = title;
		this.message = message;
		this.detail = detail;
		this.iconRes = iconRes;
		progressValue = 0;
		showCancelButton = true;
		// Bit 0x10 hides the title and icon through showsTitle; bit 0x20 suppresses the Cancel
		// button.
		if ((flags & 0x10L) > 0)
		{
			this.flags |= 0x10L;
		}
		if ((flags & 0x20L) > 0)
		{
			this.flags |= 0x20L;
		}
		timerRunning = false;
		handler = null;
	}

	/**
	 * Stores nv for later ticks, then scales it by 100 and truncates, so 0.375 becomes 37. Views
	 * are touched only after buildDialog has stored the dialog, and by then createDialog has
	 * assigned them.
	 */
	public void setProgress(float nv)
	{
		progress = nv;
		int val = (int) (nv * 100.0f);
		synchronized (this)
		{
			if (getDialog() != null)
			{
				progressBar.setProgress(val);
				String tm = progressBar.etaText;
				timeView.setText(tm);
			}
		}
	}

	@Override
	public void onCreate(Bundle saved)
	{

		super.onCreate(saved);
	}

	public void setTitle(String str)
	{
		synchronized (this)
		{
			title = str;
			synchronized (this) 
			{
				if (getDialog() != null)
				{
					getDialog().setTitle(title);
				}	
			}
		}
	}

	public void setMessage(String str) 
	{
		synchronized (this) 
		{

			message = str;		
			synchronized (this) 
			{
				if (getDialog() != null)
				{
					messageView.setText(message);
					messageView.setVisibility(View.VISIBLE);
				}	
			}
		}
	}

	public void setDetail(String str)
	{
		synchronized (this) 
		{

			detail = str;		
			synchronized (this) 
			{
				if (getDialog() != null)
				{
					detailView.setText(detail);
					detailView.setVisibility(View.VISIBLE);
				}	
			}
		}
	}


	@Override
	public Dialog createDialog()
	{
		super.createDialog();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater =
			LayoutInflater.from(getActivity());

		View loadingView = 
			inflater.inflate(findResourceId("mpglge_res_custom_prg_bar", "layout"), null);	
		// The inflated root must be a LinearLayout, because the Cancel button is appended to it.
		LinearLayout sp = (LinearLayout) loadingView;

		builder.setView(loadingView);
		if (showsTitle())
		{						
			builder.setTitle(title);
			if (iconRes > 0)
			{
				builder.setIcon(iconRes);
			}
		}

		progressBar = (TextProgressBar) loadingView.findViewById(findResourceId("ProgressBar01", "id"));	
		progressBar.overlayVisible = false;
		messageView = (TextView) loadingView.findViewById(findResourceId("TextView01", "id"));

		detailView = (TextView) loadingView.findViewById(findResourceId("TextView02", "id"));

		hiddenView = (TextView) loadingView.findViewById(findResourceId("TextView03", "id"));
		hiddenView.setVisibility(View.INVISIBLE);
		hiddenView.setEnabled(false);

		timeView = (TextView) loadingView.findViewById(findResourceId("tvTime", "id"));

		// Set values
		messageView.setVisibility(View.VISIBLE);
		if ((message != null) && (message.length() > 0))
		{
			messageView.setText(message);
			messageView.setVisibility(View.VISIBLE);
		}
		else
		{
			// INVISIBLE keeps the view's space in the layout, so setMessage can reveal text later
			// without resizing the dialog.
			messageView.setVisibility(View.INVISIBLE);
		}

		if ((detail != null) && (detail.length() > 0))
		{
			detailView.setText(detail);
			detailView.setVisibility(View.VISIBLE);
		}
		else
		{
			detailView.setVisibility(View.INVISIBLE);
		}

		// Not cancelable, so the back key does not dismiss the dialog; keys still reach the
		// activity through DialogKeyListener.
		builder.setCancelable(false);
		if (showCancelButton && ((flags & 0x20L) == 0))
		{		
			{
				Button cancel = new Button(getActivity());
				cancel.setText("Cancel");
				final int btns = 1;
				// With btns at 1 the weight is 1f; the margins are 10 px on each side.
				LinearLayout.LayoutParams params = 
					new LinearLayout.LayoutParams
					(LinearLayout.LayoutParams.FILL_PARENT, 
							LinearLayout.LayoutParams.FILL_PARENT, 
							1f /  (float) btns);     

				params.setMargins(10, 0, 10, 0);
				cancel.setLayoutParams(params);
				cancel.setOnClickListener( new CancelClickListener(this));
				sp.addView(cancel);
			}
		}

		builder.setOnKeyListener( new DialogKeyListener(this));
		// The first tick comes after 100 ms, then one every 1000 ms; each tick refreshes the bar
		// from the stored progress.
		startTimer(100, 1000);
		return builder.create();
	}


	@Override
	public void onCleanup()
	{
		// The timer is stopped before the lock is taken, and the key listener is detached so late
		// key events do not reach the activity.
		stopTimer();
		synchronized (this)
		{
			if (getDialog() != null)
			{
				getDialog().setOnKeyListener(null);
			}
			super.onCleanup();
		}
	}

	@Override
	public void onTick()
	{				
		refreshProgress();
	}
	
	public void refreshProgress()
	{
		setProgress(progress);		
	}
}
