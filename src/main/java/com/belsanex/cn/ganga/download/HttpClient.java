/*
 * Sends a request to the first registered TaskFactory whose accepts method takes the request's
 * URL, then builds a task and optionally starts it.
 */
package com.belsanex.cn.ganga.download;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class HttpClient {
    private List handlers;

    public HttpClient() {
        handlers = new ArrayList();
        handlers.add(new UrlPrefixRoute());
    }

    /**
     * 发送后台请求
     */
    public final Task request(Request request, boolean start) throws MalformedURLException {
        // 遍历所有处理器, 找到第一个声明为可以处理当前请求的处理器
        TaskFactory handler = null;
        for (Iterator i = handlers.iterator(); i.hasNext(); ) {
            TaskFactory h = (TaskFactory)i.next();
            if (h.accepts(request.url)) {
                handler = h;
                break;
            }
        }

        // Returns null when no handler accepts the URL, so callers must check the result.
        if (handler == null)
            return null;

        // 处理请求
        Task task = handler.createTask(request);
        // With start false, the caller gets a task that has not been started.
        if (start)
            task.start();

        return task;
    }
}
