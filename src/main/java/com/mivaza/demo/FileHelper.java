/*
 * Static helpers that turn the app's internal and external cache and files directories into path
 * strings. Each returns an empty string when the context is null, the directory lookup returns
 * null, or any exception is thrown.
 */
package com.mivaza.demo;

import android.content.Context;

import java.io.File;

public class FileHelper {
    public static String GetInternalCacheDir(Context context) {
        if (context != null) {
            try {
                File dir = context.getCacheDir();
                if (dir != null) {
                    return dir.getPath();
                }
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    public static String GetInternalFilesDir(Context context) {
        if (context != null) {
            try {
                File dir = context.getFilesDir();
                if (dir != null) {
                    return dir.getPath();
                }
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    public static String GetExternalCacheDir(Context context) {
        if (context != null) {
            try {
                // Returns null when shared storage is not currently available, which becomes ""
                // here.
                File dir = context.getExternalCacheDir();
                if (dir != null) {
                    return dir.getPath();
                }
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    public static String GetExternalFilesDir(Context context) {
        if (context != null) {
            try {
                // A null type asks for the root of the app's external files directory rather than
                // a typed subdirectory.
                File dir = context.getExternalFilesDir(null);
                if (dir != null) {
                    return dir.getPath();
                }
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }
}
