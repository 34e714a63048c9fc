/*
 * Adds each reported chunk size to the owning FileDownloadHandler's downloadedBytes; used when the
 * body is copied until its stream ends.
 */
package com.belsanex.cn.ganga.download;

import com.belsanex.cn.ganga.utils.LongCallback;

final class FileProgressListener implements LongCallback {

    private FileDownloadHandler host;

    FileProgressListener(FileDownloadHandler handler) {
        this.host = handler;
    }

    @Override
    public final void onValue(long value) {
        host.downloadedBytes = host.downloadedBytes + value;
    }

}
