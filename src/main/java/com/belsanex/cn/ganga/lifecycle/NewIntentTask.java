/*
 * Runnable posted by ChannelProxy.onNewIntent that forwards the intent to the channel's activity
 * stub on the UI thread. It logs before the call, and logs instead of throwing when the call
 * fails.
 */
package com.belsanex.cn.ganga.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.impl.ChannelProxy;
import com.belsanex.cn.ganga.utils.ByteConstants;

final class NewIntentTask
  implements Runnable
{
  private final Activity activity;
  private final Intent intent;
  private ChannelProxy bridge;

  NewIntentTask(ChannelProxy bridge, Activity activity, Intent intent)
  {
    this.bridge = bridge;
    this.activity = activity;
    this.intent = intent;
  }

  @Override
  public final void run()
  {
    try
    {
    	Log.w(this.bridge.TAG,IUtils.bytesToString(ByteConstants.LOG_NEW_INTENT));
      // getChannel may load the adapter factory here on first use; a null factory shows up as an
      // exception, which the catch logs.
      bridge.getChannel(activity).onNewIntent(this.activity, this.intent);
    }
    catch (Exception e)
    {
    	Log.w(this.bridge.TAG,IUtils.bytesToString(ByteConstants.LOG_NEW_INTENT)+" e = "+e.toString());
    }
  }
}
