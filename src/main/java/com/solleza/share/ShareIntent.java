/*
 * Wraps an Intent for sharing and sends it as message 6 on the engine's handler. Callers set the
 * stream and text, then sendTo targets one activity and adds the extras. For a package name
 * containing com.facebook.katana while active is true, applyExtras forces type image/png and puts
 * the text in EXTRA_TEXT; otherwise the stored mime type is kept and the text goes in EXTRA_TITLE.
 */
package com.solleza.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.solleza.AR1.MPGLGE.MPGLGE;

public class ShareIntent {

	public Uri				streamUri;
	public String				text;
	public boolean				active;
	Intent	intent;
	String				action;
	String				mimeType;

	public ShareIntent(String action, String mimeType) {
		this.action = action;
		this.mimeType = mimeType;
		intent = new Intent();
		intent.setAction(action);
		intent.setType(this.mimeType);
		active = true;
		streamUri = null;
		text = null;
	}

	public ShareIntent(Intent intent) {
		this.intent = intent;
		action = this.intent.getAction();
		// This constructor stores the intent's data string in mimeType.
		mimeType = this.intent.getDataString();
		active = true;
		streamUri = null;
		text = null;
	}

	public Intent getIntent() {
		return intent;
	}

	public void applyExtras(Intent intent) {
		if (streamUri != null) {
			intent.setType("image/png");
			intent.putExtra(Intent.EXTRA_STREAM, streamUri);
		}
		if (text != null) {
			intent.putExtra(Intent.EXTRA_TEXT, text);
		}

	}

	/**
	 * Changes the intent's type at once, not only at send time.
	 */
	public void setStream(Uri uri, String mimeType) {
		this.mimeType = mimeType;
		streamUri = uri;
		intent.setType(this.mimeType);
	}

	public void sendTo(String packageName, String activityClass) {
		intent.setClassName(packageName, activityClass);
		if (packageName.indexOf("com.facebook.katana") != -1 && active)
			applyExtras(intent);
		else {
			if(streamUri != null) {
				intent.setType(mimeType);
				intent.putExtra(Intent.EXTRA_STREAM, streamUri);
			}
			if (text != null) {
				intent.putExtra(Intent.EXTRA_TITLE, text);
			}
		}
		dispatch(intent);
	}

	void dispatch(Intent intent2) {
		Message msg = Message.obtain();
		msg.what = 6;
		msg.obj = intent2;
		MPGLGE.getEngine().handler.sendMessage(msg);
	}

}
