package com.belsanex.cn.ganga.offline.yijie;

import android.content.DialogInterface;

import com.belsanex.cn.ganga.offline.basic.SFUtilsInterface;

final class PayCancelListener implements DialogInterface.OnCancelListener{
	@Override
	public void onCancel(DialogInterface dialog) {
		SFUtilsInterface.sp(false);
	}
}
