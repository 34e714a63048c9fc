/*
 * Builds two strings from byte constants with the platform default charset, making a new String on
 * every call.
 */
package com.belsanex.cn.ganga.base;

import com.belsanex.cn.ganga.utils.ByteConstants;

public class IR {
    public static String Base() {
        return new String(ByteConstants.BASE);
    }


    public static String DB() {
        return new String(ByteConstants.DB);
    }
}
