/*
 * Starts a charge and reports its result later as JSON status events. call reads five positional
 * arguments and passes them to SFOnlineHelper.charge, together with a listener bound to the
 * calling FREContext. The listener turns each outcome the SDK reports into {"callbackType": ...,
 * "data": ...} and sends it through dispatchStatusEventAsync with an empty level string.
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

public class GangaCharge implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		Log.w(GangaContext.TAG, "GangaCharge calling...");
		try {
			// The arguments must be a string, two ints, then two strings. A type mismatch on any
			// of them lands in the catch blocks below, and the charge is not started.
			String itemName = args[0].getAsString();
			int unitPrice = args[1].getAsInt();
			int count = args[2].getAsInt();
			String callBackInfo = args[3].getAsString();
			String callBackUrl = args[4].getAsString();

			SFOnlineHelper.charge(context.getActivity(), itemName, unitPrice, count, callBackInfo,
					callBackUrl, new PayResultListener(context).payResultListener);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		}
		// Returns null in every case, so success or failure reaches the caller only through the
		// listener's events.
		return null;
	}

	/**
	 * Holds the context captured at construction so that callbacks arriving after call returns can
	 * still dispatch. call makes a new instance for each charge, so each request reports to the
	 * context that issued it.
	 */
	static class PayResultListener {
		FREContext context;

		public PayResultListener(FREContext context) {
			this.context = context;
		}

		/**
		 * Every callback builds the same two-key JSON shape. Only the callbackType differs:
		 * "payFailed", "paySuccess" or "payonOderNo".
		 */
		private SFOnlinePayResultListener payResultListener = new SFOnlinePayResultListener() {

			@Override
			public void onFailed(String message) {
				JSONObject jobj = new JSONObject();
				try {
					jobj.put("callbackType", "payFailed");
					jobj.put("data", message);
					// When the context is null the event is dropped with a log line instead of
					// throwing.
					if (context != null) {
						Log.w(GangaContext.TAG, "dispatchStatusEventAsync payFailed");
						context.dispatchStatusEventAsync(jobj.toString(), "");
					} else {
						Log.w(GangaContext.TAG, "dispatchStatusEventAsync payFailed canceled: context is null");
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
					if (context != null) {
						Log.w(GangaContext.TAG, "dispatchStatusEventAsync PaySuccess");
						context.dispatchStatusEventAsync(jobj.toString(), "");
					} else {
						Log.w(GangaContext.TAG, "dispatchStatusEventAsync PaySuccess canceled: context is null");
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
					jobj.put("data",  orderNo);
					if (context != null) {
						Log.w(GangaContext.TAG, "dispatchStatusEventAsync onOderNo");
						context.dispatchStatusEventAsync(jobj.toString(), "");
					} else {
						Log.w(GangaContext.TAG, "dispatchStatusEventAsync onOderNo canceled: context is null");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				
			}
		};
	}

}
