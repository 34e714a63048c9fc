/*
 * Drives SFNativeAdapter the way the native game calls it (init listener, login, logout, exit,
 * destroy), with NativeGameShadow registered as a Robolectric shadow for the native side. The
 * native callbacks print lines, and once every step has run the test looks for each expected line
 * in the captured output.
 */
package com.belsanex.cn.ganga.base;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

import host.NativeGameShadow;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The native game's calls reach the simulated channel and come back through its native callbacks. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NativeGameShadow.class)
public class SFNativeAdapterTest {

    @Test
    public void nativeCallsComeBackToTheGame() {
        // Sends HTTP through a closed local port, so the login report made after a successful
        // login does not leave the machine.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "9");
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is captured here and restored in finally, so a failing step cannot leave
        // System.out redirected.
        System.setOut(new PrintStream(printed, true));
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            NativeGameShadow.init_listener(activity);
            SFNativeAdapter.login("p1");
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            // The negative button is the login dialog's success choice; it produces the
            // channelUserId line checked below.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            SFNativeAdapter.logout("p2");
            SFNativeAdapter.exit();
            SFNativeAdapter.onDestroy();
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        } finally {
            System.setOut(out);
        }
        String text = printed.toString();
        // Echoes the captured text to the real console, so it appears in the test log when an
        // assertion fails.
        System.out.print(text);
        for (String line : new String[]{"native onInitResponse success ", "native initNative",
                "channelUserId=BELSANEX userName=selfServer", "native onLogout p2", "native onNoExiterProvide"}) {
            assertTrue(line, text.contains(line));
        }
    }
}
