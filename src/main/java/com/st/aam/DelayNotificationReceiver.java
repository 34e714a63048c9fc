/*
 * Turns a broadcast whose extras carry notification fields into a system notification that opens
 * aamActivity. It skips this when the package named in the extras owns the top running task. On
 * Android O and later it registers a channel whose id comes from SDKManager before posting.
 * Earlier versions use the compat builder with default sound and lights.
 */
package com.st.aam;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.List;

public class DelayNotificationReceiver extends BroadcastReceiver {

	@TargetApi(Build.VERSION_CODES.O)
	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Bundle bundle = intent.getExtras();
        // A broadcast with no extras is ignored.
        if(bundle == null)return;
        
        //并且运行中的程序不再弹窗
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        // Only the top task is checked; if its package equals package_name, the notification is
        // skipped and only a log line is written.
        if(runningTaskInfos.size() > 0 && (runningTaskInfos.get(0).topActivity.getPackageName()).equals(bundle.getCharSequence("package_name"))){
        	Log.e("testerr:", "app is running!");
        }else{
		    PendingIntent pi;
	        // FLAG_CANCEL_CURRENT cancels any earlier pending intent with request code 0 before
	        // this one is created.
	        pi = PendingIntent.getActivity(context, 0, new Intent(context, aamActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);
        	
	        // id and icon arrive as text and are parsed, so a missing or non-numeric value throws
	        // here. id is the notify key, so a repeated id replaces the earlier notification. icon
	        // is used as the small-icon resource id.
	        int id = Integer.parseInt(bundle.getCharSequence("id").toString());
	        int icon = Integer.parseInt(bundle.getCharSequence("icon").toString());
	    	String msg = bundle.getCharSequence("msg").toString();
	    	String name = bundle.getCharSequence("app_name").toString();
			Notification n;
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
	        	String channelId = SDKManager.getInstance().getBroadcastChanellID();
	            // Creating a channel whose id already exists does not duplicate it, so this can
	            // run on each broadcast.
	            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT);
		        notificationChannel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, Notification.AUDIO_ATTRIBUTES_DEFAULT);
	            notificationManager.createNotificationChannel(notificationChannel);
				n = new Notification.Builder(context, channelId).setContentTitle(name).setContentText(msg)
	    				.setWhen(System.currentTimeMillis()).setSmallIcon(icon)
	    				.setContentIntent(pi)
	    				.setAutoCancel(true)
	    				.build();
	        } else {
				n = new NotificationCompat.Builder(context).setContentTitle(name).setContentText(msg)
	    				.setWhen(System.currentTimeMillis()).setSmallIcon(icon)
	    				.setContentIntent(pi).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
	    				.setAutoCancel(true).build();
	        }
			notificationManager.notify(id, n);
        }
	}

}
