/*
 * Single-method listener for the end of the splash screen.
 */
package com.caltavo.standalone.api;

/**
 * 闪屏关闭回调
 */
public interface SplashDismissCallBack {
    void onDismiss();
}
