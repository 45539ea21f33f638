/*
 * Keeps reference-counted loading dialogs per activity, ranked by priority. Each activity gets one
 * manager, created on its first show and held in a static six-entry cache. The manager keeps one
 * holder per priority, and each holder counts show requests, so its dialog stays up until as many
 * cancels as shows have arrived. A show is dropped while a higher priority is loading, and it
 * force-cancels any lower priority that is loading. When the activity is destroyed, the registered
 * callback cancels every dialog and drops the manager from the cache.
 */
package com.lornera.jubao.view.widget.loading;

import android.app.Activity;
import android.util.Log;
import android.util.LruCache;
import android.util.SparseArray;

import com.lornera.jubao.appbase.ActivityDestroyHelper;
import com.lornera.jubao.appbase.DestroyCallback;
import com.lornera.jubao.view.widget.loading.style.PrimaryLoadingView;

/**
 * Description: LoadingDialogManager loading管理类
 */
public class LoadingDialogManager implements DestroyCallback {
    /**
     * Keyed by activity with at most six entries; when a seventh activity shows loading, the least
     * recently used manager is evicted, and a later call for that activity builds a new one.
     */
    private static LruCache<Activity, LoadingDialogManager> dialogs = new LruCache<>(6);
    private Activity activity;
    /**
     * Maps priority to its holder, so there is at most one holder, and so one dialog, per
     * priority.
     */
    private SparseArray<LoadingDialogHolder> priorityHolders = new SparseArray<>();

    private LoadingDialogManager(Activity activity) {
        this.activity = activity;
        // Registration makes onDestroy run when this activity is destroyed.
        ActivityDestroyHelper.addDestroyCallback(activity, this);
    }

    /**
     * 显示loading dialog
     *
     * @param act 当前activity
     */
    public static void showLoading(Activity act) {
        showLoadingWithMessage(act, null);
    }

    /**
     * 取消指定优先级的loading
     *
     * @param act           当前activity
     * @param dialogPriorty loading优先级
     */
    public static void cancelLoadingWithPriority(Activity act, int dialogPriorty) {
        if (ActivityDestroyHelper.isActivityDead(act)) {
            return;
        }
        LoadingDialogManager dialogManager = dialogs.get(act);
        if (dialogManager != null) {
            LoadingDialogHolder holder = dialogManager.priorityHolders.get(dialogPriorty);
            if (holder != null) {
                // Decrements the count and cancels the dialog only when the count reaches zero.
                // For example, two showLoading calls followed by one cancelLoading leave the
                // dialog up, and the second cancel closes it.
                holder.release();
                Log.d("LoadingDialogManager", "cancelLoading: count " + holder.showCount);
                // 默认优先级(1)的holder保留复用
                if (dialogPriorty != 1 && !holder.isLoading()) {
                    // A non-default holder is dropped once idle, so the next show at that priority
                    // builds a fresh dialog from the view class given then.
                    dialogManager.priorityHolders.remove(dialogPriorty);
                    Log.d("LoadingDialogManager", "cancelLoading: remove priority " + dialogPriorty);
                }
            }
        }
    }

    /**
     * 显示指定该优先级的loading view
     *
     * @param act 当前activity
     * @param dialogPriority loading的优先级
     * @param viewClass loading的view类
     */
    public static void showLoadingWithPriority(Activity act, int dialogPriority, Class<? extends BaseLoadingView> viewClass){
        // Passes a null message, so build applies no text.
        showLoadingDialog(act,null,dialogPriority,viewClass);
    }

    /**
     * 显示带message的loading dialog
     *
     * @param act     当前activity
     * @param message 待显示的message
     */
    public static void showLoadingWithMessage(Activity act, String message) {
        showLoadingDialog(act, message, 1,PrimaryLoadingView.class);
    }

    /**
     * @param act 当前activity
     * @param message message
     * @param dialogPriorty 优先级
     * @param viewClass view类
     */
    public static void showLoadingDialog(Activity act,String message,int dialogPriorty,Class<? extends BaseLoadingView> viewClass){
        LoadingDialogManager dialogManager = dialogs.get(act);
        if (dialogManager == null) {
            dialogManager = new LoadingDialogManager(act);
            dialogs.put(act, dialogManager);
        }
        // 遍历所有已经弹出的优先级的dialog
        for (int i = 0; i < dialogManager.priorityHolders.size(); i++) {
            LoadingDialogHolder holder = dialogManager.priorityHolders.valueAt(i);
            if (holder.isLoading()) {
                if (holder.priority > dialogPriorty) {
                    // 如果已经弹出了优先级高的dialog 则忽略当前当前申请的laoding dialog
                    Log.d("LoadingDialogManager", "showLoading: ignore,exist priority " + holder.priority + " current priority " + dialogPriorty);
                    return;
                }else if(holder.priority < dialogPriorty){
                    // 强制取消优先级低的dialog
                    holder.forceCancel();
                }
            }
        }
        // An existing holder for this priority is reused as it is, so the message and view class
        // of this call are ignored; only a new holder builds a dialog with them.
        LoadingDialogHolder holder = dialogManager.priorityHolders.get(dialogPriorty);
        if (holder == null) {
            // A view class with no registered factory falls back to PrimaryLoadingView.
            LoadingDialog dialog = LoadingView.create(act,viewClass)
                    .setMessage(message)
                    .build();
            holder = new LoadingDialogHolder(dialog, dialogPriorty);
            dialogManager.priorityHolders.put(dialogPriorty, holder);
        }
        // The count rises on every call, even when the dialog is already visible.
        holder.show();
        Log.d("LoadingDialogManager", "showLoading: count " + holder.showCount);
    }

    /**
     * 取消优先级为1的loading view
     *
     * @param act 当前activity
     */
    public static void cancelLoading(Activity act) {
         cancelLoadingWithPriority(act,1);
    }

    /**
     * 取消所有优先级的loading view
     *
     * @param act 当前activity
     */
    public static void cancelAllLoading(Activity act) {
        // Force-cancels every holder but keeps the holders and the manager, so later shows reuse
        // the same dialogs.
        LoadingDialogManager dialogManager = dialogs.get(act);
        if (dialogManager != null) {
            for (int i = 0; i < dialogManager.priorityHolders.size(); i++) {
                LoadingDialogHolder holder = dialogManager.priorityHolders.valueAt(i);
                holder.forceCancel();
            }
        }
    }

    /**
     * activity销毁时回调：取消该activity的所有loading，并移除对应的LoadingDialogManager
     */
    @Override
    public void onDestroy() {
        if (activity != null) {
            for (int i = 0; i < priorityHolders.size(); i++) {
                LoadingDialogHolder holder = priorityHolders.valueAt(i);
                if (holder != null) {
                    holder.forceCancel();
                }
            }
            // Removing the entry releases the cache's reference to the destroyed activity.
            dialogs.remove(activity);
            Log.d("LoadingDialogManager", "onActivityDestroy: loading removed");
        }
    }

    /**
     * LoadingDialog Holder
     */
    public static class LoadingDialogHolder {
        private LoadingDialog dialog;
        /**
         * Counts outstanding show requests. Zero means the holder is not loading, and release
         * never lets the count go below zero, so surplus cancels do nothing.
         */
        private int showCount;
        private int priority = 1;

        LoadingDialogHolder(LoadingDialog dialog, int priority) {
            this.dialog = dialog;
            this.priority = priority;
            // A dismissal or cancel reported by the dialog zeroes the count, so a dialog closed
            // outside the manager does not leave the holder loading. A GanJinLoadingView dialog
            // never calls this listener.
            dialog.setListener(new LoadingDialogListener() {
                @Override
                public void onShow(LoadingDialog loadingDialog) {

                }

                @Override
                public void onDismiss(LoadingDialog loadingDialog) {
                    showCount = 0;
                }
            });
        }

        void show() {
            showCount++;
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }

        void release() {
            if (showCount > 0) {
                showCount--;
            }
            if (showCount == 0 && dialog.isShowing()) {
                dialog.cancel();
            }
        }

        /**
         * Ignores the count; used when a higher priority takes over, when all loading is cleared,
         * and on destroy.
         */
        void forceCancel() {
            showCount = 0;
            if (dialog.isShowing()) {
                dialog.cancel();
            }
        }

        boolean isLoading() {
            return showCount > 0;
        }
    }

}
