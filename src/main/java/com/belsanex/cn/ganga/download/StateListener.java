/*
 * Receives a task's final state, which HttpTask delivers once when execute() ends.
 */
package com.belsanex.cn.ganga.download;

public interface StateListener {
    void onStateChanged(TaskState state);
}
