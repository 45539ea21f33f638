/*
 * Wraps runtime permission checks. requestPermission returns true at once when the permission is
 * already held or the device predates Android M. Otherwise it starts the asynchronous system
 * request and returns false, leaving the outcome to the activity's permission result callback for
 * requestCode. anyPermissionDenied reports whether any listed permission is denied, and returns
 * false when none are given.
 */
package com.lornera.jubao.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    public static boolean requestPermission(Activity activity, int requestCode, String permission) {
        boolean isGranted = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        } else {
            isGranted = true;
        }

        return isGranted;
    }

    private static boolean isPermissionDenied(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

    public static boolean anyPermissionDenied(Context context, String... permissions) {
        for (String permission : permissions) {
            if (PermissionUtils.isPermissionDenied(context, permission)) {
                return true;
            }
        }

        return false;
    }
}
