/*
 * Static byte-array helpers: element-wise and region comparison, concatenation and copying,
 * repeating-key XOR (in place or into new arrays), a reversible scrambling pair, and whole-file
 * read and write. encrypt builds one array holding a random header byte, 0–2 random head bytes,
 * random pad bytes and then the transformed data, using the pad as a rolling key. decrypt reads
 * the same header byte to recover the head and pad lengths, replays the same key updates on the
 * stored pad, and inverts each byte. Both sides must be given the same minPadLen, or the data
 * offset and key length will not match. The file helpers open one stream per call and close it in
 * a finally block.
 */
package com.belsanex.cn.ganga.utils;

import com.belsanex.cn.ganga.impl.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

/**
 * 字节操作帮助类
 * 
 */
public final class ByteArrayUtils {
    /**
     * 判断两个数组是否对应元素对应相等
     * 
     * @param array1
     *            数组1
     * @param array2
     *            数组2
     * @return 是否对应元素对应相等
     */
    public static boolean arrayEquals(byte[] array1, byte[] array2) {
        // The same reference, including both arrays being null, counts as equal before the null
        // checks run.
        if (array1 == array2) {
            return true;
        }
        if (array1 == null || array2 == null) {
            return false;
        }
        if (array1.length != array2.length) {
            return false;
        }
        for (int index = 0; index < array1.length; index++) {
            if (array1[index] != array2[index]) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断两个数组的指定区域是否对应元素对应相等
     * 
     * @param array1
     *            数组1
     * @param offset1
     *            数组1的起始位置
     * @param array2
     *            数组2
     * @param offset2
     *            数组2的起始位置
     * @param length
     *            比较长度
     * @return 是否指定区域内对应元素对应相等
     */
    public static boolean regionEquals(byte[] array1, int offset1,
            byte[] array2, int offset2, int length) {
        // A region that runs past either array gives false instead of an exception; for example,
        // array1 of length 4 with offset1 3 and length 2 leaves 1 < 2 and returns false.
        if (array1.length - offset1 < length
                || array2.length - offset2 < length) {
            return false;
        }
        for (int index = 0; index < length; index++) {
            if (array1[offset1 + index] != array2[offset2 + index]) {
                return false;
            }
        }
        return true;
    }

    /**
     * 连接两个数组
     * 
     * @param array1
     *            数组1
     * @param array2
     *            数组2
     * @return 连接结果
     */
    public static byte[] concat(byte[] array1, byte[] array2) {
        // The result length is the sum of both lengths; array1 fills the front and array2 starts
        // right after it.
        byte[] result = new byte[array1.length + array2.length];
        System.arraycopy(array1, 0, result, 0, array1.length);
        System.arraycopy(array2, 0, result, array1.length, array2.length);
        return result;
    }

    /**
     * 复制一个数组
     * 
     * @param array
     *            被复制的数组
     * @return 新分配并初始化的数组
     */
    public static byte[] copy(byte[] array) {
        // Copies the full array by delegating to copyRange with offset 0.
        return copyRange(array, 0, array.length);
    }

    /**
     * 复制数组的指定区域
     * 
     * @param array
     *            被复制的数组
     * @param offset
     *            起始位置
     * @param length
     *            长度
     * @return 新分配并初始化的数组
     */
    public static byte[] copyRange(byte[] array, int offset, int length) {
        // System.arraycopy throws if offset plus length runs past the source array.
        byte[] result = new byte[length];
        System.arraycopy(array, offset, result, 0, length);
        return result;
    }

    /**
     * 两个数组的异或运算
     */
    public static void xorInPlace(byte[] src, byte[] key) {
        // The key repeats cyclically; with a 3-byte key, index 5 uses key[2]. An empty key makes
        // index % 0 throw ArithmeticException as soon as src has any byte.
        int keyLength = key.length;
        for (int index = 0; index < src.length; index++) {
            src[index] = (byte) (src[index] ^ key[index % keyLength]);
        }
    }

    /**
     * 两个数组的异或运算
     */
    public static void xorInPlaceAt(byte[] src, int offset, int length,
            byte[] key) {
        // Key positions count from the start of the region, not from the start of src, so the byte
        // at src[offset] always uses key[0].
        int keyLength = key.length;
        for (int index = 0; index < length; index++) {
            src[index + offset] = (byte) (src[index + offset] ^ key[index
                    % keyLength]);
        }
    }

    public static void xorInPlaceRange(byte[] src, int offset, int length,
            byte[] key, int keyOffset, int keyLength) {
        // % binds tighter than +, so the key index is keyOffset + (index % keyLength); with
        // keyOffset 4, keyLength 3 and index 5, this reads key[6].
        for (int index = 0; index < length; index++) {
            src[index + offset] = (byte) (src[index + offset] ^ key[keyOffset
                    + index % keyLength]);
        }
    }

    /**
     * Same cyclic key as xorInPlace, but it writes into a new array and leaves src unchanged.
     */
    public static byte[] xor(byte[] src, byte[] key) {
        byte[] result = new byte[src.length];
        int keyLength = key.length;
        for (int index = 0; index < src.length; index++) {
            result[index] = (byte) (src[index] ^ key[index % keyLength]);
        }
        return result;
    }

    /**
     * Uses the same key indexing as xorInPlaceRange, but the result starts at index 0 and src is
     * not modified.
     */
    public static byte[] xorCopy(byte[] src, int offset, int length,
            byte[] key, int keyOffset, int keyLength) {
        byte[] result = new byte[length];
        for (int index = 0; index < length; index++) {
            result[index] = (byte) (src[index + offset] ^ key[keyOffset + index
                    % keyLength]);
        }
        return result;
    }

    // 16-byte key table (placeholder values)
    private static final byte[] keyTable = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0 };

    /**
     * 简单加密内容
     */
    public static byte[] encrypt(byte[] data, int minPadLen, Random rand) {
        // The random header byte sets both lengths. For 0x5B, the high nibble 5 % 3 gives 2 head
        // bytes and the low nibble 11 % 3 adds 2 pad bytes to minPadLen. Masking with 0x0f removes
        // sign extension for negative bytes.
        byte headValue = (byte) rand.nextInt();
        int headLen = ((headValue >> 4) & 0x0f) % 3;
        // padLen is the key length for the modulo below, so it must be positive whenever data is
        // non-empty.
        int padLen = minPadLen + (headValue & 0x0f) % 3;

        // 生成最后结果的数据
        byte[] result = new byte[1 + headLen + padLen + data.length];
        byte[] pad = new byte[padLen];
        byte[] head = new byte[headLen];

        // The head bytes are random filler that only moves the data further into the result.
        rand.nextBytes(head);
        rand.nextBytes(pad);

        // 填充值
        result[0] = headValue;
        System.arraycopy(head, 0, result, 1, head.length);
        // The result keeps a copy of the pad as it was before the loop changes it; decrypt starts
        // from this copy.
        System.arraycopy(pad, 0, result, 1 + head.length, pad.length);
        System.arraycopy(data, 0, result, 1 + head.length + pad.length,
                data.length);

        // 填充好了，开始加密
        byte[] src = result;
        int srcPos = 1 + head.length + pad.length;
        int srcLength = data.length;
        byte[] dest = result;

        // base is the signed header byte, in the range -128..127, and feeds every rotation amount.
        int base = headValue;
        int index = 0;

        byte[] key = pad;
        int keyLength = key.length;

        int value, keyValue;
        for (index = 0; index < srcLength; index++) {
            // Each pad byte is rewritten as it is used, so later passes over the same pad slot see
            // the updated value. decrypt must apply exactly the same updates in the same order.
            keyValue = key[index % keyLength] ^ keyTable[index & 0x0f];
            key[index % keyLength] = (byte) keyValue;
            // The rotation amount 0–7 is computed from the key byte after its update.
            value = (base + index + keyTable[index & 0x0f] + key[index
                    % keyLength]) & 0x07;

            // Rotates the byte left by value bits within 8 bits, then XORs it with keyValue. For
            // 0x81 and value 1, this gives 0x03 before the XOR. With value 0, the right shift by 8
            // yields 0, so the byte is unchanged before the XOR.
            dest[srcPos + index] = (byte) (((src[srcPos + index] << value) | ((src[srcPos
                    + index] & 0xff) >> (8 - value))) ^ keyValue);
        }

        return result;
    }

    /**
     * 简单解密内容
     */
    public static byte[] decrypt(byte[] data, int minPadLen) {
        // The lengths come from data[0] with the same arithmetic as encrypt, so minPadLen must
        // match the value used to encrypt.
        byte headValue = data[0];
        int headLen = ((headValue >> 4) & 0x0f) % 3;
        int padLen = minPadLen + (headValue & 0x0f) % 3;
        int realPos = 1 + headLen + padLen;
        // If data is shorter than the header and pad, this length is negative and the array
        // allocation below throws.
        int realLength = data.length - realPos;

        // key aliases the input, so the pad bytes in the caller's array are overwritten while
        // decoding. A second decrypt of the same array starts from the changed pad.
        byte[] key = data;
        int keyPos = 1 + headLen;
        int keyLength = padLen;

        int base = headValue;
        byte[] src = data;
        int srcPos = realPos;
        int srcLength = realLength;

        byte[] dest = new byte[srcLength];

        int value;
        int index = 0;
        for (index = 0; index < srcLength; index++) {
            int keyValue = key[keyPos + index % keyLength]
                    ^ keyTable[index & 0x0f];
            key[keyPos + index % keyLength] = (byte) keyValue;

            value = (base + index + keyTable[index & 0x0f] + key[keyPos + index
                    % keyLength]) & 0x07;

            // Undoes the XOR first, because encrypt applied the XOR last.
            keyValue = src[srcPos + index] ^ keyValue;

            // Rotates right by value to reverse encrypt's left rotation. With value 0, the left
            // shift by 8 is dropped by the byte cast and the byte passes through unchanged.
            dest[index] = (byte) (keyValue << (8 - value) | ((keyValue & 0xff) >> value));
        }

        return dest;
    }

    /**
     * The stream is closed in finally, even when the read throws.
     */
    public static byte[] readFile(File file) throws IOException {
        InputStream stream = new FileInputStream(file);
        try {
            return StreamUtils.read(stream, -1, 4 * 1024, null);
        } finally {
            stream.close();
        }
    }

    public static byte[] readFile(String path) throws IOException {
        return readFile(new File(path));
    }

    public static void writeFile(byte[] data, int offset, int length, File file)
            throws IOException {
        // FileOutputStream without the append flag replaces any existing contents of the file.
        OutputStream outputStream = new FileOutputStream(file);
        try {
            outputStream.write(data, offset, length);
        } finally {
            outputStream.close();
        }
    }

    public static void writeFile(byte[] data, int offset, int length, String path)
            throws IOException {
        writeFile(data, offset, length, new File(path));
    }

    /**
     * Writes the whole array.
     */
    public static void writeFile(byte[] data, File file) throws IOException {
        writeFile(data, 0, data.length, file);
    }

    public static void writeFile(byte[] data, String path) throws IOException {
        writeFile(data, new File(path));
    }
}
