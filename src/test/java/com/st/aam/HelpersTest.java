/*
 * Tests, under Robolectric, the static helper classes around aamActivity: app and device facts,
 * storage sizes from a faked StatFs, the clipboard, the device id read on an older SDK level,
 * unpacking zip assets with a count that empties as it is read, a local notification posted when
 * its alarm fires, and a log line written on pause. Before each test a fresh activity is built and
 * taken through create, start and resume, and every test reads the system services through that
 * activity or its application.
 */
package com.st.aam;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.belsanex.cn.ganga.base.IUtils;
import com.belsanex.cn.ganga.utils.ByteConstants;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/** The helpers the game activity sets up: app and device facts, zip assets, local notifications, lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * Gives each test its own directory, deleted after the test; the zip test unpacks into it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<aamActivity> controller;
    private aamActivity activity;

    @Before
    public void setUp() {
        // setup() runs create, start, postCreate, resume and visible, so the activity is in the
        // resumed state when a test begins.
        controller = Robolectric.buildActivity(aamActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void appAndDeviceFacts() {
        assertEquals("Game SDK", AppHelper.getApplicationName());
        assertEquals(activity.getPackageName(), AppHelper.getPackageName());
        assertEquals("1.0", AppHelper.getPackageVersion());

        // 4096-byte blocks: 1024 of them are 4 MiB
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1024, 512, 256);
        assertEquals(4, DeviceHelper.getTotalInternalStorageSize());
        // The 256 available blocks of 4096 bytes come to 1 MiB, so this size is taken from the
        // available count and not from the 512 free blocks.
        assertEquals(1, DeviceHelper.getAvailableInternalStorageSize());

        DeviceHelper.setClipboardText("hello lua");
        assertEquals("hello lua", DeviceHelper.getClipboardText());
        // A UUID in text form is 36 characters: 32 hex digits and 4 hyphens.
        assertTrue(DeviceHelper.getUUID().matches("[0-9a-f-]{36}"));
        // Two calls differ, so each call makes a new random value instead of returning a stored
        // one.
        assertNotEquals(DeviceHelper.getUUID(), DeviceHelper.getUUID());
    }

    @Test
    public void deviceIdBelowApi26IsReadWithGetDeviceId() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDeviceId("id");
        shadowOf(phone).setImei("imei");
        // The permission is granted both to the shadow application and through the helper's own
        // setter before the id is read.
        DeviceHelper.setPermission(true);
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25); // getImei is API 26
        // The finally block puts the real SDK level back even when the assertion fails.
        try {
            // The level is 25, so the result must be the getDeviceId value and not the IMEI.
            assertEquals("id", DeviceHelper.getDeviceId());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void zipAssetsUnpackAndAreCountedOnce() throws Exception {
        // The destination is given with a trailing separator, and the unpacked files are looked
        // for under it.
        String dst = folder.getRoot().getPath() + File.separator;
        DecompressHelper.decompress(dst, "aam_res.zip");
        assertEquals("unpacked from assets/aam_res.zip\n",
                new String(Files.readAllBytes(new File(dst, "aam_res/readme.txt").toPath()), "UTF-8"));
        // a file in a subfolder that has no entry of its own
        assertTrue(new File(dst, "aam_res/lang/en.txt").isFile());

        DecompressHelper.getCount();
        // The list holds an empty name between the two separators; the expected total of 2 means
        // only the two real names are counted.
        DecompressHelper.decompressAllZip("aam_res.zip;;aam_res.zip", ";", folder.newFolder("all").getPath() + "/");
        int count = 0;
        // Unpacking finishes later, so the count is polled every 20 ms for up to 100 rounds (2 s),
        // adding each read, because each read clears it.
        for (int i = 0; i < 100 && count < 2; i++) {
            Thread.sleep(20);
            count += DecompressHelper.getCount();
        }
        assertEquals(2, count);
        assertEquals(0, DecompressHelper.getCount());
    }

    @Test
    public void localNotificationIsPostedOnChannelFsdkAfterItsDelay() {
        // The "7" becomes the notification id (read back with getNotification(7)) and the "2" the
        // delay in seconds.
        NotificationHelper.createLocalNotification("come back", "Game SDK", "7", "2");
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Nothing is posted when the notification is created; it appears only when the alarm
        // fires.
        assertEquals(0, shadowOf(manager).size());

        // the alarm is due in 2 s (wall clock, RTC); it fires the receiver
        long delay = shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis();
        // A few milliseconds pass between scheduling and reading the clock, so the delay is just
        // under 2000; the message shows its value on failure.
        assertTrue(String.valueOf(delay), delay > 1000 && delay <= 2000);
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        // Runs on the main looper the work that the fired alarm's receiver posted.
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals("FSDK", notification.getChannelId());
        assertEquals("come back", shadowOf(notification).getContentText());
        // The small icon is the drawable resource named "icon" in the app's package.
        assertEquals(activity.getResources().getIdentifier("icon", "drawable", activity.getPackageName()),
                notification.getSmallIcon().getResId());
        // Tapping the notification opens aamActivity.
        assertEquals(aamActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        NotificationHelper.removeAllLocalNotification();
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void lifecycleReachesTheOnlineSdk() {
        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        boolean paused = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("sfwarning")) {
            paused |= item.msg.equals(IUtils.bytesToString(ByteConstants.LOG_PAUSE));
        }
        // The test passes when any log entry under the "sfwarning" tag equals the decoded
        // LOG_PAUSE text.
        assertTrue(paused);
    }
}
