/*
 * Wraps RxPermissions runtime-permission requests behind a small callback interface and, when a
 * single permission has been denied for good, sends the user to this app's system settings page.
 * Each request builds a new RxPermissions on the given activity and subscribes at once, so results
 * arrive later through PermissionCallback.
 */
package com.lornera.jubao.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.sdk.platformtools.MMApplicationContext;

import io.reactivex.functions.Consumer;

public class PermissionHelper {

    /**
     * Receives the outcome of a request. On the single-permission path neither method is called
     * when the user has chosen never to be asked again.
     */
    public interface PermissionCallback {
        void onGranted();
        void onDenied();
    }

    /**
     * 申请多个权限
     * @param permissions 要申请的权限
     */
    public static void requestPermissions(final Activity activity, final PermissionCallback callback, String... permissions) {
        // request emits one Boolean for the whole group, true only when every listed permission is
        // granted, so one refusal among several reports onDenied. The callback must be non-null
        // here because it is called without a check.
        new RxPermissions(activity)
                .request(permissions)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            // 用户同意使用权限
                            callback.onGranted();
                        } else {
                            // 用户不同意
                            callback.onDenied();
                        }
                    }
                });
    }

    /**
     * 申请单个权限
     * @param permission 要申请的权限
     */
    public static void requestPermission(final Activity activity, String permission, final PermissionCallback callback) {
        new RxPermissions(activity)
                .requestEach(permission)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        // requestEach emits one Permission per requested name. With one name there
                        // is one emission, sorted into three cases: granted, denied but askable
                        // again, or denied permanently.
                        if (permission.granted) {
                            // `permission.name` is granted !
                            if (callback != null) {
                                callback.onGranted();
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // Denied permission without ask never again
                            if(callback != null){
                                callback.onDenied();
                            }

                        } else {
                            // Denied permission with ask never again
                            // Need to go to the settings
                            Toast.makeText(activity, "应用权限被拒绝，需要您手动开启权限！", Toast.LENGTH_SHORT).show();
                            // In the permanent-denial case no callback runs. The user only sees
                            // the toast and then the settings screen.
                            openAppSettings(activity);
                        }
                    }
                });
    }

    /**
     * 跳转到应用设置界面
     */
    private static void openAppSettings(Activity activity) {
        // Opens the system details page for this app's package so the user can turn the permission
        // on by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + MMApplicationContext.getPackageName()));
        activity.startActivity(intent);
    }
}
