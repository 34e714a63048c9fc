package com.belsanex.cn.ganga.download;

import com.belsanex.cn.ganga.task.Codec;
import com.belsanex.cn.ganga.util.ByteWriter;
import com.belsanex.cn.ganga.util.CipherUtil;
import com.belsanex.cn.ganga.util.DeviceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

/**
 * A handler of the response that knows how to resume broken download.
 */
public final class FileResponseHandler extends ResponseHandler {

    private File target;

    private boolean decodeContent;

    private boolean allowResume;

    private File tempFile;

    private String tempSuffix;

    private String metaSuffix;

    File metaFile;

    private ResumeInfo resumeInfo;

    // length of the content already in the output file when copying of the response starts
    long downloadedBytes;

    private String urlString;

    /**
     * Construct a file response handler.
     * @param target the target file to store the download contents
     */
    public FileResponseHandler(File target) {
        this.target = target;
    }

    private boolean resuming;

    static final String MAGIC = DeviceInfo.bytesToString(new byte[]{});

    @Override
    public final void prepare(HttpURLConnection connection, HttpRequest request, URL url) throws IOException {
        urlString = url.toString();

        decodeContent = (Boolean) request.getOption(HttpRequest.DECODE_CONTENT, true);
        tempSuffix = (String) request.getOption(HttpRequest.TEMP_SUFFIX, "");
        tempFile = new File(target.getAbsolutePath() + tempSuffix);

        // detect whether we are resuming
        this.allowResume = (Boolean) request.getOption(HttpRequest.RESUME, false);
        this.metaSuffix = (String) request.getOption(HttpRequest.META_SUFFIX, "");
        this.metaFile = new File(target.getAbsoluteFile() + this.metaSuffix);

        if (tempFile.exists()) {
            if (!tempFile.isFile()) {
                throw new IOException("");
            }

            downloadedBytes = tempFile.length();
            if (downloadedBytes == 0 || allowResume) {
                resumeInfo = new ResumeInfo(this);
                if (resumeInfo.read() && resumeInfo.url.equals(url.toString())
                        && (resumeInfo.hasEtag || resumeInfo.hasContentMd5)) {
                    resuming = true;
                    connection.setRequestProperty(IF_RANGE_HEADER, resumeInfo.hasEtag ? resumeInfo.etag : resumeInfo.contentMd5);
                    connection.setRequestProperty(RANGE_HEADER, RANGE_BYTES_PREFIX + downloadedBytes + "-");
                } else {
                    resumeInfo = null;
                }
            }

            if (!resuming) {
                tempFile.delete();
            }
        }
    }

    private static boolean isIdentityEncoding(String contentEncoding) {
        return (contentEncoding == null) ||
            !(contentEncoding.equals(CONTENT_ENCODING_GZIP)
                || contentEncoding.equals(CONTENT_ENCODING_DEFLATE)
                || contentEncoding.equals(CONTENT_ENCODING_UNSUPPORTED));
   }

    private static long parseTotalLength(String contentRange) {
        if (contentRange == null)
            return -1;

        contentRange = contentRange.trim().toLowerCase(Locale.ENGLISH);
        if (!contentRange.startsWith(RANGE_UNIT)) {
            return -1;
        }

        int slashIndex = contentRange.indexOf("/");
        if (slashIndex < 0 || slashIndex == contentRange.length() - 1) {
            return -1;
        }

        contentRange = contentRange.substring(slashIndex + 1).trim();
        if (contentRange.length() == 0) {
            return -1;
        }

        try {
            return Long.parseLong(contentRange);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public final void process(HttpURLConnection connection) throws IOException {
        // 同步下载处理
        int responseCode = 0;
        String contentEncoding = null;
        long contentLength = 0;
        String etag = null;
        String lastModified = null;
        String contentMD5 = null;
        FileOutputStream output = null;
        boolean toRename = true;
        InputStream input = null;

        try {
            responseCode = connection.getResponseCode();
            contentEncoding = connection.getContentEncoding();
            contentLength = connection.getContentLength();

            etag = connection.getHeaderField(ETAG_HEADER);
            lastModified = connection.getHeaderField(LAST_MODIFIED_HEADER);
            contentMD5 = connection.getHeaderField(CONTENT_MD5_HEADER);

            if (responseCode == HttpURLConnection.HTTP_PARTIAL) {
                if (!resuming) {
                    if (!target.exists() || !target.isFile())
                        throw new IOException("");

                    toRename = false;
                    output = new FileOutputStream(target, true);
                    downloadedBytes = target.length();

                } else {
                    boolean ok = true;

                    long totalLength = parseTotalLength(connection.getHeaderField(CONTENT_RANGE_HEADER));
                    if (!isIdentityEncoding(contentEncoding) || contentLength < 0
                            || contentLength > resumeInfo.length - tempFile.length()
                            || totalLength != resumeInfo.length) {
                        ok = false;
                    }

                    while (true) {
                        if (etag != null && resumeInfo.hasEtag && !etag.equals(resumeInfo.etag)) {
                            ok = false;
                            break;
                        }

                        if (lastModified != null && resumeInfo.hasLastModified && !lastModified.equals(resumeInfo.lastModified)) {
                            ok = false;
                            break;
                        }

                        break;
                    }

                    if (!ok) {
                        metaFile.delete();
                        tempFile.delete();

                        throw new IOException("");
                    }

                    output = new FileOutputStream(tempFile, true);
                    downloadedBytes = tempFile.length();
                }
            } else if (responseCode == HttpURLConnection.HTTP_OK) {
                if (resuming) {
                    resuming = false;
                    resumeInfo = null;
                    tempFile.delete();
                    metaFile.delete();
                }

                if (allowResume && (isIdentityEncoding(contentEncoding) || !decodeContent) && contentLength > 0 && (contentMD5 != null && contentMD5.length() > 0 || etag != null && etag.length() > 0)) {
                    resumeInfo = new ResumeInfo(this);
                    resumeInfo.url = urlString;

                    resumeInfo.hasLastModified = lastModified != null && lastModified.length() > 0;
                    resumeInfo.lastModified = lastModified;

                    resumeInfo.hasContentMd5 = (contentMD5 != null && contentMD5.length() > 0);
                    resumeInfo.contentMd5 = contentMD5;

                    resumeInfo.hasEtag = (etag != null && etag.length() > 0);
                    resumeInfo.etag = etag;

                    resumeInfo.length = contentLength;

                    // Create the associated meta file for the download
                    File path = resumeInfo.owner.metaFile;
                    try {
                        ByteWriter writer = new ByteWriter();

                        writer.writeString(MAGIC, 1);
                        writer.writeString(resumeInfo.url, 2);
                        writer.writeLong(resumeInfo.length);

                        writer.writeByte(resumeInfo.hasLastModified ? 1 : 0);
                        writer.writeString(resumeInfo.hasLastModified ? resumeInfo.lastModified : "", 2);

                        writer.writeByte(resumeInfo.hasContentMd5 ? 1 : 0);
                        writer.writeString(resumeInfo.hasContentMd5 ? resumeInfo.contentMd5 : "", 2);

                        writer.writeByte(resumeInfo.hasEtag ? 1 : 0);
                        writer.writeString(resumeInfo.hasEtag ? resumeInfo.etag : "", 2);

                        CipherUtil.writeFile(writer.toByteArray(), path);

                    } catch (Exception e) {
                        path.delete();
                    }
                }

                // 保存全部或从头开始的续传内容
                output = new FileOutputStream(tempFile);
                downloadedBytes = 0;
            }

            InputStream inputStream = connection.getInputStream();
            input = inputStream;
            while (true) {
                if (input instanceof GZIPInputStream) {
                    // already a decoding stream; use it as is
                    break;
                }

                if (input.getClass().getName().equals(DECODER_CLASS_NAME)) {
                    // already a decoding stream; use it as is
                    break;
                }

                input = null;
                if (contentEncoding != null && decodeContent) {
                    contentEncoding = contentEncoding.trim().toLowerCase(Locale.ENGLISH);

                    if (contentEncoding.equals(CONTENT_ENCODING_GZIP)) {
                        // Create a GZIP decoder stream
                        input = new GZIPInputStream(inputStream);
                    } else if (contentEncoding.equals(CONTENT_ENCODING_DEFLATE)) {
                        try {

                            Class<?> deflateClass = Class.forName(DECODER_CLASS_NAME);
                            Constructor<?> ctor = deflateClass.getConstructor(InputStream.class);
                            input = (InputStream) ctor.newInstance(inputStream);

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

            if (contentLength >= 0 && input == null) {
                SizedProgressListener pl = new SizedProgressListener(this);
                Codec.copy(inputStream, contentLength, output, 4096, pl);
            } else {
                // without a decoder or a known length, copy until no data available
                if (input == null)
                    input = inputStream;
                ProgressListener pl = new ProgressListener(this);
                Codec.copy(input, output, 4096, pl);
            }

            output.close();
            output = null;

            if (toRename) {
                target.delete();
                tempFile.renameTo(target);
            }

            metaFile.delete();

        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (Exception e) {
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
