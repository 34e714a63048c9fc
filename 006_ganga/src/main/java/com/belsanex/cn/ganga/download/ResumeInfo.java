package com.belsanex.cn.ganga.download;

import com.belsanex.cn.ganga.util.ByteReader;
import com.belsanex.cn.ganga.util.CipherUtil;

final class ResumeInfo {
    final FileResponseHandler owner;

    public String url;

    public long length;

    public boolean hasLastModified;

    public String lastModified;

    public boolean hasContentMd5;

    public String contentMd5;

    public boolean hasEtag;

    public String etag;

    ResumeInfo(FileResponseHandler owner) {
        this.owner = owner;
    }

    public final boolean read() {
        boolean ok = false;
        try {
            byte[] bytes = CipherUtil.readFile(owner.metaFile);
            ByteReader reader = new ByteReader(bytes);

            String magic = reader.readPrefixedString(-1, 1);
            url = reader.readPrefixedString(-1, 2);
            length = reader.readLong();
            hasLastModified = reader.readByte() == 1;
            lastModified = reader.readPrefixedString(-1, 2);
            hasContentMd5 = reader.readByte() == 1;
            contentMd5 = reader.readPrefixedString(-1, 2);
            hasEtag = reader.readByte() == 1;
            etag = reader.readPrefixedString(-1, 2);
            ok = !reader.failed && magic != null && magic.equals(FileResponseHandler.MAGIC);

        } catch (Exception e) {
        }

        return ok;
    }
}
