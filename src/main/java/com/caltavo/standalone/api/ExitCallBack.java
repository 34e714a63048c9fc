/*
 * Invoked by PayViewController.handleBack when no pay dialog is open.
 */
package com.caltavo.standalone.api;

/**
 * 返回键退出回调
 */
public interface ExitCallBack {
    void onExit();
}
