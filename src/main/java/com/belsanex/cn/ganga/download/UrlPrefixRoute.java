/*
 * A TaskFactory that accepts a URL when it starts with one of two fixed prefixes, and creates an
 * HttpTask for each request it is given.
 */
package com.belsanex.cn.ganga.download;

import com.belsanex.cn.ganga.utils.Utils;

import java.net.MalformedURLException;

public final class UrlPrefixRoute implements TaskFactory {

    private static String httpPrefix = Utils.bytesToString(new byte[]{104, 116, 116, 112, 58, 47, 47});
    private static String httpsPrefix = Utils.bytesToString(new byte[]{104, 116, 116, 112, 115, 58, 47, 47});

    @Override
    public final boolean accepts(String url) {
        // The prefix check is case-sensitive, and a null URL throws a NullPointerException.
        return url.startsWith(httpPrefix) || url.startsWith(httpsPrefix);
    }

    @Override
    public final Task createTask(Request request) throws MalformedURLException {
        return new HttpTask(request);
    }
}
