/*
 * A Runnable that delivers one TaskState to the callback held in a CallbackEntry. Any Throwable
 * from the callback is swallowed, so a failing listener does not propagate into the thread that
 * runs this.
 */
package com.belsanex.cn.ganga.download;

final class StateNotifier implements Runnable {

    private final TaskState state;
    private final Task response;
    private final Object payload;
    private CallbackEntry holder;

    StateNotifier(CallbackEntry holder, Task response, TaskState state, Object payload) {
        this.holder = holder;
        this.response = response;
        this.state = state;
        this.payload = payload;
    }

    @Override
    public final void run() {
        try {
            holder.callback.onStateChanged(state);
        } catch (Throwable tr) { }
    }
}
