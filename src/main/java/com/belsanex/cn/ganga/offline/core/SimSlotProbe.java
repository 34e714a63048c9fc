package com.belsanex.cn.ganga.offline.core;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * Calls a TelephonyManager method for one SIM slot, through the dual-SIM form
 * "method(int subscription)" where the system has it; null when it has not.
 */
final class SimSlotProbe {

    private final int slot;

    SimSlotProbe(int slot) {
        this.slot = slot;
    }

    final Object invoke(String method, Class[] types, Object[] args) {
        try {
            Context context = DeviceUtils.getAppContext();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class[] slotTypes = new Class[types.length + 1];
            Object[] slotArgs = new Object[args.length + 1];
            System.arraycopy(types, 0, slotTypes, 0, types.length);
            System.arraycopy(args, 0, slotArgs, 0, args.length);
            slotTypes[types.length] = Integer.TYPE;
            slotArgs[args.length] = Integer.valueOf(slot);
            Method m = TelephonyManager.class.getMethod(method, slotTypes);
            return m.invoke(tm, slotArgs);
        } catch (Throwable e) {
            return null;
        }
    }
}
