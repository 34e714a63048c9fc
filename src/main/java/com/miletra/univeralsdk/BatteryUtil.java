/*
 * Keeps one lazily created instance that registers a single battery broadcast receiver on the
 * application context and forwards each battery change to Unity as a percentage. start and stop
 * are synchronized and guarded by the receiver field, so a second start or a stop without a start
 * does nothing. Both methods go through getApplicationContext, so the receiver is unregistered
 * from the same context it was registered on.
 */
package com.miletra.univeralsdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 电量监控: 每次电量变化向Unity发送 {"code": 1, "level": 电量百分比}
 */
public class BatteryUtil {
    private static final String TAG = "BatteryUtil";
    /** 发给Unity的电量消息代码 */
    public static final int CODE_BATTERY = 1;
    private static BatteryUtil m_Instance;

    public static BatteryUtil getInstance() {
        if (m_Instance == null)
            m_Instance = new BatteryUtil();
        return m_Instance;
    }

    private BroadcastReceiver m_Receiver;

    /** 开始监控电量, 注册后立即收到当前电量 */
    public synchronized void start(Activity activity) {
        if (m_Receiver != null) {
            return;
        }
        m_Receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int _level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int _scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                Map<String, Object> _msg = new HashMap<>();
                _msg.put("code", CODE_BATTERY);
                // The level is scaled to 0 to 100: a raw level of 45 on a scale of 50 sends 90; a
                // scale of 0 or less sends the raw level, and a missing level on the default scale
                // of 100 sends -1.
                _msg.put("level", _scale > 0 ? _level * 100 / _scale : _level);
                UniversalUtil.sendMessageToUnity(_msg);
            }
        };
        activity.getApplicationContext().registerReceiver(m_Receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        LogUtil.i(TAG, "开始监控电量");
    }

    /** 结束监控电量, 未开始时无操作 */
    public synchronized void stop(Activity activity) {
        if (m_Receiver == null) {
            return;
        }
        activity.getApplicationContext().unregisterReceiver(m_Receiver);
        // The field is cleared so that a later start registers a fresh receiver instead of
        // returning early.
        m_Receiver = null;
        LogUtil.i(TAG, "结束监控电量");
    }
}
