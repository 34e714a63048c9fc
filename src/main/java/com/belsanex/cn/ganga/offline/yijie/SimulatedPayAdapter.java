/*
 * Pay adapter with two paths: pay shows a dialog where the user picks a simulated success or
 * failure, while recharge hands the charge to APayment, which reports the outcome through
 * onPaymentCompleted. Both store the caller's listener in resultListener, so the latest caller
 * receives payment callbacks. Paid state is read from APayment but written to both APayment and
 * APaymentUnity.
 */
package com.belsanex.cn.ganga.offline.yijie;

import android.app.AlertDialog;
import android.content.Context;

import com.belsanex.apay.core.payment.APaymentResult;
import com.belsanex.apay.core.payment.IPaymentResultListener;
import com.belsanex.android.ahelper.APayment;
import com.belsanex.android.ahelper.APaymentUnity;
import com.belsanex.cn.ganga.offline.basic.SFPayAdapter;
import com.belsanex.cn.ganga.offline.basic.SFUtilsInterface;
import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;

import java.util.HashMap;
import java.util.Map;

public final class SimulatedPayAdapter implements IPaymentResultListener, SFPayAdapter
{
	private SFIPayResultListener resultListener;

	@Override
	public final boolean isPaid(Context context, String appUser) {
		return APayment.isPaid(context, appUser);
	}

	@Override
	public final void pay(final Context context, String chargePoint, final SFIPayResultListener listener) {
		try {
			resultListener = listener;

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("支付");
			// The positive button simulates failure and the negative one success. Each handler
			// receives the listener directly, not through resultListener.
			builder.setPositiveButton("模拟支付失败", new PayFailClickListener(listener));
			builder.setNegativeButton("模拟支付成功", new PaySuccessClickListener(listener));
			builder.setOnCancelListener(new PayCancelListener(listener));
			builder.create().show();
		} catch (Throwable t) {
			// If building or showing the dialog throws, no listener callback is made.
			SFUtilsInterface.sp(false);
		}
	}

	@Override
	public final void showUI(Context context) {
	}

	@Override
	public final void setPaid(Context context, String appUser) {
		APayment.setPaid(context, appUser, true);
		APaymentUnity.setPaid(context, appUser, true);
	}

	@Override
	public final boolean recharge(Context context, String chargePoint, int amount, String key, String value, SFIPayResultListener listener) {
		try {

			resultListener = listener;
			// The charge point argument is unused; "0" is sent instead.
			Map<String, Object> chargeParams = new HashMap<String, Object>();
			chargeParams.put("@CHARGE", amount);
			chargeParams.put("@DESC", key);
			chargeParams.put("@APPUSER", value);

			APayment.pay(context, "0", this, null, chargeParams);
			// True only means the request was handed off, not that payment succeeded.
			return true;
		} catch (Throwable ignored) {
			return false;
		}
	}

	@Override
	public final byte[] call(Context context, byte[] body) {
		return null;
	}

	@Override
	public final void onPaymentCompleted(APaymentResult payInfoRes) {
		// Results arriving before any pay or recharge call are dropped. A result value not listed
		// below triggers no listener callback.
		if (resultListener != null) {
			SFUtilsInterface.sp(false);

			switch (payInfoRes) {
				case Success:
					resultListener.onSuccess("");
					break;

				case Failure:
				case OutOfBanance:
					resultListener.onFailed("");
					break;

				case Canceled:
					resultListener.onCanceled("");
					break;
			}
		}
	}
}
