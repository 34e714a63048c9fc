/*
 * Exit callbacks passed through SFOnlineHelper.exit to the channel proxy.
 */
package com.belsanex.cn.ganga.helper;

public interface SFOnlineExitListener {
    /**
     * 渠道SDK退出标志
     */
    void onSDKExit(boolean isSDKExit);
    
    /**
     * 未配置退出界面时调用
     */
    void onNoExiterProvide();
}
