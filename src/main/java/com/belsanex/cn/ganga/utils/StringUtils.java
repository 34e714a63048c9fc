/*
 * Parses signed decimal or 0x-prefixed hex text into int or long values with no range checks. It
 * splits separated lists into parsed arrays and converts among strings, bytes, files, socket
 * addresses and a braced hex form of a long. parseInt and parseLong consume the sign and prefix,
 * then pass the body to a per-radix parser. The array parsers run splitAndTrim, parse each item,
 * and either substitute a fill value or rethrow. No method keeps state.
 */
package com.belsanex.cn.ganga.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.Locale;

public final class StringUtils {

    /**
     * Reads from start to the end of the string, shifting in four bits per digit. Nothing checks
     * overflow, so only the last eight digits survive: "1FFFFFFFF" gives 0xFFFFFFFF, which is -1,
     * and "80000000" gives Integer.MIN_VALUE. A start equal to the length throws; a start past the
     * length skips the loop and returns 0.
     */
    public static int parseHexInt(String value,int start){
        final int length = value.length();
        if (start == length)
        {
            throw new NumberFormatException("empty hex body");
        }
        int result = 0;
        while (start < length)
        {
            int digitValue = 0;
            final char digit = value.charAt(start);
            if (digit >= '0' && digit <= '9')
            {
                digitValue = digit - '0';
            }
            else if (digit >= 'a' && digit <= 'f')
            {
                digitValue = 10 + (digit - 'a');
            }
            else if (digit >= 'A' && digit <= 'F')
            {
                digitValue = 10 + (digit - 'A');
            }
            else
            {
                throw new NumberFormatException("bad hex number '" + digit + "'");
            }
            // For example, result 0x1 followed by digit 'A' becomes 0x1A.
            result = (result << 4) | digitValue;
            ++start;
        }
        return result;
    }

    /**
     * Accepts digits only, with no sign. The result wraps silently, so "2147483648" becomes
     * -2147483648.
     */
    public static int parseDecInt(String value,int start)
    {
        final int length = value.length();
        if (start == length)
        {
            throw new NumberFormatException("empty dec body");
        }
        int result = 0;
        while (start < length)
        {
            final char digit = value.charAt(start);
            if (digit >= '0' && digit <= '9')
            {
                result = result * 10 + (digit - '0');
            }
            else
            {
                throw new NumberFormatException("bad hex number '" + digit + "'");
            }
            ++start;
        }
        return result;
    }

    /**
     * "-0x10" consumes the sign, finds the prefix at index 1 and parses "10" as hex, giving -16. A
     * lone "+" or "0x" leaves an empty body, and the radix parser throws.
     */
    public static int parseInt(String value)
    {
        if (value == null)
        {
            throw new NumberFormatException("null");
        }
        if (value.length() == 0)
        {
            throw new NumberFormatException("empty");
        }
        int index = 0;
        int multiple = 1;
        char c = value.charAt(index);
        // Only one sign is consumed, so in "--5" the second '-' reaches parseDecInt and throws.
        if (c == '-')
        {
            multiple = -1;
            ++index;
        }
        else if (c == '+') ++index;
        // The prefix is tested after the sign, so the hex body begins two characters after
        // index.
        if (value.startsWith("0x", index) || value.startsWith("0X", index)) {
            return multiple * parseHexInt(value, index + 2);
        }
        return multiple * parseDecInt(value, index);
    }

    /**
     * Long version of parseHexInt. Digits past sixteen shift the earlier ones out of the long.
     */
    public static long parseHexLong(final String value, int start)
    {
        final int length = value.length();
        if (start == length)
        {
            throw new NumberFormatException("empty hex body");
        }
        long result = 0;
        while (start < length)
        {
            int digitValue = 0;
            final char digit = value.charAt(start);
            if (digit >= '0' && digit <= '9')
            {
                digitValue = digit - '0';
            }
            else if (digit >= 'a' && digit <= 'f')
            {
                digitValue = 10 + (digit - 'a');
            }
            else if (digit >= 'A' && digit <= 'F')
            {
                digitValue = 10 + (digit - 'A');
            }
            else
            {
                throw new NumberFormatException("bad hex number '" + digit + "'");
            }
            result = (result << 4) | digitValue;
            ++start;
        }
        return result;
    }

    /**
     * Same digit rules as parseDecInt. It wraps silently past Long.MAX_VALUE.
     */
    public static long parseDecLong(final String value, int start)
    {
        final int length = value.length();
        if (start == length)
        {
            throw new NumberFormatException("empty dec body");
        }
        long result = 0;
        while (start < length)
        {
            final char digit = value.charAt(start);
            if (digit >= '0' && digit <= '9')
            {
                result = result * 10 + (digit - '0');
            }
            else
            {
                throw new NumberFormatException("bad hex number '" + digit + "'");
            }
            ++start;
        }
        return result;
    }

    /**
     * Same rules as parseInt, but the result is a long.
     */
    public static long parseLong(String value)
    {
        if (value == null)
        {
            throw new NumberFormatException("null");
        }
        if (value.length() == 0)
        {
            throw new NumberFormatException("empty");
        }
        int index = 0;
        int multiple = 1;
        char c = value.charAt(index);
        if (c == '-')
        {
            multiple = -1;
            ++index;
        }
        else if (c == '+') ++index;
        // The negation applies after the hex parse, so "-0x8000000000000000" stays Long.MIN_VALUE.
        if (value.startsWith("0x", index) || value.startsWith("0X", index)) {
            return multiple * parseHexLong(value, index + 2);
        }
        return multiple * parseDecLong(value, index);
    }

    /**
     * The buffer size is min(file length, bufferSizeMax). An empty file or a non-positive maximum
     * makes BufferedInputStream reject the size, and that exception returns null rather than "". A
     * missing file or an unknown encoding also gives null. Characters are read one at a time.
     */
    public static String readFileAsString(File file, String encoding, int bufferSizeMax)
    {
        InputStream is = null;
        Reader reader = null;
        try
        {
            is = new FileInputStream(file);
            is = new BufferedInputStream(is, (int) Math.min(file.length(), bufferSizeMax));
            reader = new InputStreamReader(is, encoding);
            int data = 0;
            StringBuffer stringBuffer = new StringBuffer();
            while ((data = reader.read()) != -1)
            {
                stringBuffer.append((char) data);
            }
            return stringBuffer.toString();
        }
        catch (Exception e)
        {
            return null;
        }
        finally
        {
            try
            {
                if (reader != null)
                {
                    reader.close();
                }
            }
            catch (Exception e)
            {
            }
            try
            {
                if (is != null)
                {
                    is.close();
                }
            }
            catch (Exception e)
            {
            }
        }
    }

    // looks up the UTF-8 charset once when the class loads
    static
    {
        Charset.forName("UTF-8");
    }

    /**
     * Matches by identity or equals, so a null testValue matches a null element. A null array
     * gives false.
     */
    public static boolean contains(String[] values, String testValue)
    {
        if (values == null)
        {
            return false;
        }
        for (String value : values)
        {
            if (value == testValue || (value != null && value.equals(testValue)))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Same as contains, but equal ignoring case.
     */
    public static boolean containsIgnoreCase(String[] values, String testValue)
    {
        if (values == null)
        {
            return false;
        }
        for (String value : values)
        {
            if (value == testValue || (value != null && value.equalsIgnoreCase(testValue)))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * The separator is a regular expression, as in String.split, so "." or "|" must be escaped.
     * Trailing empty items are dropped: "1, 2,,3," with "," gives ["1", "2", "", "3"].
     */
    public static String[] splitAndTrim(String val, final String separator)
    {
        if (val == null) return null;

        String[] items = val.split(separator);
        int i = 0;
        while (i < items.length)
        {
            if (items[i] != null) items[i] = items[i].trim();

            ++i;
        }
        return items;
    }

    /**
     * With continueOnError, any item that throws a RuntimeException gets ignoreValue, so "1,x,3"
     * with -1 gives [1, -1, 3]. Without it the first bad item throws. A null input returns null.
     */
    public static int[] parseStringAsIntArray(final String val, final String separator, boolean continueOnError, int ignoreValue)
    {
        final String[] strNumbers = splitAndTrim(val, separator);
        if (strNumbers == null) return null;

        int[] numbers = new int[strNumbers.length];

        int i = 0;
        while (i < strNumbers.length)
        {
            try
            {
                numbers[i] = parseInt(strNumbers[i]);
            }
            catch (RuntimeException e)
            {
                if (continueOnError) numbers[i] = ignoreValue;
                else throw e;
            }
            i++;
        }
        return numbers;
    }

    /**
     * Same as parseStringAsIntArray, but fills boxed Integer values.
     */
    public static Integer[] parseStringAsIntObjectArray(final String val, final String separator, boolean continueOnError, int ignoreValue)
    {
        final String[] strNumbers = splitAndTrim(val, separator);
        if (strNumbers == null) return null;

        Integer[] numbers = new Integer[strNumbers.length];

        int i = 0;
        while (i < strNumbers.length)
        {
            try
            {
                numbers[i] = parseInt(strNumbers[i]);
            }
            catch (RuntimeException e)
            {
                if (continueOnError) numbers[i] = ignoreValue;
                else throw e;
            }
            i++;
        }
        return numbers;
    }

    public static long[] parseStringAsLongArray(final String val, final String separator, boolean continueOnError, final long ignoreValue)
    {
        final String[] strNumbers = splitAndTrim(val, separator);
        if (strNumbers == null) return null;

        long[] numbers = new long[strNumbers.length];

        int i = 0;
        while (i < strNumbers.length)
        {
            try
            {
                numbers[i] = parseLong(strNumbers[i]);
            }
            catch (RuntimeException e)
            {
                if (continueOnError) numbers[i] = ignoreValue;
                else throw e;
            }
            i++;
        }
        return numbers;
    }

    /**
     * Any unparsable item throws, since continueOnError is false.
     */
    public static long[] parseStringAsLongArray(String val, final String separator)
    {
        return parseStringAsLongArray(val, separator, false, 0);
    }

    /**
     * Same as parseStringAsLongArray, but fills boxed Long values.
     */
    public static Long[] parseStringAsLongObjectArray(final String val, final String separator, boolean continueOnError, final long ignoreValue)
    {
        final String[] strNumbers = splitAndTrim(val, separator);
        if (strNumbers == null) return null;

        Long[] longNumbers = new Long[strNumbers.length];

        int i = 0;
        while (i < strNumbers.length)
        {
            try
            {
                longNumbers[i] = parseLong(strNumbers[i]);
            }
            catch (RuntimeException e)
            {
                if (continueOnError) longNumbers[i] = ignoreValue;
                else throw e;
            }
            i++;
        }
        return longNumbers;
    }

    /**
     * Decodes with the platform default charset. A null input gives null.
     */
    public static String newStringUtf8(byte[] b)
    {
        if (b == null) return null;
        return new String(b, 0, b.length);
    }

    public static String newStringUtf8(byte[] b, int offset, int length)
    {
        if (b == null) return null;
        return new String(b, offset, length);
    }

    /**
     * Encodes the substring from offset to offset + length with the default charset. A range past
     * the end throws StringIndexOutOfBoundsException.
     */
    public static byte[] getBytesUtf8(String value, int offset, int length)
    {
        if (value == null) return null;

        return value.substring(offset, offset + length).getBytes();
    }

    public static byte[] getBytesUtf8(String value)
    {
        if (value == null) return null;

        return value.getBytes();
    }

    /**
     * Needs exactly one ':' so "host:port" splits into two parts. ":8080" gives the wildcard
     * address on port 8080. An IPv6 literal, an extra colon, a non-numeric port or an out-of-range
     * port gives null. The host form goes through InetSocketAddress name resolution.
     */
    public static InetSocketAddress parseSocketAddress(final String expr)
    {
        if (expr == null) return null;

        InetSocketAddress serverAddress = null;

        String[] values = expr.split(":");
        if (values == null || values.length != 2 || values[0] == null || values[1] == null) return null;

        try
        {
            if (values[0] == null || values[0].length() == 0)
            {
                serverAddress = new InetSocketAddress(Integer.parseInt(values[1].trim()));
            }
            else
            {
                serverAddress = new InetSocketAddress(values[0].trim(), Integer.parseInt(values[1].trim()));
            }
        }
        catch (Exception e)
        {
            serverAddress = null;
        }
        return serverAddress;
    }

    /**
     * Strips braces and dashes. Fewer than 16 digits go straight to Long.parseLong. Otherwise the
     * first 16 digits are parsed as two 8-digit halves and any further digits are ignored, so the
     * top bit can be set without overflow: "{0000000A-0000000B}" gives 0xA << 32 | 0xB. A null
     * input gives 0; an empty string throws.
     */
    public static long parseHexToLong(String value){

        if(value == null) return 0;
        value = value.replace("{","");
        value = value.replace("}","");
        value = value.replace("-","");
        if(value.length() < 16){
            return Long.parseLong(value, 16);
        }else{
            long high = Long.parseLong(value.substring(0, 8), 16)<< 32;
            long low = Long.parseLong(value.substring(8,16), 16);
            return high | low;
        }

    }

    /**
     * Inverse of parseHexToLong for 16 digits. Each half is zero-padded to eight hex digits, so
     * 0x0000000A0000000B gives "{0000000A-0000000B}".
     */
    public static String formatLongToHex(long longValue){
        // The low int keeps the bottom 32 bits and the unsigned shift yields the top 32.
        // Integer.toHexString treats each half as unsigned, so a negative half prints as eight
        // digits.
        int low = (int) longValue;
        int high = (int)(longValue >>> 32);
        String lowStr = Integer.toHexString(low);
        String highStr = Integer.toHexString(high);
        int lowInsert = 8 - lowStr.length();
        int highInsert = 8 - highStr.length();
        StringBuffer spaceText = new StringBuffer();
        StringBuffer spaceText2 = new StringBuffer();
        for(int i = 1; i <= highInsert; i++){
            spaceText.append("0");
        }
        for(int i = 1; i <= lowInsert; i++){
            spaceText2.append("0");
        }
        spaceText.append(highStr);
        spaceText2.append(lowStr);
        StringBuffer stringBuffer = new StringBuffer("{" + spaceText.toString() + "-" + spaceText2.toString() + "}");
        return stringBuffer.toString().toUpperCase(Locale.ENGLISH);
    }

    /**
     * Locale.ENGLISH keeps the mapping independent of the device locale. A null argument throws
     * NullPointerException.
     */
    public static String toLowerCase(String cmdType) {
        return cmdType.toLowerCase(Locale.ENGLISH);
    }

    /**
     * Decodes the bytes from ByteArrayUtils.readFile with the default charset. Returns null on
     * IOException.
     */
    public static String loadFileAsString(File file) {
        try {
            return new String(ByteArrayUtils.readFile(file));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes two lowercase digits per byte. The 0xFF mask turns negative bytes into 0..255, so
     * {0x0A, (byte) 0xFF} gives "0aff".
     */
    public static String formatByteToHex(byte[] b){
        StringBuffer stringBuffer = new StringBuffer();
        for(int i = 0; i < b.length; i++){
            if(Integer.toHexString(0xFF&b[i]).length() == 1){
                stringBuffer.append("0").append(Integer.toHexString(0xFF&b[i]));
            }else{
                stringBuffer.append(Integer.toHexString(0xFF&b[i]));
            }

        }
        return stringBuffer.toString();
    }
}
