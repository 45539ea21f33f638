/*
 * Tests the event tracker's batched upload against MockWebServer. Events go into the static
 * StatStore lists. onResume adds a pageview and schedules an upload five seconds later. The upload
 * runs on AsyncJob.executor, and its result is handled on the main looper. After a successful send
 * the store is empty; after failed sends the records stay for the next try. setUp points the
 * upload URL property at the mock server and empties the store, and tearDown removes the property.
 */
package com.evtelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EventTrackerTest {

    private MockWebServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        System.setProperty(AppIds.UPLOAD_URL_PROPERTY, server.url("/track_sdk").toString());
        // StatStore's lists are static and outlive a single test, so all three are emptied before
        // each one.
        StatStore.getEvents().clear();
        StatStore.getPages().clear();
        StatStore.getCrashes().clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(AppIds.UPLOAD_URL_PROPERTY);
        server.shutdown();
    }

    /** Waits for the upload task on the shared executor, then runs its onPostExecute. */
    private void finishUpload() throws Exception {
        final java.util.concurrent.CountDownLatch latch = new java.util.concurrent.CountDownLatch(1);
        // The latch's count-down is queued on the same executor after the upload task; when the
        // await returns, idling the main looper runs what that task posted back.
        AsyncJob.executor.execute(latch::countDown);
        assertTrue(latch.await(30, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void trackedEventIsUploadedFiveSecondsAfterResume() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(200));

        // Both tracker entry points record into the same store, so both events appear in one
        // batch.
        EventTracker.trackEvent(activity, "账户", "银行卡", "页面", 1);
        com.evtelin.AppConfig.EventTracker.trackEvent(activity, "账户", "收款日历", "页面", 1);
        EventTracker.onResume(activity);
        // Resuming records the page but sends nothing yet.
        assertEquals(0, server.getRequestCount());

        // Moving the paused looper forward five seconds fires the delayed upload.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        RecordedRequest request = server.takeRequest(30, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("POST", request.getMethod());
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        // The commons block carries the package name as aid.
        assertEquals(activity.getPackageName(), body.getJSONObject("commons").getString("aid"));
        JSONArray data = body.getJSONArray("data");
        // The batch holds the two events in recording order, then the pageview from onResume,
        // whose dt is the activity's class name.
        assertEquals(3, data.length());
        assertEquals("event", data.getJSONObject(0).getString("t"));
        assertEquals("账户", data.getJSONObject(0).getString("ec"));
        assertEquals("银行卡", data.getJSONObject(0).getString("ea"));
        assertEquals("页面", data.getJSONObject(0).getString("el"));
        assertEquals("收款日历", data.getJSONObject(1).getString("ea"));
        assertEquals("pageview", data.getJSONObject(2).getString("t"));
        assertEquals(activity.getClass().getName(), data.getJSONObject(2).getString("dt"));

        finishUpload();
        // After a 200 answer and its main-thread handling, the store has no records left.
        assertFalse(StatStore.hasData());
    }

    @Test
    public void failedUploadKeepsRecordsForTheNextTry() throws Exception {
        // One 500 response is queued per try, so every attempt fails.
        for (int i = 0; i < AppIds.retryCount; i++) {
            server.enqueue(new MockResponse().setResponseCode(500));
        }
        com.evtelin.analytics.AnalyticsTracker.onEvent(activity, "AccountContinueInvestFiltrateButton");
        EventTracker.onResume(activity);
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        // Exactly retryCount requests arrive before the task gives up.
        for (int i = 0; i < AppIds.retryCount; i++) {
            assertNotNull(server.takeRequest(30, TimeUnit.SECONDS));
        }
        finishUpload();

        assertEquals(AppIds.retryCount, server.getRequestCount());
        // After the failed sends, the event and the page record are both still stored for the next
        // upload.
        assertEquals(1, StatStore.getEvents().size());
        assertEquals("AccountContinueInvestFiltrateButton", StatStore.getEvents().get(0).eventAction);
        assertEquals(1, StatStore.getPages().size());
    }

    @Test
    public void pauseUploadsOnlyWhenInstantUploadIsOn() throws Exception {
        // With instant upload off, onPause records a page record of type 2, but even six seconds
        // later nothing is sent.
        EventTracker.onPause(activity);
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        // The short 200 ms wait returns null, which shows no request reached the server.
        assertNull(server.takeRequest(200, TimeUnit.MILLISECONDS));
        assertEquals(2, StatStore.getPages().get(0).pageEventType);

        server.enqueue(new MockResponse().setResponseCode(200));
        StatLogger.setInstantUpload(true);
        try {
            EventTracker.onPause(activity);
            shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
            JSONArray data = new JSONObject(server.takeRequest(30, TimeUnit.SECONDS).getBody().readUtf8()).getJSONArray("data");
            // The batch has two records because the first pause's record was still stored; the
            // first record is sent as pageexit.
            assertEquals(2, data.length());
            assertEquals("pageexit", data.getJSONObject(0).getString("t"));
            finishUpload();
        } finally {
            // The flag is set through a static call, so it is switched off in finally to keep
            // later tests from uploading on pause.
            StatLogger.setInstantUpload(false);
        }
    }
}
