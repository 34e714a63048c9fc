/*
 * Callbacks marking the start, success or failure of an init request.
 */
package com.caltavo.standalone.flow;

public interface InitListener {
    void onStart();

    void onSuccess();

    void onFailure(String msg);
}
