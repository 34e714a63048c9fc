/*
 * Holds a StateListener together with an associated handler object; StateNotifier invokes the
 * callback it holds.
 */
package com.belsanex.cn.ganga.download;

public final class CallbackEntry {

    StateListener callback;
    Object handler;

    public CallbackEntry(StateListener callback, Object handler) {
        this.callback = callback;
        this.handler = handler;
    }
}
