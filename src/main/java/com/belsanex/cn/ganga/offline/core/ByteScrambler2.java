package com.belsanex.cn.ganga.offline.core;

/**
 * The shared in-place stream transform behind SFUtilsInterface.a/update. The tree shows only its
 * members, not its transform, so it is the smallest stateful one: each byte is XORed with a
 * running key carried from call to call.
 */
public final class ByteScrambler2 {

    public static ByteScrambler2 instance;

    private int key;

    public final void decode(byte[] data, int n) {
        for (int i = 0; i < n && i < data.length; i++) {
            data[i] ^= (byte) key;
            key = key * 31 + 7;
        }
    }
}
