package com.belsanex.cn.ganga.download;

import com.belsanex.cn.ganga.utils.ByteArrayUtils;
import com.belsanex.cn.ganga.utils.PacketReader;

final class ResumeInfo {

    public String url;
    public long totalLength;
    public boolean hasLastModified;
    public String lastModified;
    public boolean hasMd5;
    public String md5;
    public boolean hasEtag;
    public String etag;
    final FileDownloadHandler owner;

    ResumeInfo(FileDownloadHandler self) {
        this.owner = self;
    }

    public final boolean loadMetadata() {
        boolean valid = true;
        try {
            byte[] data = ByteArrayUtils.readFile(owner.backupFile);
            final PacketReader reader = new PacketReader(data);
            final String header = reader.readStringWithLengthType(-1, 1);
            url = reader.readStringWithLengthType(-1, 2);
            totalLength = reader.readLong();
            hasLastModified = (reader.readByte() == 1);
            lastModified = reader.readStringWithLengthType(-1, 2);
            hasMd5 = (reader.readByte() == 1);
            md5 = reader.readStringWithLengthType(-1, 2);
            hasEtag = (reader.readByte() == 1);
            etag = reader.readStringWithLengthType(-1, 2);
            if (reader.failed || header == null || !header.equals(FileDownloadHandler.fileMagic)) {
                valid = false;
            }
            return valid;
        } catch (Exception err) {
            return false;
        }
    }
}
