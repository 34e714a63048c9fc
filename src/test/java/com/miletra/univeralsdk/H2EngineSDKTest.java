/*
 * Robolectric tests start MainActivity, feed H2EngineSDK.HandleUnityMessage JSON messages keyed by
 * a numeric code, and check what comes back. setUp redirects System.out into a buffer. Replies to
 * Unity are the buffer lines that begin with the UNITY prefix. message() parses them and picks one
 * by its code, and waitFor polls for replies that background threads send. start must run before
 * send because it creates the activity, and idle runs main-looper work after each step so delayed
 * posts land before the asserts. The nested shadow classes replace the memory size and the
 * channel's pay and extend calls, but only in tests that list them in @Config.
 */
package com.miletra.univeralsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.belsanex.cn.ganga.base.PayInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The Unity game: MainActivity started, Unity's calls through H2EngineSDK.HandleUnityMessage. */
@RunWith(RobolectricTestRunner.class)
public class H2EngineSDKTest {
    /**
     * A Unity reply is this prefix followed by a JSON object, and message() cuts the prefix off by
     * its length before parsing.
     */
    private static final String UNITY = "UnitySendMessage SDKManager OnMessage ";
    /**
     * Holds everything printed since setUp. Tests call out.reset() so that later checks see only
     * replies sent after that point.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream savedOut;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // tearDown puts this stream back. Autoflush on the replacement stream makes each println
        // reach the buffer before a test reads it.
        savedOut = System.out;
        System.setOut(new PrintStream(out, true));
        app = RuntimeEnvironment.getApplication();
        // The channel's login report goes through the JVM proxy; a closed local port keeps it on this machine.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "9");
        // PushEnable is static, so its value would carry over between tests in the same JVM. It is
        // reset to true before every test so that a previous test cannot leave it off.
        Field push = H2EngineSDK.class.getDeclaredField("PushEnable");   // init turns push off in this package
        push.setAccessible(true);
        push.set(null, true);
    }

    @After
    public void tearDown() {
        System.setOut(savedOut);
        // controller is still null if a test fails before start assigns it.
        if (controller != null) {
            // Drives the activity through the rest of its lifecycle so its teardown callbacks run
            // before the next test builds a new one.
            controller.pause().stop().destroy();
        }
    }

    /**
     * Permissions must be granted before setup(), because setup() already runs onResume. Passing
     * false leaves storage ungranted, and the resume test relies on that to get the settings
     * dialog.
     */
    private void start(boolean storageGranted) {
        if (storageGranted) {
            shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        }
        // setup() runs create, start, resume and makes the activity visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        // Advances the main looper's clock by 300 ms and runs every task that falls due in that
        // window. A task posted with a longer delay stays queued.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);   // login is posted 200 ms later
    }

    private void send(String json) {
        // HandleUnityMessage is static, so only an earlier start() gives it an activity to work
        // with.
        H2EngineSDK.HandleUnityMessage(json);
        idle();
    }

    private String unity() {
        return out.toString();
    }

    /** The last message with this code sent to Unity, or null. */
    private JSONObject message(int code) throws JSONException {
        // Every matching line overwrites found, so the last reply with that code wins. A prefixed
        // line whose remainder is not JSON throws JSONException.
        JSONObject found = null;
        for (String line : unity().split("\n")) {
            if (line.startsWith(UNITY) && new JSONObject(line.substring(UNITY.length())).getInt("code") == code) {
                found = new JSONObject(line.substring(UNITY.length()));
            }
        }
        return found;
    }

    /** Waits for a message sent from a background thread. */
    private JSONObject waitFor(int code) throws Exception {
        // Up to 100 rounds of 50 ms, about 5 s in all. Each round idles so that main-thread posts
        // queued by the background thread also run.
        for (int i = 0; i < 100 && message(code) == null; i++) {
            Thread.sleep(50);
            idle();
        }
        // The whole output is the failure message, so a missing reply shows what Unity did get.
        assertNotNull(unity(), message(code));
        return message(code);
    }

    /**
     * The cast is needed because only AlertDialog exposes getButton. which is one of the
     * DialogInterface.BUTTON_ constants.
     */
    private static void click(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        idle();
    }

    @Test
    public void startShowsTheUnityViewAndInitialisesTheSdk() {
        start(true);
        // Exactly one child has been added to the Unity view container. The code-10 reply with no
        // other fields is sent on start, and with storage granted no alert appears.
        FrameLayout unityView = activity.findViewById(R.id.unity_view);
        assertEquals(1, unityView.getChildCount());
        assertTrue(unity(), unity().contains(UNITY + "{\"code\":10}"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    @Config(qualifiers = "land")
    public void aNotchPhoneIsPaddedOnTheNotchSideInLandscape() {
        // The brand together with this system feature makes the activity treat the device as
        // having a notch.
        ShadowBuild.setBrand("OPPO");
        shadowOf(app.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        start(true);
        android.view.View container = activity.findViewById(R.id.main_container);
        // In landscape the container is padded 80 px on the left. After the qualifiers switch to
        // portrait and the configuration change is delivered, the padding drops back to 0.
        assertEquals(80, container.getPaddingLeft());
        RuntimeEnvironment.setQualifiers("port");
        controller.configurationChange(app.getResources().getConfiguration());
        assertEquals(0, container.getPaddingLeft());
    }

    @Test
    public void resumeAsksForStorageWhileItIsMissing() {
        start(false);
        // Without storage permission, resume shows this dialog. The positive button sets
        // hasGoToSetting and opens this app's details page in the system settings.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(UniversalUtil.hasGoToSetting);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        // Pausing and resuming again still finds storage missing and shows the dialog anew. Its
        // negative button finishes the activity.
        controller.pause().resume();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void initSendsStorageDeviceIdsPushIdAndChannelIds() throws Exception {
        start(true);
        // Code 9 with an appID runs init. The channel ids (code 90) come from a background thread,
        // so they are waited for, and the earlier replies are already in the buffer by then.
        send("{\"code\":9,\"appID\":\"A1\"}");
        JSONObject channel = waitFor(90);
        assertEquals("test_appid", channel.getString("yj_appid"));
        assertEquals("test_spid", channel.getString("yj_spid"));
        assertEquals(1, channel.getInt("yj_branch"));
        assertEquals("yj", channel.getString("channelPlatform"));
        // Code 5 carries the external storage root, code 3 the device data, and code 4 the push
        // client id.
        String path = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
        assertEquals(path, message(5).getString("path"));
        JSONObject device = message(3);
        assertEquals(UniqueID.get(activity), device.getString("unique_id"));
        assertTrue(device.getInt("memoryTotal") >= 1024);
        assertTrue(device.has("mac") && device.has("imei"));
        assertEquals("0", message(4).getString("clientID"));   // push is for the main package only

        // Clears init's own code-5 reply so that the next check sees only the answer to code 11.
        out.reset();
        send("{\"code\":11}");
        assertEquals(path, message(5).getString("path"));
    }

    /** A device with 512 MB. */
    @Implements(UniversalUtil.class)
    public static class ShadowSmallMemory {
        /**
         * Returns 524,288. That is low enough that init shows the low-memory dialog, as
         * initOnASmallDeviceWarnsAndStops checks.
         */
        @Implementation
        protected static long getMemTotal() {
            return 512 * 1024;
        }
    }

    /** A channel that answers a pay (paid only when a test says so) and keeps the role data it is given. */
    @Implements(className = "com.belsanex.cn.ganga.sfonline.stub.ChargerImpl")
    public static class ShadowAnsweringChannel {
        /**
         * Static and package-private. U3DMainActivityTest sets it through reflection, and its
         * value stays from one test to the next, so tests set it right before each pay.
         */
        static boolean paid;

        /**
         * Calls the PayInfo's callback right away, inside the pay call, so the result reply is
         * already out when send() returns.
         */
        @Implementation
        protected void pay(Context context, PayInfo info) {
            if (paid) {
                info.payCallback.onSuccess("paid");
            } else {
                info.payCallback.onFailed("unpaid");
            }
        }
    }

    @Implements(className = "com.belsanex.cn.ganga.sfonline.stub.ExtendImpl")
    public static class ShadowRecordingExtend {
        /**
         * Static, so entries persist across tests. setData calls are stored as "key value" and
         * setRoleData calls with a "role" prefix, and the test clears the list before the role
         * messages.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected void setData(Context context, String key, Object value) {
            calls.add(key + " " + value);
        }

        @Implementation
        protected void setRoleData(Context context, String roleId, String roleName, String roleLevel, String zoneId, String zoneName) {
            calls.add("role " + roleId + " " + roleName + " " + roleLevel + " " + zoneId + " " + zoneName);
        }
    }

    /**
     * instrumentedPackages has Robolectric instrument these packages so the shadows above can
     * stand in for their classes.
     */
    @Test
    @Config(shadows = {ShadowSmallMemory.class, ShadowAnsweringChannel.class, ShadowRecordingExtend.class},
            instrumentedPackages = {"com.miletra.univeralsdk", "com.belsanex.cn.ganga.sfonline.stub"})
    public void initOnASmallDeviceWarnsAndStops() throws Exception {
        start(true);
        send("{\"code\":9,\"appID\":\"A1\"}");
        // The low-memory dialog's positive button kills the process, which ShadowProcess records.
        // After a 200 ms wait there is still no device reply (code 3), so init stopped before
        // reaching it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的手机内存不足,无法正常运行游戏", shadowOf(dialog).getMessage().toString());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        Thread.sleep(200);
        assertNull(message(3));
    }

    @Test
    public void assetsAreCopiedAndTheInstallerOpens() throws Exception {
        start(true);
        // Code 0 copies the bundled assets under the external files dir. After the file is
        // deleted, code 12 copies just the named one back.
        File target = new File(activity.getExternalFilesDir(null), "Data/version.txt");
        send("{\"code\":0}");
        assertEquals("1.0\n", new String(Files.readAllBytes(target.toPath())));
        target.delete();
        send("{\"code\":12,\"fileName\":\"Data/version.txt\"}");
        assertTrue(target.exists());

        // A path that does not exist starts no activity. An existing file, even an empty one,
        // starts ACTION_VIEW with the APK MIME type.
        send("{\"code\":10,\"path\":\"/no/such/game.apk\"}");
        assertNull(shadowOf(app).getNextStartedActivity());
        File apk = new File(activity.getFilesDir(), "game.apk");
        new FileWriter(apk).close();
        send("{\"code\":10,\"path\":\"" + apk + "\"}");
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void clipboardWebViewAndRestart() throws Exception {
        start(true);
        // Code 7 puts its content on the system clipboard.
        send("{\"code\":7,\"content\":\"player42\"}");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("player42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Code 8 shows a Dialog. The first child of its content view is a WebView that loads the
        // given url.
        send("{\"code\":8,\"url\":\"https://example.com/notice\"}");
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page.isShowing());
        WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.com/notice", shadowOf(web).getLastLoadedUrl());

        // Code 6 finishes the activity, and the process is killed only some time later. The test
        // polls up to 40 × 50 ms for the kill, then checks the relaunch of MainActivity with
        // CLEAR_TOP.
        send("{\"code\":6}");
        assertTrue(activity.isFinishing());
        for (int i = 0; i < 40 && !ShadowProcess.wasKilled(android.os.Process.myPid()); i++) {
            Thread.sleep(50);
        }
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /**
     * EXTRA_SCALE is 100, so a level of 40 means 40 percent. The sticky broadcast reaches
     * receivers only when idle() runs the looper.
     */
    private void battery(int level) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
        idle();
    }

    @Test
    public void batteryIsReportedBetweenStartAndStop() throws Exception {
        start(true);
        // Code 1 starts battery reports and code 2 stops them. The reading of 30 after the stop is
        // never sent, so the last code-1 reply still holds 40.
        send("{\"code\":2}");   // stop before start: nothing
        send("{\"code\":1}");
        battery(40);
        assertEquals(40, message(1).getInt("level"));
        send("{\"code\":2}");
        battery(30);
        assertEquals(40, message(1).getInt("level"));
    }

    @Test
    public void pushKeepsLocalNotifications() {
        start(true);
        // Local notification calls are printed as plain lines without the Unity prefix. Code 200
        // adds a notification and code 201 removes it by id.
        send("{\"code\":200,\"id\":7,\"title\":\"T\",\"content\":\"C\",\"fireTime\":123}");
        assertTrue(unity(), unity().contains("JPush addLocalNotification 7 builder=0 title=T content=C at=123"));
        send("{\"code\":201,\"id\":7}");
        assertTrue(unity().contains("JPush removeLocalNotification 7"));
    }

    @Test
    public void malformedMessageIsIgnored() {
        start(true);
        // Reset so the empty-output check covers only these two messages: code 7 without content,
        // and a message without a code.
        out.reset();
        send("{\"code\":7}");
        send("{\"content\":\"x\"}");
        assertFalse(((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
        assertFalse(unity().contains(UNITY));
    }

    @Test
    public void loginAndLogoutThroughTheSimulatedChannel() throws Exception {
        start(true);
        // Code 101 shows the simulated channel's dialog. Its success reply (code 12) carries
        // account info in which token and timeStamp are equal.
        send("{\"code\":101}");
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);   // 模拟成功
        JSONObject info = message(12).getJSONObject("info");
        assertEquals("selfServer", info.getString("account"));
        assertEquals(info.getString("token"), info.getString("timeStamp"));
        assertEquals("BELSANEX", info.getString("account_id"));
        // A failed login answers with code 13, and logout (code 102) answers with code 15.
        send("{\"code\":101}");
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);   // 模拟失败
        assertNotNull(message(13));
        send("{\"code\":102}");
        assertNotNull(message(15));
    }

    @Test
    public void payShowsTheOrderInCents() throws Exception {
        start(true);
        // Init runs first so that appID "A1" goes into the order's URL-encoded extra data. A mount
        // of 4.99 becomes a unit price of 499 (4.99 × 100).
        send("{\"code\":9,\"appID\":\"A1\"}");
        waitFor(90);
        send("{\"code\":104,\"title\":\"gems\",\"cpInfo\":\"g60\",\"mount\":4.99,\"orderId\":\"o1\"}");
        String extra = java.net.URLEncoder.encode("{\"appid\":\"A1\",\"cpinfo\":\"g60\",\"cporderid\":\"o1\"}", "utf-8");
        assertEquals("[OrderId = " + extra + "] [itemName =  gems] [unitPrice = 499] [defaultCount = 1] [isCharge = false]",
                ShadowToast.getTextOfLatestToast());
        // The pay flag stays set while the order is shown, and code 105 clears it.
        assertTrue(YJPlatformUtil.getInstance().payProcessing);
        send("{\"code\":105}");
        assertFalse(YJPlatformUtil.getInstance().payProcessing);
    }

    @Test
    @Config(shadows = {ShadowSmallMemory.class, ShadowAnsweringChannel.class, ShadowRecordingExtend.class},
            instrumentedPackages = {"com.miletra.univeralsdk", "com.belsanex.cn.ganga.sfonline.stub"})
    public void payResultAndRoleDataReachTheChannel() throws Exception {
        // No init here. With the answering shadow, an unpaid order replies with code 19 and a paid
        // one with code 18, and both clear payProcessing.
        start(true);
        String pay = "{\"code\":104,\"title\":\"gems\",\"cpInfo\":\"g60\",\"mount\":2.1,\"orderId\":\"o1\"}";
        ShadowAnsweringChannel.paid = false;
        send(pay);
        assertNotNull(message(19));
        assertFalse(YJPlatformUtil.getInstance().payProcessing);
        ShadowAnsweringChannel.paid = true;
        send(pay);
        assertNotNull(message(18));
        assertFalse(YJPlatformUtil.getInstance().payProcessing);

        ShadowRecordingExtend.calls.clear();
        // The role fields stop at the levelUpTime key, so each message appends its own value: ""
        // for 106, "200" for 107 and "300" for 108.
        String role = "\"sid\":\"s1\",\"serverName\":\"One\",\"roleID\":\"r9\",\"roleName\":\" Ann Lee \",\"level\":\"3\","
                + "\"familyName\":\"F\",\"createTime\":\"100\",\"vipLevel\":\"2\",\"money\":\"50\",\"levelUpTime\":";
        send("{\"code\":106," + role + "\"\"}");
        send("{\"code\":107," + role + "\"200\"}");
        send("{\"code\":108," + role + "\"300\"}");
        // The name " Ann Lee " reaches the channel as "AnnLee", with every space removed. The
        // empty levelUpTime of code 106 leaves roleLevelMTime out of the createrole data.
        String data = "{\"roleId\":\"r9\",\"roleName\":\"AnnLee\",\"roleLevel\":\"3\",\"zoneId\":\"s1\",\"zoneName\":\"One\","
                + "\"balance\":\"50\",\"vip\":\"2\",\"partyName\":\"F\",\"roleCTime\":\"100\"";
        // Code 106 produces both the setRoleData call and createrole, 107 produces enterServer,
        // and 108 produces levelup, in that order.
        assertEquals(Arrays.asList("role r9 AnnLee 3 s1 One", "createrole " + data + "}",
                "enterServer " + data + ",\"roleLevelMTime\":\"200\"}", "levelup " + data + ",\"roleLevelMTime\":\"300\"}"),
                ShadowRecordingExtend.calls);
    }
}
