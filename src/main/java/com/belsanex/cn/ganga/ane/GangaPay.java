/*
 * Starts a payment through SFOnlineHelper.pay and reports its result as JSON status events. call
 * reads the unit price, unit name, count, callback info and callback URL, then passes them on with
 * a listener built around the calling FREContext. That listener sends {"callbackType": ...,
 * "data": ...}, with "payFailed", "paySuccess" or "payonOderNo" as the type depending on the
 * outcome the SDK reports.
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

public class GangaPay implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		Log.w(GangaContext.TAG, "GangaPay calling...");

		try {

			// The int price comes first and the name second, the reverse of charge. Swapping them
			// on the ActionScript side causes a type mismatch in getAsInt, and no payment starts.
			int unitPrice = args[0].getAsInt();
			String unitName = args[1].getAsString();
			int count = args[2].getAsInt();
			String callBackInfo = args[3].getAsString();
			String callBackUrl = args[4].getAsString();

			// Logs the price, name and count, but not the callback info or URL.
			Log.w(GangaContext.TAG, " pay unitPrice =" + unitPrice + " unitName = " + unitName
					+ " count = " + count);

			SFOnlineHelper.pay(context.getActivity(), unitPrice, unitName, count, callBackInfo,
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
		// Returns null whether or not the payment started, so callers learn the outcome only from
		// the events.
		return null;
	}

	/**
	 * Keeps the context so that callbacks arriving after call returns can still dispatch. call
	 * makes a new holder for each payment, so each result goes to the context that requested it.
	 */
	static class PayResultListener {
		FREContext context;

		public PayResultListener(FREContext context) {

			this.context = context;
		}

		private SFOnlinePayResultListener payResultListener = new SFOnlinePayResultListener() {

			@Override
			public void onFailed(String message) {
				JSONObject jobj = new JSONObject();
				try {
					jobj.put("callbackType", "payFailed");
					jobj.put("data", message);
					// When the context is null the event is dropped with a log line instead of
					// causing a NullPointerException.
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
					// The type string is "payonOderNo", with the letters as shown, and the
					// receiver has to match it exactly.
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
