package com.belsanex.cn.ganga.download;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class HttpClient {
    private List handlers;

    public HttpClient() {
        handlers = new ArrayList();
        RequestHandler requestHandler = new DefaultRequestHandler();
        handlers.add(requestHandler);
    }

    /**
     * 发送后台请求
     */
    public final Response request(HttpRequest request, boolean start) throws MalformedURLException {
        // 遍历所有处理器, 找到第一个声明为可以处理当前请求的处理器
        RequestHandler handler = null;
        for (Iterator i = handlers.iterator(); i.hasNext(); ) {
            RequestHandler h = (RequestHandler)i.next();
            if (h.canHandle(request.url)) {
                handler = h;
                break;
            }
        }

        if (handler == null)
            return null;

        // 处理请求
        Response response = handler.handle(request);
        if (start)
            response.start();

        return response;
    }
}
