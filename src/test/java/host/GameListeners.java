package host;

import com.belsanex.cn.ganga.helper.SFPayResultExtendListener;
import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;

/**
 * The game's listeners whose types are abstract classes (a proxy serves only interfaces): the start
 * hands one of these for `@listener`, and each prints its callbacks as the proxy does.
 */
public class GameListeners {
    static void print(String type, String method, Object... args) {
        StringBuilder shown = new StringBuilder();
        for (Object arg : args) {
            shown.append(shown.length() == 0 ? "" : ", ").append(Start.describe(arg));
        }
        System.out.println("callback " + type + "." + method + "(" + shown + ")");
    }

    public static class OfflinePay extends SFIPayResultListener {
        @Override
        public void onSuccess(String result) {
            print("SFIPayResultListener", "onSuccess", result);
        }

        @Override
        public void onFailed(String result) {
            print("SFIPayResultListener", "onFailed", result);
        }

        @Override
        public void onCanceled(String result) {
            print("SFIPayResultListener", "onCanceled", result);
        }
    }

    public static class PayResultExtend extends SFPayResultExtendListener {
        @Override
        public void onPayResponse(String orderId, String msg) {
            print("SFPayResultExtendListener", "onPayResponse", orderId, msg);
        }
    }
}
