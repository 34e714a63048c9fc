package com.belsanex.cn.ganga.download;

import com.belsanex.cn.ganga.impl.StreamUtils;
import com.belsanex.cn.ganga.utils.LongCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

/**
 * Implementation of an {@link AbstractDownloadHandler} that knows how to handle the specificities of downloading files into an
 * output stream.
 */
public final class StreamResponseHandler extends AbstractDownloadHandler {

    /**
     * Output stream that the downloaded file will be written to.
     */
    private OutputStream output;

    /**
     * True in case the output stream should be closed at the end of the download process.
     */
    private boolean closeOutput;

    /**
     * True in case the downloaded stream should be decoded.
     */
    private boolean decodeContent;

    /**
     * Construct an stream response handler.
     *
     * @param output     the output stream to store the download contents
     * @param closeOutput true in case the stream will be closed at the end of process
     */
    public StreamResponseHandler(OutputStream output, boolean closeOutput) {
        this.output = output;
        this.closeOutput = closeOutput;
    }

    @Override
    public final void prepare(HttpURLConnection connection, Request request, URL url) {
        this.decodeContent = (Boolean) request.getOrDefault(Request.decodeGzipKey, true);
        this.closeOutput = (Boolean) request.getOrDefault(Request.autoCloseKey, this.closeOutput);
    }

    long totalBytes;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void handleResponse(HttpURLConnection connection) throws IOException {
        // 同步下载处理
        String contentEncoding = null;
        long contentLength = 0;

        InputStream in = null;
        try {
            contentEncoding = connection.getContentEncoding();
            contentLength = connection.getContentLength();

            InputStream inputStream = connection.getInputStream();
            in = inputStream;
            // a stream that already decodes is used as is
            if (!(in instanceof GZIPInputStream) && !in.getClass().getName().equals(inputStreamWrapperClass)) {
                in = null;
                if (contentEncoding != null && this.decodeContent) {
                    contentEncoding = contentEncoding.trim().toLowerCase(Locale.ENGLISH);

                    if (contentEncoding.equals(gzipEncoding)) {
                        // Create a GZIP decoder stream
                        in = new GZIPInputStream(inputStream);

                    } else if (contentEncoding.equals(deflateEncoding)) {
                        try {

                            Class<?> deflateClass = Class.forName(inputStreamWrapperClass);
                            Constructor<?> ctor = deflateClass.getConstructor(InputStream.class);
                            in = (InputStream) ctor.newInstance(inputStream);

                        } catch (Exception e) {
                            // Handle all exceptions as the same error case
                            throw new IOException("");
                        }
                    } else if (contentEncoding.equals(identityEncoding)) {
                        // Special fail encoding
                        throw new IOException("");
                    }
                }
            }
            if (contentLength >= 0 && in == null) {
                LongCallback progress = new LongCallback() {
                    public void onValue(long value) {
                        totalBytes += value;
                    }
                };
                StreamUtils.copy(inputStream, contentLength, output, 4096, progress);
            } else {
                // without a decoder or a known length, copy until no data available
                if (in == null)
                    in = inputStream;
                LongCallback progress = new LongCallback() {
                    public void onValue(long value) {
                        totalBytes += value;
                    }
                };
                StreamUtils.copy(in, output, 4096, progress);
            }

        } finally {
            if (closeOutput && output != null)
                try {
                    output.close();
                } catch (Exception e) {
                }
            if (in != null)
                try {
                    in.close();
                } catch (Exception e) {
                }
        }
    }
}
