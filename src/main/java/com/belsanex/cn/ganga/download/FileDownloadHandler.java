/*
 * Writes an HTTP response body to a file and can resume a partial download. prepare reads the
 * request attributes, derives the part and backup paths from the target, and adds conditional
 * range request properties when saved ResumeInfo matches the URL and has an ETag or MD5 value.
 * handleResponse then branches on the status: 206 appends to the part file, or to the target when
 * not resuming, and 200 rewrites the part file from the start and may save new resume metadata.
 * The body goes through a decoding stream when needed, and the listeners add each copied chunk to
 * downloadedBytes. At the end the part file is renamed onto the target, so prepare must run first
 * because handleResponse relies on the fields it sets.
 */
package com.belsanex.cn.ganga.download;

import com.belsanex.cn.ganga.impl.StreamUtils;
import com.belsanex.cn.ganga.utils.ByteArrayUtils;
import com.belsanex.cn.ganga.utils.PacketWriter;
import com.belsanex.cn.ganga.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

public final class FileDownloadHandler extends AbstractDownloadHandler {

    /**
     * Written as the first string of the resume metadata record built in handleResponse.
     */
    static final String fileMagic = Utils.bytesToString(new byte[]{64, 102, 105, 108, 101, 77, 97, 103, 105, 99});

    private boolean allowResume;
    private String backupSuffix;
    private boolean resuming;
    private boolean decodeGzip;
    /**
     * The target path plus the backup suffix; it is deleted after a completed copy when the suffix
     * is non-empty, and also when a resumed reply is rejected.
     */
    File backupFile;
    private File file;
    private File partFile;
    private String partSuffix;
    /**
     * Byte count so far: it starts at the existing part-file length, is reset to zero for a fresh
     * 200 body, and the progress listeners raise it as each chunk is copied.
     */
    long downloadedBytes;
    /**
     * Metadata for the current resume attempt, or null when no resume is possible.
     */
    private ResumeInfo resumeInfo;
    private String url;

    public FileDownloadHandler(File target) {
        this.file = target;
    }

    @Override
    public final void prepare(HttpURLConnection connection, Request request, URL targetUrl) throws IOException {
        this.url = targetUrl.toString();
        // Attribute defaults are gzip decoding on, resume off and both suffixes empty; with an
        // empty suffix, partFile or backupFile names the target itself.
        this.decodeGzip = ((Boolean) request.getOrDefault(Request.decodeGzipKey, Boolean.TRUE)).booleanValue();
        this.partSuffix = (String) request.getOrDefault(Request.fileSuffixKey, "");
        this.partFile = new File(file.getAbsolutePath() + this.partSuffix);
        this.allowResume = ((Boolean) request.getOrDefault(Request.resumeEnabledKey, Boolean.FALSE)).booleanValue();
        this.backupSuffix = (String) request.getOrDefault(Request.altFileSuffixKey, "");
        this.backupFile = new File(file.getAbsoluteFile() + backupSuffix);
        // An existing part file is either reused with range request properties or deleted.
        if (this.partFile.exists()) {
            if (!this.partFile.isFile()) {
                // A directory or other non-file at the part path cannot be appended to.
                throw new IOException("");
            }
            this.downloadedBytes = this.partFile.length(); 
            // The saved metadata is checked when resuming is allowed, and also when the part file
            // is empty even if resuming is off.
            if (this.downloadedBytes == 0x00000000 || allowResume) {
                this.resumeInfo = new ResumeInfo(this);
                // Resume only if the metadata loads, was saved for this same URL, and has a
                // validator to send; otherwise resumeInfo is dropped.
                if (resumeInfo.loadMetadata() && this.resumeInfo.url.equals(targetUrl.toString())
                        && (this.resumeInfo.hasEtag || this.resumeInfo.hasMd5)) {
                    this.resuming = true;
                    // The ETag is preferred over the MD5 value for the conditional header, and the
                    // range starts at the current part length with an open end; for example, a
                    // 1500-byte part file gives rangePrefix + "1500-".
                    connection.setRequestProperty(ifRangeHeader, resumeInfo.hasEtag ? resumeInfo.etag : resumeInfo.md5);
                    connection.setRequestProperty(rangeHeader, rangePrefix + this.downloadedBytes + "-");
                }
                else {
                    this.resumeInfo = null;
                }
            }
            // Without a usable resume the stale part is removed, so the 200 branch starts from an
            // empty file.
            if (!this.resuming) {
                this.partFile.delete();
            }
        }
    }

    /**
     * True for null or for any value other than the three known encoding constants; the comparison
     * is exact and case-sensitive, unlike the trimmed, lowercased check used when choosing the
     * decoding stream.
     */
    private static boolean isUnknownEncoding(String value) {
        return value == null || !(value.equals(gzipEncoding) || value.equals(deflateEncoding) || value.equals(identityEncoding));
    }

    /**
     * Reads the total size from a range header value: after trimming and lowercasing, the text
     * must start with bytesUnit, and the text after the first slash must parse as a long. For
     * example, "<unit> 100-199/1000" gives 1000, while a missing slash, an empty tail or a
     * non-numeric tail gives -1.
     */
    private static long parseTotalLength(String raw) {
        if (raw == null) {
            return -1;
        }
        String lowered = raw.trim().toLowerCase(Locale.ENGLISH);
        if (!lowered.startsWith(bytesUnit)) {
            return -1;
        }
        int slash = lowered.indexOf("/");
        // A slash as the last character leaves nothing to parse.
        if (slash < 0 || slash == lowered.length() - 1) {
            return -1;
        }
        String tail = lowered.substring(slash + 1).trim();
        if (tail.length() == 0) {
            return -1;
        }
        try {
            return Long.parseLong(tail);
        } catch (Exception ignore) {
            return -1;
        }
    }

    @Override
    public final void handleResponse(HttpURLConnection connection) throws IOException {
        // Both streams are closed in finally; fileOut is set to null after a normal close so it is
        // not closed twice.
        FileOutputStream fileOut = null;
        InputStream streamRef = null;
        try {
            // Cleared only when a 206 reply appends straight into the target, because then there
            // is no part file to rename.
            boolean finalize = true;
            final int status = connection.getResponseCode();
            final String encoding = connection.getContentEncoding();
            final long contentLength = connection.getContentLength();
            final String etag = connection.getHeaderField(etagHeader);
            final String lastMod = connection.getHeaderField(lastModifiedHeader);
            final String digest = connection.getHeaderField(contentMd5Header);
            if (status == 206) {
                // A 206 reply with no resume in progress appends to the existing target, and a
                // missing target is an error.
                if (!resuming) {
                    if (file.exists() && file.isFile()) {
                        finalize = false;
                        fileOut = new FileOutputStream(file, true);
                        this.downloadedBytes = this.file.length(); 
                    }
                    else {
                        throw new IOException("");
                    }
                }
                else {
                    // A resumed reply is accepted only if isUnknownEncoding holds for its
                    // encoding, its length is known and fits the remaining bytes, and the parsed
                    // total equals the stored total. For example, with a stored total of 1000 and
                    // a 400-byte part, a length up to 600 passes, but a range total of 1200 fails.
                    long rangeSum = parseTotalLength(connection.getHeaderField(contentRangeHeader));
                    boolean ok = !(!isUnknownEncoding(encoding) || contentLength < 0 || contentLength > this.resumeInfo.totalLength - this.partFile.length() || rangeSum != this.resumeInfo.totalLength);
                    // A validator that is present on both sides but differs also rejects the
                    // reply.
                    if (ok && (etag != null && this.resumeInfo.hasEtag && !(etag.equals(this.resumeInfo.etag))
                            || lastMod != null && this.resumeInfo.hasLastModified && !(lastMod.equals(this.resumeInfo.lastModified)))) {
                        ok = false;
                    }
                    // On rejection both leftover files are deleted, so the same stale part is not
                    // resumed again.
                    if (!ok) {
                        backupFile.delete();
                        partFile.delete();
                        throw new IOException("");
                    }
                    fileOut = new FileOutputStream(partFile, true);
                    this.downloadedBytes = this.partFile.length(); 
                }
            }
            else if (status == 200) {
                // A full body replaces any partial state: the resume is abandoned and leftover
                // files are removed.
                if (resuming) {
                    this.resuming = false;
                    this.resumeInfo = null;
                    partFile.delete();
                    backupFile.delete();
                }
                // New metadata is saved only when resuming is allowed, the body will be stored
                // undecoded (unknown encoding or decoding off), the length is positive, and an MD5
                // or ETag value exists to validate a later range request.
                if (this.allowResume && (isUnknownEncoding(encoding) || !this.decodeGzip) && contentLength > 0
                        && (digest != null && digest.length() > 0 || etag != null && etag.length() > 0)) {
                    this.resumeInfo = new ResumeInfo(this);
                    this.resumeInfo.url = this.url;
                    this.resumeInfo.hasLastModified = lastMod != null && lastMod.length() > 0;
                    this.resumeInfo.lastModified = lastMod;
                    this.resumeInfo.hasMd5 = digest != null && digest.length() > 0;
                    this.resumeInfo.md5 = digest;
                    this.resumeInfo.hasEtag = etag != null && etag.length() > 0;
                    this.resumeInfo.etag = etag;
                    this.resumeInfo.totalLength = contentLength;
                    // persist the resume metadata; drop the file if it cannot be written
                    ResumeInfo info = this.resumeInfo;
                    File metaFile = info.metaFile;
                    try {
                        PacketWriter writer = new PacketWriter();
                        // Record order is the marker, the URL, the total length, then three pairs
                        // of a flag byte and a string for last-modified, MD5 and ETag; absent
                        // values are written as empty strings so the layout stays fixed.
                        writer.writeStringWithLengthType(fileMagic, 1);
                        writer.writeStringWithLengthType(info.url, 2);
                        writer.writeLong(info.totalLength);
                        writer.writeByte(info.hasLastModified ? 1 : 0);
                        writer.writeStringWithLengthType(info.hasLastModified ? info.lastModified : "", 2);
                        writer.writeByte(info.hasMd5 ? 1 : 0);
                        writer.writeStringWithLengthType(info.hasMd5 ? info.md5 : "", 2);
                        writer.writeByte(info.hasEtag ? 1 : 0);
                        writer.writeStringWithLengthType(info.hasEtag ? info.etag : "", 2);
                        ByteArrayUtils.writeFile(writer.toByteArray(), metaFile);
                    } catch (Exception e) {
                        metaFile.delete();
                    }
                }
                // A non-append stream truncates the part file, and the count restarts at zero.
                fileOut = new FileOutputStream(partFile);
                this.downloadedBytes = 0x00000000; 
            }
            // A stream the connection already decodes is used as is; otherwise, with decoding on,
            // gzip or deflate gets a wrapping stream and identityEncoding is refused.
            final InputStream raw = connection.getInputStream();
            if (raw instanceof GZIPInputStream) {
                streamRef = raw;
            }
            else if (raw.getClass().getName().equals(inputStreamWrapperClass)) {
                streamRef = raw;
            }
            else if (encoding != null && decodeGzip) {
                String normalized = encoding.trim().toLowerCase(Locale.ENGLISH);
                if (normalized.equals(gzipEncoding)) {
                    streamRef = new GZIPInputStream(raw);
                }
                else if (normalized.equals(deflateEncoding)) {
                    try {
                        // The inflating class is loaded by name and constructed around the raw
                        // stream, and any reflection failure becomes an IOException.
                        Class facote = Class.forName(inputStreamWrapperClass);
                    	Class[] classtypes = {InputStream.class};
                    	streamRef = (InputStream) facote.getConstructor(classtypes).newInstance(raw);
                    } catch (Exception e) {
                        throw new IOException("");
                    }
                }
                else if (normalized.equals(identityEncoding)) {
                    throw new IOException("");
                }
            }
            // With a known length and no wrapper, exactly contentLength bytes are copied;
            // otherwise the stream is read until it ends.
            if (contentLength >= 0 && streamRef == null) {
                StreamUtils.copy(raw, contentLength, fileOut, 4096, new ResumeProgressListener(this));
            }
            else {
            	if (null == streamRef) {
            		streamRef = raw;
            	}
                StreamUtils.copy(streamRef, fileOut, 4096, new FileProgressListener(this));
            }
            // The output is closed before the rename so the part file is complete on disk.
            fileOut.close();
            fileOut = null;
            // with an empty suffix the part or backup file is the target itself
            if (finalize && partSuffix.length() > 0) {
                file.delete();
                partFile.renameTo(file);
            }
            // The backup is removed only after the copy has finished without an exception.
            if (backupSuffix.length() > 0)
                backupFile.delete();
        }
        finally {
            if (fileOut != null) {
                try {
                    fileOut.close();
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
