package com.belsanex.cn.ganga.download;

import com.belsanex.cn.ganga.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public final class RequestContext
{

	public static final String methodKey = Utils.bytesToString(new byte[]{});
	public static final String headersKey = Utils.bytesToString(new byte[]{});
	public static final String bodyKey = Utils.bytesToString(new byte[]{});
	
	public static final String cookieKey = Utils.bytesToString(new byte[]{});
	
	// Attribute key, of type Boolean. If set, resume downloading is attempted.
	// The default value of this attribute is FALSE
	public static final String resumeFlagKey = Utils.bytesToString(new byte[]{});
	
	// Attribute key, of type String. Data will be first saved to a temporary file whose name is target file + suffix.
	// Then this file will be renamed to the target one. The default value is "".
	public static final String tempSuffixKey = Utils.bytesToString(new byte[]{});
	
	// Attribute key, of type String. Meta data about the resuming info will be saved to a separate file, whose name
	// equals target file path plus this suffix. The default value is "".
	public static final String metaSuffixKey = Utils.bytesToString(new byte[]{});
	
	public static final String timeoutKey = Utils.bytesToString(new byte[]{});
	public static final String connectKey = Utils.bytesToString(new byte[]{});
	
	public static final String retryKey = Utils.bytesToString(new byte[]{});
	
	public static final String userAgentKey = Utils.bytesToString(new byte[]{});
	
	// Attribute key, of type Boolean. If set, gzip/deflate bodies are decompressed automatically.
	// The default value of this attribute is TRUE
	public static final String decompressFlagKey = Utils.bytesToString(new byte[]{});
	
	public String url;
	public Object payload;
	public StateListener callback;
	public Object handler;
	public Map attributes;
	
	static
	{
		Utils.bytesToString(new byte[]{});
	}
	
	public RequestContext()
	{
		this.attributes = new HashMap();
	}
	
	public RequestContext(String url, Object payload, StateListener callback, Object handler)
	{
		this.attributes = new HashMap();
		this.url = url;
		this.payload = payload;
		this.callback = callback;
		this.handler = handler == Utils.lock ? null : (handler == null ? Utils.getMainHandler() : handler);
	}
	
	public final void put(String key, Object value)
	{
		attributes.put(key, value);
	}
	
	public final Object get(String key)
	{
		return attributes.get(key);
	}
	
	public final Object getOrDefault(String key, Object def)
	{
		Object val = attributes.get(key);
		return val == null ? def : val;
	}
	
	@Override
	public final Object clone()
    {
		RequestContext context = new RequestContext();
		context.url = url;
		context.payload = payload;
		context.attributes.putAll(attributes);
		context.handler = handler;
		context.callback = callback;
		return context;
    }
	
}
