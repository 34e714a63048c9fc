/*
 * Callback for an order outcome: the SFOrder on success, or a message and exception on failure.
 */
package com.belsanex.cn.ganga.base;

public interface DoAfter {
    void afterSuccess(SFOrder result);

    void afterFailed(String msg, Exception e);
}
