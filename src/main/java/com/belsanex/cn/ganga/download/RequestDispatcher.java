/*
 * Finds the first registered TaskFactory whose accepts returns true for the request URL, builds a
 * Task with it, and starts that task when autoStart is set. Only UrlPrefixRoute is registered, and
 * a URL that no factory accepts yields null.
 */
package com.belsanex.cn.ganga.download;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RequestDispatcher {

    private List handlers = new ArrayList();

    public RequestDispatcher() {
        handlers.add(new UrlPrefixRoute());
    }

    public final Task route(Request request, boolean autoStart) throws MalformedURLException {
        TaskFactory elem;
        for (Iterator i = handlers.iterator(); i.hasNext();) {
            elem = (TaskFactory) i.next();
            if (elem.accepts(request.url)) {
                Task result = elem.createTask(request);
                if (autoStart) {
                    result.start();
                }
                return result;
            }
        }
        return null;
    }
}
