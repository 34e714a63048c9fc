/*
 * Bridges an AIR call to an extended payment request: call reads seven arguments from the
 * ActionScript side and passes them, with the context's activity, to SFOnlineHelper.payExtend. It
 * also passes a listener built from a new PayResultListener. That listener holds the FREContext of
 * the call that created it and sends each payment outcome back to AIR as an asynchronous status
 * event. Each event's code is a JSON string with "callbackType" and "data" keys, and its level is
 * empty. call returns null, so results reach AIR only through those events.
 */
package com.belsanex.cn.ganga.ane;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 付费-包含更多参数
 */
public class GangaPayExtend implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.w("sfwarning", "GangaPayExtend calling...");
        try {
            // Argument order is fixed by index: price, item name, item code, extra info, count,
            // pass-through callback info, callback URL; a non-numeric value at index 0 or 4 throws
            // a type-mismatch exception and skips the payment.
            int unitPrice = args[0].getAsInt();//单价
            String unitName = args[1].getAsString();//道具名称
            String itemCode = args[2].getAsString();//道具编码
            String remain = args[3].getAsString();//附加信息
            int count = args[4].getAsInt();//游戏中的道具数量
            String callBackInfo = args[5].getAsString();//支付成功回调函数的透传参数
            String callBackUrl = args[6].getAsString();//支付成功回调函数地址

            // A fresh PayResultListener per call ties that payment's callbacks to the context that
            // made the request; the private field is reachable here because the class is nested.
            SFOnlineHelper.payExtend(context.getActivity(), unitPrice, unitName, itemCode, remain, count, callBackInfo, callBackUrl, new PayResultListener(context).payResultListener);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (FRETypeMismatchException e) {
            e.printStackTrace();
        } catch (FREInvalidObjectException e) {
            e.printStackTrace();
        } catch (FREWrongThreadException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Holds the FREContext used by the listener below.
     */
    static class PayResultListener {

        FREContext context;

        public PayResultListener(FREContext context) {
            this.context = context;
        }

        /**
         * Created when the holder is built, so it captures the holder's context; all three
         * callbacks share the same JSON-then-dispatch pattern.
         */
        private SFOnlinePayResultListener payResultListener = new SFOnlinePayResultListener() {
            @Override
            public void onFailed(String message) {
                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("callbackType", "payFailed");
                    jobj.put("data", message);
                    // 通知AIR层支付失败
                    if(null != context) {
                        Log.w("sfwarning", "dispatchStatusEventAsync payFailed");
                        // For example, a message "timeout" is sent as code
                        // {"callbackType":"payFailed","data":"timeout"} with an empty level.
                        context.dispatchStatusEventAsync(jobj.toString(), "");
                    } else {
                        Log.w("sfwarning", "dispatchStatusEventAsync payFailed canceled: context is null");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onSuccess(String orderId) {
                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("callbackType", "paySuccess");
                    jobj.put("data", orderId);
                    // 通知AIR层该接口调用成功
                    if(null != context) {
                        Log.w("sfwarning", "dispatchStatusEventAsync PaySuccess");
                        // The data field carries the order id passed to onSuccess.
                        context.dispatchStatusEventAsync(jobj.toString(), "");
                    } else {
                        Log.w("sfwarning", "dispatchStatusEventAsync PaySuccess canceled: context is null");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onOderNo(String orderNo) {
                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("callbackType", "payonOderNo");
                    jobj.put("data", orderNo);
                    // 通知AIR层订单号
                    if(null != context) {
                        Log.w("sfwarning", "dispatchStatusEventAsync onOderNo");
                        // Reports the order number under callbackType "payonOderNo", separately
                        // from the success or failure event.
                        context.dispatchStatusEventAsync(jobj.toString(), "");
                    } else {
                        Log.w("sfwarning", "dispatchStatusEventAsync onOderNo canceled: context is null");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

}
