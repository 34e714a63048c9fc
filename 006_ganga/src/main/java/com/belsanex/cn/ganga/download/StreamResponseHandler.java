package com.belsanex.cn.ganga.download;

import com.belsanex.cn.ganga.task.Codec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

/**
 * Implementation of a {@link ResponseHandler} that knows how to handle the specificities of downloading files into an
 * output stream.
 */
public final class StreamResponseHandler extends ResponseHandler {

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
     * @param closeOuput true in case the stream will be closed at the end of process
     */
    public StreamResponseHandler(OutputStream output, boolean closeOuput) {
        this.output = output;
        this.closeOutput = closeOuput;
    }

    @Override
    public final void prepare(HttpURLConnection connection, HttpRequest requset, URL url) {
        this.decodeContent = (Boolean) requset.getOption(HttpRequest.DECODE_CONTENT, true);
        this.closeOutput = (Boolean) requset.getOption(HttpRequest.DECODE_CONTENT, this.closeOutput);
    }

    long totalBytes;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void process(HttpURLConnection connection) throws IOException {
        // 同步下载处理
        String contentEncoding = null;
        long contentLength = 0;

        InputStream in = null;
        try {
            contentEncoding = connection.getContentEncoding();
            contentLength = connection.getContentLength();

            InputStream inputStream = connection.getInputStream();
            in = inputStream;
            while (true) {
                if (in instanceof GZIPInputStream) {
                    // already a decoding stream; use it as is
                    break;
                }

                if (in.getClass().getName().equals(DECODER_CLASS_NAME)) {
                    // already a decoding stream; use it as is
                    break;
                }

                in = null;
                if (contentEncoding != null && this.decodeContent) {
                    contentEncoding = contentEncoding.trim().toLowerCase(Locale.ENGLISH);

                    if (contentEncoding.equals(CONTENT_ENCODING_GZIP)) {
                        // Create a GZIP decoder stream
                        in = new GZIPInputStream(inputStream);

                    } else if (contentEncoding.equals(CONTENT_ENCODING_DEFLATE)) {
                        try {

                            Class<?> deflateClass = Class.forName(DECODER_CLASS_NAME);
                            Constructor<?> ctor = deflateClass.getConstructor(InputStream.class);
                            in = (InputStream) ctor.newInstance(inputStream);

                        } catch (Exception e) {
                            // Handle all exceptions as the same error case
                            throw new IOException("");
                        }
                    } else if (contentEncoding.equals(CONTENT_ENCODING_UNSUPPORTED)) {
                        // Special fail encoding
                        throw new IOException("");
                    }
                }
                break;
            }
            if (contentLength >= 0 && in == null) {
                SizedStreamProgressListener pl = new SizedStreamProgressListener(this);
                Codec.copy(inputStream, contentLength, output, 4096, pl);
            } else {
                // without a decoder or a known length, copy until no data available
                if (in == null)
                    in = inputStream;
                StreamProgressListener pl = new StreamProgressListener(this);
                Codec.copy(in, output, 4096, pl);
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
