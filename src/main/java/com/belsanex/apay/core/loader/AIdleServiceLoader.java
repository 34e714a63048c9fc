/*
 * Finds and caches the pay service for the whole process. getInstance creates one shared loader
 * and sets its context only while none is stored, whereas setContect replaces it directly.
 * getService reads the service class name from the app's meta-data, creates the class through its
 * no-argument constructor and caches the object. A failure is logged and leaves service null, so
 * the next call tries again.
 */
package com.belsanex.apay.core.loader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Loads the installed pay service: the class named by the application meta-data
 * {@link #SERVICE_META_DATA}. With none installed, getService() is null.
 */
public final class AIdleServiceLoader {

    public static final String SERVICE_META_DATA = "com.belsanex.apay.service";

    private static AIdleServiceLoader instance;

    private Context context;

    private AIdleService service;

    public static synchronized AIdleServiceLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AIdleServiceLoader();
        }
        if (instance.context == null) {
            instance.setContect(context);
        }
        return instance;
    }

    public void setContect(Context context) {
        if (context != null) {
            // The application context is kept when there is one, so the singleton does not hold on
            // to an Activity.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public synchronized AIdleService getService() {
        // A loaded service is reused, and the lookup only repeats while it is null.
        if (service == null && context != null) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                String name = info.metaData == null ? null : info.metaData.getString(SERVICE_META_DATA);
                if (name != null) {
                    service = (AIdleService) context.getClassLoader().loadClass(name).newInstance();
                }
            } catch (Throwable t) {
                Log.e("AIdleServiceLoader", "no pay service: " + t);
            }
        }
        return service;
    }
}
