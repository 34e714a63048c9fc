// Stand-in for the Unity engine's player (a host program, not rebuilt): it keeps the game's activity
// and prints each message the project sends to the engine.
package com.unity3d.player;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

public class UnityPlayer {
    public static Activity currentActivity;

    private final View view;

    public UnityPlayer(Activity activity) {
        currentActivity = activity;
        view = new FrameLayout(activity);
    }

    /** The view the engine draws the game in. */
    public View getView() {
        return view;
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + " " + method + " " + message);
    }
}
