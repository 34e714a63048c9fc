/*
 * Opens a URL through an ACTION_VIEW intent, so whichever app handles the link shows it, and
 * attaches the mode string as an extra named mode.
 */
package com.caltavo.standalone.ui.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class WebPageLauncher {

    /**
     * 用浏览器打开网页，mode 随 intent 带上
     */
    public static void launch(Activity activity, String url, String mode) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra("mode", mode);
        activity.startActivity(intent);
    }
}
