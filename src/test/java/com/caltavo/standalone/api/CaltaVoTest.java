/*
 * Robolectric tests of the standalone CaltaVo SDK, covering init, session, the verify page, SMS
 * pay and back handling. They run against a local CaltavoServer that prints each request and its
 * parameters to System.out. setUp captures that output and clears the session id, so each test's
 * init opens a new session. Network work runs on other threads, so tests call await, which moves
 * the main looper on and sleeps until a condition holds. Results are read from events, dialogs,
 * toasts, logs and the printed requests.
 */
package com.caltavo.standalone.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.belsanex.cn.ganga.offline.helper.SFCommonSDKInterface;
import com.caltavo.standalone.base.SdkConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.caltavo.CaltavoServer;

/** The standalone pay flow against the stand-in of its server (which prints each request it gets). */
@RunWith(RobolectricTestRunner.class)
public class CaltaVoTest {
    /**
     * Records dismiss, exit and the pay outcomes with their messages, in order; tests compare it
     * as a whole list.
     */
    private final List<String> events = new ArrayList<>();
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream out;
    private Activity activity;

    /**
     * Prefixes each message with its outcome, so a successful pay whose message is "success" is
     * recorded as "success success".
     */
    private final PayCallBack payCallBack = new PayCallBack() {
        public void success(String msg) {
            events.add("success " + msg);
        }

        public void failed(String msg) {
            events.add("failed " + msg);
        }
    };

    @Before
    public void setUp() throws Exception {
        out = System.out;
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        activity = Robolectric.setupActivity(Activity.class);
        // A new server is started with each test's activity.
        CaltavoServer.start(activity);
        // A null session id is the not-yet-initialised state that initWithoutSplash waits to
        // leave.
        SdkConfig.getInstance().setSessionId(null);
    }

    @After
    public void tearDown() {
        System.setOut(out);
    }

    private String printed() {
        try {
            return printed.toString("UTF-8");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (moving its clock on) while the requests' threads work, until done. */
    private void await(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds, each with 100 ms of looper time and 20 ms of real sleep. On timeout
        // the failure message shows the printed requests and the events.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(printed() + events, done.getAsBoolean());
    }

    private void initWithoutSplash() throws InterruptedException {
        // The false argument skips the splash, yet dismiss is still called.
        CaltaVo.getInstance().init(activity, CaltaVo.VERTICAL, "app1", "key1", false, () -> events.add("dismiss"));
        await(() -> SdkConfig.getInstance().getSessionId() != null);
    }

    @Test
    public void initWithSplashShowsItThenOpensTheSession() throws Exception {
        CaltaVo.getInstance().setDebugEnabled(true);
        // With no flag the splash shows at once. It hides after dismiss, and the session opens.
        CaltaVo.getInstance().init(activity, CaltaVo.HORIZONTAL, "app1", "key1", () -> events.add("dismiss"));
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        await(() -> events.contains("dismiss") && SdkConfig.getInstance().getSessionId() != null);
        assertFalse(splash.isShowing());
        // Stats are posted before the session opens, and app_type 2 goes with the HORIZONTAL
        // choice here.
        assertTrue(printed(), printed().contains("POST /api/stats/ins {app_id=app1, app_type=2, device_id="));
        assertTrue(printed(), printed().contains("POST /api/session/init {app_id=app1"));
        // The onInit success log can come after the session id, so it is awaited on its own.
        await(() -> ShadowLog.getLogsForTag("CaltaVo").stream().anyMatch(l -> l.msg.endsWith("onInit :success")));
    }

    @Test
    public void initWithoutSplashAsksTheUserToVerify() throws Exception {
        initWithoutSplash();
        // No dialog is shown; instead a verify web page starts, carrying data in its query and the
        // mode extra.
        assertEquals(List.of("dismiss"), events);
        assertNull(ShadowDialog.getLatestDialog());
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(page.getDataString(), page.getDataString().matches(".*/web/user/verify\\?_qq5data=[\\w-]+=*"));
        assertEquals("web_page_without_user_header", page.getStringExtra("mode"));
    }

    @Test
    public void initFailsOnAnswerThatIsNotJson() throws Exception {
        Bundle meta = activity.getApplicationInfo().metaData;
        // Points the base URL at a web page, so init gets an answer that is not JSON. It then
        // shows the toast and still calls dismiss.
        meta.putString("caltavo.base_url", meta.getString("caltavo.web_url") + "user/bind?to=");
        CaltaVo.getInstance().init(activity, CaltaVo.VERTICAL, "app1", "key1", false, () -> events.add("dismiss"));
        await(() -> events.contains("dismiss"));
        assertEquals("初始化数据失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void initWithoutAppKeyIsRefused() {
        // With an empty appKey, init logs an error and never sends the stats request.
        CaltaVo.getInstance().init(activity, CaltaVo.VERTICAL, "app1", "", false, () -> events.add("dismiss"));
        assertTrue(ShadowLog.getLogsForTag("CaltaVo").stream()
                .anyMatch(l -> l.type == Log.ERROR && l.msg.equals("CaltaVo: appId and appKey are required")));
        assertFalse(printed(), printed().contains("stats/ins"));
    }

    @Test
    public void smsPayOrdersPaysAndReportsTheCheck() throws Exception {
        initWithoutSplash();
        CaltaVo.getInstance().onPay(activity, "gold", payCallBack);
        // onPay first orders from the server and only then shows a dialog, whose negative button
        // completes the pay.
        await(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(() -> printed().contains("POST /api/pay/sms_check"));
        assertTrue(printed(), printed().matches("(?s).*POST /api/pay/sms_order \\{[^}]*product_id=gold.*"));
        // The order id is SO, digits, a dash and the product. result=1 is reported after a good
        // pay.
        assertTrue(printed(), printed().matches("(?s).*POST /api/pay/sms_check \\{[^}]*order_id=SO\\d+-gold, result=1.*"));
        assertEquals(List.of("dismiss", "success success"), events);
        // without a callback the check is reported all the same
        CaltaVo.getInstance().onPay(activity, "gem", null);
        await(() -> ((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(() -> printed().matches("(?s).*POST /api/pay/sms_check \\{[^}]*order_id=SO\\d+-gem, result=1.*"));
    }

    @Test
    public void payWithRoleDataShowsThePayView() throws Exception {
        initWithoutSplash();
        // With role data, a pay view dialog shows the role name with its id. The positive button
        // orders and opens a further dialog, and cancelling that one gives "failed process".
        CaltaVo.getInstance().onPay(activity, "gem", "r7", "s2", "Hero", "cb", payCallBack);
        AlertDialog view = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(view).getMessage().toString().contains("Hero（r7）"));
        view.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> ShadowDialog.getLatestDialog() != view);
        assertTrue(printed(), printed().matches("(?s).*POST /api/pay/sms_order \\{[^}]*product_id=gem.*"));
        ShadowDialog.getLatestDialog().cancel();
        await(() -> events.contains("failed process"));
    }

    @Test
    public void backClosesThePayViewThenExits() throws Exception {
        initWithoutSplash();
        CaltaVo.getInstance().onPay(activity, "gem", "r7", "s2", "Hero", "cb", payCallBack);
        // The first back, with the pay view open, closes it and reports "failed cancel". After the
        // looper runs, a second back calls the exit runnable.
        CaltaVo.getInstance().handleBackAction(activity, () -> events.add("exit"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ShadowLooper.idleMainLooper();
        CaltaVo.getInstance().handleBackAction(activity, () -> events.add("exit"));
        assertEquals(List.of("dismiss", "failed cancel", "exit"), events);
    }

    @Test
    public void userIdIsTheOfflineSdks() throws Exception {
        initWithoutSplash();
        // The user id comes out equal to the one the offline SDK reports.
        assertEquals(SFCommonSDKInterface.getUserId(), CaltaVo.getInstance().getUserId());
    }
}
