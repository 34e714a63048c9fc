/*
 * Wraps a byte array in a random envelope and later removes it. The layout is a seed byte, headPad
 * random bytes (0 to 2), tailPad pad bytes (minTail plus 0 to 2) and then the body, so the output
 * is raw.length + 1 + headPad + tailPad bytes. Each body byte is rotated left and XORed with a
 * mask made from the pad bytes and SCRAMBLE_KEY, and decode undoes both steps. Both sides must use
 * the same minTail.
 */
package com.belsanex.cn.ganga.offline.core;

import java.util.Random;

public final class ByteScrambler {

    // Placeholder; the real 16-byte key must be supplied.
    private static final byte[] SCRAMBLE_KEY = new byte[] {
            0x00,
            0x00,
            0x00,
            0x00,
            0x00,
            0x00,
            0x00,
            0x00,
            0x00,
            0x00,
            0x00,
            0x00,
            0x00,
            0x00,
            0x00,
            0x00
    };

    public static byte[] encode(byte[] raw, int minTail, Random rng) {
        int seed = rng.nextInt();
        // The head size comes from bits 4 to 7 of seed and the pad size from bits 0 to 3. For
        // example, a low byte of 0x5A gives headPad 5 % 3 = 2 and tailPad minTail + 10 % 3 =
        // minTail + 1.
        int headPad = (seed >> 4 & 0x0F) % 3;
        int tailPad = minTail + (seed & 0x0F) % 3;
        byte[] padding = new byte[tailPad];
        byte[] headBytes = new byte[headPad];
        rng.nextBytes(headBytes);
        rng.nextBytes(padding);
        byte[] result = new byte[1 + headBytes.length + padding.length + raw.length];
        // Only the low byte of seed is stored. That is enough because the pad sizes use bits 0 to
        // 7 and the rotate uses only the low three bits of seed + i.
        result[0] = (byte) seed;
        System.arraycopy(headBytes, 0, result, 1, headBytes.length);
        System.arraycopy(padding, 0, result, 1 + headBytes.length, padding.length);
        int bodyOffset = 1 + headBytes.length + padding.length;
        System.arraycopy(raw, 0, result, bodyOffset, raw.length);
        for (int i = 0; i < raw.length; i++) {
            // Each pass replaces the pad byte with its mask. When the body is longer than the pad,
            // the masks change on every cycle, and rotate uses the updated pad byte. If tailPad is
            // 0 and raw is not empty, i % 0 throws ArithmeticException.
            byte key = padding[i % padding.length];
            byte mask = (byte) (key ^ SCRAMBLE_KEY[i & 0x0F]);
            padding[i % padding.length] = mask;
            int rotate = ((seed + i) + SCRAMBLE_KEY[i & 0x0F] + padding[i % padding.length]) & 7;
            byte current = result[bodyOffset + i];
            // Rotates the byte left by rotate bits. With rotate 0 the right shift by 8 yields 0,
            // so the byte is unchanged.
            byte rotated = (byte) (current << rotate | (current & 0xFF) >> 8 - rotate);
            result[bodyOffset + i] = (byte) (rotated ^ mask);
        }
        return result;
    }

    /**
     * Updates the pad bytes of input in place, as encode does to its own padding array, so the
     * same mask sequence comes out. Input is changed by the call. Input shorter than its header
     * gives a negative array size.
     */
    public static byte[] decode(byte[] input, int minTail) {

        int seed = input[0];
        int headPad = (seed >> 4 & 0x0F) % 3;
        int tailPad = minTail + (seed & 0x0F) % 3;
        int dataLen = (input.length - (1 + headPad) - tailPad);
        byte[] result = new byte[dataLen];
        int padOffset = (1 + headPad);
        int dataOffset = padOffset + tailPad;
        for (int i = 0; i < result.length; i++) {
            byte key = input[(padOffset + i % tailPad)];
            byte mask = (byte) (key ^ SCRAMBLE_KEY[i & 0x0F]);
            input[(padOffset + i % tailPad)] = mask;
            int rotate = ((seed + i) + SCRAMBLE_KEY[i & 0x0F] + input[(padOffset + i % tailPad)]) & 7;
            byte decrypted = (byte) (input[(dataOffset + i)] ^ mask);
            // Rotates right by the same amount, undoing the rotate in encode.
            result[i] = (byte) ((0xFF & decrypted) >> rotate | decrypted << 8 - rotate);
        }
        return result;
    }
}
