/*
 * Robolectric tests that drive the offline SDK the way a game would, through SFCommonSDKInterface
 * and its Unity and Lua bridges. Results are checked in three ways: the got list that callbacks
 * fill, text captured from System.out, and Robolectric's shadow dialogs, logs and started intents.
 * setUp resets the static state in APayment, APaymentBridge, SFUtilsInterface and
 * AIdleServiceLoader before each test, so one test's init or open pay cannot leak into the next.
 * Most pay tests call init() first and then answer the simulated pay dialog with answerDialog.
 * idle() sits between calls so that main-looper posts and background work can finish.
 */
package com.belsanex.cn.ganga.offline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.belsanex.android.ahelper.AHelperMetaData;
import com.belsanex.android.ahelper.APayment;
import com.belsanex.apay.core.loader.AIdleService;
import com.belsanex.apay.core.loader.AIdleServiceLoader;
import com.belsanex.apay.core.payment.IAPayment;
import com.belsanex.apay.core.payment.IPaymentResultListener;
import com.belsanex.cn.ganga.offline.basic.IPR;
import com.belsanex.cn.ganga.offline.basic.IPW;
import com.belsanex.cn.ganga.offline.basic.SFLuaAdapter;
import com.belsanex.cn.ganga.offline.basic.SFUnityAdapter;
import com.belsanex.cn.ganga.offline.basic.SFUtilsInterface;
import com.belsanex.cn.ganga.offline.core.ByteReader;
import com.belsanex.cn.ganga.offline.core.ChannelResolver;
import com.belsanex.cn.ganga.offline.core.DeviceUtils;
import com.belsanex.cn.ganga.offline.helper.SFCommonSDKInterface;
import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;
import com.belsanex.cn.ganga.offline.sf.APaymentBridge;
import com.belsanex.cn.ganga.offline.sf.ChannelBasicAdapter;
import com.belsanex.cn.ganga.offline.sf.OfflineChannelAdapter;
import com.belsanex.cn.ganga.offline.sf.OfflinePayAdapter;
import com.belsanex.cn.ganga.offline.sf.PayAdapter;
import com.belsanex.cn.ganga.offline.sf.PaymentBridge;
import com.belsanex.cn.ganga.offline.yijie.DefaultBasicAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** The offline SDK as a game calls it, with the channel found through offline.builder.Builder (yijie). */
@RunWith(RobolectricTestRunner.class)
public class OfflineSdkTest {
    /**
     * A fresh activity is built in setUp for every test, and each SDK call below takes it as its
     * context.
     */
    private Activity activity;
    /**
     * Ordered record of callback outcomes. Assertions compare its toString, for example "[init
     * success]", so both order and duplicates count.
     */
    private final List<String> got = new ArrayList<>();
    /**
     * Receives everything the SDK writes to System.out once setUp redirects it. Tests search it
     * for the lines that the pay service and the Unity and Lua bridges print.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * The real System.out, kept so that tearDown can put it back.
     */
    private PrintStream out;

    /**
     * One shared pay listener that turns each of the three outcomes into one word in got and
     * ignores the result string.
     */
    private final SFIPayResultListener listener = new SFIPayResultListener() {
        public void onSuccess(String r) { got.add("success"); }
        public void onFailed(String r) { got.add("failed"); }
        public void onCanceled(String r) { got.add("canceled"); }
    };

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // These static flags live on between tests in the same JVM. Clearing them makes init()
        // take its full path again instead of finding an earlier test's init.
        APayment.isInit = false;
        APaymentBridge.initialized = false;
        // Clears the flag that ip() reports. channelJarUtilities sets it to true, and the
        // in-progress test expects it to be false once a pay has been answered.
        SFUtilsInterface.sp(false);
        // Nulls the loader singleton so that getInstance builds a new one, which drops any service
        // that an earlier test planted in its service field.
        setStatic(AIdleServiceLoader.class, "instance", null);
        out = System.out;
        // Autoflush is on and the charset is UTF-8, so printed() can decode each line as soon as
        // it is written.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
    }

    @After
    public void tearDown() {
        System.setOut(out);
    }

    /**
     * Writes a static field by reflection, even a private one. A null instance works only because
     * the field is static.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Drains the main looper and then sleeps 30 ms, ten times over, which is about 300 ms of real
     * time per call. This lets work that goes to a background thread and posts back to the main
     * thread arrive before the next assertion.
     */
    private void idle() throws Exception {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    private void init() throws Exception {
        // The callback records "init " plus its code, so a good init adds "init success" to got.
        SFCommonSDKInterface.onInit(activity, (code, log) -> got.add("init " + code));
        idle();
    }

    private String printed() throws Exception {
        return printed.toString("UTF-8");
    }

    /**
     * Idles, then takes the newest AlertDialog and asserts that it is showing, so a pay that never
     * opened a dialog fails here. A button value of 0 cancels the dialog; any other value is a
     * DialogInterface button constant whose button gets clicked.
     */
    private void answerDialog(int button) throws Exception {
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        if (button == 0) {
            dialog.cancel();
        } else {
            dialog.getButton(button).performClick();
        }
        idle();
    }

    @Test
    public void initFindsTheYijieChannelThroughBuilderAndAnswersSuccess() throws Exception {
        init();
        // With no channel set by the test, the resolver is expected to pick the adapter in the
        // yijie package.
        assertEquals("com.belsanex.cn.ganga.offline.yijie.SFChannelAdapterAHelper",
                ChannelResolver.getInstance().resolveAdapterName(activity));
        assertEquals("[init success]", got.toString());
        assertTrue(APayment.isInit);
    }

    @Test
    public void payDialogAnswersSuccessFailureAndCancel() throws Exception {
        init();
        got.clear();
        SFCommonSDKInterface.pay(activity, "item1", listener);
        // The negative button, the positive button and a cancel map in that order to success,
        // failed and canceled, as the final assertion shows.
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        SFCommonSDKInterface.pay(activity, "item1", listener);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        SFCommonSDKInterface.pay(activity, "item1", listener);
        answerDialog(0);
        assertEquals("[success, failed, canceled]", got.toString());
    }

    @Test
    public void aPayInProgressDropsTheNextPay() throws Exception {
        init();
        SFCommonSDKInterface.pay(activity, "item1", listener);
        idle();
        // Keeps the first pay's dialog so that the identity check can show the second pay opened
        // no dialog of its own.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        SFCommonSDKInterface.pay(activity, "item2", listener);
        idle();
        assertTrue(first == ShadowAlertDialog.getLatestAlertDialog());
        // Answering the first dialog ends that pay, and only after that must ip() report false.
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(SFUtilsInterface.ip());
    }

    @Test
    public void rechargeGoesToThePayServiceWhichFailsIt() throws Exception {
        // Called before init, this recharge fails at once, which is the first "failed" in the
        // expected list.
        SFCommonSDKInterface.recharge(activity, 100, "gold", "user1", listener);
        idle();
        init();
        SFCommonSDKInterface.recharge(activity, 100, "gold", "user1", listener);
        idle();
        assertEquals("[failed, init success, failed]", got.toString());
        // After init the pay service prints the call with code 0 and a map built from the
        // description, amount and user, then answers Failure, which the listener records as the
        // second "failed".
        assertTrue(printed(), printed().contains("pay service: pay 0 {@DESC=gold, @CHARGE=100, @APPUSER=user1} -> Failure"));
    }

    @Test
    public void isPaidStaysFalseWithTheServiceUnpaidAndSetPaid() throws Exception {
        // isPaid is false before init, and it stays false after setPaid because the loaded service
        // reports the item as unpaid.
        assertFalse(SFCommonSDKInterface.isPaid(activity, "item1"));
        init();
        SFCommonSDKInterface.setPaid(activity, "item1");
        idle();
        assertFalse(SFCommonSDKInterface.isPaid(activity, "item1"));
        // test code only: a service that has sold the item
        final IAPayment sold = new IAPayment() {
            public void pay(Context c, String code, IPaymentResultListener l, Handler h, Map m) { }
            public boolean isPaid(Context c, String code) { return true; }
            public void setPaid(Context c, String code, boolean paid) { }
        };
        // Puts an AIdleService whose createObject returns the sold payment into the loader's
        // private service field. From then on isPaid answers true, which is why setUp resets the
        // loader singleton.
        Field service = AIdleServiceLoader.class.getDeclaredField("service");
        service.setAccessible(true);
        service.set(AIdleServiceLoader.getInstance(activity), new AIdleService() {
            public void onInit(Context c) { }
            public void onExit(Context c) { }
            public Object createObject(long id) { return sold; }
        });
        assertTrue(SFCommonSDKInterface.isPaid(activity, "item1"));
    }

    @Test
    public void exitAndLifecycleReachTheChannel() throws Exception {
        init();
        // Pause, resume, exit and destroy each log to the sfwarning tag; only exit reports to got,
        // with true.
        SFCommonSDKInterface.onPause(activity);
        SFCommonSDKInterface.onResume(activity);
        SFCommonSDKInterface.onExit(activity, exit -> got.add("exit " + exit));
        SFCommonSDKInterface.onDestroy(activity);
        idle();
        assertEquals("[init success, exit true]", got.toString());
        // The regex needs log messages ending in onPause, onResume, onExit and onDestroy in that
        // order, and other messages may come between them.
        StringBuilder logs = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("sfwarning")) {
            logs.append(item.msg).append(';');
        }
        assertTrue(logs.toString(), logs.toString().matches(".*onPause;.*onResume;.*onExit;.*onDestroy;.*"));
    }

    @Test
    public void musicMoreGamesUserIdAndExtend() throws Exception {
        init();
        // Music is expected to be on. More games must start an ACTION_VIEW intent, the user id is
        // 0, and extend returns null.
        assertTrue(SFCommonSDKInterface.isMusicEnabled(activity));
        SFCommonSDKInterface.viewMoreGames(activity);
        idle();
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(0L, SFCommonSDKInterface.getUserId());
        assertNull(SFCommonSDKInterface.extend(activity, "action", new HashMap()));
        // Only needs not to throw when it is given a null listener.
        SFCommonSDKInterface.setPayResultExtendListener(activity, null);
    }

    @Test
    public void unityBridgeSendsResultsToTheGameObject() throws Exception {
        // There is no init() call here: SFUnityAdapter.onInit does the init itself and reports
        // through UnitySendMessage lines printed to System.out.
        SFUnityAdapter.onInit(activity, "Obj", "OnInit");
        idle();
        SFUnityAdapter.pay(activity, "Obj", "OnPay", "item1");
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        SFUnityAdapter.recharge(activity, 100, "gold", "user1", "Obj", "OnRecharge");
        SFUnityAdapter.onExitWithUI(activity, "Obj", "OnExit");
        idle();
        assertFalse(SFUnityAdapter.isPaid(activity, "item1"));
        String text = printed();
        // A result of "0" goes with the pay answered by the negative button and with the exit. The
        // recharge, which the pay service fails, gets "1".
        assertTrue(text, text.contains("UnitySendMessage Obj OnInit {\"tag\":\"success\",\"value\":\"success\""));
        assertTrue(text, text.contains("UnitySendMessage Obj OnPay {\"result\":\"0\""));
        assertTrue(text, text.contains("UnitySendMessage Obj OnRecharge {\"result\":\"1\""));
        assertTrue(text, text.contains("UnitySendMessage Obj OnExit {\"result\":\"0\""));
    }

    @Test
    public void luaBridgeCallsBackThroughTheCocosBridge() throws Exception {
        // The second argument is Runnable::run, so anything handed to it runs at once on the
        // calling thread.
        SFLuaAdapter.init(activity, Runnable::run);
        idle();
        // The numbers 1, 2 and 3 are callback ids. Each printed callLuaFunctionWithString line
        // starts with the id it answers, which ties each result to its call.
        SFLuaAdapter.onInit(1);
        SFLuaAdapter.pay("item1", 2);
        answerDialog(0);
        SFLuaAdapter.onExit(3);
        idle();
        // The same 0 that SFCommonSDKInterface.getUserId gives, here as a string.
        assertEquals("0", SFLuaAdapter.getUserId());
        String text = printed();
        assertTrue(text, text.contains("callLuaFunctionWithString 1 {\"tag\":\"success\",\"value\":\"success\"}"));
        assertTrue(text, text.contains("callLuaFunctionWithString 2 {\"result\":\"cancel\""));
        assertTrue(text, text.contains("callLuaFunctionWithString 3 {\"result\":\"exit\"}"));
    }

    @Test
    public void channelJarUtilities() throws Exception {
        // An int and a long are written and then read back in the same order, and both value and
        // sign survive, so -2 comes back as a long.
        IPW w = SFUtilsInterface.iw();
        w.writeI32(7);
        w.writeI64(-2L);
        IPR r = SFUtilsInterface.ir(w.toByteArray());
        assertEquals(7, r.readI32());
        assertEquals(-2L, r.readI64());
        byte[] data = {1, 2, 3, 4, 5};
        // e seals the data with key 7 and a Random seeded with 1, so every run is repeatable.
        // decrypt with the same key gives the original five bytes back.
        byte[] sealed = SFUtilsInterface.e(data, 7, new Random(1));
        assertArrayEquals(data, SFUtilsInterface.decrypt(sealed, 7));
        assertEquals(15L, SFUtilsInterface.pl("{00000000-0000000F}"));
        assertEquals(1, SFUtilsInterface.gv("none"));
        // The bytes 97 and 98 are expected to come back as "ab". update is only required not to
        // throw.
        assertEquals("ab", SFUtilsInterface.bts(new byte[]{97, 98}));
        SFUtilsInterface.sp(true);
        assertTrue(SFUtilsInterface.ip());
        SFUtilsInterface.update(data, 5);
    }

    @Test
    public void aHelperMetaData() throws Exception {
        // A sub-channel starting with YJ_ is stored under YJ_SUB_CHANNEL, and one without that
        // prefix, CP_1, must throw.
        AHelperMetaData.setYJSubChannel("YJ_CP_1");
        assertEquals("YJ_CP_1", AHelperMetaData.getData("YJ_SUB_CHANNEL"));
        try {
            AHelperMetaData.setYJSubChannel("CP_1");
            // Thrown only if no exception came. It is an Error, so the Exception catch below does
            // not swallow it.
            throw new AssertionError("accepted");
        } catch (Exception expected) {
        }
        // The key is not in the metadata, so the given default comes back.
        assertEquals("dflt", AHelperMetaData.getAModuleValue(activity, "key", "dflt"));
    }

    @Test
    public void aPayTheServiceThrowsOnFailsToTheListener() throws Exception {
        init();
        got.clear();
        Field service = AIdleServiceLoader.class.getDeclaredField("service");
        service.setAccessible(true);
        // A service whose createObject throws must turn both pay paths into a "failed" callback
        // rather than an exception in the test.
        service.set(AIdleServiceLoader.getInstance(activity), new AIdleService() {
            public void onInit(Context c) { }
            public void onExit(Context c) { }
            public Object createObject(long id) { throw new IllegalStateException("service error"); }
        });
        new PayAdapter().pay(activity, "item1", listener);
        // The flag is static, so it is set only around the OfflinePayAdapter call and cleared at
        // once; otherwise it would carry into later tests.
        PaymentBridge.initialized = true;
        new OfflinePayAdapter().pay(activity, "item1", listener);
        PaymentBridge.initialized = false;
        assertEquals("[failed, failed]", got.toString());
    }

    @Test
    public void moreGamesGoesToAnyBrowserWithoutTheStockOne() throws Exception {
        // Each of the three adapters must start an intent with no explicit component, so that any
        // browser can take it. The loop reads the three started intents in order.
        new DefaultBasicAdapter().viewMoreGames(activity);
        new ChannelBasicAdapter("sf").viewMoreGames(activity);
        new OfflineChannelAdapter("sf").viewMoreGames(activity);
        for (int i = 0; i < 3; i++) {
            assertNull(shadowOf(activity.getApplication()).getNextStartedActivity().getComponent());
        }
    }

    @Test
    public void seekBeforeStartFailsAndTheSimOperatorHasAFallback() {
        // A reader over offsets 4 to 7 of an 8-byte array. Both seeks, -1 with mode 0 and -5 with
        // mode 1, are expected to land before its start and set isBad.
        ByteReader reader = new ByteReader(new byte[8], 4, 4);
        reader.seek(-1, 0);
        assertTrue(reader.isBad());
        reader = new ByteReader(new byte[8], 4, 4);
        reader.seek(-5, 1);
        assertTrue(reader.isBad());
        // no subscriber id for slot 0: the operator comes from the SIM
        DeviceUtils.init(activity);
        // The SIM operator set on the shadow TelephonyManager must come back unchanged for slot 0.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
        assertEquals("46000", DeviceUtils.getSimOperator2(activity, 0));
    }
}
