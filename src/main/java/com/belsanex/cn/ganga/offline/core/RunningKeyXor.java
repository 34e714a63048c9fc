package com.belsanex.cn.ganga.offline.core;

/**
 * The shared in-place stream transform behind SFUtilsInterface.a/update: each byte is XORed with a
 * running key carried from call to call.
 */
public final class RunningKeyXor {

    public static RunningKeyXor instance;

    private int key;

    public final void decode(byte[] data, int n) {
        for (int i = 0; i < n && i < data.length; i++) {
            data[i] ^= (byte) key;
            key = key * 31 + 7;
        }
    }
}
