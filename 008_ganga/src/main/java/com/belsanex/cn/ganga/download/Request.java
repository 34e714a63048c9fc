package com.belsanex.cn.ganga.download;

import com.belsanex.cn.ganga.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public final class Request {

    public static final String requestKeyA   = Utils.bytesToString(new byte[]{});
    public static final String requestKeyB   = Utils.bytesToString(new byte[]{});
    public static final String requestKeyC  = Utils.bytesToString(new byte[]{});
    public static final String requestKeyD      = Utils.bytesToString(new byte[]{});

    public static final String resumeEnabledKey     = Utils.bytesToString(new byte[]{});
    public static final String fileSuffixKey              = Utils.bytesToString(new byte[]{});
    public static final String altFileSuffixKey       = Utils.bytesToString(new byte[]{});

    public static final String requestKeyH = Utils.bytesToString(new byte[]{});
    public static final String requestKeyI = Utils.bytesToString(new byte[]{});
    public static final String requestKeyJ = Utils.bytesToString(new byte[]{});
    public static final String requestKeyK  = Utils.bytesToString(new byte[]{});

    public static final String decodeGzipKey = Utils.bytesToString(new byte[]{});

    static {
        Utils.bytesToString(new byte[]{});
    }

    public Map attributes;
    public String url;
    public Object body;
    public Object tag;
    public StateListener callback;

    public Request() {
        this.attributes = new HashMap();
    }

    public Request(String url, Object postBody, StateListener callback, Object envelope) {
        this.attributes = new HashMap();
        this.url = url;
        this.body = postBody;
        this.callback = callback;
        if (envelope == Utils.lock) {
            this.tag = null;
        }
        else {
            this.tag = (envelope == null) ? Utils.getMainHandler() : envelope;
        }
    }

    public Request(String url, Object postBody, StateListener callback) {
        this(url, postBody, callback, null);
    }

    public final void put(String key, Object value) {
        this.attributes.put(key, value);
    }

    public final Object get(String key) {
        return this.attributes.get(key);
    }

    public final Object getOrDefault(String key, Object defaultValue) {
        Object result = this.attributes.get(key);
        if (result == null) {
            return defaultValue;
        }
        return result;
    }

    @Override
    public final Object clone() {
        Request result = new Request();
        result.url = url;
        result.body = body;
        result.attributes.putAll(attributes);
        result.tag = tag;
        result.callback = callback;
        return result;
    }
}
