/*
 * Turns a finished social request into a JSON message and hands it to Unity through
 * UnityPlayer.UnitySendMessage, addressed to the game object and method registered on this
 * listener. The message always carries the platform name and the numeric result code, and adds the
 * data object only when it is non-null.
 */
package com.mivaza.demo.Social.Listener;

import com.mivaza.demo.utils.LogUtils;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class OnUnityBaseRequestListener extends OnUnityRequestListener {

    @Override
    public void OnRequestCompleted(SocialResult.SocialResultCode result,
                                   JSONObject data) {
        try {
            JSONObject resultJson = new JSONObject();
            resultJson.put(SocialResult.KEY_SOCIAL_PLATFORM, GetPlatformName());
            resultJson.put(SocialResult.KEY_SOCIAL_RESULT, result.getValue());
            if (data != null) {
                resultJson.put(SocialResult.KEY_SOCIAL_DATA, data);
            }
            LogUtils.i("SdkSocial","On Complete! Send Message To Unity" +
                    " Obj:" + GetObjectName() +
                    "MethodName:" + GetMethodName() +
                    "data:" + resultJson.toString());
            UnityPlayer.UnitySendMessage(GetObjectName(), GetMethodName(), resultJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
