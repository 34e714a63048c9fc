/*
 * Callback for an HTTP outcome, giving a success flag, an IPR reader and a message.
 */
package com.belsanex.cn.ganga.base;

public interface IHttpListener {
    void response(boolean success, IPR reader, String message);
}
