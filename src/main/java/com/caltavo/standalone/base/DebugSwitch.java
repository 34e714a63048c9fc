package com.caltavo.standalone.base;

public class DebugSwitch {
    /**
     * 为 true 时输出调试日志
     */
    public static boolean enabled = false;
}
