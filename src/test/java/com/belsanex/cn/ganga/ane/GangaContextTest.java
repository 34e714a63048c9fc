/*
 * Runs GangaContext's AIR functions under Robolectric and records the code string of every status
 * event the context dispatches. Each test attaches a newly built activity and calls functions by
 * name with string arguments wrapped as FREObjects. After each call the main looper is idled for
 * 300 ms so that posted callbacks run. Expected events are compared as JSON text, and every test
 * ends with the context's onDestroy function.
 */
package com.belsanex.cn.ganga.ane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.adobe.fre.FREObject;
import com.belsanex.cn.ganga.base.IExpand;
import com.belsanex.cn.ganga.helper.SFExpandListener;
import com.belsanex.cn.ganga.impl.ChannelProxy;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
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

/** The AIR functions of GangaContext, called as the AIR runtime calls them, against the simulated channel. */
@RunWith(RobolectricTestRunner.class)
public class GangaContextTest {
    /**
     * Synchronized because the HTTP events are awaited by polling while the calls answer
     * asynchronously, so the list may be written from another thread.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Only the code argument is recorded and the level is dropped, so each entry is the JSON
     * payload alone.
     */
    private final GangaContext context = new GangaContext() {
        @Override
        public void dispatchStatusEventAsync(String code, String level) {
            events.add(code);
        }
    };
    private Activity activity;

    @Before
    public void setUp() {
        // The login report goes through the JVM proxy; a closed local port keeps it on this machine.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "9");
        // setup drives the activity through create, start and resume before the context is
        // attached to it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        context.attach(activity);
    }

    @After
    public void tearDown() {
        // Every test ends by calling onDestroy through the same function path the runtime uses.
        call("onDestroy");
    }

    private void call(String name, String... args) {
        FREObject[] values = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            // Every argument is sent as an AIR string, so numeric parameters reach the functions
            // as text and are parsed there, which the last pay call relies on.
            values[i] = FREObject.newObject(args[i]);
        }
        // The function is looked up by its AIR name; an unknown name gives null from the map and a
        // NullPointerException here.
        context.getFunctions().get(name).call(context, values);
        // Runs main-thread messages due within 300 ms, so callbacks the call scheduled have fired
        // before the assertions.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    private void loginAndClick(int button) {
        call("login");
        // The most recent alert dialog is taken, so each login has to open a new one for the right
        // dialog to be clicked.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // As the assertions show, the negative button simulates a successful login and the
        // positive button a failed one.
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    @Test
    public void initSetsTheLoginListenerSoLoginResultsReachActionScript() {
        // initSDKExtend answers at once with initResponse, which becomes event 0.
        call("initSDKExtend");
        assertEquals("{\"callbackType\":\"initResponse\",\"data\":{\"tag\":\"success\",\"value\":\"\"}}", events.get(0));
        // As the test name states, login results reach ActionScript only once initSDK has set the
        // login listener.
        call("initSDK");
        loginAndClick(DialogInterface.BUTTON_NEGATIVE);
        // The token is matched by pattern because it ends in a changing number; the other fields
        // are the simulated channel's fixed values.
        assertTrue(events.get(1), events.get(1).matches("\\{\"callbackType\":\"loginSuccess\",\"data\":\\{\"id\":\"0\","
                + "\"channelid\":\"BELSANEX\",\"channeluserid\":\"BELSANEX\",\"username\":\"selfServer\","
                + "\"token\":\"selfServer\\d+\",\"productcode\":\"BELSANEX\"}}"));
        loginAndClick(DialogInterface.BUTTON_POSITIVE);
        assertEquals("{\"callbackType\":\"loginFailed\",\"data\":\"模拟登陆失败\"}", events.get(2));
        call("logout");
        assertEquals("{\"callbackType\":\"logout\",\"data\":\"LoginOut\"}", events.get(3));
    }

    @Test
    public void chargePayAndPayExtendReadTheirArgumentsInTheirOwnOrder() {
        // Argument order differs per function: charge takes name, price, count, info and url; pay
        // takes price, name, count, info and url; payExtend takes price, name, code, remain,
        // count, info and url.
        call("initSDK");
        call("charge", "gold", "100", "3", "info1", "url1");
        // The simulated channel reports each payment as a toast, so the toast text shows how the
        // arguments were mapped.
        assertEquals("[OrderId = info1] [itemName =  gold] [unitPrice = 100] [defaultCount = 3] [isCharge = true]",
                ShadowToast.getTextOfLatestToast());
        call("pay", "600", "gem", "2", "info2", "url2");
        assertEquals("[OrderId = info2] [itemName =  gem] [unitPrice = 600] [defaultCount = 2] [isCharge = false]",
                ShadowToast.getTextOfLatestToast());
        call("payExtend", "50", "coin", "code", "remain", "4", "info3", "url3");
        // code and remain do not appear in the toast; only the info, name, price and count are
        // shown.
        assertEquals("[OrderId = info3] [itemName =  coin] [unitPrice = 50] [defaultCount = 4] [isCharge = false]",
                ShadowToast.getTextOfLatestToast());
        // charge's order given to pay: the price is not an int, so nothing starts
        int toasts = ShadowToast.shownToastCount();
        call("pay", "gem", "600", "2", "info4", "url4");
        // The count is compared rather than the latest text, because the latest toast would still
        // be the payExtend one.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void exitAndMusicAnswerThroughEvents() {
        call("initSDK");
        call("exit");
        call("isMusicEnable");
        // exit with no exiter answers onNoExiterProvide and isMusicEnable answers true; both
        // arrive as events rather than return values.
        assertEquals("[{\"callbackType\":\"exitApp\",\"data\":\"onNoExiterProvide\"}, "
                + "{\"callbackType\":\"isMusicEnable\",\"data\":true}]", events.toString());
    }

    @Test
    public void getMetaDataSendsTheStringTheIntOrZero() throws Exception {
        Bundle metaData = new Bundle();
        metaData.putString("air.key", "value1");
        metaData.putInt("air.number", 5);
        // The bundle is set on the package info Robolectric keeps for this package, which the
        // context reads when getMetaData is called.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = metaData;
        call("getMetaData", "air.key");
        call("getMetaData", "air.number");
        call("getMetaData", "air.missing");
        // The int comes back as the text 5 and the missing key as 0, so every getMetaData event
        // carries a string.
        assertEquals("[{\"callbackType\":\"getMetaData\",\"data\":\"value1\"}, "
                + "{\"callbackType\":\"getMetaData\",\"data\":\"5\"}, "
                + "{\"callbackType\":\"getMetaData\",\"data\":\"0\"}]", events.toString());
    }

    @Test
    public void extendSendsTheReturnThenEachCallbackByIndex() throws Exception {
        // A channel with an extension: it answers the second callback at once and returns the tag.
        Field expander = ChannelProxy.class.getDeclaredField("expander");
        expander.setAccessible(true);
        expander.set(ChannelProxy.getInstance(), (IExpand) (ctx, method, params) -> {
            ((SFExpandListener) params.get("callback2")).onResponse("t", "v");
            // The return is the method name plus the map size: extend with a count of 2 yields a
            // map of two entries, so tag1 becomes tag12.
            return method + params.size();
        });
        try {
            call("extend", "tag1", "2");
        } finally {
            expander.set(ChannelProxy.getInstance(), null);
        }
        assertEquals("[{\"callbackType\":\"expandcallback\",\"data\":{\"callbackIndex\":\"callback2\",\"tag\":\"t\",\"value\":\"v\"}}, "
                + "{\"callbackType\":\"expandreturn\",\"data\":\"tag12\"}]", events.toString());
    }

    @Test
    public void executeHttpGetSendsTheBodyOrEmptyOnFailure() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/page", exchange -> {
            // The handler echoes the method and request URI, so /page?a=1 produces the body GET
            // /page?a=1.
            byte[] body = ("GET " + exchange.getRequestURI()).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            call("executeHttpGet", base + "/page?a=1");
            // The event comes asynchronously, so the test polls for it instead of relying only on
            // idling the looper.
            awaitEvents(1);
            // /absent matches no context, so the server answers 404 and the function sends empty
            // data.
            call("executeHttpGet", base + "/absent");
            awaitEvents(2);
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges.
            server.stop(0);
        }
        // The expected text escapes the slash as \/ because the event JSON escapes forward
        // slashes.
        assertEquals("[{\"callbackType\":\"executeHttpGet\",\"data\":\"GET \\/page?a=1\"}, "
                + "{\"callbackType\":\"executeHttpGet\",\"data\":\"\"}]", events.toString());
    }

    private void awaitEvents(int count) throws InterruptedException {
        // Polls at most 100 times at 50 ms, about five seconds, then returns in any case and
        // leaves the assertion to report a shortfall.
        for (int i = 0; i < 100 && events.size() < count; i++) {
            Thread.sleep(50);
        }
    }
}
