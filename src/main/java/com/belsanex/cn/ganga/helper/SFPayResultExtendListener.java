package com.belsanex.cn.ganga.helper;

/*
 * 扩展接口回调类
 */
public abstract class SFPayResultExtendListener {

    /**
     * 支付结果响应
     */
    abstract  public  void  onPayResponse(String orderId,String msg) ;



}
