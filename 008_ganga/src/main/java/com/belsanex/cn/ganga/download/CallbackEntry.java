package com.belsanex.cn.ganga.download;

public final class CallbackEntry {

    StateListener callback;
    Object payload;

    public CallbackEntry(StateListener callback, Object payload) {
        this.callback = callback;
        this.payload = payload;
    }
}
