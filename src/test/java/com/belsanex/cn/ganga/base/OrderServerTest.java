/*
 * Tests order creation through ChargerImpl, the generic ComReq request and the login report, all
 * against a local OrderServer set up as a proxy. Results are checked through strings the callbacks
 * append to events and through text captured from System.out. setUp redirects the console, starts
 * the server, creates an activity, initialises SFOnlineHelper and puts a logged-in user into
 * UserHolder, and tearDown undoes each of these. Callbacks arrive asynchronously, so tests wait
 * with await, which keeps running the main looper until a condition holds or ten seconds pass.
 */
package com.belsanex.cn.ganga.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.ganga.impl.UserHolder;
import com.belsanex.cn.ganga.sfonline.stub.ChargerImpl;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.order.OrderServer;

/** Order creation, the generic encrypted request and the login report, against the order server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderServerTest {
    /**
     * Callback outcomes in arrival order, each as "kind detail", so a test can compare the whole
     * sequence at once.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Receives everything printed during a test; the server's records and the login report are
     * asserted on through it.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * Saved before setUp replaces System.out, so tearDown can put the real console back.
     */
    private final PrintStream console = System.out;
    private OrderServer server;
    private Activity activity;

    /**
     * Success carries both the order id and the callback URL, so one string shows that each came
     * back from the server.
     */
    private final DoAfter doAfter = new DoAfter() {
        public void afterSuccess(SFOrder order) { events.add("success " + order.orderId + " " + order.cbUrl); }
        public void afterFailed(String msg, Exception e) { events.add("failed " + msg); }
    };
    private final SFOnlinePayResultListener payCallback = new SFOnlinePayResultListener() {
        public void onSuccess(String id) { events.add("paid " + id); }
        public void onOderNo(String id) { events.add("orderNo " + id); }
        public void onFailed(String msg) { events.add("payFailed " + msg); }
    };

    @Before
    public void setUp() throws Exception {
        System.setOut(new PrintStream(printed, true));
        server = new OrderServer(null).useAsProxy();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The init callback is ignored; idling afterwards runs whatever the initialisation posted
        // to the main looper.
        SFOnlineHelper.onCreate(activity, (code, msg) -> { });
        ShadowLooper.idleMainLooper();
        // Orders need a logged-in user: without one createOrder fails with "user id is null", as
        // the second test shows.
        UserHolder.getInstance().user = new SFOnlineUser(7, "ch", "cu9", "name", "tok", "app");
    }

    @After
    public void tearDown() {
        System.setOut(console);
        server.stop();
        // UserHolder is a shared singleton, so the user is cleared here and does not leak into the
        // next test.
        UserHolder.getInstance().user = null;
    }

    /**
     * Runs posted main-looper tasks between checks, because the callbacks are delivered there. On
     * timeout it returns quietly and the assertion that follows reports the failure.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /**
     * Orders 3 of "gem" at 600 each and waits only on events added by this call. For example,
     * after order("info1") events holds 2 entries, so the second call looks from index 2 on and
     * the earlier success cannot end its wait.
     */
    private void order(String cbInfo) throws InterruptedException {
        Map<Integer, String> extra = new HashMap<>();
        extra.put(1, "x");
        int before = events.size();
        new ChargerImpl().createOrder(activity, new PayInfo("gem", 600, 3, "http://cb/u", cbInfo, payCallback), doAfter, extra);
        await(() -> events.subList(before, events.size()).stream().anyMatch(e -> e.startsWith("success") || e.startsWith("failed")));
    }

    @Test
    public void createOrderGetsANewOrderIdAndTheCallbackUrl() throws Exception {
        order("info1");
        order("info2");
        // Order ids come from the server and count up within a test, 1 then 2. Each onOderNo is
        // reported before the matching success.
        assertEquals(List.of("orderNo 1", "success 1 http://cb/u", "orderNo 2", "success 2 http://cb/u"), events);
        String out = printed.toString();
        assertTrue(out, out.contains("order-server got records [1, 6, 2, 81, 247, 291]"));
        // total=1800 is the unit price 600 times the count 3.
        assertTrue(out, out.contains("cbUrl=http://cb/u cbInfo=info1 total=1800 channelUser=cu9 token=tok"));
    }

    @Test
    public void createOrderFailsWhenClosedWithoutUserOrServer() throws Exception {
        // With cbInfo "closed" the order fails with the message asserted below instead of getting
        // an order id.
        order("closed");
        assertEquals(List.of("failed 支付已关闭"), events);
        events.clear();
        UserHolder.getInstance().user = null;
        // With no user the failure is reported within the call itself, so the assertion needs no
        // await.
        new TestPayExtend().createOrder(activity, new PayInfo("gem", 1, 1, "u", "i", payCallback), doAfter, null);
        assertEquals(List.of("failed user id is null"), events);
        events.clear();
        UserHolder.getInstance().user = new SFOnlineUser(7, "ch", "cu9", "name", "tok", "app");
        // With the server stopped the request cannot complete, and afterFailed receives an empty
        // message.
        server.stop();
        order("info");
        assertEquals(List.of("failed "), events);
    }

    @Test
    public void comReqAnswersThePayloadOfTheAskedRecord() throws Exception {
        IPW body = new IPW();
        body.writeI32(42);
        body.writeUTF8WithULEB128Length("hello");
        IPR[] reply = new IPR[1];
        // The body holds an int and then a ULEB128-length-prefixed string, with both timeouts at
        // 500. The reply reader returns the same values when read in the order they were written.
        new ComReq().request(activity, body, 500, 500, (ok, r, msg) -> { events.add(ok + " " + msg); reply[0] = r; });
        await(() -> !events.isEmpty());
        assertEquals(List.of("true "), events);
        assertEquals(42, reply[0].readI32());
        assertEquals("hello", reply[0].readUTF8AsStringWithULEB128Length());

        events.clear();
        server.stop();
        new ComReq().request(activity, body, 500, 500, (ok, r, msg) -> { events.add(ok + " " + msg); reply[0] = r; });
        await(() -> !events.isEmpty());
        // Once the server is stopped the callback gets false, an empty message and a null reader.
        assertEquals(List.of("false "), events);
        assertNull(reply[0]);
    }

    @Test
    public void loginSuccessSendsTheLoginReport() throws Exception {
        SFOnlineHelper.login(activity, "t");
        // Lets the channel's login dialog appear; its negative button takes the successful-login
        // path.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The report is only printed, with no callback, so the wait watches the captured text.
        await(() -> printed.toString().contains("login report"));
        String out = printed.toString();
        assertTrue(out, out.contains("order-server got records [1, 4, 81, 247]"));
        assertTrue(out, out.contains("login report: app_id=BELSANEX sdk_id=BELSANEX sdk_user_id=BELSANEX username=selfServer"));
    }

    /** A channel's IPayExtend, as an adapter writes it. */
    private static final class TestPayExtend extends PayExtend {
        /**
         * Left empty; the test only needs a PayExtend subclass whose createOrder it can call.
         */
        public void payExtend(android.content.Context c, PayInfo i) { }
    }

    @Test
    public void channelHelpersParseSignedHex() {
        // Both parsers accept a leading sign and a 0x prefix with either letter case: "-0x1F"
        // gives -31 and "+0x1f" gives 31.
        assertEquals(-31, ISH.parseInt("-0x1F"));
        assertEquals(31L, ISH.parseLong("+0x1f"));
    }
}
