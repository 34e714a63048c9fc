package com.belsanex.cn.ganga.download;

import com.belsanex.cn.ganga.util.ProgressListener;

final class DownloadProgressListener implements ProgressListener
{

	private ResumableDownloader owner;
	
	DownloadProgressListener(ResumableDownloader owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onProgress(long bytesToWrite)
	{
		owner.bytesWritten += bytesToWrite;
	}
	
}
