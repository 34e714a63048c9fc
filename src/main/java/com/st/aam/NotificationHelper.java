/*
 * Schedules local notifications as one-shot alarms that broadcast to DelayNotificationReceiver,
 * with the message, title, id, package and icon as extras. It also clears notifications already
 * posted. init must run first, since it supplies the context, AlarmManager and
 * NotificationManager.
 */
package com.st.aam;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class NotificationHelper {
    public static Context activity = null;
    private static AlarmManager alarmManager;
    private static NotificationManager nm;

    public static void createLocalNotification(
            String message,
            String title,
            String tag,
            String time)
    {
        // tag and time must be decimal integer strings; otherwise Integer.parseInt throws
        // NumberFormatException and nothing is scheduled.
        int id = Integer.parseInt(tag);
        Intent intent = new Intent(activity, DelayNotificationReceiver.class);
        intent.setAction("com.st.aam.notify");
        intent.putExtra("msg", message);
        intent.putExtra("id", tag);
        intent.putExtra("app_name", title);
        intent.putExtra("package_name", activity.getPackageName());
        int resid = activity.getResources().getIdentifier("icon", "drawable", activity.getPackageName());
        intent.putExtra("icon", String.valueOf(resid));

        // The request code is the numeric tag, so scheduling again with the same tag updates the
        // extras and replaces the earlier alarm instead of adding another.
        PendingIntent pendIntent = PendingIntent.getBroadcast(activity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int delaySeconds = Integer.parseInt(time);
        // Calendar is lenient, so overflowing seconds carry over: at second 40, a delay of 90
        // gives second 130, which normalises to two minutes ten seconds on, exactly 90 seconds
        // later.
        calendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND) + delaySeconds);
        long present = System.currentTimeMillis();
        // A negative delay puts the time in the past, and the alarm is not set.
        if (present <= calendar.getTimeInMillis()) {
            alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), pendIntent);
        }
    }

    public static void init(Context act) {
        activity = act;
        nm = (NotificationManager) activity.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
    }

    public static void removeAllLocalNotification() {
        nm.cancelAll();
    }
}
