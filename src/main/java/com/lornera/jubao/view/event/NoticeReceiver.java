/*
 * Handles JPush broadcasts and dispatches on the intent action. Every action is logged. Two
 * actions do more: a custom message is passed to handleCustomMessage, and an opened notification
 * starts an activity carrying the push extras. buildExtrasString formats the extras for the first
 * log line.
 */
package com.lornera.jubao.view.event;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lornera.jubao.ui.root.home.AppHomeActivity;
import com.lornera.jubao.ui.root.splash.AppPushSplashActivity;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.ViewUtil2;

import java.util.Set;

public class NoticeReceiver extends BroadcastReceiver {
    // ===========================================================
    // Fields
    // ===========================================================
    public NotificationManager notificationManager = null;

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d("JPush", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + buildExtrasString(bundle));
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            handleCustomMessage(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.d("JPush", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 用户点击打开了通知");

            Class cls;
            // Chooses the activity to open: AppHomeActivity if the app is in the foreground,
            // otherwise the push splash screen.
            if (ViewUtil2.isAppInForeground()) {
                cls = AppHomeActivity.class;
            } else {
                cls = AppPushSplashActivity.class;
            }
            Log.d("bug", cls.getName());

            // The push extras are copied onto the new intent so the target activity can read them.
            // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an Activity.
            // CLEAR_TOP finishes any activities above an existing instance of the target in that
            // task.
            Intent target = new Intent(context, cls);
            target.putExtras(bundle);
            target.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(target);

        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // getBooleanExtra returns false when the extra is missing.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.e("JPush", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d("JPush", "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // ===========================================================
    // Methods
    // ===========================================================
    // 打印所有的 intent extra 数据
    private static String buildExtrasString(Bundle bundle) {
        // Two keys are read with typed getters, so their int and boolean values print correctly.
        // Every other key is read with getString, which gives null for non-String values, so they
        // log as "value:null".
        StringBuilder sb = new StringBuilder();
        Set<String> keySet = bundle.keySet();
        for (String string : keySet) {
            if (string.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + string + ", value:" + bundle.getInt(string));
            } else if(string.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + string + ", value:" + bundle.getBoolean(string));
            } else {
                sb.append("\nkey:" + string + ", value:" + bundle.getString(string));
            }
        }

        return sb.toString();
    }

    private void handleCustomMessage(Context context, Bundle bundle) {
        // Any exception while reading the message is logged here rather than rethrown, so
        // onReceive carries on.
        try {
            String pushMsg = bundle.getString("cn.jpush.android.MESSAGE");
            CommonUtil.isEmpty(pushMsg);
        } catch (Exception e) {
            Log.e("JPush", e.toString());
        }
    }
}
