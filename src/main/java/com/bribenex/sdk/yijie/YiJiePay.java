package com.bribenex.sdk.yijie;

import android.app.Activity;

import com.bribenex.sdk.IPay;
import com.bribenex.sdk.PayParams;

public class YiJiePay implements IPay {

	private Activity context;

	public YiJiePay(Activity paramActivity) {
		this.context = paramActivity;
	}

	public void buyVip() {
	}

	public void pay(PayParams paramPayParams) {

		YiJieSdk.getInstance().pay(this.context, paramPayParams);
		
	}

}
