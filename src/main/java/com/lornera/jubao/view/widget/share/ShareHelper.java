/*
 * Offers in-app rating and feedback. showRatingDialog shows a two-button message box: one button
 * opens the feedback web page and the other calls rateApp. rateApp first tries a vendor store
 * intent. If nothing handles it, rateApp gathers installed apps whose packages are in a fixed
 * store list or handle the app-market category. It then opens a market details page directly when
 * one store is found, or through a chooser list when there are several. Launch failures, including
 * having no store at all, end in a short toast and a log entry.
 */
package com.lornera.jubao.view.widget.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkBaseActivity;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.widget.dialog.BaseDialog;
import com.lornera.jubao.view.widget.dialog.DialogBuilder2;
import com.lornera.jubao.view.widget.dialog.ListBoxDialogBuilder;
import com.lornera.jubao.view.widget.dialog.MsgBoxBuilder2;

import java.util.ArrayList;
import java.util.List;

public class ShareHelper {
    /**
     * Walks all installed applications and keeps those named in the preferred list, so the result
     * follows installed-app order rather than list order; with no PackageManager it is empty.
     */
    public static List<ApplicationInfo> listAppStores(Context context) {
        List<ApplicationInfo> filteredApps = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            List<String> preferredStores = getPreferredStores(context);
            List<ApplicationInfo> installedApplications = pm.getInstalledApplications(0);
            for (ApplicationInfo app : installedApplications) {
                if (preferredStores.contains(app.packageName)) {
                    filteredApps.add(app);
                }
            }
        }
        return filteredApps;
    }

    private static void showLaunchError(Context context,
                                        Exception ex) {
        // Shows a fixed toast saying the app market could not be started, and logs the exception
        // message.
        Toast.makeText(context, "启动应用市场失败", Toast.LENGTH_SHORT).show();
        Log.e("CustomerService", ex.getMessage());
    }

    public static void showRatingDialog(final EkBaseActivity activity) {
        // Both buttons run their action and then dismiss the dialog: the negative one leads to
        // feedback, the positive one to rating.
        DialogBuilder2.create(activity, MsgBoxBuilder2.class)
                .setStyle(1)
                .setMessage("感谢您选择示例理财进行投资，如果觉着不错，就来给个好评吧！")
                .setNegativeButton("前去吐槽", new DialogBuilder2.OnButtonClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog, View view) {
                        openFeedbackPage(activity);
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("给个好评", new DialogBuilder2.OnButtonClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog, View view) {
                        rateApp(activity);
                        dialog.dismiss();
                    }
                })
                .build().show();
    }

    private static Intent samsungStoreIntent(Context context) {
        // Targets the vendor store package with a details URL carrying this app's package name;
        // NEW_TASK allows starting it from a non-activity context.
        Uri uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.sec.android.app.samsungapps");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private static Intent marketIntent(Context context,
                                       String packageName) {
        // The market details URI always names this app, while setPackage sends it to the chosen
        // store, so no app chooser appears.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Any launch exception, such as no activity in that package handling the URI, becomes the
     * error toast instead of propagating.
     */
    private static void startIntentSafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            showLaunchError(context, e);
        }
    }

    public static void openFeedbackPage(EkBaseActivity activity) {
        // Records an analytics event before opening the feedback form in the in-app web page.
        com.evtelin.analytics.AnalyticsTracker.onEvent(activity, "AccountMoreFeedbackButton");
        activity.openWebPage("意见反馈", "http://form.mikecrm.com/f.php?t=FORM_ID");
    }

    private static List<String> getPreferredStores(Context context) {
        List<String> packageNames = new ArrayList<>();
        packageNames.add("com.tencent.android.qqdownloader");
        packageNames.add("com.qihoo.appstore");
        packageNames.add("com.baidu.appsearch");
        packageNames.add("com.xiaomi.market");
        packageNames.add("com.wandoujia.phoenix2");
        packageNames.add("com.huawei.appmarket");
        packageNames.add("com.taobao.appcenter");
        packageNames.add("com.hiapk.marketpho");
        packageNames.add("cn.goapk.market");
        // Packages that handle the app-market category are moved to the end of the list. removeAll
        // drops any that are already listed, so a market found by the query and already in the
        // fixed list is removed from its place and appended.
        List<String> defaultBrowser = queryMarketApps(context);
        if (defaultBrowser.size() > 0) {
            packageNames.removeAll(defaultBrowser);
            packageNames.addAll(defaultBrowser);
        }
        return packageNames;
    }

    public static void rateApp(final EkBaseActivity activity) {
        try {
            // The vendor store is used first whenever some activity can handle its intent.
            Intent intent = samsungStoreIntent(activity);
            if (CommonUtil.isIntentAvailable(activity, intent)) {
                activity.startActivity(intent);
            } else {
                final List<ApplicationInfo> apps = listAppStores(activity);
                if (apps.isEmpty()) {
                    // Thrown so the outer catch shows the same failure toast.
                    throw new RuntimeException("未安装应用市场应用");
                }

                // One store opens directly. With two or more, a list dialog opens, and each row's
                // position indexes the same apps list that was given to the adapter.
                if (apps.size() == 1) {
                    startIntentSafely(activity, marketIntent(activity, apps.get(0).packageName));
                } else {
                    AppStoreAdapter adapter = new AppStoreAdapter(activity, apps);
                    DialogBuilder2.create(activity, ListBoxDialogBuilder.class)
                            .setTitle("选择应用商店")
                            .setAdapter(adapter)
                            .setListItemClickListener(new DialogBuilder2.ListItemClickListener() {
                                @Override
                                public void onItemClick(BaseDialog dialog, View view, int position) {
                                    startIntentSafely(activity, marketIntent(activity, apps.get(position).packageName));
                                    dialog.dismiss();
                                }
                            })
                            .build().show();
                }
            }
        } catch (Exception e) {
            showLaunchError(activity, e);
        }
    }

    private static List<String> queryMarketApps(Context context) {
        List<String> result = new ArrayList<>();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_APP_MARKET);
        // Adds one entry per resolving activity, so a store with several market activities appears
        // more than once; listAppStores only calls contains, so duplicates do not change its
        // result.
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
        if (activities != null) {
            int size = activities.size();
            for (int i = 0; i < size; i++) {
                ResolveInfo resolveInfo = activities.get(i);
                String packageName = resolveInfo.activityInfo.packageName;
                Log.d("CustomerService", "packageName : " + packageName);
                result.add(packageName);
            }
        }
        return result;
    }

    /**
     * Copies the given list, so later changes to the caller's list do not reach the adapter; each
     * item id is its position.
     */
    private static class AppStoreAdapter extends BaseAdapter {
        private List<ApplicationInfo> apps = new ArrayList<>();

        private Context context;

        AppStoreAdapter(Context context, List<ApplicationInfo> apps) {
            this.context = context;
            this.apps.clear();
            this.apps.addAll(apps);
        }

        @Override
        public int getCount() {
            return this.apps.size();
        }

        @Override
        public Object getItem(int position) {
            return this.apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates the row and caches its two views in a tag once; recycled rows reuse the tag
            // without inflating or looking up views again.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.item_app_store, null);
                viewHolder = new ViewHolder();
                viewHolder.iconView = (ImageView) convertView.findViewById(R.id.img_icon);
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ApplicationInfo app = this.apps.get(position);
            // The label and icon are loaded from the PackageManager each time a row is bound.
            viewHolder.nameView.setText(app.loadLabel(context.getPackageManager()));
            viewHolder.iconView.setImageDrawable(app.loadIcon(context.getPackageManager()));

            return convertView;
        }

        private class ViewHolder {
            ImageView iconView;
            TextView nameView;
        }
    }
}
