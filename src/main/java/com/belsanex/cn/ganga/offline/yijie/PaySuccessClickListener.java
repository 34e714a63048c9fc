/*
 * Handler for the dialog's success button: it dismisses the dialog, reports success with a
 * simulated-success message to the listener passed at construction, then calls
 * SFUtilsInterface.sp(false).
 */
package com.belsanex.cn.ganga.offline.yijie;

import android.content.DialogInterface;

import com.belsanex.cn.ganga.offline.basic.SFUtilsInterface;
import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;

final class PaySuccessClickListener implements DialogInterface.OnClickListener{

	private final SFIPayResultListener listener;

	PaySuccessClickListener(SFIPayResultListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.listener.onSuccess("模拟支付成功");
		SFUtilsInterface.sp(false);
	}
}
