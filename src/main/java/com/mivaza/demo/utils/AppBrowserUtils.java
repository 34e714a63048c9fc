package com.mivaza.demo.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashSet;
import java.util.List;

public class AppBrowserUtils {

	public static void OpenAppBrowser(Context context,String packageName,String marketPkg, String marketUrl){
		
		HashSet<String> installedMarketPkgs = queryInstalledMarketPkgs(context);
		
		// The store counts as installed only if its package name exactly matches one found by
		// queryInstalledMarketPkgs.
		if (!installedMarketPkgs.contains(marketPkg)) {
			//未安装目标应用市场，通过链接打开或下载
			launchUrlDetail(marketUrl, context);
		}else{
			//有应用市场，直接打开应用详情
			launchAppDetail(packageName, marketPkg, context);
		}
	}
	
	/**
     * 用应用商店打开应用详情页面
     *
     * @param appPkg    应用详情页面的包名
     * @param marketPkg 应用商店包名，不为空时跳转到该市场的应用详情页面
     */
    private static void launchAppDetail(String appPkg, String marketPkg, Context context) {
        try {
            // A null or empty app package returns without doing anything, since the details link
            // would have no id.
            if (TextUtils.isEmpty(appPkg)) return;

            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            //给intent附上一个FLAG
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The NEW_TASK flag set just before this call lets it start from a non-Activity
            // context, such as the application context.
            context.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * 链接以.apk结尾时用DownloadManager下载，否则用系统浏览器打开网页链接
     *
     * @param url 网页链接
     */
    private static void launchUrlDetail(String url, Context context) {
    	Log.i("AppBrowserUtils", "launchUrlDetail uri = "+url);
    	Uri uri = Uri.parse(url);
    	// The check trims whitespace but is case-sensitive, so a link ending in ".APK" opens in
    	// the browser instead of downloading.
    	if(url.trim().endsWith(".apk")){
    		Log.i("AppBrowserUtils", "launchUrlDetail Start Download1.");
    		DownloadManager downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
    		DownloadManager.Request request = new DownloadManager.Request(uri);
    		//只允许使用wifi下载
    		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);  
    		//下载时和完成后都在通知栏显示
    		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
    		// 不在下载界面中显示
    		request.setVisibleInDownloadsUi(false);
			// 设置下载的路径
    		PackageManager packageManager = context.getApplicationContext().getPackageManager();
    		ApplicationInfo applicationInfo = null;
    		try {
    			applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
    		} catch (final PackageManager.NameNotFoundException e) {
    			applicationInfo = null;
    		}
    		// The saved file is named after the app's own label: a label "Demo" gives Demo.apk in
    		// the app's external Downloads folder. "(unknown)" is used if the lookup fails.
    		final String appName = (String)(applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "(unknown)");
    		request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, appName+".apk");
			// 将下载请求加入下载队列
    		long id = downloadManager.enqueue(request);
    		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    		// Only the latest id is kept, so a second .apk download overwrites it and the receiver
    		// will install only the newer one.
    		editor.putLong("CurrentDownloadGameId", id);
    		// commit writes synchronously, so the id is stored before this method returns.
    		editor.commit();
    		Log.i("AppBrowserUtils", "launchUrlDetail Start Download2.");
    	}else{
    		Log.i("AppBrowserUtils", "launchUrlDetail Open WebPage1.");
    		context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    		Log.i("AppBrowserUtils", "launchUrlDetail Open WebPage2.");
    	}
    }
    
    /**
     * 得到安装到此设备的应用市场
     * (带有android.intent.category.APP_MARKET类型的intent filter)
     */
    private static HashSet<String> queryInstalledMarketPkgs(Context context) {
        if (context == null)
            return new HashSet<>();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory("android.intent.category.APP_MARKET");
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);

        HashSet<String> marketPkgs = new HashSet<>();
        if (resolveInfos == null || resolveInfos.size() == 0)
            return marketPkgs;
        String pkg;
        for (int i = 0, size = resolveInfos.size(); i < size; i++) {
            try {
                // An entry whose package name cannot be read falls back to the empty string and is
                // skipped below, so the scan continues instead of stopping.
                pkg = resolveInfos.get(i).activityInfo.packageName;
            } catch (Exception e) {
            	e.printStackTrace();
                pkg = "";
            }
            if (!TextUtils.isEmpty(pkg))
                marketPkgs.add(pkg);
        }
        return marketPkgs;
    }
}
