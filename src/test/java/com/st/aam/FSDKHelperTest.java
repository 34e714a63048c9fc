/*
 * Robolectric tests call FSDKHelper's static methods as Lua would and read the
 * "callLuaFunctionWithString handle value" lines printed to System.out. setUp routes HTTP through
 * a local HQBackendServer used as proxy, builds aamActivity and registers handles 1, 2 and 3. The
 * asserts show these handles receive the login, logout and pay results. Pay is answered only after
 * a login through the simulated channel's dialog.
 */
package com.st.aam;

import static org.junit.Assert.*;

import android.content.DialogInterface;

import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;
import com.belsanex.cn.ganga.impl.ChannelProxy;

import hqbackend.HQBackendServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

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

/** Lua's calls into FSDKHelper, from the game activity down to the online SDK's simulated channel and back to Lua. */
@RunWith(RobolectricTestRunner.class)
public class FSDKHelperTest {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream stdout;
    private aamActivity activity;

    @Before
    public void setUp() throws Exception {
        // the login check names an outside host: it goes through the proxy to the stand-in
        System.setProperty("http.proxyHost", "127.0.0.1");
        // start(0) returns the port number that is then used as the proxy port.
        System.setProperty("http.proxyPort", String.valueOf(HQBackendServer.start(0)));
        stdout = System.out;
        System.setOut(new PrintStream(printed, true));
        activity = Robolectric.buildActivity(aamActivity.class).setup().get();
        // From the asserts below, handle 1 receives login results, 2 logout results and 3 pay
        // results.
        FSDKHelper.registerHandler(1, 2, 3);
        idle();
    }

    @After
    public void tearDown() {
        System.setOut(stdout);
        // The proxy settings are JVM-wide, so they are cleared for the tests that run next.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static void idle() {
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
    }

    /** What Lua heard since the last call. */
    private String lua() {
        StringBuilder calls = new StringBuilder();
        for (String line : printed.toString().split("\n")) {
            if (line.startsWith("callLuaFunctionWithString ")) {
                // 26 is the length of "callLuaFunctionWithString ". Each call is closed with ';'.
                calls.append(line.substring(26)).append(';');
            }
        }
        printed.reset();
        return calls.toString();
    }

    private void login(int button) {
        FSDKHelper.login(0);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void loginFailureLoginAndLogoutReachLua() {
        login(DialogInterface.BUTTON_POSITIVE); // 模拟失败
        // A failure sends 0 to handle 1, and a success sends 1. The user ids then come from the
        // simulated channel, and the token stays empty.
        assertEquals("1 0;", lua());
        login(DialogInterface.BUTTON_NEGATIVE); // 模拟成功
        assertEquals("1 1;", lua());
        assertEquals("2010_BELSANEX", FSDKHelper.getUserSID());
        assertEquals("BELSANEX", FSDKHelper.getUserUID());
        assertEquals("2010", FSDKHelper.getUserChannel());
        assertEquals("", FSDKHelper.getUserAccessToken()); // no backend configured
        FSDKHelper.logout();
        idle();
        // Logout sends 1 to handle 2 and clears the stored user id.
        assertEquals("2 1;", lua());
        assertEquals("", FSDKHelper.getUserSID());

        // with no login handle registered, a failure calls no Lua function
        FSDKHelper.registerHandler(-1, 2, 3);
        login(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", lua());
    }

    private static void pay() {
        // A price of 6 shows as unitPrice 600 in the order toast (6 × 100).
        FSDKHelper.pay("p1", "gems", 6, 1, "s1", "one", "r1", "hero", 3, -1, "", "", "", "o1", "", "", "", "ext", "", "");
        idle();
    }

    @Test
    public void payIsRefusedUntilLoginThenTheChannelsAnswerReachesLua() throws Exception {
        // With no login, pay shows no toast and calls no Lua function.
        FSDKHelper.logout();
        idle();
        lua();
        pay();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("", lua());

        login(DialogInterface.BUTTON_NEGATIVE);
        lua();
        pay();
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.contains("itemName =  gems") && toast.contains("unitPrice = 600"));
        assertEquals("", lua());
        // the simulated channel only shows the order; answer as a channel would, through the listener it got
        Method charger = ChannelProxy.class.getDeclaredMethod("getPayChannel", android.content.Context.class);
        charger.setAccessible(true);
        Object channel = charger.invoke(ChannelProxy.getInstance(), activity);
        Field info = channel.getClass().getDeclaredField("payInfo");
        info.setAccessible(true);
        SFOnlinePayResultListener listener = ((com.belsanex.cn.ganga.base.PayInfo) info.get(channel)).payCallback;
        listener.onSuccess("");
        idle();
        listener.onFailed("");
        idle();
        // The pay handle receives 1 on success and -1 on failure.
        assertEquals("3 1;3 -1;", lua());
    }

    @Test
    public void roleDataReachesTheOnlineSdk() {
        // createPlayer, upLoadRoleInfo_new and upgrade are each reported in the "sfwarning" log.
        // The regexes keep a key with its single-digit roleLevel, or just the roleId of a
        // setRoleData call.
        FSDKHelper.createPlayer("s1", "one", "u1", "r1", "hero", 3, 1, "", "", "", "guild");
        FSDKHelper.upLoadRoleInfo_new("s1", "one", "u1", "r1", "hero", 3, 1, "", "", "", "guild", "1700", "", "1");
        FSDKHelper.upgrade("s1", "one", "u1", "r1", "hero", 4, 1, "", "", "", "guild");
        idle();
        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("sfwarning")) {
            if (item.msg.contains("key = ")) {
                sent.add(item.msg.replaceAll(".*key = (\\w+) value = .*\"roleLevel\":\"(\\d)\".*", "$1 $2"));
            } else if (item.msg.contains("roleId = ")) {
                sent.add(item.msg.replaceAll(".*(roleId = \\w+).*", "$1"));
            }
        }
        // createPlayer gives createrole at level 3, upLoadRoleInfo_new gives the roleId line and
        // enterServer, and upgrade gives levelup at level 4.
        assertEquals("[createrole 3, roleId = r1, enterServer 3, levelup 4]", sent.toString());
    }
}
