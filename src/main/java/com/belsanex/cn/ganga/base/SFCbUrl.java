/*
 * Mutable holder for one callback URL string.
 */
package com.belsanex.cn.ganga.base;

public class SFCbUrl {
    public String cbUrl;
}
