package com.belsanex.cn.ganga.offline.core;

import com.belsanex.cn.ganga.offline.basic.IPW;

/**
 * The offline writer: the online writer {@link com.belsanex.cn.ganga.base.IPW} under the offline
 * {@link IPW} interface.
 */
public final class ByteOutput extends com.belsanex.cn.ganga.base.IPW implements IPW {

    public ByteOutput() {
        super();
    }

    public ByteOutput(byte[] buffer) {
        super(buffer);
    }

    public ByteOutput(byte[] buffer, int length) {
        super(buffer, length);
    }

    public ByteOutput(byte[] buffer, int offset, int length) {
        super(buffer, offset, length);
    }

    public void write(IPW other) {
        write(other.toByteArray());
    }
}
