/*
 * Adds copy progress to the byte count of a ResumableDownloader.
 */
package com.belsanex.cn.ganga.download;

import com.belsanex.cn.ganga.utils.LongCallback;

final class DownloadProgressListener implements LongCallback
{

	private ResumableDownloader owner;
	
	DownloadProgressListener(ResumableDownloader owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onValue(long count)
	{
		// Each callback adds to the owner's running total, which handleResponse first sets to the
		// existing file length or 0; resuming after 1000 bytes and then copying 500 leaves
		// bytesWritten at 1500.
		owner.bytesWritten += count;
	}
	
}
