/*
 * Dialog cancel handler that reports a cancelled payment, with an empty message, to the listener
 * passed at construction, then calls SFUtilsInterface.sp(false).
 */
package com.belsanex.cn.ganga.offline.yijie;

import android.content.DialogInterface;

import com.belsanex.cn.ganga.offline.basic.SFUtilsInterface;
import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;

final class PayCancelListener implements DialogInterface.OnCancelListener{

	private final SFIPayResultListener listener;

	PayCancelListener(SFIPayResultListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.listener.onCanceled("");
		SFUtilsInterface.sp(false);
	}
}
