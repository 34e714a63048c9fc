package com.belsanex.cn.ganga.helper;

/**
 * 初始化回调
 * 
 *
 */
public interface SFOnlineInitListener {

    /**
     * 初始化回调
     *<br/>
     * @param resultCode 初始化回调结果码
     * <br/>
     * @param msg 信息
     */
    void onResponse(String resultCode, String msg);



}
