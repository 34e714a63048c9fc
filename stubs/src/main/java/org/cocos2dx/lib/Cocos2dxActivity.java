// Stand-in for the cocos2d-x engine's activity (a host program, not rebuilt): with no GL thread,
// work posted to it runs on the main thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
