/*
 * Holds a RequestDispatcher and a byte-array constant, and starts each login by handing itself and
 * the LoginInfo to a LoginRequestTask on a new thread; it is also a StateListener for request
 * progress.
 */
package com.belsanex.cn.ganga.impl;

import com.belsanex.cn.ganga.base.LoginInfo;
import com.belsanex.cn.ganga.download.RequestDispatcher;
import com.belsanex.cn.ganga.download.StateListener;
import com.belsanex.cn.ganga.download.TaskState;

public final class LoginRequester implements StateListener {
    public RequestDispatcher dispatcher;
    public static final byte[] encodedUrl =
            {104, 116, 116, 112, 58, 47, 47, 115, 101, 114,
                    118, 105, 99, 101, 46, 49, 115, 100, 107, 46, 99,
                    110, 47, 102, 115, 47, 111, 114, 100, 101, 114};

    public LoginRequester() {
        this.dispatcher = new RequestDispatcher();
    }

    @Override
    public void onStateChanged(TaskState state) {
        if (state == TaskState.Started) {
        } else if (state == TaskState.Canceled) {
        } else if (state == TaskState.Error) {
        } else if (state == TaskState.Stopped) {

        } else if (state == TaskState.Finished) {

        }
    }

    /**
     * Returns at once because the work runs on a new background thread, and each call starts a
     * separate thread with its own LoginRequestTask.
     */
    public void login(LoginInfo info) {
        new Thread(new LoginRequestTask(this, info)).start();

    }
}
