/*
 * Base for response handlers in the download package: it supplies shared string constants for HTTP
 * header names and encodings, plus empty prepare and handleResponse hooks. ResumableDownloader
 * extends it and overrides both hooks. It uses these constants to set request headers in prepare
 * and to read response headers and pick a decoder in handleResponse.
 */
package com.belsanex.cn.ganga.download;

import com.belsanex.cn.ganga.utils.Utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Subclasses inherit no-op hooks, so they override only the phases they need.
 */
public abstract class ConnectionHandlerBase implements ResponseHandler
{

	/**
	 * The constants are built from byte tables by Utils.bytesToString when the class loads, and
	 * subclasses compare them against header values and encodings.
	 */
	public static final String contentRangeHeader = Utils.bytesToString(new byte[]{67, 111, 110, 116, 101, 110, 116, 45, 82, 97, 110, 103, 101});
	public static final String lastModifiedHeader = Utils.bytesToString(new byte[]{76, 97, 115, 116, 45, 77, 111, 100, 105, 102, 105, 101, 100});

	static
	{
		Utils.bytesToString(new byte[]{});
		Utils.bytesToString(new byte[]{});
	}

	public static final String rangeHeader = Utils.bytesToString(new byte[]{82, 97, 110, 103, 101});
	public static final String rangeUnitPrefix = Utils.bytesToString(new byte[]{98, 121, 116, 101, 115, 61});
	public static final String contentRangePrefix = Utils.bytesToString(new byte[]{98, 121, 116, 101, 115});
	public static final String ifRangeHeader = Utils.bytesToString(new byte[]{73, 102, 45, 82, 97, 110, 103, 101});
	public static final String gzipEncoding = Utils.bytesToString(new byte[]{103, 122, 105, 112});
	public static final String etagHeader = Utils.bytesToString(new byte[]{69, 84, 97, 103});
	public static final String identityEncoding = Utils.bytesToString(new byte[]{64, 105, 100, 101, 110, 116, 105, 116, 121, 69, 110, 99, 111, 100, 105, 110, 103});
	public static final String deflateEncoding = Utils.bytesToString(new byte[]{100, 101, 102, 108, 97, 116, 101});
	public static final String inflaterStreamClassName = Utils.bytesToString(new byte[]{106, 97, 118, 97, 46, 117, 116, 105, 108, 46, 122, 105, 112, 46, 73, 110, 102, 108, 97, 116, 101, 114, 73, 110, 112, 117, 116, 83, 116, 114, 101, 97, 109});
	public static final String contentMd5Header = Utils.bytesToString(new byte[]{67, 111, 110, 116, 101, 110, 116, 45, 77, 68, 53});
	
	/**
	 * Called before the request is sent; the default does nothing, and ResumableDownloader uses it
	 * to set range headers.
	 */
	@Override
	public void prepare(HttpURLConnection connection, Request context, URL url) throws IOException
	{
	}

	/**
	 * Called with the open connection to consume the response; the default reads nothing.
	 */
	@Override
	public void handleResponse(HttpURLConnection connection) throws IOException
	{
	}

}
