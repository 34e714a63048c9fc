/*
 * Describes one download: its URL, optional body, callback, a tag, and a map of string-keyed
 * options. Handlers read options such as resume, suffixes, gzip decoding and auto-close through
 * getOrDefault, so an unset key falls back to the default the caller passes. The key constants are
 * strings built from byte arrays when the class loads. clone copies the fields into a new option
 * map, so the copy's map can change independently while the values stay shared.
 */
package com.belsanex.cn.ganga.download;

import com.belsanex.cn.ganga.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public final class Request {

    /**
     * Each key constant only names an entry in attributes; the cast at the reading site fixes the
     * value type, such as Boolean or String, so storing another type there causes a
     * ClassCastException when it is read.
     */
    public static final String requestKeyA   = Utils.bytesToString(new byte[]{64, 114, 101, 113, 117, 101, 115, 116, 75, 101, 121, 65});
    public static final String bodyKey   = Utils.bytesToString(new byte[]{64, 114, 101, 113, 117, 101, 115, 116, 75, 101, 121, 66});
    public static final String requestKeyC  = Utils.bytesToString(new byte[]{64, 114, 101, 113, 117, 101, 115, 116, 75, 101, 121, 67});
    public static final String requestKeyD      = Utils.bytesToString(new byte[]{64, 114, 101, 113, 117, 101, 115, 116, 75, 101, 121, 68});

    public static final String resumeEnabledKey     = Utils.bytesToString(new byte[]{64, 114, 101, 115, 117, 109, 101, 69, 110, 97, 98, 108, 101, 100, 75, 101, 121});
    public static final String fileSuffixKey              = Utils.bytesToString(new byte[]{64, 102, 105, 108, 101, 83, 117, 102, 102, 105, 120, 75, 101, 121});
    public static final String altFileSuffixKey       = Utils.bytesToString(new byte[]{64, 97, 108, 116, 70, 105, 108, 101, 83, 117, 102, 102, 105, 120, 75, 101, 121});

    public static final String requestKeyH = Utils.bytesToString(new byte[]{64, 114, 101, 113, 117, 101, 115, 116, 75, 101, 121, 72});
    public static final String requestKeyI = Utils.bytesToString(new byte[]{64, 114, 101, 113, 117, 101, 115, 116, 75, 101, 121, 73});
    public static final String requestKeyJ = Utils.bytesToString(new byte[]{64, 114, 101, 113, 117, 101, 115, 116, 75, 101, 121, 74});
    public static final String requestKeyK  = Utils.bytesToString(new byte[]{64, 114, 101, 113, 117, 101, 115, 116, 75, 101, 121, 75});

    public static final String decodeGzipKey = Utils.bytesToString(new byte[]{64, 100, 101, 99, 111, 100, 101, 71, 122, 105, 112, 75, 101, 121});
    public static final String autoCloseKey = Utils.bytesToString(new byte[]{64, 97, 117, 116, 111, 67, 108, 111, 115, 101, 75, 101, 121});

    public static final String keyMethod = Utils.bytesToString(new byte[]{64, 107, 101, 121, 77, 101, 116, 104, 111, 100});
    public static final String keyReadTimeout = Utils.bytesToString(new byte[]{64, 107, 101, 121, 82, 101, 97, 100, 84, 105, 109, 101, 111, 117, 116});
    public static final String keyConnectTimeout = Utils.bytesToString(new byte[]{64, 107, 101, 121, 67, 111, 110, 110, 101, 99, 116, 84, 105, 109, 101, 111, 117, 116});
    public static final String keyMaxRetries = Utils.bytesToString(new byte[]{64, 107, 101, 121, 77, 97, 120, 82, 101, 116, 114, 105, 101, 115});
    public static final String keyRetryDelay = Utils.bytesToString(new byte[]{64, 107, 101, 121, 82, 101, 116, 114, 121, 68, 101, 108, 97, 121});
    public static final String keyMaxRedirects = Utils.bytesToString(new byte[]{64, 107, 101, 121, 77, 97, 120, 82, 101, 100, 105, 114, 101, 99, 116, 115});
    public static final String keyFollowRedirects = Utils.bytesToString(new byte[]{64, 107, 101, 121, 70, 111, 108, 108, 111, 119, 82, 101, 100, 105, 114, 101, 99, 116, 115});

    static {
        Utils.bytesToString(new byte[]{});
    }

    /**
     * Holds values of any type; a key mapped to null counts as unset for getOrDefault.
     */
    public Map attributes;
    public String url;
    public Object body;
    public Object tag;
    public StateListener callback;

    public Request() {
        this.attributes = new HashMap();
    }

    /**
     * The tag is null when the envelope is Utils.lock, Utils.getMainHandler() when the envelope is
     * null, and the envelope itself otherwise.
     */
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

    /**
     * Passes a null envelope, so the tag becomes Utils.getMainHandler().
     */
    public Request(String url, Object postBody, StateListener callback) {
        this(url, postBody, callback, null);
    }

    public final void put(String key, Object value) {
        this.attributes.put(key, value);
    }

    public final Object get(String key) {
        return this.attributes.get(key);
    }

    /**
     * A key mapped to null is treated like a missing key and returns defaultValue.
     */
    public final Object getOrDefault(String key, Object defaultValue) {
        Object result = this.attributes.get(key);
        if (result == null) {
            return defaultValue;
        }
        return result;
    }

    /**
     * A shallow copy: adding or removing options on the clone leaves this request's map unchanged,
     * but mutable values and the body are shared.
     */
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
