/*
 * Holds the init listener in a static field, so InitTask and InitMessageHandler can read it
 * without an instance. Each set replaces the previous listener, and null is allowed.
 */
package com.belsanex.cn.ganga.offline.sf;

import android.content.Context;

import com.belsanex.cn.ganga.offline.helper.SFOfflineInitListener;

public class SFInitListenerFactory implements com.belsanex.cn.ganga.offline.channel.SFInitListenerAdapter{

    private static SFOfflineInitListener mInitListener = null;
    @Override

    public void setInitListener(Context context, SFOfflineInitListener initListener){
        mInitListener = initListener;
    }
    
    public static SFOfflineInitListener getInitListener(){
        return mInitListener;
    }

}
