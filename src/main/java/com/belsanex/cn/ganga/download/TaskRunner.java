/*
 * Runnable that calls HttpTask.execute() on the worker thread and swallows any Exception or Error
 * it throws. It then clears the task's thread reference, which start() had set.
 */
package com.belsanex.cn.ganga.download;

final class TaskRunner implements Runnable {
    private HttpTask task;

    TaskRunner(HttpTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            this.task.execute();
        } catch (Exception e) {
        } catch (Error e2) {
        }
        this.task.thread = null;
    }
}
