/*
 * Implements IPay by passing each payment, with the constructor's activity, to the YiJieSdk
 * singleton; buyVip does nothing.
 */
package com.bribenex.sdk.yijie;

import android.app.Activity;

import com.bribenex.sdk.IPay;
import com.bribenex.sdk.PayParams;

public class YiJiePay implements IPay {

	private Activity activity;

	public YiJiePay(Activity activity) {
		this.activity = activity;
	}

	public void buyVip() {
	}

	public void pay(PayParams payParams) {

		YiJieSdk.getInstance().pay(this.activity, payParams);
		
	}

}
