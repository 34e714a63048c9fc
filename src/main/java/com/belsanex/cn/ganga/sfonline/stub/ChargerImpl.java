/*
 * Simulates both payment entry points by flagging the request, storing it for ChargeHandler and
 * posting message 1 to a handler on the main looper.
 */
package com.belsanex.cn.ganga.sfonline.stub;

import android.content.Context;
import android.os.Handler;

import com.belsanex.cn.ganga.base.Charger;
import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.base.PayInfo;

public final class ChargerImpl extends Charger {

 private Handler handler;

 PayInfo payInfo;

 /**
  * 调用玩家充值相应接口
  *
  */
 public final void pay(Context context, PayInfo info) {
	 // isCharge tells the toast which entry point was used: false here, true in charge.
	 info.isCharge = false;
	 payInfo = info;
	 this.initHandler(context);
	 handler.sendEmptyMessage(1);
 }

 /**
  * 调用运营商充值接口
  */
 public final void charge(Context context, PayInfo info) {
	 info.isCharge = true;
	 payInfo = info;
	 this.initHandler(context);
	 handler.sendEmptyMessage(1);
 }
 
 /**
  * The handler is created once, with the first context; later calls reuse both.
  */
 private void initHandler(final Context context) {
	 if (handler == null) {
		 handler = new ChargeHandler(this, IUtils.getMainHandler()
				 .getLooper(), context);
	 }
 }
}
