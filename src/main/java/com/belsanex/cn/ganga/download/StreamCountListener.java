/*
 * Adds each reported chunk size to the owning StreamDownloadHandler's bytesWritten; used for the
 * copy bounded by a known content length.
 */
package com.belsanex.cn.ganga.download;

import com.belsanex.cn.ganga.utils.LongCallback;

final class StreamCountListener implements LongCallback {

    private StreamDownloadHandler owner;

    StreamCountListener(StreamDownloadHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onValue(long value) {
        owner.bytesWritten = owner.bytesWritten + value;
    }
}
