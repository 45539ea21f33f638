package com.lornera.jubao.view.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.ui.investment.stable.list.ProductListActivity;
import com.lornera.jubao.view.activity.ActLoginActivity;
import com.lornera.jubao.view.navigation.ARouterNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Page routing as the home screen dispatches deep links and ad items: a path or a link opens the screen registered for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class RouteDispatcherTest {

    @Test
    public void pathsAndLinksOpenTheirScreensWithTheExtras() {
        Application app = RuntimeEnvironment.getApplication();
        // getInstance takes the navigator that performs the actual page starts.
        RouteDispatcher dispatcher = RouteDispatcher.getInstance(ARouterNavigator.getInstance());

        dispatcher.dispatch(RouteRequest.builder().setTag("/invest/stable/more").putString("typeId", "3").build());
        // Idling runs any queued main-thread work before the start is checked.
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity removes the intent it returns, so each check sees only the start
        // from the dispatch just before it.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), started.getComponent().getClassName());
        // A string put on the request arrives on the intent as a string extra under the same key.
        assertEquals("3", started.getStringExtra("typeId"));

        // This request is addressed by a link instead of a tag, and the link's path leads to the
        // login screen.
        dispatcher.dispatch(RouteRequest.builder().setUri(Uri.parse("jbh://app.example/jbh/login"))
                .putBoolean("fromPush", true).build());
        ShadowLooper.idleMainLooper();
        started = shadowOf(app).getNextStartedActivity();
        assertEquals(ActLoginActivity.class.getName(), started.getComponent().getClassName());
        // The boolean put on the request arrives as a boolean extra, and the default false would
        // show up if it were missing.
        assertEquals(true, started.getBooleanExtra("fromPush", false));

        // a request without a path or link goes nowhere
        dispatcher.dispatch(RouteRequest.builder().build());
        ShadowLooper.idleMainLooper();
        // The queue is empty here because the two starts were already taken, so null means the
        // empty request started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
