/*
 * Stores where a request's result should go in Unity: a platform name, a game object and a method,
 * all empty strings until RegisterCallBack sets them.
 */
package com.mivaza.demo.Social.Listener;

import org.json.JSONObject;

public abstract class OnUnityRequestListener {
    private String gameObjectName = "";
    private String methodName = "";
    private String platformName = "";

    public abstract void OnRequestCompleted(SocialResult.SocialResultCode result, JSONObject data);

    /**
     * Returns this so callers can register and pass the listener in one expression; registering
     * again overwrites the earlier target.
     */
    public OnUnityRequestListener RegisterCallBack(String platform, String gameobject, String method) {
        gameObjectName = gameobject;
        methodName = method;
        platformName = platform;
        return this;
    }

    public String GetObjectName() {
        return gameObjectName;
    }

    public String GetMethodName() {
        return methodName;
    }

    public String GetPlatformName() {
        return platformName;
    }
}
