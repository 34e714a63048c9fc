/*
 * Reacts to DownloadManager broadcasts. On a completed download, it compares the broadcast id with
 * the one AppBrowserUtils saved under CurrentDownloadGameId. Only when the two match does it open
 * the package installer on the downloaded file. A notification click just shows a toast.
 */
package com.mivaza.demo.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

public class DownLoadCompleteReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
			Log.i("DownloadManager", "Completed");
			// A missing id extra reads as 0 and a missing stored id reads as -1. Because the two
			// defaults differ, a broadcast without an id never matches when nothing was stored.
			long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
			Log.i("DownloadManager", "Completed  id = "+downloadApkId);
			long downloadIdNeedInstall = defaultSharedPreferences.getLong("CurrentDownloadGameId", -1);
			Log.i("DownloadManager", "Completed  NeedId = "+downloadIdNeedInstall);
			// A completed download that was not the one last queued by AppBrowserUtils is ignored.
			if(downloadIdNeedInstall != downloadApkId){
				return;
			}
			installApk(context, downloadApkId);

		} else if (action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
			Toast.makeText(context, "点击通知了....", Toast.LENGTH_LONG).show();
		}
		Log.i("DownloadManager", "Completed  Over!!");
	}

	private static void installApk(Context context, long downloadApkId) {
		Log.i("DownloadManager", "Start install");
		DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		// Null here means the download did not finish successfully or the id is unknown, so
		// nothing is launched.
		Uri downloadFileUri = downloadManager.getUriForDownloadedFile(downloadApkId);
		if (downloadFileUri != null) {
			Log.i("DownloadManager", "file = "+downloadFileUri.toString());
			installIntent.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
			installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The read grant lets the installer open the content URI owned by DownloadManager, and
			// NEW_TASK is needed because a receiver's context is not an Activity.
			installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			context.startActivity(installIntent);
		} else {
			Log.e("DownloadManager", "download error");
		}
	}
}
