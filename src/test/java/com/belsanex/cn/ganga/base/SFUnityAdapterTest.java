/*
 * Checks each SFUnityAdapter entry point that Unity calls. Unity's side is read from
 * "UnitySendMessage" lines printed to System.out, and payment results from the latest toast. setUp
 * clears the static handler, creates a fresh activity, starts capturing output, and only then
 * initialises and sets the login listener, so every test begins with the init message already in
 * the buffer. Each call posts work to the main looper, so every step is followed by idle().
 * tearDown restores the console before onDestroy.
 */
package com.belsanex.cn.ganga.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.belsanex.cn.ganga.sfonline.stub.UserManagerImpl;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Unity's calls into SFUnityAdapter, answered by the simulated channel (sfonline.stub). */
@RunWith(RobolectricTestRunner.class)
public class SFUnityAdapterTest {
    /**
     * Captured output; unity() empties it on every read.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream out;
    private Activity activity;

    @Before
    public void setUp() {
        // The login report goes through the JVM proxy; a closed local port keeps it on this machine.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "9");
        SFUnityAdapter.initHandle = null; // the handler keeps the first activity it is given
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        out = System.out;
        // Capture starts before onCreate, so the init message is available to
        // onCreateAnswersUnity.
        System.setOut(new PrintStream(printed, true));
        SFUnityAdapter.onCreate(activity, "Init", "OnInit");
        SFUnityAdapter.setLoginListener(activity, "Login", "OnLogin");
        idle();
    }

    @After
    public void tearDown() {
        System.setOut(out);
        SFUnityAdapter.onDestroy(activity);
        idle();
    }

    private static void idle() {
        // Advances the main looper's clock by 300 ms and runs the tasks posted in that time,
        // including delayed ones such as the login dialog.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    /** What Unity received since the last call, one message a line. */
    private String unity() {
        StringBuilder sb = new StringBuilder();
        for (String line : printed.toString().split("\n")) {
            if (line.startsWith("UnitySendMessage ")) {
                // 17 is the length of "UnitySendMessage "; what remains is "object method json".
                sb.append(line.substring(17).trim()).append('\n');
            }
        }
        // Resetting makes each call return only the messages sent since the previous one; tests
        // call it first to discard the init message.
        printed.reset();
        return sb.toString().trim();
    }

    /**
     * One login round: the negative button yields success and the positive button failure, as the
     * tests below show.
     */
    private void loginAndClick(String customParams, int button) {
        SFUnityAdapter.login(activity, customParams);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void onCreateAnswersUnity() {
        assertEquals("Init OnInit {\"tag\":\"success\",\"value\":\"\"}", unity());
    }

    @Test
    public void loginFailureAndLogoutReachTheLoginListener() {
        unity();
        loginAndClick("cp1", DialogInterface.BUTTON_NEGATIVE);
        String success = unity();
        // The success message carries the channel's user fields and echoes customParams back
        // unchanged as "cp1".
        assertTrue(success, success.startsWith("Login OnLogin {\"result\":\"success\",\"userinfo\":{\"id\":\"0\","
                + "\"channelid\":\"BELSANEX\",\"channeluserid\":\"BELSANEX\",\"username\":\"selfServer\",\"token\":\"selfServer"));
        assertTrue(success, success.endsWith("\"productcode\":\"BELSANEX\"},\"customParams\":\"cp1\"}"));
        loginAndClick("cp2", DialogInterface.BUTTON_POSITIVE);
        // A failed login still echoes its own customParams, here "cp2".
        assertEquals("Login OnLogin {\"result\":\"fail\",\"value\":\"模拟登陆失败\",\"customParams\":\"cp2\"}", unity());
        SFUnityAdapter.logout(activity, "cp3");
        idle();
        assertEquals("Login OnLogin {\"result\":\"logout\",\"customParams\":\"cp3\"}", unity());
    }

    @Test
    public void chargePayAndPayExtendKeepTheirArgumentOrder() {
        SFUnityAdapter.charge(activity, "Pay", "gold", 100, 3, "info1", "url1", "OnPay");
        idle();
        assertEquals("[OrderId = info1] [itemName =  gold] [unitPrice = 100] [defaultCount = 3] [isCharge = true]",
                ShadowToast.getTextOfLatestToast());
        // charge takes the name before the price and pay takes the price first; the toasts show
        // both land in the same fields.
        SFUnityAdapter.pay(activity, "Pay", 600, "gem", 2, "info2", "url2", "OnPay");
        idle();
        assertEquals("[OrderId = info2] [itemName =  gem] [unitPrice = 600] [defaultCount = 2] [isCharge = false]",
                ShadowToast.getTextOfLatestToast());
        SFUnityAdapter.payExtend(activity, "Pay", 50, "coin", "code", "remain", 4, "info3", "url3", "OnPay");
        idle();
        assertEquals("[OrderId = info3] [itemName =  coin] [unitPrice = 50] [defaultCount = 4] [isCharge = false]",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitAnswersUnity() {
        unity();
        SFUnityAdapter.exit(activity, "Game", "OnExit");
        idle();
        assertEquals("Game OnExit {\"result\":\"1\",\"data\":\"\"}", unity());
    }

    @Test
    public void extendSendsItsReturnToExtendCallbackOnly() {
        unity();
        // callbackmap is a JSON string nested inside the outer JSON. Only extendcallback receives
        // a message, with empty customParams.
        SFUnityAdapter.extend(activity, "tag", "Ext",
                "{\"callbackmap\":\"{\\\"callbackcount\\\":\\\"1\\\",\\\"callback1\\\":\\\"OnCb1\\\"}\",\"extendcallback\":\"OnExtend\"}");
        idle();
        assertEquals("Ext OnExtend {\"customParams\":\"\"}", unity());
        // without extendcallback nothing comes back; a callbackmap missing a callback skips the call
        SFUnityAdapter.extend(activity, "tag", "Ext", "{\"callbackmap\":\"{\\\"callbackcount\\\":\\\"0\\\"}\"}");
        SFUnityAdapter.extend(activity, "tag", "Ext",
                "{\"callbackmap\":\"{\\\"callbackcount\\\":\\\"1\\\"}\",\"extendcallback\":\"OnExtend\"}");
        idle();
        // Neither call sends anything, so the buffer is empty.
        assertEquals("", unity());
    }

    @Test
    public void roleDataSetDataMusicAndLifecycleReachTheChannel() {
        SFUnityAdapter.setRoleData(activity, "r1", "Bob", "10", "z1", "Zone1");
        SFUnityAdapter.setData(activity, "key", "value");
        SFUnityAdapter.setPayResultExtendListener(activity, "OnPayExt");
        assertTrue(SFUnityAdapter.isMusicEnabled(activity));
        SFUnityAdapter.onPause(activity);
        SFUnityAdapter.onResume(activity);
        SFUnityAdapter.onStop(activity);
        SFUnityAdapter.onRestart(activity);
        // Logs in so the channel holds a login handler that onDestroy can then drop.
        SFUnityAdapter.login(activity, "t");
        idle();
        // the stub's onDestroy drops its login handler
        SFUnityAdapter.onDestroy(activity);
        idle();
        assertNull(UserManagerImpl.handler);
    }
}
