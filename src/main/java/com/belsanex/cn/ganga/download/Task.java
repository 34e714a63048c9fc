/*
 * Contract for a task that can be started. The interface constant initialized is set by calling
 * initialize() when the interface itself is initialized.
 */
package com.belsanex.cn.ganga.download;

import com.belsanex.cn.ganga.utils.Utils;

public interface Task {
    boolean initialized = initialize();

    static boolean initialize() {
        Utils.bytesToString(new byte[]{});
        Utils.bytesToString(new byte[]{});
        Utils.bytesToString(new byte[]{});
        Utils.bytesToString(new byte[]{});
        return true;
    }

    void start();
}
