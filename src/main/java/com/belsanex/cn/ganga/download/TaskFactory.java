/*
 * Creates tasks by URL: accepts tests a URL, and createTask builds a Task from a Request.
 */
package com.belsanex.cn.ganga.download;

import java.net.MalformedURLException;

public interface TaskFactory {
    boolean accepts(String url);
    Task createTask(Request request) throws MalformedURLException;
}
