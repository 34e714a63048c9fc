/*
 * Static device and app queries backed by a Context and ClipboardManager set in init: storage
 * sizes in megabytes, clipboard text, device id, locale country and build strings. getDeviceId
 * reads the telephony id only when runtime permission is not required (before Android M) or after
 * setPermission(true). getDeviceUUID builds on it by appending random UUIDs. init must run before
 * clipboard or device id calls.
 */
package com.st.aam;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import java.util.Locale;
import java.util.UUID;

public class DeviceHelper {
	private static Context activity;
	private static Boolean havePermission = false;
	private static ClipboardManager mClipboard;
	
	public static String buildInfo(){
		String board = Build.BOARD;//主板
		String cpuAbi = Build.CPU_ABI;//CPU指令集
		String cpuAbi2 = Build.CPU_ABI2;//CPU指令集2
		String manufacturer = Build.MANUFACTURER;//The manufacturer of the product/hardware.
		String model = Build.MODEL;//The end-user-visible name for the end product.
		String serial = Build.SERIAL;//A hardware serial number, if available. Alphanumeric only, case-insensitive.
		return "";
	}

	public static boolean externalStorageAvailable(){
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	@SuppressLint("NewApi")
	public static int getAvailableExternalStorageSize(){
		// Bytes are shifted right by 20 to give whole megabytes: 5,000,000,000 bytes becomes 4768.
		// The result is 0 when external storage is not mounted.
		int size = 0;
		if (externalStorageAvailable()){
			StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
			long avail = statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
			size = (int) (avail>>10>>10);
		}
		return size;
	}
	
	@SuppressLint("NewApi")
	public static int getAvailableInternalStorageSize(){
		// Uses the same megabyte conversion on the data partition, with no mount check.
		StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
		long avail = statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
		int size = (int) (avail>>10>>10);
		return size;
	}
	
	public static String getClipboardText(){
		String result = "";
		// Only the first item of a plain-text primary clip is read; otherwise the empty string is
		// returned.
		if (mClipboard.hasPrimaryClip()){
			ClipDescription desc = mClipboard.getPrimaryClipDescription();
			if (desc.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) ){
				ClipData cd = mClipboard.getPrimaryClip();
		        ClipData.Item item = cd.getItemAt(0);
		        result = item.getText().toString();
			}
		}
		return result;
	}
	
	@TargetApi(Build.VERSION_CODES.O)
	public static String getDeviceId(){
		String deviceId = "";
		// This reduces to: permission is not needed, or havePermission was set true through
		// setPermission.
		if((isNeedPermission() == true && havePermission == true) || isNeedPermission() == false) {
	        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
	        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
	        	// From Android O the IMEI call is used in place of the deprecated getDeviceId.
	        	deviceId = tm.getImei();
	        }else {
	        	deviceId = tm.getDeviceId();
	        }
		}
        return deviceId;
    }
	
	public static String getDeviceLanguage(){
		Locale local = Locale.getDefault();
		// Returns the country code of the default locale, such as "US" for en-US, or empty if the
		// locale has no country.
		return local.getCountry();
    }

	public static String getDeviceType(){
		return getManufacturer()+"_"+getModel();
    }
	
	public static String getDeviceUUID(){
		// A null id is replaced by a UUID, and a UUID is always appended, so the result differs on
		// each call. A null id yields two joined UUIDs, while an empty id (permission not granted)
		// yields one UUID.
		String deviceId = getDeviceId();
		if (deviceId == null){
			deviceId = getUUID();
		}
		deviceId += getUUID();
		return deviceId;
	}
	public static String getIsNeedPermission(){
		// Returns "1" on Android M and later, where runtime permission applies, else "0".
		String status = "0";
		if(isNeedPermission()) {
			status = "1";
		}else {
			status = "0";
		}
		return status;
	}
	
	public static String getManufacturer(){
		return Build.MANUFACTURER;
    }
	
	public static String getModel(){
		return Build.MODEL;
    }
	
	public static String getOSVersion(){
		return Build.VERSION.RELEASE;
	}
	
	@SuppressLint("NewApi")
	public static int getTotalExternalStorageSize(){
		int size = 0;
		if (externalStorageAvailable()){
			StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
			long total = statFs.getBlockCountLong() * statFs.getBlockSizeLong();
			size = (int) (total>>10>>10);
		}
		return size;
	}
	
	@SuppressLint("NewApi")
	public static int getTotalInternalStorageSize(){
		StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
		long total = statFs.getBlockCountLong() * statFs.getBlockSizeLong();
		int size = (int) (total>>10>>10);
		return size;
	}

	public static String getUUID(){
		return UUID.randomUUID().toString();
	}
	
	public static void init(Context activity){
		DeviceHelper.activity = activity;
		mClipboard = (ClipboardManager)DeviceHelper.activity.getSystemService(activity.CLIPBOARD_SERVICE);
	}
	
	public static Boolean isNeedPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			return true;
		}else {
			return false;
		}
	}
	
	public static void setClipboardText(String text){
        // The "text" label only describes the clip; the new clip replaces the current primary
        // clip.
        ClipData cd = ClipData.newPlainText("text", text);
        mClipboard.setPrimaryClip(cd);
	}
	
	public static void setPermission(Boolean status) {
		
		havePermission =  status;
	}
}
