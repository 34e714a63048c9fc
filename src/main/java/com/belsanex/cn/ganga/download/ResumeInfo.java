/*
 * Holds the metadata needed to resume a download, and reads and writes it as a binary record. The
 * record holds a magic header, the URL, the total length, and then three flag-and-string pairs for
 * last-modified, MD5 and ETag. The file location comes from whichever owner constructs the object.
 * loadMetadata reads metaFile, while saveToFile writes to the file passed in.
 */
package com.belsanex.cn.ganga.download;

import com.belsanex.cn.ganga.utils.ByteArrayUtils;
import com.belsanex.cn.ganga.utils.PacketReader;
import com.belsanex.cn.ganga.utils.PacketWriter;

import java.io.File;

final class ResumeInfo {

    public String url;
    public long totalLength;
    public boolean hasLastModified;
    public String lastModified;
    public boolean hasMd5;
    public String md5;
    public boolean hasEtag;
    public String etag;
    final File metaFile;

    ResumeInfo(FileDownloadHandler handler) {
        this.metaFile = handler.backupFile;
    }

    ResumeInfo(ResumableDownloader downloader) {
        this.metaFile = downloader.metaFile;
    }

    ResumeInfo(FileResponseHandler handler) {
        this.metaFile = handler.metaFile;
    }

    public final boolean loadMetadata() {
        boolean valid = true;
        try {
            byte[] data = ByteArrayUtils.readFile(metaFile);
            final PacketReader reader = new PacketReader(data);
            // The header is read with length type 1 and every other string with type 2, in exactly
            // the order saveToFile writes them.
            final String header = reader.readStringWithLengthType(-1, 1);
            url = reader.readStringWithLengthType(-1, 2);
            totalLength = reader.readLong();
            hasLastModified = (reader.readByte() == 1);
            lastModified = reader.readStringWithLengthType(-1, 2);
            hasMd5 = (reader.readByte() == 1);
            md5 = reader.readStringWithLengthType(-1, 2);
            hasEtag = (reader.readByte() == 1);
            etag = reader.readStringWithLengthType(-1, 2);
            // The failed flag and the header are checked only after every field has been read. By
            // then the public fields may already hold values from a rejected file, and any
            // exception also yields false.
            if (reader.failed || header == null || !header.equals(FileDownloadHandler.fileMagic)) {
                valid = false;
            }
            return valid;
        } catch (Exception err) {
            return false;
        }
    }

    // Write the metadata to the given file, deleting it on failure
    public final void saveToFile(File file)
    {
        try
        {
            PacketWriter writer = new PacketWriter();
            writer.writeStringWithLengthType(FileDownloadHandler.fileMagic, 1);
            writer.writeStringWithLengthType(url, 2);
            writer.writeLong(totalLength);
            writer.writeByte(hasLastModified ? 1 : 0);
            // When a flag is false, an empty string is written in its place, so the record keeps
            // the same field order.
            writer.writeStringWithLengthType(hasLastModified ? lastModified : "", 2);
            writer.writeByte(hasMd5 ? 1 : 0);
            writer.writeStringWithLengthType(hasMd5 ? md5 : "", 2);
            writer.writeByte(hasEtag ? 1 : 0);
            writer.writeStringWithLengthType(hasEtag ? etag : "", 2);
            ByteArrayUtils.writeFile(writer.toByteArray(), file);
        } catch (Exception ex) {
            file.delete();
        }
    }
}
