/*
 * Lifecycle states that StateNotifier passes to a StateListener callback.
 */
package com.belsanex.cn.ganga.download;

public enum TaskState {

    Canceled,
    Started,
    Stopped,
    Finished,
    Error,
    Pending

}
