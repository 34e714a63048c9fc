package com.miletra.univeralsdk;

import android.content.Context;

import com.mivaza.demo.utils.LogUtils;

/**
 * 日志工具: i/w 沿用 LogUtils, 日志默认开启
 */
public class LogUtil extends LogUtils {

    /** 设置是否输出日志 */
    public static void init(Context context, boolean debug) {
        Debug = debug;
    }
}
