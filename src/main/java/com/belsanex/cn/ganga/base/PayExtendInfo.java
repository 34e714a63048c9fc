/*
 * Payment info with an extra item code and remain string; note that the constructor takes price
 * before name and passes the shared fields on to PayInfo.
 */
package com.belsanex.cn.ganga.base;

import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;

/**
 * 支付扩展
 */
public class PayExtendInfo extends PayInfo {

    public String itemCode;
    public String remain;

    public PayExtendInfo(int price, String name, String itemCode, String remain, int itemCount, String callbackUrl, String mOrderID, SFOnlinePayResultListener callback) {
        super(name, price, itemCount, callbackUrl, mOrderID, callback);
        this.itemCode = itemCode;
        this.remain = remain;
    }
}
