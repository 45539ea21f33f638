/*
 * Checks routing by URI string and by target class through the Router, its registered route
 * checkers and the DefaultDispatcher's URI navigator. Two checkers are registered once per
 * process. PassChecker looks at every route and records it; LockChecker cares only about
 * LockedActivity and refuses it. setUp lends the dispatcher a navigator that records each URI and
 * request code, and tearDown gives back the navigator it replaced. Checks run off the main thread
 * and dispatch comes back on the main looper, so each test polls with waitFor before asserting.
 */
package com.belvolia.fincloud.mobile.frame.core.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterTest {
    public static class OpenActivity extends Activity {
    }

    public static class LockedActivity extends Activity {
    }

    /** Refuses only routes to LockedActivity. */
    static class LockChecker implements RouteChecker {
        @Override
        public boolean care(RoadMap map) {
            // Only routes to LockedActivity reach this checker, and every one of them is refused.
            return map.getTarget() == LockedActivity.class;
        }

        @Override
        public boolean checkRoute(RoadMap map) {
            return false;
        }

        @Override
        public void onRouteInvalid(RoadMap map) {
            // Records the refused target for aCheckerThatRefusesStopsTheRoute.
            refused.add(map.getTarget());
        }

        @Override
        public void beforeCheck(RoadMap map) {
        }

        @Override
        public void afterCheck(RoadMap map) {
        }
    }

    /** Looks at every route and lets it through. */
    static class PassChecker implements RouteChecker {
        @Override
        public boolean care(RoadMap map) {
            return true;
        }

        @Override
        public boolean checkRoute(RoadMap map) {
            // Each checked route is recorded, so a count of 1 shows a route passed through the
            // checkers once.
            checked.add(map);
            return true;
        }

        @Override
        public void onRouteInvalid(RoadMap map) {
        }

        @Override
        public void beforeCheck(RoadMap map) {
        }

        @Override
        public void afterCheck(RoadMap map) {
        }
    }

    /**
     * These are thread-safe lists because the checkers fill them on the router's pool while the
     * test thread reads them.
     */
    static final List<Class<?>> refused = new CopyOnWriteArrayList<>();
    static final List<RoadMap> checked = new CopyOnWriteArrayList<>();
    static boolean checkersRegistered;
    /**
     * The lent navigator fills these as the main looper runs, which happens when the test thread
     * idles it in waitFor.
     */
    final List<Uri> navigated = new ArrayList<>();
    final List<Integer> requestCodes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The registries are static and outlive one test: the checkers go in once.
        if (!checkersRegistered) {
            Router.registerRouteChecker(new PassChecker());
            Router.registerRouteChecker(new LockChecker());
            checkersRegistered = true;
        }
        refused.clear();
        checked.clear();
        IUriNavigator navigator = new IUriNavigator() {
            @Override
            public void navigation(Activity activity, Uri uri, Bundle extras, int requestCode) {
                navigated.add(uri);
                requestCodes.add(requestCode);
            }
        };
        // Only the first init counts; the app's navigator is lent out for this test and given back.
        Router.init(navigator);
        // The dispatcher's current navigator is read after Router.init and then replaced, so
        // tearDown can restore it.
        appNavigator = (IUriNavigator) navigatorField().get(DefaultDispatcher.instance());
        DefaultDispatcher.instance().init(navigator);
    }

    @After
    public void tearDown() throws Exception {
        DefaultDispatcher.instance().init(appNavigator);
    }

    private IUriNavigator appNavigator;

    private static java.lang.reflect.Field navigatorField() throws Exception {
        java.lang.reflect.Field field = DefaultDispatcher.class.getDeclaredField("uriNavigator");
        field.setAccessible(true);
        return field;
    }

    /** Checks run on the router's pool and dispatch comes back on the main looper. */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        // Polls for up to 5 s, idling the main looper every 10 ms so posted dispatches run. It
        // also returns on timeout and leaves the asserts to fail.
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void pathRouteGoesThroughCheckersToTheUriNavigator() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Router.getInstance().route(activity, "jbh://app/jinjiao/products?type=10");
        waitFor(() -> !navigated.isEmpty());

        assertEquals(Uri.parse("jbh://app/jinjiao/products?type=10"), navigated.get(0));
        // LockChecker does not care about this path, so only PassChecker checked it.
        assertEquals(1, checked.size());
    }

    @Test
    public void classRouteStartsTheScreenForResultWhenTheCheckersPass() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        ShadowActivity shadow = shadowOf(activity);
        // The extra and the request code must arrive on the started intent: id 7 and code 3.
        RoadMap.Builder.from(activity, OpenActivity.class).withExtra("id", 7).withRequestCode(3).build().route();
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);

        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(OpenActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(7, started.intent.getIntExtra("id", 0));
        assertEquals(3, started.requestCode);
    }

    @Test
    public void aCheckerThatRefusesStopsTheRoute() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Router.getInstance().route(activity, LockedActivity.class);
        waitFor(() -> !refused.isEmpty());
        // One more idle, so any dispatch posted after the refusal has run before the checks that
        // nothing started.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(LockedActivity.class, refused.get(0));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNull(started);
        assertTrue(navigated.isEmpty());
    }
}
