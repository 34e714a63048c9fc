/*
 * Posted by ChannelBridge.resume: forwards onResume to the channel adapter and logs. It repeats
 * the call on SFAdapterProvider's adapter only when that is a separate object, so a shared adapter
 * resumes once.
 */
package com.belsanex.cn.ganga.offline.channel;

import android.app.Activity;
import android.util.Log;

import com.belsanex.cn.ganga.offline.core.ConfigKeys;
import com.belsanex.cn.ganga.offline.basic.SFUtilsInterface;

final class ResumeRunnable implements Runnable {

  private final Activity activity;

  /**
   * @param activity
   */
  ResumeRunnable(Activity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    ChannelBridge.getBasicAdapter(activity, false).onResume(activity);
    Log.w("sfwarning", SFUtilsInterface.bts(ConfigKeys.RESUME_LOG));

    if (!ChannelBridge.isUsingDefaultAdapter(activity)) {
      ChannelBridge.getBasicAdapter(activity, true).onResume(activity);
    }
  }
}
