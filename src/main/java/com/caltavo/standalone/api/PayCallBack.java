/*
 * Pay outcome callback; PayViewController reports a cancelled dialog as failed("cancel").
 */
package com.caltavo.standalone.api;

/**
 * 支付结果回调
 */
public interface PayCallBack {
    void success(String msg);

    void failed(String msg);
}
