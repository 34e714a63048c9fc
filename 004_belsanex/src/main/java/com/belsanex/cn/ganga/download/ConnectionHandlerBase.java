package com.belsanex.cn.ganga.download;

import com.belsanex.cn.ganga.util.Util;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class ConnectionHandlerBase implements ConnectionConfigurator
{

	public static final String contentRangeHeader = Util.decode(new byte[]{});
	public static final String lastModifiedHeader = Util.decode(new byte[]{});

	static
	{
		Util.decode(new byte[]{});
		Util.decode(new byte[]{});
	}

	public static final String rangeHeader = Util.decode(new byte[]{});
	public static final String rangeUnitPrefix = Util.decode(new byte[]{});
	public static final String contentRangePrefix = Util.decode(new byte[]{});
	public static final String ifRangeHeader = Util.decode(new byte[]{});
	public static final String gzipEncoding = Util.decode(new byte[]{});
	public static final String etagHeader = Util.decode(new byte[]{});
	public static final String identityEncoding = Util.decode(new byte[]{});
	public static final String deflateEncoding = Util.decode(new byte[]{});
	public static final String inflaterStreamClassName = Util.decode(new byte[]{});
	public static final String cacheControlHeader = Util.decode(new byte[]{});
	
	@Override
	public void configure(HttpURLConnection connection, RequestContext context, URL url) throws IOException
	{
	}

	@Override
	public void configure(HttpURLConnection connection) throws IOException
	{
	}

}
