/*
 * Adds each reported chunk size to the owning FileDownloadHandler's downloadedBytes; passed to the
 * copy that is bounded by a known content length.
 */
package com.belsanex.cn.ganga.download;

import com.belsanex.cn.ganga.utils.LongCallback;

final class ResumeProgressListener implements LongCallback {

    private FileDownloadHandler owner;

    ResumeProgressListener(FileDownloadHandler fileDownloadHandler) {
        this.owner = fileDownloadHandler;
    }

    @Override
    public final void onValue(long value) {
        owner.downloadedBytes = owner.downloadedBytes + value;
    }
}
