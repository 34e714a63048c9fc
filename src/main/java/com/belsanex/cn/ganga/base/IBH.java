/*
 * Static facade over ByteArrayUtils: every method passes its arguments unchanged to one
 * ByteArrayUtils method and returns that method's result. Together they cover byte-array
 * comparison, concatenation, copying, XOR, a keyed encode/decode pair and loading and saving
 * files. No state is held, so bounds handling and exceptions are whatever ByteArrayUtils does.
 */
package com.belsanex.cn.ganga.base;

import com.belsanex.cn.ganga.utils.ByteArrayUtils;

import java.io.File;
import java.io.IOException;
import java.util.Random;

public class IBH {

    public static boolean equals(byte[] a, byte[] b) {
        return ByteArrayUtils.arrayEquals(a, b);
    }

    public static boolean equals(byte[] a, int aOffset, byte[] b, int bOffset, int len) {
        return ByteArrayUtils.regionEquals(a, aOffset, b, bOffset, len);
    }

    public static byte[] concat(byte[] a, byte[] b) {
        return ByteArrayUtils.concat(a, b);
    }

    public static byte[] dup(byte[] a) {
        return ByteArrayUtils.copy(a);
    }

    public static byte[] dup(byte[] a, int offset, int dataLength) {
        return ByteArrayUtils.copyRange(a, offset, dataLength);
    }

    /**
     * The xorInplace overloads return nothing, so their result shows only in the contents of a;
     * the xor overloads return an array instead.
     */
    public static void xorInplace(byte[] a, byte[] data) {
        ByteArrayUtils.xorInPlace(a, data);
    }

    public static void xorInplace(byte[] a, int offset, int length, byte[] data) {
        ByteArrayUtils.xorInPlaceAt(a, offset, length, data);
    }

    public static void xorInplace(byte[] a, int offset, int length, byte[] data, int dataOffset, int dataLength) {
        ByteArrayUtils.xorInPlaceRange(a, offset, length, data, dataOffset, dataLength);
    }

    public static byte[] xor(byte[] a, byte[] data) {
        return ByteArrayUtils.xor(a, data);
    }

    public static byte[] xor(byte[] a, int offset, int length, byte[] data, int dataOffset, int dataLength) {
        return ByteArrayUtils.xorCopy(a, offset, length, data, dataOffset, dataLength);
    }

    /**
     * encodeXorVB1 and decodeXorVB1 pair with ByteArrayUtils.encrypt and decrypt. Only encoding
     * takes a Random, which the caller supplies and so also controls its seeding.
     */
    public static byte[] encodeXorVB1(byte[] data, int key, Random random) {
        return ByteArrayUtils.encrypt(data, key, random);
    }

    public static byte[] decodeXorVB1(byte[] data, int key) {
        return ByteArrayUtils.decrypt(data, key);
    }

    /**
     * Loading accepts either a File or a path string, and the IOException comes straight from
     * ByteArrayUtils.readFile.
     */
    public static byte[] loadFileAsByteArray(File file) throws IOException {
        return ByteArrayUtils.readFile(file);
    }

    public static byte[] loadFileAsByteArray(String filepath) throws IOException {
        return ByteArrayUtils.readFile(filepath);
    }

    /**
     * The offset/length overloads hand only that range of data to writeFile. The shorter overloads
     * further down take no range at all.
     */
    public static void saveByteArrayToFile(byte[] data, int offset, int length, File file) throws IOException {
        ByteArrayUtils.writeFile(data, offset, length, file);
    }

    public static void saveByteArrayToFile(byte[] data, int offset, int length, String filepath) throws IOException {
        ByteArrayUtils.writeFile(data, offset, length, filepath);
    }

    public static void saveByteArrayToFile(byte[] data, File file) throws IOException {
        ByteArrayUtils.writeFile(data, file);
    }

    public static void saveByteArrayToFile(byte[] data, String filepath) throws IOException {
        ByteArrayUtils.writeFile(data, filepath);
    }
}
