/*
 * Turns initialization result codes into a callback: what 0 sends "success" and what 1 sends
 * "fail" to the listener from SFInitListenerFactory, and other codes are ignored.
 */
package com.belsanex.cn.ganga.offline.sf;

import android.os.Handler;
import android.os.Message;

/**
 * 渠道加载初始化结果处理。
 * 
 */
final class InitResultHandler extends Handler {

    /**
     * 处理 handler 的消息，并将处理结果返回应用的监听方法。
     * 
     * @param msg 需要处理的 handler 的消息
     */
    @Override
  	public final void handleMessage(Message msg) {

  		switch (msg.what) {
  		case 0:
  			SFInitListenerFactory.getInitListener().onResponse(
  					"success", "success");
  			break;
  		case 1:
  			SFInitListenerFactory.getInitListener().onResponse(
  					"fail", "fail");
  			break;
  		}
  	}
}
