/*
 * Builds a WebView with JavaScript turned on, places it in a full-screen dialog and loads the URL.
 * All view work runs on the UI thread.
 */
package com.miletra.univeralsdk;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 在全屏对话框中打开网页, 返回键关闭
 */
public class WebViewUtil {

    public static void OpenWebView(final Activity activity, final String url) {
        activity.runOnUiThread(new Runnable() {     // Unity线程调用, 切到UI线程
            @Override
            public void run() {
                WebView _webView = new WebView(activity);
                _webView.getSettings().setJavaScriptEnabled(true);
                _webView.setWebViewClient(new WebViewClient());     // 页面内跳转不离开游戏
                Dialog _dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
                _dialog.setContentView(_webView);
                // Loading starts before show, so the page can begin fetching while the dialog
                // appears.
                _webView.loadUrl(url);
                _dialog.show();
            }
        });
    }
}
