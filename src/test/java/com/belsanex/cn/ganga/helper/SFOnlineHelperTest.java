/*
 * Drives SFOnlineHelper's static API against the channel classes in sfonline.stub and records what
 * reaches the game as strings in events. setUp initialises the helper and then sets the login
 * listener, so events.get(0) is always the init result and later indices follow call order. Login
 * shows a dialog whose negative button succeeds and whose positive button fails, and loginAndClick
 * performs one such round. Payments are checked through the toast the channel shows, and
 * UnityBridge and the splash activity through printed output and view state.
 */
package com.belsanex.cn.ganga.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ImageView;

import com.belsanex.cn.ganga.impl.ChannelProxy;
import com.belsanex.cn.ganga.impl.UnityBridge;
import com.belsanex.cn.ganga.impl.UserHolder;
import com.belsanex.cn.ganga.sfonline.stub.ActivityStubImpl;
import com.belsanex.cn.ganga.sfonline.stub.UserManagerImpl;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** SFOnlineHelper against the simulated channel (sfonline.stub). */
@RunWith(RobolectricTestRunner.class)
public class SFOnlineHelperTest {
    /**
     * Tests read it by index; for example, after init, a success and a failure, the failure sits
     * at index 2.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    private final SFOnlineLoginListener loginListener = new SFOnlineLoginListener() {
        public void onLogout(Object tag) { events.add("logout " + tag); }
        public void onLoginSuccess(SFOnlineUser u, Object tag) {
            events.add("success " + u.getChannelId() + " " + u.getChannelUserId() + " " + u.getUserName() + " " + tag);
        }
        public void onLoginFailed(String message, Object tag) { events.add("failed " + message + " " + tag); }
    };

    @Before
    public void setUp() {
        // The login report goes through the JVM proxy; a closed local port keeps it on this machine.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "9");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Records "init success " with an empty message when initialisation succeeds.
        SFOnlineHelper.onCreate(activity, (code, msg) -> events.add("init " + code + " " + msg));
        SFOnlineHelper.setLoginListener(activity, loginListener);
        idle();
    }

    @After
    public void tearDown() {
        // Destroying after every test drops the channel's login handler, so state does not carry
        // over into the next test.
        SFOnlineHelper.onDestroy(activity);
        idle();
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    private void loginAndClick(int button) {
        SFOnlineHelper.login(activity, "tag1");
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void initFindsTheSimulatedChannelThroughBuilder() {
        assertEquals("init success ", events.get(0));
        // ChannelProxy resolves the activity's channel to ActivityStubImpl from the stub package.
        assertTrue(ChannelProxy.getInstance().getChannel(activity) instanceof ActivityStubImpl);
    }

    @Test
    public void loginSuccessStoresTheUserAndTellsTheGame() {
        loginAndClick(DialogInterface.BUTTON_NEGATIVE);
        // Index 1, because index 0 holds the init result.
        assertEquals("success BELSANEX BELSANEX selfServer tag1", events.get(1));
        SFOnlineUser user = UserHolder.getInstance().user;
        assertTrue(user.getToken().startsWith("selfServer"));
        assertEquals("BELSANEX", user.getProductCode());
    }

    @Test
    public void loginFailureAndLogoutClearTheUser() {
        loginAndClick(DialogInterface.BUTTON_NEGATIVE);
        loginAndClick(DialogInterface.BUTTON_POSITIVE);
        // Order so far is init, success, failure. The failure clears the user that the success had
        // stored.
        assertEquals("failed 模拟登陆失败 tag1", events.get(2));
        assertNull(UserHolder.getInstance().user);
        // Logs in again so logout has a user to clear; index 3 is this success and index 4 the
        // logout.
        loginAndClick(DialogInterface.BUTTON_NEGATIVE);
        SFOnlineHelper.logout(activity, "tag2");
        idle();
        assertEquals("logout tag2", events.get(4));
        assertNull(UserHolder.getInstance().user);
    }

    @Test
    public void payAndChargeRouteByName() {
        // A null pay listener is accepted; the toast alone shows how the arguments were routed.
        SFOnlineHelper.pay(activity, 600, "gem", 2, "info1", "url1", null);
        idle();
        assertEquals("[OrderId = info1] [itemName =  gem] [unitPrice = 600] [defaultCount = 2] [isCharge = false]",
                ShadowToast.getTextOfLatestToast());
        SFOnlineHelper.charge(activity, "gold", 100, 3, "info2", "url2", null);
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("[defaultCount = 3] [isCharge = true]"));
        // No IPayExtend is found, so payExtend falls back to pay.
        SFOnlineHelper.payExtend(activity, 50, "coin", "code", "remain", 4, "info3", "url3", null);
        idle();
        assertEquals("[OrderId = info3] [itemName =  coin] [unitPrice = 50] [defaultCount = 4] [isCharge = false]",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitExtendAndLifecycleReachTheChannel() {
        SFOnlineHelper.exit(activity, new SFOnlineExitListener() {
            public void onSDKExit(boolean b) { events.add("exit " + b); }
            public void onNoExiterProvide() { events.add("noExiter"); }
        });
        idle();
        // The channel provides no exiter, so onNoExiterProvide is called rather than onSDKExit.
        assertEquals("noExiter", events.get(1));
        // extend returns null for this channel.
        assertNull(SFOnlineHelper.extend(activity, "tag", new HashMap()));
        assertTrue(SFOnlineHelper.isMusicEnabled(activity));
        // Logs in first so there is a handler for onDestroy to drop.
        SFOnlineHelper.login(activity, "t");
        idle();
        // the stub's onDestroy drops its login handler
        SFOnlineHelper.onDestroy(activity);
        idle();
        assertNull(UserManagerImpl.handler);
    }

    @Test
    public void unityBridgeExitAnswersUnity() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            UnityBridge.getInstance().exit(activity, "SDK", "OnExit");
            idle();
        } finally {
            System.setOut(out);
        }
        // UnityBridge only prints the message line, so the captured output holds exactly one
        // "UnitySendMessage" line.
        assertEquals("UnitySendMessage SDK OnExit {\"result\":\"1\",\"data\":\"\"}", printed.toString().trim());
    }

    /**
     * Counts onSplashStop calls and uses an opaque black background (0xff000000).
     */
    public static class Splash extends SFOnlineSplashActivity {
        int stops;
        public int getBackgroundColor() { return 0xff000000; }
        public void onSplashStop() { stops++; System.out.println("onSplashStop"); }
    }

    @Test
    public void splashShowsEachImageThenStops() {
        // Robolectric runs the view animations as soon as the activity is visible.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // The splash finishes its images during setup and stops exactly once.
        assertEquals(1, splash.stops);
        // The first child of the layout shows the drawable named sfonlie_splash_image_1, and after
        // stopping no animation is in progress.
        ImageView image = (ImageView) splash.layout.getChildAt(0);
        assertEquals(splash.getResources().getIdentifier("sfonlie_splash_image_1", "drawable", splash.getPackageName()),
                Shadows.shadowOf(image.getDrawable()).getCreatedFromResId());
        assertFalse(splash.inAnimation);
    }
}
