// Stand-in for the push service's client (an outside service, not rebuilt): it keeps the local
// notifications it is given, gives a registration id once initialised, and prints each call.
package cn.jpush.android.api;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import cn.jpush.android.data.JPushLocalNotification;

public class JPushInterface {
    private static final Map<Long, JPushLocalNotification> notifications = new LinkedHashMap<>();
    private static String registrationId = "";

    public static void setDebugMode(boolean debug) {
        System.out.println("JPush setDebugMode " + debug);
    }

    public static void init(Context context) {
        if (registrationId.isEmpty()) {
            registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
        }
        System.out.println("JPush init registrationId=" + registrationId);
    }

    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    public static void addLocalNotification(Context context, JPushLocalNotification notification) {
        notifications.put(notification.getNotificationId(), notification);
        System.out.println("JPush addLocalNotification " + notification + " (" + notifications.size() + " kept)");
    }

    public static void removeLocalNotification(Context context, long notificationId) {
        notifications.remove(notificationId);
        System.out.println("JPush removeLocalNotification " + notificationId + " (" + notifications.size() + " kept)");
    }
}
