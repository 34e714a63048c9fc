/*
 * Keeps one static Activity set by init and answers app metadata queries (label, package name,
 * version name) through its PackageManager. init must run before any other call, since every
 * method dereferences that field.
 */
package com.st.aam;

import android.app.Activity;
import android.content.pm.PackageManager;

public class AppHelper {
	public static Activity activity = null;
	
	public static void exit(){
		activity.finish();
		// Finishing the activity alone leaves the process alive; System.exit ends it.
		System.exit(0);
	}
	
	public static String getApplicationName() {
	    CharSequence applicationName = "";
	    try {
	        PackageManager packageManager = activity.getPackageManager();
	        applicationName = packageManager.getApplicationLabel(packageManager.getApplicationInfo(getPackageName(), 0));
	    } catch (final PackageManager.NameNotFoundException e) {
	    }
	    // If the label lookup fails, the empty string is returned.
	    return applicationName.toString();
	}
	
	public static String getPackageName(){
		return activity.getPackageName();
	}
	
	public static String getPackageVersion(){
		// If the lookup fails, the four-letter text "null" is returned, not a null reference.
		String appVersion = "null";
		try {
			appVersion = activity.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			//versionCode (return version int) and versionName (like 1.0)
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        return appVersion;
	}
	
	public static void init(Activity activity){
		AppHelper.activity = activity;
	}

}
