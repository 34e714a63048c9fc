/*
 * Reports the result of an SDK exit request to a Unity game object and method, as a result string
 * built by UnityBridge.buildResult.
 */
package com.belsanex.cn.ganga.impl;

import com.belsanex.cn.ganga.helper.SFOnlineExitListener;
import com.unity3d.player.UnityPlayer;

public final class ExitCallback implements SFOnlineExitListener {

    private final String gameObject;
    private final String callbackMethod;

    /**
     * The bridge argument is not stored; only the target object and method names are kept for
     * later sends.
     */
    public ExitCallback(UnityBridge unityBridge, String gameObject,
                 String callbackMethod) {
        this.gameObject = gameObject;
        this.callbackMethod = callbackMethod;
    }

    @Override
    public void onSDKExit(boolean hasExitProvide) {
        // onSDKExit sends code "0" with the flag as text. onNoExiterProvide sends code "1" with an
        // empty value.
        String flag = hasExitProvide ? "true" : "false";
        UnityPlayer.UnitySendMessage(gameObject, callbackMethod, UnityBridge.buildResult("0", flag));
    }

    @Override
    public void onNoExiterProvide() {
        UnityPlayer.UnitySendMessage(gameObject, callbackMethod, UnityBridge.buildResult("1", ""));
    }
}
