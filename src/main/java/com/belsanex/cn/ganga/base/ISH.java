/*
 * Static facade that forwards each call to StringUtils, covering number parsing, string splitting
 * and array parsing, file reading, UTF-8 conversion, hex formatting and socket-address parsing. It
 * keeps no state of its own, so every result comes from StringUtils. Some two-argument overloads
 * fill in defaults here before forwarding, and only there does the behaviour go beyond a plain
 * pass-through.
 */
package com.belsanex.cn.ganga.base;

import com.belsanex.cn.ganga.utils.StringUtils;

import java.io.File;
import java.net.InetSocketAddress;

public class ISH {

    public static int parseHexInt(String str, int defaultValue) {
        return StringUtils.parseHexInt(str, defaultValue);
    }


    public static int parseDecInt(String str, int defaultValue) {
        return StringUtils.parseDecInt(str, defaultValue);
    }

    public static int parseInt(String str) {
        return StringUtils.parseInt(str);
    }

    /**
     * The default is an int widened to long, so a default outside int range can't be given;
     * parseDecLong takes its default the same way.
     */
    public static long parseHexLong(String str, int defaultValue) {
        return StringUtils.parseHexLong(str, defaultValue);
    }

    public static long parseDecLong(String str, int defaultValue) {
        return StringUtils.parseDecLong(str, defaultValue);
    }

    public static long parseLong(String str) {
        return StringUtils.parseLong(str);
    }

    public static String readFileAsString(File file, String codeType, int bufferLen) {
        return StringUtils.readFileAsString(file, codeType, bufferLen);
    }

    public static boolean containes(String[] arr, String item) {
        return StringUtils.contains(arr, item);
    }

    public static boolean containesIgnoreCase(String[] arr, String item) {
        return StringUtils.containsIgnoreCase(arr, item);
    }

    public static String loadFileAsString(File file) {
        return StringUtils.loadFileAsString(file);
    }

    public static String[] splitAndTrim(String str, String regex) {
        return StringUtils.splitAndTrim(str, regex);
    }

    public static int[] parseStringAsIntArray(String str, String regex, boolean skipEmpty, int defaultValue) {
        return StringUtils.parseStringAsIntArray(str, regex, skipEmpty, defaultValue);
    }

    /**
     * Fills in skipEmpty as false and a default value of 0 before forwarding.
     */
    public static int[] parseStringAsIntArray(String str, String regex) {
        return StringUtils.parseStringAsIntArray(str, regex, false, 0);
    }

    public static Integer[] parseStringAsIntObjectArray(String str, String regex, boolean skipEmpty, int defaultValue) {
        return StringUtils.parseStringAsIntObjectArray(str, regex, skipEmpty, defaultValue);
    }

    public static Integer[] parseStringAsIntObjectArray(String str, String regex) {
        return StringUtils.parseStringAsIntObjectArray(str, regex, false, 0);
    }

    public static String formatByteToHex(byte[] bs) {
        return StringUtils.formatByteToHex(bs);
    }

    public static long[] parseStringAsLongArray(String str, String regex, boolean skipEmpty, long defaultValue) {
        return StringUtils.parseStringAsLongArray(str, regex, skipEmpty, defaultValue);
    }

    /**
     * Unlike the other two-argument overloads, this forwards to StringUtils' own two-argument
     * method instead of filling in false and 0 here.
     */
    public static long[] parseStringAsLongArray(String str, String regex) {
        return StringUtils.parseStringAsLongArray(str, regex);
    }

    public static Long[] parseStringAsLongObjectArray(String str, String regex, boolean skipEmpty, long defaultValue) {
        return StringUtils.parseStringAsLongObjectArray(str, regex, skipEmpty, defaultValue);
    }

    /**
     * Fills in skipEmpty as false and a default of 0L.
     */
    public static Long[] parseStringAsLongObjectArray(String str, String regex) {
        return StringUtils.parseStringAsLongObjectArray(str, regex, false, 0L);
    }

    public static String newStringUTF8(byte[] data) {
        return StringUtils.newStringUtf8(data);
    }

    public static byte[] getBytesUTF8(String str, int offset, int len) {
        return StringUtils.getBytesUtf8(str, offset, len);
    }

    public static byte[] getBytesUTF8(String str) {
        return StringUtils.getBytesUtf8(str);
    }

    public static String newStringUTF8(byte[] data, int idx, int len) {
        return StringUtils.newStringUtf8(data, idx, len);
    }

    public static InetSocketAddress parseSocketAddress(String str) {
        return StringUtils.parseSocketAddress(str);
    }

    public static String formatLongToHex(long value) {
        return StringUtils.formatLongToHex(value);
    }

    public static long parseHexToLong(String value) {
        return StringUtils.parseHexToLong(value);
    }

    public static String toLowerCase(String str) {
        return StringUtils.toLowerCase(str);
    }
}
