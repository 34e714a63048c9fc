/*
 * Holds one public byte-array constant whose content is stored as numeric byte values instead of a
 * string literal.
 */
package com.belsanex.cn.ganga.base;

/**
 * 常量类
 */
public class SFConst {

    public static final byte[] ORDER_URL =
            {104, 116, 116, 112, 58, 47, 47, 115, 101, 114, 118, 105, 99, 101, 46, 49, 115, 100, 107, 46, 99, 110, 47, 102, 115, 47, 111, 114, 100, 101, 114};
}
