package com.belsanex.cn.ganga.offline.channel;

import android.content.Context;

import com.belsanex.cn.ganga.offline.helper.SFOfflineInitListener;

/**
 * 如果想在初始化的时候得到渠道方的回调，则实现本接口.
 */
public interface SFInitListenerAdapter {

    /**
     * 设置初始化完成的回调接口
     * @param context
     * @param listener
     */
    void setInitListener(Context context, SFOfflineInitListener listener);

}
