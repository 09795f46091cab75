/*
 * Progress bar that draws a centered overlay text and keeps elapsed-time and remaining-time
 * estimates. setProgress stores the percentage and, when prefixPercent is set, rebuilds the
 * overlay text from it and the last etaText. onDraw recomputes etaText from elapsed time and
 * progress no more than about every 300 ms. onDraw, setOverlayText and setProgress synchronize on
 * the bar.
 */
package com.solleza.AR1.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class TextProgressBar extends ProgressBar {
	private Paint		paint;
	private String		text;
	private Rect		bounds;
	private long		startTime;
	private long		nextUpdate;
	private int			progress;
	public String		etaText;
	public long			smoothedEta;
	public boolean		prefixPercent;
	public boolean		overlayVisible	= false;
	public boolean		showPercentInEta;

	public TextProgressBar(Context context, boolean overlayVisible) {
		super(context);
		this.overlayVisible = overlayVisible;
		initFields();
	}

	public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFields();
	}

	public TextProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFields();
	}

	@SuppressWarnings("boxing")
	static String formatTime(long t) {
		long sec = t % 60;
		long min = (t % 3600) / 60;
		long hour = t / 3600;
		return String.format("%02d:%02d:%02d", hour, min, sec);
	}

	private void initFields() {
		text = "--";
		prefixPercent = true;
		paint = new Paint();
		smoothedEta = 0;
		showPercentInEta = true;
		paint.setColor(Color.RED);
		bounds = new Rect();
		startTime = System.currentTimeMillis();
		// The draw check needs more than 300 ms past nextUpdate, so the first estimate appears
		// about 2.3 s after creation.
		nextUpdate = startTime + 2000;
		progress = 0;
		etaText = "";
	}

	@Override
	synchronized protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		long ct = System.currentTimeMillis();
		// progress is an int, so this needs at least 1%, which also keeps the division below from
		// dividing by zero.
		if((ct - nextUpdate) > 300 && progress > 0.01) {
			nextUpdate = ct;
			double dt = (ct - startTime) / 1000.0;
			// Linear extrapolation: 30 s elapsed at 25% gives 30 / 25 * 75 = 90 s left.
			long eta = ((long)((dt / progress) * (100.0 - progress)));
			// Running average kept in smoothedEta; etaText uses the raw eta, not this value.
			smoothedEta = (long)(smoothedEta * 0.98f + 0.01999998f * eta);
			etaText = "Tot: " + formatTime((long) dt) + " - " + formatTime(eta) + " to complete";
			if(showPercentInEta)
				etaText = progress + "% - " + etaText;
		}
		if(overlayVisible) {
			paint.getTextBounds(text, 0, text.length(), bounds);
			// Subtracting the text bounds' center places the text's center at the view's center.
			int x = getWidth() / 2 - bounds.centerX();
			int y = getHeight() / 2 - bounds.centerY();
			canvas.drawText(text, x, y, paint);
		}
	}

	synchronized public void setOverlayText(String s) {
		text = s;
		this.drawableStateChanged();
	}

	@Override
	synchronized public void setProgress(int n) {
		// etaText comes from the last onDraw, so the overlay text can lag one draw behind.
		if(prefixPercent)
			text = n + "% " + etaText;
		progress = n;
		super.setProgress(n);
	}

	public void setTextColor(int c) {
		paint.setColor(c);
		this.drawableStateChanged();
	}
}
