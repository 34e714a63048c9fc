/*
 * Robolectric tests of the SDK facade. Each test starts after setUp has registered a recording
 * ISDKListener and run SDK.init, so calls already holds the init results. Outgoing HTTP goes
 * through a proxy pointed at a local HQBackendServer started on a free port, and tests read what
 * the server received from text captured off System.out. Login is driven by clicking a button of
 * the channel's simulated login dialog. Pay, role data, reports and the splash activity are then
 * checked through calls, toasts, sfwarning logs and the printed text.
 */
package com.bribenex.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;

import com.bribenex.sdk.components.FPay;
import com.bribenex.sdk.components.FUser;
import com.bribenex.sdk.utils.HQMsgManager;

import hqbackend.HQBackendServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The framework's jobs through SDK, FUser and FPay, down to the online SDK's simulated channel. */
@RunWith(RobolectricTestRunner.class)
public class SDKTest {
    /**
     * Synchronized because token answers arrive on background threads while the test thread polls
     * its size and contents.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Collects the server's and the SDK's printed lines, which waitFor and the report assertions
     * search.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream stdout;
    private Activity activity;

    /**
     * Each callback appends one entry, a name plus a status, so tests can compare the whole
     * ordered history. onLoginResult spells out sid, uid and channel, or null.
     */
    private final ISDKListener listener = new ISDKListener() {
        public void initCallBack(int s, String m) { calls.add("init " + s); }
        public void logoutCallBack(int s, String m) { calls.add("logout " + s); }
        public void payCallBack(int s, String m, String d) { calls.add("pay " + s); }
        public void antiAddictionCallBack(int s, String m) { calls.add("antiAddiction " + s); }
        public void exitGameCallBack(int s, String m) { calls.add("exit " + s); }
        public void onLoginResult(LoginResult r) {
            calls.add("login " + (r == null ? null : r.getSid() + " " + r.getUid() + " " + r.getChannel()));
        }
        public void onLoginCallBack(LoginResult r, String token) { calls.add("token " + token); }
        public void payDatas(Map<String, String> d) { calls.add("payDatas"); }
        public void onResult(int c, String m) { calls.add("result " + c); }
    };

    @Before
    public void setUp() throws Exception {
        // the login check names an outside host: it goes through the proxy to the stand-in
        System.setProperty("http.proxyHost", "127.0.0.1");
        // start(0) returns the port of a newly started server. HTTP connections that honour these
        // proxy properties end up there.
        System.setProperty("http.proxyPort", String.valueOf(HQBackendServer.start(0)));
        stdout = System.out;
        // Autoflush is on so that waitFor sees each line as soon as it is written.
        System.setOut(new PrintStream(printed, true));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener is set before init so that the init callbacks are recorded. Every test
        // therefore begins with "result 1, init 1" in calls.
        SDK.getInstance().setSDKListener(listener);
        SDK.getInstance().init(activity);
        idle();
    }

    @After
    public void tearDown() {
        System.setOut(stdout);
        // Clears the report URL that some tests set, and the proxy, so that no test inherits them.
        System.clearProperty("fsdk.hqServerUrl");
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * Runs every main-thread task at once, delayed ones included, by moving the scheduler clock
     * forward. It does not wait for background threads.
     */
    private static void idle() {
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
    }

    /**
     * Opens the login dialog and clicks the given button. As initLoginLogoutExit shows, the
     * positive button gives a failed login (null) and the negative button a successful one.
     */
    private void login(int button) {
        FUser.getInstance().login();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        idle();
    }

    /**
     * Polls the captured output up to 100 times at 50 ms, about 5 s in all. On failure it prints
     * the whole output.
     */
    private void waitFor(String text) throws InterruptedException {
        for (int i = 0; i < 100 && !printed.toString().contains(text); i++) {
            Thread.sleep(50);
        }
        assertTrue("no " + text + " in " + printed, printed.toString().contains(text));
    }

    @Test
    public void initLoginLogoutExit() {
        // Each login reports "result 1" and then the login: null for the failure, and sid
        // 2010_BELSANEX, uid BELSANEX and channel 2010 for the success.
        assertEquals("[result 1, init 1]", calls.toString());
        calls.clear();
        login(DialogInterface.BUTTON_POSITIVE); // 模拟失败
        login(DialogInterface.BUTTON_NEGATIVE); // 模拟成功
        FUser.getInstance().logout();
        idle();
        FUser.getInstance().exit();
        idle();
        assertEquals("[result 1, login null, result 1, login 2010_BELSANEX BELSANEX 2010, logout 1, exit 1]",
                calls.toString());
    }

    @Test
    public void payIsRefusedUntilLoginThenStartsAtPriceTimes100() {
        PayParams params = new PayParams();
        params.setProductName("gems");
        params.setPrice(6);
        // Before any login, pay answers with "result 5" and shows no toast.
        FPay.getInstance().pay(params);
        idle();
        assertTrue(calls.toString(), calls.contains("result 5"));
        assertNull(ShadowToast.getTextOfLatestToast());

        login(DialogInterface.BUTTON_NEGATIVE);
        FPay.getInstance().pay(params);
        idle();
        String toast = ShadowToast.getTextOfLatestToast();
        // A price of 6 is shown as unitPrice 600, that is, the price times 100. No pay callback
        // follows, because the pay has only started.
        assertTrue(toast, toast.contains("itemName =  gems") && toast.contains("unitPrice = 600"));
        assertFalse(calls.toString(), calls.toString().contains("pay "));
    }

    @Test
    public void roleDataReachesOnlineSdkByType() {
        PlayerParams player = new PlayerParams();
        player.setRoleId("r1");
        player.setRoleName("hero");
        player.setRoleLevel(3);
        player.setServerId("s1");
        player.setServerName("one");
        FUser.getInstance().createPlayer(player);
        // createPlayer sends createrole, the upload with an empty type sends nothing, type "1"
        // sends enterServer, and upgrade sends levelup.
        FUser.getInstance().upLoadRoleInfo(player); // type "": nothing sent
        player.setType("1");
        FUser.getInstance().upLoadRoleInfo(player);
        FUser.getInstance().upgrade(player);
        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("sfwarning")) {
            if (item.msg.contains("key = ") || item.msg.contains("roleId = ")) {
                // Cuts each matching log down to its key or roleId part so the list compares
                // events only. The JSON of each keyed message is checked for role id and level
                // separately.
                sent.add(item.msg.replaceAll(".*(key = \\w+).*", "$1").replaceAll(".*(roleId = .*)", "$1"));
                if (item.msg.contains("key = ")) {
                    assertTrue(item.msg, item.msg.contains("\"roleId\":\"r1\"") && item.msg.contains("\"roleLevel\":\"3\""));
                }
            }
        }
        assertEquals("[key = createrole, roleId = r1 roleName = hero roleLevel = 3 zoneId = s1 zoneName = one,"
                + " key = enterServer, key = levelup]", sent.toString());
    }

    @Test
    public void reportsReachTheConfiguredServerOrAreSkipped() throws Exception {
        // With a null login result and no report URL set, getToken answers at once with an empty
        // token.
        HQMsgManager.getInstance().getToken(null, "u1", listener);
        assertEquals("[result 1, init 1, token ]", calls.toString());

        // A second server, on its own free port, is named as the report target through this system
        // property.
        System.setProperty("fsdk.hqServerUrl", "http://127.0.0.1:" + HQBackendServer.start(0) + "/");
        calls.clear();
        login(DialogInterface.BUTTON_NEGATIVE);
        HQMsgManager.getInstance().getToken(new LoginResult(), "2010_BELSANEX", listener);
        // Waits for a third entry, the token, which comes after the two entries from the login.
        for (int i = 0; i < 100 && calls.size() < 3; i++) {
            Thread.sleep(50);
        }
        // The token must be 36 characters of hex digits and dashes.
        assertTrue(calls.toString(), calls.get(2).matches("token [0-9a-f-]{36}"));

        PayParams params = new PayParams();
        params.setProductId("p1");
        params.setPrice(6);
        HQMsgManager.getInstance().payData(params);
        FPay.getInstance().pay(params);
        idle();
        HQMsgManager.getInstance().onDatas(0, Collections.singletonMap("msg", "登录"));
        waitFor("HQ backend onDatas {msg=登录}"); // the reports go out one after another, in UTF-8
        assertTrue(printed.toString().contains("HQ backend payData {"));
        // Both the successful login and the pay produce a datas report with channel 2010 and
        // gameID 1.
        assertTrue(printed.toString().contains("HQ backend datas {channel=2010, event=pay, gameID=1}"));
        assertTrue(printed.toString().contains("HQ backend datas {channel=2010, event=loginSuccess, gameID=1}"));
        // a started pay is not a paid one
        assertFalse(printed.toString().contains("event=paySuccess"));
    }

    @Test
    public void anUnreachableServerStillAnswersTheLogin() throws Exception {
        // Nothing listens on port 1 of localhost. getToken must still call back, with an empty
        // token.
        System.setProperty("fsdk.hqServerUrl", "http://127.0.0.1:1/");
        calls.clear();
        HQMsgManager.getInstance().getToken(new LoginResult(), "u1", listener);
        for (int i = 0; i < 100 && calls.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals("[token ]", calls.toString());
    }

    @Test
    public void splashStartsTheGameActivityNamedInMetaData() throws Exception {
        // Stores the class name under game_mainactivity in the app's metadata, which the splash
        // reads to find what to start next.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("game_mainactivity", Activity.class.getName());
        long start = SystemClock.uptimeMillis();
        com.bribenex.sdk.yijie.MySplashActivity splash =
                Robolectric.buildActivity(com.bribenex.sdk.yijie.MySplashActivity.class).setup().get();
        // the splash images (2 s each) have played
        assertTrue(SystemClock.uptimeMillis() - start >= 2000);
        // The splash starts the named class and then finishes itself.
        assertEquals(Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
