/*
 * Copies text to the system clipboard on the UI thread and reads it back through a manager
 * reference cached by that copy.
 */
package com.mivaza.demo.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardTools {

	public static android.content.ClipboardManager clipboard = null;
	
    public static void copyTextToClipboard(final Activity activity, final String text) throws Exception
    {
    	activity.runOnUiThread(new Runnable() {
		
			@Override
			public void run() {
				// The manager is stored in the static field only when a copy runs, so
				// getTextFromClipboard returns "null" until copyTextToClipboard has run at least
				// once.
				clipboard = (android.content.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("data", text));
			}
		});
    }
    
    public static String getTextFromClipboard()
    {
    	if(null != clipboard && clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))
        {
    		return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        }
    	// When no plain-text clip is available, this returns the literal string "null", not a null
    	// reference.
    	return "null";
    }
}
