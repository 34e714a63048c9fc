package com.belsanex.cn.ganga.helper;

/**
 * 支付结果回调
 *
 */
public interface SFOnlinePayResultListener{
    /**
     * 成功回调
     *
     * @param orderID 充值结果订单号
     */
    void onSuccess(String orderID);
    /**
     * 支付过程结果回调
     *
     * @param gangaOderNo 订单号
     */
    void onOderNo(String gangaOderNo);

    /**
     * 失败回调
     */
    void onFailed(String errMsg);

}
