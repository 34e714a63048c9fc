/*
 * Runnable posted to an Android Handler; it passes the captured task state to the stored callback
 * on that handler's thread and swallows anything the callback throws.
 */
package com.belsanex.cn.ganga.download;

final class ResultDispatcher implements Runnable {
    private final Task task;

    private final TaskState state;

    private final Object obj;

    private CallbackEntry holder;


    /**
     * ResultDispatcher 构造函数
     *
     * @param holder
     *        回调接口封装
     *
     * @param state
     *        任务状态
     */
    ResultDispatcher(CallbackEntry holder, Task task, TaskState state, Object obj) {
        this.holder = holder;
        this.task = task;
        this.state = state;
        this.obj = obj;
    }

    /**
     * 线程实际执行的地方
     */
    @Override
    public final void run() {
      try {
          this.holder.callback.onStateChanged(this.state);
      } catch (Throwable e) {

      }
    }
}
