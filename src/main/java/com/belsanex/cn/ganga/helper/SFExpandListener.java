package com.belsanex.cn.ganga.helper;

/**
 * 通用接口响应回调
 * 
 *
 */
public interface SFExpandListener {

    /**
     * 扩展接口响应
     * <br/>
     * @param errMsg 扩展接口调用返回结果
     */
    void onResponse(String onlineId,String errMsg);



}
