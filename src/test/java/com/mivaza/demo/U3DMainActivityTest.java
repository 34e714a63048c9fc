/*
 * Robolectric tests call the static SdkSocial and BillingManager entry points of U3DMainActivity,
 * much as C# would, and check the "object method json" lines printed after the UnitySendMessage
 * prefix. setUp clears the static SdkSocial instance and builds a fresh activity for each test.
 * unity() returns and drains those lines. Login through the simulated channel's alert dialog must
 * come before role data and paid purchases are answered. Further tests cover lifecycle forwarding,
 * the file, clipboard and download helpers, the HTTPS helper and the failed token check.
 */
package com.mivaza.demo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.bribenex.sdk.ActivityCallbackAdapter;
import com.bribenex.sdk.LoginResult;
import com.bribenex.sdk.SDK;
import com.bribenex.sdk.components.FUser;
import com.bribenex.sdk.utils.AndroidURLHandler;
import com.mivaza.demo.FSDK.FSDKListener;
import com.mivaza.demo.Billing.BillingManager;
import com.mivaza.demo.Social.SdkSocial;
import com.mivaza.demo.utils.AppBrowserUtils;
import com.mivaza.demo.utils.ClipboardTools;
import com.mivaza.demo.utils.DownLoadCompleteReceiver;
import com.mivaza.demo.utils.JavaSSLHelper;
import com.miletra.univeralsdk.H2EngineSDKTest.ShadowAnsweringChannel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The Unity demo's jobs as C# makes them, through U3DMainActivity's SdkSocial and BillingManager. */
@RunWith(RobolectricTestRunner.class)
public class U3DMainActivityTest {
    /**
     * Passed as the platform argument to every SdkSocial call and echoed back as SocialPlatform.
     */
    private static final String HQ = "HuaQingSDK";
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream stdout;
    private ActivityController<U3DMainActivity> controller;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // each test starts a new game
        Field instance = SdkSocial.class.getDeclaredField("mSdkSocial");
        // Clearing the static instance makes GetSdkSocial build it again for this test's activity;
        // without this the previous test's instance would carry over.
        instance.setAccessible(true);
        instance.set(null, null);
        stdout = System.out;
        // Autoflush, so printed lines are in the buffer before unity() reads them.
        System.setOut(new PrintStream(printed, true));
        controller = Robolectric.buildActivity(U3DMainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void tearDown() {
        System.setOut(stdout);
    }

    private static void idle() {
        // Runs every queued UI task, delayed ones included, with no time limit.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
    }

    /** What Unity got since the last call, one message a line. */
    private String unity() {
        // 17 is the length of "UnitySendMessage ". Resetting the buffer means tests can call
        // unity() just to throw away earlier replies.
        StringBuilder sent = new StringBuilder();
        for (String line : printed.toString().split("\n")) {
            if (line.startsWith("UnitySendMessage ")) {
                sent.append(line.substring(17)).append('\n');
            }
        }
        printed.reset();
        return sent.toString();
    }

    private void login(int button) {
        U3DMainActivity.GetSdkSocial().SocialLogin(HQ, "Game", "OnLogin", false, "0");
        idle();
        // The simulated channel answers through an AlertDialog, and the button pressed chooses the
        // outcome.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void socialLogin() {
        login(DialogInterface.BUTTON_POSITIVE); // 模拟失败
        // Result 1 is a failed login.
        assertEquals("Game OnLogin {\"SocialPlatform\":\"HuaQingSDK\",\"SocialResult\":1}\n", unity());
        assertFalse(U3DMainActivity.GetSdkSocial().IsSocialLoggedIn(HQ));

        login(DialogInterface.BUTTON_NEGATIVE); // 模拟成功
        // no server configured: the token is empty; then game id and channel of the config
        assertEquals("Game OnLogin {\"SocialPlatform\":\"HuaQingSDK\",\"SocialResult\":0,\"SocialData\":{\"k_account\":\"\","
                + "\"k_accountId\":\"2010_BELSANEX\",\"k_name\":\"\",\"k_url\":\"\",\"k_params\":\"|1|2010\"}}\n", unity());
        assertTrue(U3DMainActivity.GetSdkSocial().IsSocialLoggedIn(HQ));

        // An automatic login while already logged in answers with result 2. An unknown platform
        // answers with result 1 and an error text.
        U3DMainActivity.GetSdkSocial().SocialLogin(HQ, "Game", "OnAuto", true, "0");
        U3DMainActivity.GetSdkSocial().SocialLogin("Other", "Game", "OnLogin", false, "0");
        assertEquals("Game OnAuto {\"SocialPlatform\":\"HuaQingSDK\",\"SocialResult\":2}\n"
                + "Game OnLogin {\"SocialPlatform\":\"Other\",\"SocialResult\":1,\"SocialData\":{\"Error\":\"The Social is not exist!\"}}\n",
                unity());
    }

    @Test
    public void logoutByTheSdkAndByUnity() {
        login(DialogInterface.BUTTON_NEGATIVE);
        // Drops the login reply so that the next check covers only the logout.
        unity();
        // the SDK logs out before Unity has set a logout target: nobody to tell, the flag is cleared
        FUser.getInstance().logout();
        idle();
        assertFalse(U3DMainActivity.GetSdkSocial().IsSocialLoggedIn(HQ));
        assertEquals("", unity());

        // Once a default logout target is set, a logout started by the SDK goes to OnLogout and
        // one started by Unity goes to OnOut. endsWith is used because the login reply comes
        // first.
        U3DMainActivity.GetSdkSocial().SetDefaultLoginOutlistener(HQ, "Game", "OnLogout");
        login(DialogInterface.BUTTON_NEGATIVE);
        FUser.getInstance().logout();
        idle();
        U3DMainActivity.GetSdkSocial().SocialLoginOut(HQ, "Game", "OnOut");
        idle();
        assertTrue(unity().endsWith("Game OnLogout {\"SocialPlatform\":\"HuaQingSDK\",\"SocialResult\":0}\n"
                + "Game OnOut {\"SocialPlatform\":\"HuaQingSDK\",\"SocialResult\":0}\n"));
    }

    @Test
    public void roleDataFriendsAndExit() {
        // Phone-state permission is granted before the upload. The role data sent is then looked
        // for in the Android log.
        shadowOf(activity.getApplication())
                .grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        login(DialogInterface.BUTTON_NEGATIVE);
        // The fields are separated by "|". The leading 3 is the type, and from the expected JSON
        // r1, Hero, 10, s1 and "Server 1" become roleId, roleName, roleLevel, zoneId and zoneName.
        U3DMainActivity.GetSdkSocial().SocialUploadInfo(HQ, "3|r1|Hero|10|guild|m|1700000000|999|100|s1|Server 1");
        idle();
        boolean sent = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            sent |= item.msg.startsWith("{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"10\",\"zoneId\":\"s1\",\"zoneName\":\"Server 1\"");
        }
        assertTrue("role data of type 3 (createrole) goes to the online SDK", sent);

        unity();
        // The friends reply comes without idle(), synchronously, and holds an empty list.
        U3DMainActivity.GetSdkSocial().SociaGetFriendsList(HQ, "Game", "OnFriends");
        assertEquals("Game OnFriends {\"SocialPlatform\":\"HuaQingSDK\",\"SocialResult\":0,\"SocialData\":{\"Friends\":[]}}\n", unity());

        // SocialExit finishes the activity.
        U3DMainActivity.GetSdkSocial().SocialExit(HQ);
        idle();
        assertTrue(activity.isFinishing());
    }

    /** The Unity game's test channel answers a pay: paid only when a test says so. */
    private static void paid(boolean paid) throws Exception {
        // Reflection is needed because paid is package-private in another package's class.
        Field field = ShadowAnsweringChannel.class.getDeclaredField("paid");
        field.setAccessible(true);
        field.setBoolean(null, paid);
    }

    @Test
    @Config(shadows = ShadowAnsweringChannel.class, instrumentedPackages = "com.belsanex.cn.ganga.sfonline.stub")
    public void billing() throws Exception {
        BillingManager billing = U3DMainActivity.GetBillingManager();
        // The fields are separated by "|", and the third, 6, is the price. The later payload with
        // "six" makes that field non-numeric.
        String payload = "p1|Gold|6|o1|ext|10|http://n|s1|Server 1|1|r1|10|dev|info";
        billing.Buy("Game", "OnBuy", "p1", payload);
        idle();
        // Before login, Buy sends no reply at all.
        assertEquals("refused before login: no answer", "", unity());

        login(DialogInterface.BUTTON_NEGATIVE);
        unity();
        billing.Init("Game", "OnInit", "key");
        // paid is static and persists, so it is set right before each Buy.
        paid(true);
        billing.Buy("Game", "OnBuy", "p1", payload);
        idle();
        paid(false);
        billing.Buy("Game", "OnBuy", "p1", payload);
        idle();
        billing.Buy("Game", "OnBuy", "p1", "p1|Gold|six|o1|ext|10|http://n|s1|Server 1|1|r1|10|dev|info");
        billing.FinishTranscation("Game", "OnFinish", "p1");
        billing.PendingTransCheck("Game", "OnPending");
        billing.ListProductsInfo("Game", "OnList", "p1");
        // The replies come in call order. Init gives 0. A paid Buy gives 0 with a single purchase
        // whose fields are empty. An unpaid Buy gives 102. A non-numeric price gives 102 with an
        // error text. Finish gives 0, and the pending and product lists are empty.
        assertEquals("Game OnInit {\"result\":0,\"msg\":\"\"}\n"
                + "Game OnBuy {\"result\":0,\"msg\":\"[{\\\"rp\\\":\\\"\\\",\\\"name\\\":\\\"\\\",\\\"payload\\\":\\\"\\\"}]\"}\n"
                + "Game OnBuy {\"result\":102,\"msg\":\"\"}\n"
                + "Game OnBuy {\"result\":102,\"msg\":\"FSDK buy has error!\"}\n"
                + "Game OnFinish {\"result\":0,\"msg\":\"\"}\n"
                + "Game OnPending {\"result\":0,\"msg\":\"[]\"}\n"
                + "Game OnList {\"result\":0,\"msg\":\"[]\"}\n", unity());
        assertTrue(billing.IsSupportBilling());
    }

    @Test
    public void lifecycleReachesThePlugin() {
        final List<String> calls = new ArrayList<String>();
        // The adapter records only the callbacks it overrides. It has no onStart, so the start
        // step in the sequence leaves no entry.
        SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            public void onPause() { calls.add("pause"); }
            public void onResume() { calls.add("resume"); }
            public void onRestart() { calls.add("restart"); }
            public void onStop() { calls.add("stop"); }
            public void onDestroy() { calls.add("destroy"); }
        });
        controller.pause().stop().restart().start().resume().pause().stop().destroy();
        assertEquals("[pause, stop, restart, resume, pause, stop, destroy]", calls.toString());
    }

    @Test
    public void utils() throws Exception {
        // The cache dir matches the activity's own, and the external files dir comes back as an
        // empty string.
        assertEquals(activity.getCacheDir().getPath(), FileHelper.GetInternalCacheDir(U3DMainActivity.getCurrentActivityContext()));
        assertEquals("", FileHelper.GetExternalFilesDir(null));

        ClipboardTools.copyTextToClipboard(activity, "hello");
        idle();
        assertEquals("hello", ClipboardTools.getTextFromClipboard());

        // no market installed: a web page opens, an apk is downloaded and installed when done
        AppBrowserUtils.OpenAppBrowser(activity, "com.example.game", "com.example.market", "http://example.com/game");
        // The page url is opened as the data of the started activity.
        assertEquals("http://example.com/game", shadowOf(activity).getNextStartedActivity().getDataString());
        AppBrowserUtils.OpenAppBrowser(activity, "com.example.game", "com.example.market", "http://example.com/game.apk");
        // An apk url enqueues a download whose id is kept in the default preferences under
        // CurrentDownloadGameId; -1 means nothing was stored.
        long id = PreferenceManager.getDefaultSharedPreferences(activity).getLong("CurrentDownloadGameId", -1);
        assertNotEquals(-1, id);
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Marks the download as successful and delivers the completion broadcast straight to the
        // receiver. The receiver then starts an APK install that grants read access to the file's
        // URI.
        shadowOf(shadowOf(downloads).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
        new DownLoadCompleteReceiver().onReceive(activity, done);
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // The default factory and verifier are JVM-wide statics. They are saved here and restored
        // in finally so that later tests run with the defaults.
        SSLSocketFactory before = HttpsURLConnection.getDefaultSSLSocketFactory();
        HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
        try {
            JavaSSLHelper.trust(Base64.decode(CERT, Base64.DEFAULT));
            assertNotSame(before, HttpsURLConnection.getDefaultSSLSocketFactory());
            // host names are still checked (the certificate is for "demo"), and TLS 1.3 is on offer
            final Certificate cert = CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(Base64.decode(CERT, Base64.DEFAULT)));
            // The proxy session returns the certificate array for any method called, so the
            // verifier sees that certificate as the peer's.
            SSLSession session = (SSLSession) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {SSLSession.class}, (proxy, method, args) -> new Certificate[] {cert});
            assertFalse(HttpsURLConnection.getDefaultHostnameVerifier().verify("example.com", session));
            // An unconnected socket is enough to read its enabled protocols.
            SSLSocket socket = (SSLSocket) HttpsURLConnection.getDefaultSSLSocketFactory().createSocket();
            assertTrue(Arrays.asList(socket.getEnabledProtocols()).contains("TLSv1.3"));
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(before);
            HttpsURLConnection.setDefaultHostnameVerifier(verifier);
        }
    }

    @Test
    public void aRecreatedActivityTakesOverTheSdk() {
        // After the first activity is destroyed and a second built, SocialExit finishes the second
        // one, so the SDK now works with the newer activity.
        controller.pause().stop().destroy();
        Activity second = Robolectric.buildActivity(U3DMainActivity.class).setup().get();
        U3DMainActivity.GetSdkSocial().SocialExit(HQ);
        idle();
        assertTrue(second.isFinishing());
    }

    @Test
    public void aFailedTokenCheckReachesUnity() throws Exception {
        unity();
        // The test expects the token check against this local address to fail. The reply comes
        // from another thread, so it polls up to 100 × 50 ms for it and expects SocialResult 1.
        AndroidURLHandler.getInstance().checkToken("http://127.0.0.1:1/", new LoginResult(), null, new FSDKListener());
        String sent = "";
        for (int i = 0; i < 100 && sent.isEmpty(); i++) {
            Thread.sleep(50);
            sent = unity();
        }
        assertEquals("[CallBack] OnSNSLoginCallBack {\"SocialPlatform\":\"HuaQingSDK\",\"SocialResult\":1}\n", sent);
    }

    /** A self-signed certificate (CN=demo), made for this test. */
    private static final String CERT = "MIIBdTCCARugAwIBAgIUVH4BwQ1ZVV5r+gXlIDw0M/bt2s0wCgYIKoZIzj0EAwIwDzENMAsGA1UEAwwEZGVtbzAgFw0yNjEyMTcxODEyMjNaGA8yMTI2MTEyMzE4MTIyM1owDzENMAsGA1UEAwwEZGVtbzBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABOY9XVTP+jZm/gdRkfFNqBw9moFBk20VvRTENzWXVL8g6gkO3WdmEkt8nDyDGOXWdDXqkURRWeO8jUG8NWuDuTWjUzBRMB0GA1UdDgQWBBTnUsWaIvAhyCvEPdNvmXy++F3HlDAfBgNVHSMEGDAWgBTnUsWaIvAhyCvEPdNvmXy++F3HlDAPBgNVHRMBAf8EBTADAQH/MAoGCCqGSM49BAMCA0gAMEUCIBGWQDNeBO9X2AicCTqYGEuu3OTHmbOWIbrFjLSRFaLYAiEAmkPFw/eQoVeimqHiHcjbkOG1zHCtJhaqm+1SQI0Ownc=";
}
