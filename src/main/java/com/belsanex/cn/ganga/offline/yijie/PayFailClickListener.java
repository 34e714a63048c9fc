/*
 * Handler for the dialog's failure button: it dismisses the dialog, reports failure with a
 * simulated-failure message to the listener passed at construction, then calls
 * SFUtilsInterface.sp(false).
 */
package com.belsanex.cn.ganga.offline.yijie;

import android.content.DialogInterface;

import com.belsanex.cn.ganga.offline.basic.SFUtilsInterface;
import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;

final class PayFailClickListener implements DialogInterface.OnClickListener {

	private final SFIPayResultListener listener;

	PayFailClickListener(SFIPayResultListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.listener.onFailed("模拟支付失败");
		SFUtilsInterface.sp(false);
	}
}
