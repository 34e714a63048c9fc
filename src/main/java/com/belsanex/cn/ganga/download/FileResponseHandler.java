/*
 * Saves an HTTP response body to a file and can resume a partial download when a metadata file
 * beside it still matches the server's response. prepare runs before the connection opens: it
 * builds the temp and metadata paths from the target plus configured suffixes, and when a usable
 * partial file exists it adds the ifRangeHeader and rangeHeader properties. handleResponse accepts
 * a 206 for a resume only if the length, total size, ETag and Last-Modified agree with the stored
 * metadata; otherwise it deletes both files and fails. On a 200 it starts over and writes fresh
 * metadata. It then copies the body, decoding gzip or deflate when asked, and renames the temp
 * file to the target, so prepare must be called before handleResponse because it sets the resuming
 * flag and resumeInfo.
 */
package com.belsanex.cn.ganga.download;

import com.belsanex.cn.ganga.impl.StreamUtils;
import com.belsanex.cn.ganga.util.ByteWriter;
import com.belsanex.cn.ganga.util.DeviceInfo;
import com.belsanex.cn.ganga.utils.ByteArrayUtils;
import com.belsanex.cn.ganga.utils.LongCallback;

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
public final class FileResponseHandler extends AbstractDownloadHandler {

    /**
     * Final destination; the temp and metadata paths are built from its absolute path plus a
     * suffix.
     */
    private File target;

    private boolean decodeContent;

    private boolean allowResume;

    private File tempFile;

    private String tempSuffix;

    private String metaSuffix;

    /**
     * Metadata path. It is deleted when a resumed response is rejected, when a 200 restarts the
     * download, and after a successful copy when its suffix is non-empty.
     */
    File metaFile;

    /**
     * Set while a resume is attempted, or rebuilt from a 200 response; reset to null when the
     * stored metadata is unusable.
     */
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

    /**
     * Set in prepare only when a range request was actually added. handleResponse uses it to tell
     * a resumed 206 from an unexpected one, and to discard stale files when a 200 arrives.
     */
    private boolean resuming;

    /**
     * Marker written first into every metadata file.
     */
    static final String MAGIC = DeviceInfo.bytesToString(new byte[]{64, 102, 105, 108, 101, 77, 97, 103, 105, 99});

    @Override
    public final void prepare(HttpURLConnection connection, Request request, URL url) throws IOException {
        // A fresh metadata file records this URL, and prepare compares it on the next resume;
        // after a redirect it is the redirected URL.
        urlString = url.toString();

        decodeContent = (Boolean) request.getOrDefault(Request.decodeGzipKey, true);
        tempSuffix = (String) request.getOrDefault(Request.fileSuffixKey, "");
        // With an empty suffix the temp file is the target itself, so partial data goes straight
        // into the target.
        tempFile = new File(target.getAbsolutePath() + tempSuffix);

        // detect whether we are resuming
        this.allowResume = (Boolean) request.getOrDefault(Request.resumeEnabledKey, false);
        this.metaSuffix = (String) request.getOrDefault(Request.altFileSuffixKey, "");
        this.metaFile = new File(target.getAbsoluteFile() + this.metaSuffix);

        // Only an existing partial file can be resumed; without one, no range is sent and
        // handleResponse writes from scratch.
        if (tempFile.exists()) {
            if (!tempFile.isFile()) {
                throw new IOException("");
            }

            downloadedBytes = tempFile.length();
            // An empty temp file is checked even when resume is disabled. With 1000 bytes on disk
            // and resume disabled, no metadata is read and the file is deleted below.
            if (downloadedBytes == 0 || allowResume) {
                resumeInfo = new ResumeInfo(this);
                // A resume needs metadata that loads, names the same URL and holds a validator;
                // the ETag is preferred over the MD5 as the If-Range value. With 1000 bytes on
                // disk the range becomes rangePrefix + "1000-", asking for the rest of the
                // content.
                if (resumeInfo.loadMetadata() && resumeInfo.url.equals(url.toString())
                        && (resumeInfo.hasEtag || resumeInfo.hasMd5)) {
                    resuming = true;
                    connection.setRequestProperty(ifRangeHeader, resumeInfo.hasEtag ? resumeInfo.etag : resumeInfo.md5);
                    connection.setRequestProperty(rangeHeader, rangePrefix + downloadedBytes + "-");
                } else {
                    resumeInfo = null;
                }
            }

            if (!resuming) {
                // A leftover file that cannot be resumed is dropped, so a 200 response starts a
                // clean file.
                tempFile.delete();
            }
        }
    }

    /**
     * Returns true for a null encoding, or for any value other than the three named encodings;
     * handleResponse uses it when deciding whether resumed or resumable content is acceptable.
     */
    private static boolean isIdentityEncoding(String contentEncoding) {
        return (contentEncoding == null) ||
            !(contentEncoding.equals(gzipEncoding)
                || contentEncoding.equals(deflateEncoding)
                || contentEncoding.equals(identityEncoding));
   }

    /**
     * Returns the total size written after the slash of a Content-Range value. It returns -1 for
     * null, for a value not starting with bytesUnit, when there is no slash or nothing after it,
     * and when the text is not a number. For a value ending in 1000-4999/5000 the result is 5000,
     * while an asterisk as the total fails to parse and gives -1.
     */
    private static long parseTotalLength(String contentRange) {
        if (contentRange == null)
            return -1;

        // Locale.ENGLISH keeps the lowercasing, and so the prefix check, independent of the device
        // locale.
        contentRange = contentRange.trim().toLowerCase(Locale.ENGLISH);
        if (!contentRange.startsWith(bytesUnit)) {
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
    public final void handleResponse(HttpURLConnection connection) throws IOException {
        // 同步下载处理
        int responseCode = 0;
        String contentEncoding = null;
        long contentLength = 0;
        String etag = null;
        String lastModified = null;
        String contentMD5 = null;
        FileOutputStream output = null;
        // Cleared only when a 206 arrives without a resume of our own. Data is then appended
        // directly to the target and no rename happens.
        boolean toRename = true;
        InputStream input = null;

        try {
            responseCode = connection.getResponseCode();
            contentEncoding = connection.getContentEncoding();
            contentLength = connection.getContentLength();

            etag = connection.getHeaderField(etagHeader);
            lastModified = connection.getHeaderField(lastModifiedHeader);
            contentMD5 = connection.getHeaderField(contentMd5Header);

            // A 206 without our own range request appends to the existing target and counts its
            // current length as already downloaded.
            if (responseCode == HttpURLConnection.HTTP_PARTIAL) {
                if (!resuming) {
                    if (!target.exists() || !target.isFile())
                        throw new IOException("");

                    toRename = false;
                    output = new FileOutputStream(target, true);
                    downloadedBytes = target.length();

                } else {
                    boolean ok = true;

                    // Checks before accepting resumed data: the encoding test, a known length that
                    // fits in the bytes still missing, and an unchanged total. Example: a stored
                    // total of 5000 with 1000 bytes on disk allows a Content-Length of at most
                    // 4000, and Content-Range must end in /5000.
                    long totalLength = parseTotalLength(connection.getHeaderField(contentRangeHeader));
                    if (!isIdentityEncoding(contentEncoding) || contentLength < 0
                            || contentLength > resumeInfo.totalLength - tempFile.length()
                            || totalLength != resumeInfo.totalLength) {
                        ok = false;
                    }

                    // Single-pass loop so break can skip the remaining validator checks. A
                    // validator missing from the response or from the metadata is not treated as a
                    // mismatch.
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

                    // A rejected resume removes both files, so the next retry sends no range and
                    // starts from zero.
                    if (!ok) {
                        metaFile.delete();
                        tempFile.delete();

                        throw new IOException("");
                    }

                    output = new FileOutputStream(tempFile, true);
                    downloadedBytes = tempFile.length();
                }
            } else if (responseCode == HttpURLConnection.HTTP_OK) {
                // A 200 means the whole body is coming, so any partial data and its metadata are
                // discarded before overwriting.
                if (resuming) {
                    resuming = false;
                    resumeInfo = null;
                    tempFile.delete();
                    metaFile.delete();
                }

                // Metadata is written only when resume is allowed, the encoding test passes or
                // decoding is off, the length is positive, and a non-empty MD5 or ETag is present.
                // Because && binds tighter than ||, the MD5 and ETag clauses together form one
                // alternative.
                if (allowResume && (isIdentityEncoding(contentEncoding) || !decodeContent) && contentLength > 0 && (contentMD5 != null && contentMD5.length() > 0 || etag != null && etag.length() > 0)) {
                    resumeInfo = new ResumeInfo(this);
                    resumeInfo.url = urlString;

                    resumeInfo.hasLastModified = lastModified != null && lastModified.length() > 0;
                    resumeInfo.lastModified = lastModified;

                    resumeInfo.hasMd5 = (contentMD5 != null && contentMD5.length() > 0);
                    resumeInfo.md5 = contentMD5;

                    resumeInfo.hasEtag = (etag != null && etag.length() > 0);
                    resumeInfo.etag = etag;

                    resumeInfo.totalLength = contentLength;

                    // Create the associated meta file for the download
                    File path = resumeInfo.metaFile;
                    // Fields are written in a fixed order: marker, URL, total length, then for
                    // Last-Modified, MD5 and ETag each a presence byte followed by the value or an
                    // empty string.
                    try {
                        ByteWriter writer = new ByteWriter();

                        writer.writeString(MAGIC, 1);
                        writer.writeString(resumeInfo.url, 2);
                        writer.writeLong(resumeInfo.totalLength);

                        writer.writeByte(resumeInfo.hasLastModified ? 1 : 0);
                        writer.writeString(resumeInfo.hasLastModified ? resumeInfo.lastModified : "", 2);

                        writer.writeByte(resumeInfo.hasMd5 ? 1 : 0);
                        writer.writeString(resumeInfo.hasMd5 ? resumeInfo.md5 : "", 2);

                        writer.writeByte(resumeInfo.hasEtag ? 1 : 0);
                        writer.writeString(resumeInfo.hasEtag ? resumeInfo.etag : "", 2);

                        ByteArrayUtils.writeFile(writer.toByteArray(), path);

                    } catch (Exception e) {
                        // A failed metadata write only removes the metadata file; the download
                        // itself continues without resume support.
                        path.delete();
                    }
                }

                // 保存全部或从头开始的续传内容
                output = new FileOutputStream(tempFile);
                // The truncating stream above discards any earlier temp content, so counting
                // restarts at zero.
                downloadedBytes = 0;
            }

            // The raw stream is kept separately, because the exact-length copy below reads from it
            // directly.
            InputStream inputStream = connection.getInputStream();
            input = inputStream;
            // Single-pass loop so break can skip decoder creation when the connection already
            // supplies a decoding stream.
            while (true) {
                if (input instanceof GZIPInputStream) {
                    // already a decoding stream; use it as is
                    break;
                }

                // A stream whose class name matches inputStreamWrapperClass is likewise used as it
                // comes.
                if (input.getClass().getName().equals(inputStreamWrapperClass)) {
                    // already a decoding stream; use it as is
                    break;
                }

                // From here input stays null unless a decoder is created, and a null input selects
                // the exact-length copy below.
                input = null;
                if (contentEncoding != null && decodeContent) {
                    contentEncoding = contentEncoding.trim().toLowerCase(Locale.ENGLISH);

                    if (contentEncoding.equals(gzipEncoding)) {
                        // Create a GZIP decoder stream
                        input = new GZIPInputStream(inputStream);
                    } else if (contentEncoding.equals(deflateEncoding)) {
                        try {

                            // The deflate wrapper is loaded by name and built through its single
                            // InputStream constructor; any reflection failure becomes an
                            // IOException.
                            Class<?> deflateClass = Class.forName(inputStreamWrapperClass);
                            Constructor<?> ctor = deflateClass.getConstructor(InputStream.class);
                            input = (InputStream) ctor.newInstance(inputStream);

                        } catch (Exception e) {
                            // Handle all exceptions as the same error case
                            throw new IOException("");
                        }
                    } else if (contentEncoding.equals(identityEncoding)) {
                        // Special fail encoding
                        throw new IOException("");
                    }
                }
                break;
            }

            // With a known length and no decoder, exactly contentLength raw bytes are copied;
            // otherwise copying runs until the stream ends. Each count reported to the callback
            // adds to downloadedBytes, which starts at the resumed offset.
            if (contentLength >= 0 && input == null) {
                LongCallback pl = new LongCallback() {
                    public void onValue(long value) {
                        downloadedBytes += value;
                    }
                };
                StreamUtils.copy(inputStream, contentLength, output, 4096, pl);
            } else {
                // without a decoder or a known length, copy until no data available
                if (input == null)
                    input = inputStream;
                LongCallback pl = new LongCallback() {
                    public void onValue(long value) {
                        downloadedBytes += value;
                    }
                };
                StreamUtils.copy(input, output, 4096, pl);
            }

            // Closed before the rename so the temp file holds all data; clearing the field stops
            // the finally block closing it again.
            output.close();
            output = null;

            // with an empty suffix the temp or meta file is the target itself
            if (toRename && tempSuffix.length() > 0) {
                target.delete();
                tempFile.renameTo(target);
            }

            // The metadata file is removed only when it is a separate file; with an empty suffix
            // its path is the target itself.
            if (metaSuffix.length() > 0)
                metaFile.delete();

        } finally {
            // Runs on success and on failure; close errors are ignored so they do not hide the
            // original exception.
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
