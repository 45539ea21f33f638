/*
 * Requests runtime permissions through AndPermission and maps its outcomes to the app's own
 * dialogs. request stores the activity, context and display name in static fields, because the
 * shared rationaleListener and showSettingsDialog read them later. Each request overwrites those
 * fields, so the latest call's values are what these dialogs show. The flow is: an optional
 * rationale dialog, then either the callback on grant, or a settings prompt on denial only when a
 * permission is permanently denied.
 */
package com.lornera.jubao.credit.util;

import android.content.Context;
import android.view.View;

import com.lornera.jubao.appbase.EkBaseActivity;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

public class CreditPermissionUtil {

    /**
     * Set on every request and read by the rationale and settings dialogs.
     */
    private static EkBaseActivity activity;
    private static Context context;
    private static String permissionName;

    public interface GrantCallback {
        void onGranted();
    }

    /**
     * callback may be null; on grant, nothing else happens in that case.
     */
    public static void request(EkBaseActivity activity, Context context, String[] permissionUrl, String permissionName, final GrantCallback callback) {
        CreditPermissionUtil.activity = activity;
        CreditPermissionUtil.context = context;
        CreditPermissionUtil.permissionName = permissionName;
        AndPermission
                .with(activity)
                .permission(permissionUrl)
                .rationale(rationaleListener)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> data) {
                        if (callback != null)
                            callback.onGranted();
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> data) {
                        // A plain denial ends silently. Only permissions marked as permanently
                        // denied lead to the settings prompt.
                        if (AndPermission.hasAlwaysDeniedPermission(activity, data)) {
                            showSettingsDialog();
                        }
                    }
                })
                .start();
    }

    /**
     * The ok button ("好,给你", second listener) resumes the pending system request and the cancel
     * button cancels it; one of the two must run or the request stays pending.
     */
    private static Rationale rationaleListener = new Rationale() {
        @Override
        public void showRationale(Context context, List<String> data, final RequestExecutor executor) {

            activity.showDialogWithTwoTips("友情提示",
                    "此操作需要您授予我们" + permissionName + "权限,没有相关权限我们无法继续哦,请把权限赐给我吧!",
                    "好,给你", "不,拒绝", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            executor.cancel();

                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            executor.execute();
                        }
                    });
        }
    };

    /**
     * The second listener opens the system permission screen through CommonUtils; the first
     * listener has an empty body.
     */
    private static void showSettingsDialog() {
        activity.showDialogWithTwoTips("友情提示",
                "没有" + permissionName + "权限无法继续哦,请把权限赐给我吧!",
                "去设置", "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtils.openPermissionSettings(activity, context);

                    }
                });

    }
}
