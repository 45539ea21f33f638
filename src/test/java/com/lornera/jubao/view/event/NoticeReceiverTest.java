/*
 * Drives the push receiver with push-service intents and reads which activity, if any, the app
 * starts. One test delivers a tapped-notification broadcast through the app, so the receiver's
 * registration is exercised. The other tests call `onReceive` directly. A faked running task
 * decides whether the app counts as in front.
 */
package com.lornera.jubao.view.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.ui.root.home.AppHomeActivity;
import com.lornera.jubao.ui.root.splash.AppPushSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/** The push receiver as the push service reaches it: a tapped notification opens the app with the push extras. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class NoticeReceiverTest {

    /**
     * A notification-opened intent carrying a JSON extra and notification id 7. The tests check
     * that both extras are carried through to the started activity.
     */
    private Intent opened() {
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        push.putExtra("cn.jpush.android.EXTRA", "{\"url\":\"http://127.0.0.1/news/1\"}");
        push.putExtra("cn.jpush.android.NOTIFICATION_ID", 7);
        return push;
    }

    @Test
    public void tapInTheBackgroundStartsThePushSplashWithTheExtras() {
        Application app = RuntimeEnvironment.getApplication();
        // Sent as a broadcast instead of calling `onReceive`, so delivery goes through the app's
        // own registration. Idling the main looper is what actually delivers it.
        app.sendBroadcast(opened());
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(AppPushSplashActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("{\"url\":\"http://127.0.0.1/news/1\"}", started.getStringExtra("cn.jpush.android.EXTRA"));
        // Android requires `FLAG_ACTIVITY_NEW_TASK` when an activity is started from a
        // non-activity context such as a receiver.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void tapWithTheAppInFrontGoesHome() {
        Application app = RuntimeEnvironment.getApplication();
        // With no tasks set, the first test counts as "in the background". Here the home activity
        // is faked as both the top and base of a running task, so the receiver should treat the
        // app as in front.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, AppHomeActivity.class);
        task.baseActivity = task.topActivity;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        new NoticeReceiver().onReceive(app, opened());

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AppHomeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(7, started.getIntExtra("cn.jpush.android.NOTIFICATION_ID", 0));
    }

    @Test
    public void otherPushActionsOpenNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // A plain message and a connection change are both delivered. `getNextStartedActivity`
        // returning null means neither one started anything.
        Intent message = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
        message.putExtra("cn.jpush.android.MESSAGE", "hello");
        new NoticeReceiver().onReceive(app, message);
        new NoticeReceiver().onReceive(app, new Intent("cn.jpush.android.intent.CONNECTION").putExtra("cn.jpush.android.CONNECTION_CHANGE", true));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
