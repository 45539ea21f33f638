/*
 * Tests SyncImageLoader against MockWebServer. The first load of a URL downloads the image and
 * saves it under the given folder. A second load of the same URL is served from that saved copy
 * without a new request, and a 404 is reported through onError. Each listener callback becomes one
 * line in results, and awaitResults pumps the main looper until the expected number of lines has
 * arrived.
 */
package com.lornera.elementlib.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.lornera.elementlib.control.listener.OnFileLoadListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncImageLoaderTest {

	private MockWebServer server;
	/**
	 * Lines read "load id tag isBitmap" or "error id tag", in the order the callbacks arrive.
	 */
	private final List<String> results = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		server = new MockWebServer();
		server.start();
	}

	@After
	public void tearDown() throws Exception {
		server.shutdown();
	}

	private OnFileLoadListener listener() {
		return new OnFileLoadListener() {
			@Override
			public void onFileLoad(int id, String tag, Object data) {
				// Only whether data is a Bitmap is kept, as true or false.
				results.add("load " + id + " " + tag + " " + (data instanceof Bitmap));
			}

			@Override
			public void onError(int id, String tag) {
				results.add("error " + id + " " + tag);
			}
		};
	}

	private void awaitResults(int n) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		// Each round sleeps 10 ms and idles the main looper, for up to 10 seconds, so callbacks
		// posted to the main thread get to run.
		while (results.size() < n && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The count must match exactly, so an extra callback also fails; the message lists what
		// did arrive.
		assertEquals(results.toString(), n, results.size());
	}

	@Test
	public void downloadsOnceThenReadsCacheAndReportsErrors() throws Exception {
		Bitmap bmp = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, png);
		// Only the first response is the PNG; since the second load below reads from the cache,
		// the queued 404 is left for the third load.
		server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
		server.enqueue(new MockResponse().setResponseCode(404));
		Application app = RuntimeEnvironment.getApplication();
		SyncImageLoader loader = new SyncImageLoader(app);
		String url = server.url("/img/a.png").toString();

		// In the int-id form, the tag slot carries the saved file's path, which contains the
		// folder given here.
		loader.loadImage(7, url, "/jbw/img/", listener());
		awaitResults(1);
		// without a tag the listener gets the cached file's path
		String first = results.get(0);
		assertTrue(first, first.startsWith("load 7 ") && first.contains("/jbw/img/") && first.endsWith(" true"));

		// The string-tag form reports id 0 and the tag itself.
		loader.loadImage("logo", url, "/jbw/img/", listener());
		awaitResults(2);
		assertEquals("load 0 logo true", results.get(1));
		// Still one request in total, so the second load came from the saved copy.
		assertEquals(1, server.getRequestCount());

		// b.png was never saved, so a request goes out, gets the 404 and ends in an error with id
		// 0.
		loader.loadImage("missing", server.url("/img/b.png").toString(), "/jbw/img/", listener());
		awaitResults(3);
		assertEquals("error 0 missing", results.get(2));
		assertNotNull(app.getFilesDir());
	}
}
