// Stand-in for the Adobe AIR runtime's extension context (a host program, not rebuilt): the runtime
// attaches its activity, and each status event the project dispatches to ActionScript is printed.
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;

public abstract class FREContext {
    private Activity activity;

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    /** Called by the runtime (the host) before it calls any function. */
    public void attach(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void dispatchStatusEventAsync(String code, String level) {
        System.out.println("dispatchStatusEventAsync " + code + " " + level);
    }
}
