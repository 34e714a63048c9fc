/*
 * Adds each reported chunk size to the owning StreamDownloadHandler's bytesWritten; used when the
 * body is read until its stream ends.
 */
package com.belsanex.cn.ganga.download;

import com.belsanex.cn.ganga.utils.LongCallback;

final class StreamProgressListener implements LongCallback {

    private StreamDownloadHandler owner;

    StreamProgressListener(StreamDownloadHandler handler) {
        this.owner = handler;
    }

    @Override
    public final void onValue(long value) {
        owner.bytesWritten = owner.bytesWritten + value;
    }
}
