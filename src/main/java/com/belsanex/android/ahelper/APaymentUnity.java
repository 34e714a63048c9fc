package com.belsanex.android.ahelper;

import android.content.Context;

/**
 * The pay-service calls made from Unity games.
 */
public final class APaymentUnity {

    /** The pay service's user id: 0 while it knows none (callers then use their own id). */
    public static long getUserId(Context context) {
        return 0;
    }

    public static void setPaid(Context context, String code, boolean paid) {
        APayment.setPaid(context, code, paid);
    }
}
