package com.belsanex.cn.ganga.download;

import com.belsanex.cn.ganga.utils.Utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class AbstractDownloadHandler implements ResponseHandler {

    public static final String contentRangeHeader   = Utils.bytesToString(new byte[]{});
    public static final String lastModifiedHeader  = Utils.bytesToString(new byte[]{});
    public static final String rangeHeader;
    public static final String rangePrefix;
    public static final String bytesUnit;

    public static final String ifRangeHeader;

    public static final String gzipEncoding;
    public static final String etagHeader;
    public static final String identityEncoding;
    public static final String deflateEncoding;
    public static final String inputStreamWrapperClass;
    public static final String contentMd5Header;

    static {
        Utils.bytesToString(new byte[]{});
        Utils.bytesToString(new byte[]{});
        rangeHeader = Utils.bytesToString(new byte[]{});
        rangePrefix = Utils.bytesToString(new byte[]{});
        bytesUnit = Utils.bytesToString(new byte[]{});
        ifRangeHeader = Utils.bytesToString(new byte[]{});
        gzipEncoding = Utils.bytesToString(new byte[]{});
        etagHeader = Utils.bytesToString(new byte[]{});
        identityEncoding = Utils.bytesToString(new byte[]{});
        deflateEncoding = Utils.bytesToString(new byte[]{});
        inputStreamWrapperClass = Utils.bytesToString(new byte[]{});
        contentMd5Header = Utils.bytesToString(new byte[]{});
    }

    @Override
    public void prepare(HttpURLConnection connection, Request request, URL url) throws IOException {  }

    @Override
    public void handleResponse(HttpURLConnection connection) throws IOException { }

}
