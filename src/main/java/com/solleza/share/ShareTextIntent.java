/*
 * Share intent for an octet-stream attachment. Its sendTo always puts the stream, the title text,
 * and a body made of the text, a newline and extraText into the intent before dispatching it.
 */
package com.solleza.share;

import android.content.Intent;
import android.net.Uri;

public class ShareTextIntent extends ShareIntent {
	String	attachmentName;
	String	extraText;

	public ShareTextIntent(Uri uri, String attachmentName, String Text) {
		super(Intent.ACTION_SEND, "application/octet-stream");
		setStream(uri, "application/octet-stream");
		this.attachmentName = attachmentName;
		this.extraText = Text;
	}
	
	@Override
	public void sendTo(String packageName, String activityClass) {
		intent.setClassName(packageName, activityClass);
		String description = "\n" + extraText;
		
		// With text null and extraText "x", the body is "\nx"; with text "a", it is "a\nx".
		String tweetText = (text != null) ? text + description : description;
		intent.putExtra(Intent.EXTRA_TEXT, tweetText);
		intent.putExtra(Intent.EXTRA_STREAM, streamUri);
		intent.putExtra(Intent.EXTRA_TITLE, text);
		dispatch(intent);
	}

}
