package com.belsanex.android.ahelper;

/**
 * Extended pay-service call; callers ignore its answer.
 */
public final class APaymentExtended {

    /** The pay service offers no extended call, so there is nothing to answer. */
    public static byte[] call(long key, byte[] data) {
        return null;
    }
}
