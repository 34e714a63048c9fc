/*
 * Single-method callback that receives a Runnable from its caller.
 */
package com.belsanex.cn.ganga.base;

public interface SFActionCallback {
    void callback(Runnable runnable);
}
