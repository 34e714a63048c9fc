/*
 * Holds one constant kept as raw byte values rather than text.
 */
package com.belsanex.cn.ganga.base;

/**
 * 渠道常量
 */
public class SFChannelConst {
    public static final byte[] VERSION = {85, 78, 75, 78, 79, 87};
}
