package host;

import android.app.Activity;

import com.belsanex.cn.ganga.base.SFNativeAdapter;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native game: SFNativeAdapter's native methods are the game's C++ side, so the
 * host implements them by printing what the game receives, one line each. The game's start is
 * init / init_listener below: it hands SFNativeAdapter a callback that runs each result on the
 * game's thread, here at once.
 */
@Implements(SFNativeAdapter.class)
public class NativeGameShadow {
    public static void init(Activity activity) {
        SFNativeAdapter.init(activity, Runnable::run);
    }

    public static void init_listener(Activity activity) {
        SFNativeAdapter.init_listener(activity, Runnable::run);
    }

    private static void print(String line) {
        System.out.println("native " + line);
    }

    @Implementation
    protected static void initNative() { print("initNative"); }

    @Implementation
    protected static void onInitResponse(String key, String value) { print("onInitResponse " + key + " " + value); }

    @Implementation
    protected static void onLoginSuccess(SFOnlineUser user, String customParam) {
        print("onLoginSuccess id=" + user.getId() + " channelId=" + user.getChannelId() + " channelUserId="
                + user.getChannelUserId() + " userName=" + user.getUserName() + " token=" + user.getToken()
                + " productCode=" + user.getProductCode() + " " + customParam);
    }

    @Implementation
    protected static void onLoginFailed(String error, String customParam) { print("onLoginFailed " + error + " " + customParam); }

    @Implementation
    protected static void onLogout(String customParam) { print("onLogout " + customParam); }

    @Implementation
    protected static void onNoExiterProvide() { print("onNoExiterProvide"); }

    @Implementation
    protected static void onSDKExit(boolean exit) { print("onSDKExit " + exit); }

    @Implementation
    protected static void onFailed(String error) { print("onFailed " + error); }

    @Implementation
    protected static void onSuccess(String payCode) { print("onSuccess " + payCode); }

    @Implementation
    protected static void onOderNo(String orderId) { print("onOderNo " + orderId); }

    @Implementation
    protected static void onPayResponse(String key, String value) { print("onPayResponse " + key + " " + value); }

    @Implementation
    protected static void onExtendResponse(int index, String tag, String msg) { print("onExtendResponse " + index + " " + tag + " " + msg); }
}
