/*
 * Shows a short toast describing the current payment request when ChargerImpl posts message 1,
 * reading the PayInfo that ChargerImpl stores just before posting.
 */
package com.belsanex.cn.ganga.sfonline.stub;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

final class ChargeHandler extends Handler {
	
	private final Context context;
	
	private ChargerImpl charger;
	
	ChargeHandler(ChargerImpl charger, final Looper looper, final Context context) {
		super(looper);
		this.charger = charger;
		this.context = context;
	}
	
	public final void handleMessage(Message msg) {
		// payInfo is read when the message is handled, not when it is posted, so two quick calls
		// both show the later request.
		if (msg.what == 1 && charger.payInfo != null) {
			String message = "[OrderId = "
					+ charger.payInfo.callbackInfo
					+ "] [itemName =  "
					+ charger.payInfo.itemName
					+ "] [unitPrice = "
					+ charger.payInfo.unitPrice
					+ "] [defaultCount = "
					+ charger.payInfo.defaultCount
					+ "] [isCharge = "
					+ charger.payInfo.isCharge
					+ "]";
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
	}
}
