/*
 * Tests how the bottom tab bar uses tab icons named by resource entries of type 11. One test
 * serves real PNGs from a MockWebServer and lets a first home screen cache the entries under
 * SP_APP_MENU_TAB. It then checks that only a second start shows them as state-list icons. The
 * other test pre-caches two entries, holds the image server's answer until the home screen is
 * destroyed, and checks that no thread crashes when the load finishes. Both stub backend codes
 * 1003, 9002 and 9009 and the domainName path before starting, and undo their setup in finally
 * blocks.
 */
package com.lornera.jubao.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.ui.root.home.AppHomeActivity;
import com.lornera.jubao.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** The bottom tab bar: the tab icons the home tab's resources name (type 11) are cached and show from the next start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class AppMainTabFragTest extends StartPathTest {

    @Test
    public void cachedTabIconsShowFromTheNextStart() throws Exception {
        // A 4 by 4 PNG is enough to decode as an icon; every request gets the same bytes, whatever
        // its path.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] bytes = png.toByteArray();
        MockWebServer images = new MockWebServer();
        images.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(bytes));
            }
        });
        images.start();
        try {
            // Builds eight entries, a selected and a notselected one for each of the four tabs,
            // e.g. resource_id "home-selected" with img_src ending in "/homeselected.png", with
            // commas only between entries.
            StringBuilder items = new StringBuilder();
            for (String tab : new String[]{"home", "investment", "found", "account"}) {
                for (String state : new String[]{"selected", "notselected"}) {
                    if (items.length() > 0) items.append(',');
                    items.append("{\"resource_id\":\"").append(tab).append('-').append(state)
                            .append("\",\"img_src\":\"").append(images.url("/" + tab + state + ".png")).append("\"}");
                }
            }
            PreferenceStore.putBoolean("IS_SHOW_PRIVATE", true);
            // The 9009 reply carries all eight entries inside one group of type 11.
            backend.ok("1003", "{\"update_status\":3}", true).ok("9002", "[]", false)
                    .ok("/platform/domainName", "{}", true)
                    .ok("9009", "[{\"type\":11,\"datalist\":[" + items + "]}]", false);

            AppHomeActivity first = Robolectric.setupActivity(AppHomeActivity.class);
            // Waits until the entries are in the preference store.
            waitFor(() -> PreferenceStore.getString("SP_APP_MENU_TAB").contains("home-selected"));
            // Index 1 of getCompoundDrawables is the top drawable; on the screen that fetched the
            // entries it is not yet a state-list icon.
            assertFalse(((TextView) first.findViewById(R.id.tv_app_main_tab_home)).getCompoundDrawables()[1] instanceof StateListDrawable);

            AppHomeActivity next = Robolectric.setupActivity(AppHomeActivity.class);
            final TextView more = next.findViewById(R.id.tv_app_main_tab_more);
            // The second start builds its icons from the cache, so the test waits for the more
            // tab's top drawable to become a state list.
            waitFor(() -> more.getCompoundDrawables()[1] instanceof StateListDrawable);
            assertNotNull(((TextView) next.findViewById(R.id.tv_app_main_tab_home)).getCompoundDrawables()[1]);
            assertTrue(((TextView) next.findViewById(R.id.tv_app_main_tab_account)).getCompoundDrawables()[1] instanceof StateListDrawable);
        } finally {
            images.shutdown();
        }
    }

    @Test
    public void leavingTheHomeScreenWhileTabIconsLoadDoesNotCrash() throws Exception {
        // The latch keeps the image server from answering until the home screen is gone; await
        // gives up after 5 seconds.
        final CountDownLatch left = new CountDownLatch(1);
        MockWebServer images = new MockWebServer();
        images.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                left.await(5, TimeUnit.SECONDS);
                return new MockResponse().setResponseCode(404);
            }
        });
        images.start();
        final List<Throwable> crashes = Collections.synchronizedList(new ArrayList<Throwable>());
        // Crashes on background threads reach the default handler, so collecting them there lets
        // the test assert on them; the old handler is put back in finally.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            List<AppResourceBean.AppResourceItem> tabs = new ArrayList<>();
            for (String id : new String[]{"home-selected", "home-notselected"}) {
                AppResourceBean.AppResourceItem item = new AppResourceBean.AppResourceItem();
                item.resource_id = id;
                item.img_src = images.url("/" + id + ".png").toString();
                tabs.add(item);
            }
            // Pre-caching the two home entries makes the home screen request their images on
            // start.
            PreferenceStore.putObject("SP_APP_MENU_TAB", tabs);
            PreferenceStore.putBoolean("IS_SHOW_PRIVATE", true);
            backend.ok("1003", "{\"update_status\":3}", true).ok("9002", "[]", false)
                    .ok("/platform/domainName", "{}", true).ok("9009", "[]", false);

            ActivityController<AppHomeActivity> home = Robolectric.buildActivity(AppHomeActivity.class).setup();
            // The first request shows that a load is in flight; the screen is destroyed before
            // that request is answered.
            waitFor(() -> images.getRequestCount() == 1);
            home.pause().stop().destroy();
            left.countDown();
            // A second request means the first answer was handled and the next load began, so
            // either a crash or that request ends the wait.
            waitFor(() -> !crashes.isEmpty() || images.getRequestCount() == 2);
            assertEquals(Collections.emptyList(), crashes);
        } finally {
            // Counting down again frees a dispatcher that is still waiting, so shutdown does not
            // block on it.
            left.countDown();
            Thread.setDefaultUncaughtExceptionHandler(before);
            images.shutdown();
        }
    }
}
