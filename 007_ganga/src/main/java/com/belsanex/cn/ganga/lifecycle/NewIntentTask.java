package com.belsanex.cn.ganga.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.belsanex.cn.ganga.base.IActivityStub;
import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.utils.StringTable;

/**
 * Runs on the UI thread and delivers the new intent to the adapter's activity stub.
 */
final class NewIntentTask
  implements Runnable
{
  private final Activity activity;
  private final Intent intent;
  private LifecycleBridge bridge;

  NewIntentTask(LifecycleBridge paramactivityLifecycleBridge, Activity paramActivity, Intent paramIntent)
  {
    bridge =paramactivityLifecycleBridge;
    activity = paramActivity;
    intent = paramIntent;
  }

  @Override
  public final void run()
  {
    // Failures, including a missing adapter factory, are logged and never reach the activity.
    try
    {
    	Log.w(this.bridge.logTag,IUtils.bytesToString(StringTable.newIntentLog));
      IActivityStub oba = bridge.getActivityStub(activity);
      
      oba.onNewIntent(this.intent);
    }
    catch (Exception e)
    {
    	Log.w(this.bridge.logTag,IUtils.bytesToString(StringTable.newIntentLog)+" e = "+e.toString());
    }
  }
}
