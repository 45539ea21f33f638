/*
 * Trampoline activity: request starts it for a result with the permission array as an extra.
 * onCreate then either finishes at once or asks the system, and onRequestPermissionsResult folds
 * the grant array into one result code before finishing.
 */
package com.lornera.jubao.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

/**
 * Asks the system for the permissions its caller names and returns to it: result code
 * PERMISSIONS_GRANTED (0) when all are granted, PERMISSIONS_DENIED (1) otherwise. The caller's
 * onActivityResult receives it under the request code it passed.
 */
public class AppPermissionRequestActivity extends Activity {

    public static final int PERMISSIONS_GRANTED = 0;
    public static final int PERMISSIONS_DENIED = 1;

    private static final String EXTRA_PERMISSIONS = "permissions";
    /**
     * Internal to this activity; the caller's requestCode is only passed to
     * startActivityForResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;

    public static void request(Activity activity, int requestCode, String[] permissions) {
        Intent intent = new Intent(activity, AppPermissionRequestActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first because the framework's default result, RESULT_CANCELED, is 0 and would read
        // as PERMISSIONS_GRANTED if the user backed out.
        setResult(PERMISSIONS_DENIED);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // A missing or empty list counts as all granted.
        if (permissions == null || permissions.length == 0) {
            setResult(PERMISSIONS_GRANTED);
            finish();
            return;
        }
        // Below Android 6.0, permissions are granted at install time, so nothing is asked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, PERMISSION_REQUEST_CODE);
        } else {
            setResult(PERMISSIONS_GRANTED);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty array counts as denied; results {GRANTED, DENIED} also give false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        setResult(granted ? PERMISSIONS_GRANTED : PERMISSIONS_DENIED);
        finish();
    }
}
