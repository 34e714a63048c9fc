/*
 * Copies an HTTP response body into an OutputStream the caller supplies, with no resume or range
 * handling. prepare reads the gzip-decoding and auto-close options from the request, using the
 * constructor's autoClose as the fallback. handleResponse chooses a decoding stream the same way
 * FileDownloadHandler does, copies the body while listener callbacks raise bytesWritten, and in
 * finally closes the input and, when requested, the output.
 */
package com.belsanex.cn.ganga.download;

import com.belsanex.cn.ganga.impl.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

public final class StreamDownloadHandler extends AbstractDownloadHandler {

    private OutputStream target;
    private boolean closeOutput;
    /**
     * The total copied so far, raised by the listeners; nothing here resets it, so reusing the
     * handler keeps adding to the same count.
     */
    long bytesWritten;
    private boolean decodeGzip;

    public StreamDownloadHandler(OutputStream output, boolean autoClose) {
        this.target = output;
        this.closeOutput = autoClose;
    }

    @Override
    public final void prepare(HttpURLConnection connection, Request request, URL url) {
        this.decodeGzip = ((Boolean) request.getOrDefault(Request.decodeGzipKey, Boolean.TRUE)).booleanValue();
        // The request attribute overrides the constructor flag only when it is set.
        this.closeOutput = ((Boolean) request.getOrDefault(Request.autoCloseKey, this.closeOutput)).booleanValue();
    }

    @Override
    public final void handleResponse(HttpURLConnection connection) throws IOException {
        InputStream streamRef = null;
        try {
            String encodingHeader = connection.getContentEncoding();
            long length = connection.getContentLength();
            final InputStream rawStream = connection.getInputStream();
            // A stream the connection has already decoded is used directly, because wrapping it
            // again would decode it a second time.
            if(rawStream instanceof GZIPInputStream) {
                streamRef = rawStream;
            }else if (rawStream.getClass().getName().equals(inputStreamWrapperClass)){
            	streamRef = rawStream;
            }
            else if (encodingHeader != null && decodeGzip) {
                encodingHeader = encodingHeader.trim().toLowerCase(Locale.ENGLISH);
                if (encodingHeader.equals(gzipEncoding)) {
                    streamRef = new GZIPInputStream(rawStream);
                }
                else if (encodingHeader.equals(deflateEncoding)) {
                    try {
                        Class inflaterClass = Class.forName(inputStreamWrapperClass);
                    	streamRef = (InputStream) inflaterClass.getConstructor(InputStream.class).newInstance(rawStream);
                    } catch (Exception e) {
                        throw new IOException("");
                    }
                }
                else if (encodingHeader.equals(identityEncoding)) {
                    throw new IOException("");
                }
            }
            // With a known length and no wrapper, exactly length bytes are copied; otherwise the
            // possibly decoded stream is read until it ends, because a length counted in encoded
            // bytes does not bound the decoded output.
            if (length >= 0 && streamRef == null) {
                StreamUtils.copy(rawStream, length, target, 4096, new StreamCountListener(this));
            }
            else {
            	if (null == streamRef) {
            		streamRef = rawStream;
            	}
                StreamUtils.copy(streamRef, target, 4096, new StreamProgressListener(this));
            }
        }finally{
        	// The output is closed even when the copy fails, but only if closeOutput is set;
        	// otherwise it stays open for the caller.
        	if (closeOutput && target != null) {
                try {
                    target.close();
                } catch (Exception ignore) { }
            }
	        if (streamRef != null) {
	        	try {
	        		streamRef.close();
	        	} catch (Exception ignore) { }
	        }
        }
    }
}
