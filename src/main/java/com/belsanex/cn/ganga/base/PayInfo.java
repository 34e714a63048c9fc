/*
 * Holds one payment request: item name, unit price, default count, callback URL, callback info and
 * the listener for the result.
 */
package com.belsanex.cn.ganga.base;

import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;

/**
 * 支付信息
 */
public class PayInfo {
    public String itemName;
    /**
     * The constructor never sets this, so it stays false until assigned.
     */
    public boolean isCharge;
    public String callbackInfo;
    public int unitPrice;
    public String callbackUrl;
    public int defaultCount;
    public SFOnlinePayResultListener payCallback;

    public PayInfo(String name, int price, int itemCount, String callbackUrl, String mOrderID, SFOnlinePayResultListener callback) {
        this.itemName = name;
        this.unitPrice = price;
        this.defaultCount = itemCount;
        this.callbackUrl = callbackUrl;
        // The order id passed in is kept as callbackInfo.
        this.callbackInfo = mOrderID;
        this.payCallback = callback;
    }
}
