/*
 * Runs DownloadManager against a local MockWebServer and records the listener callbacks in two
 * fields: loadedPath on success and failed on error. Each test resets the static singleton of the
 * manager, sets the external storage state through ShadowEnvironment, starts a download from a
 * plain activity and polls until a callback arrives. The cases cover a first download followed by
 * a second call served from the saved file, storage that is not mounted, and a 404 reply.
 */
package com.lornera.jubao.control.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;

import com.lornera.elementlib.control.listener.OnFileLoadListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The legacy download manager: fetches a document into the app's download folder and hands back its path. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerTest {

    /**
     * JUnit makes a new instance for each test method, so each test starts and shuts down its own
     * server.
     */
    private final MockWebServer server = new MockWebServer();
    private String loadedPath;
    private boolean failed;

    private final OnFileLoadListener listener = new OnFileLoadListener() {
        @Override
        public void onFileLoad(int code, String path, Object extra) {
            // Only the path is kept, and these tests ignore the code and the extra.
            loadedPath = path;
        }

        @Override
        public void onError(int code, String message) {
            // Any error sets this flag, and the message is not checked.
            failed = true;
        }
    };

    @Before
    public void setUp() throws Exception {
        server.start();
        // the manager is a process-wide instance; each test starts with a fresh one
        Field instance = DownloadManager.class.getDeclaredField("downloadManager");
        instance.setAccessible(true);
        // Nulling the static field clears the previous test's instance before getDownloadManager
        // is called again.
        instance.set(null, null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void waitForAnswer() throws InterruptedException {
        // Waits at most 250 rounds of 20 ms, five seconds in all, and drains the main looper each
        // round so callbacks posted there can run. It returns early once either field is set.
        for (int i = 0; i < 250 && loadedPath == null && !failed; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void downloadsOnceAndReusesTheSavedFile() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server.enqueue(new MockResponse().setBody("%PDF-plan"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = server.url("/docs/plan.pdf?v=2").toString();

        DownloadManager.getDownloadManager().showDownloadDialog(activity, url, listener);
        waitForAnswer();

        assertNotNull(loadedPath);
        // The saved file takes its name from the URL path without the query, so "?v=2" does not
        // appear in it.
        assertTrue(loadedPath.endsWith("/plan.pdf"));
        assertEquals("%PDF-plan", new String(Files.readAllBytes(new File(loadedPath).toPath()), StandardCharsets.UTF_8));
        // The full path and query reached the server unchanged.
        assertEquals("/docs/plan.pdf?v=2", server.takeRequest().getPath());

        // a saved file is handed back without a second request
        String first = loadedPath;
        loadedPath = null;
        DownloadManager.getDownloadManager().showDownloadDialog(activity, url, listener);
        waitForAnswer();
        assertEquals(first, loadedPath);
        // There is still only one recorded request, because the second call was answered from the
        // file on disk.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void withoutMountedStorageItReportsAnError() throws Exception {
        // With storage removed, the manager reports an error before making any request, as the
        // zero count below shows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        DownloadManager.getDownloadManager().showDownloadDialog(activity, server.url("/docs/risk.pdf").toString(), listener);
        waitForAnswer();

        assertTrue(failed);
        assertNull(loadedPath);
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void aFailedDownloadReportsAnError() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Only a 404 is queued, so the manager must report an error and hand back no path.
        server.enqueue(new MockResponse().setResponseCode(404));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        DownloadManager.getDownloadManager().showDownloadDialog(activity, server.url("/docs/gone.pdf").toString(), listener);
        waitForAnswer();

        assertTrue(failed);
        assertNull(loadedPath);
    }
}
