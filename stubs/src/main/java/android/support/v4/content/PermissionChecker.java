// Stand-in for the Android support library's PermissionChecker (served only as an AAR): it asks the framework.
package android.support.v4.content;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionChecker {
    public static final int PERMISSION_GRANTED = PackageManager.PERMISSION_GRANTED;

    public static int checkPermission(Context context, String permission, int pid, int uid, String packageName) {
        return context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_GRANTED
                ? PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
    }
}
