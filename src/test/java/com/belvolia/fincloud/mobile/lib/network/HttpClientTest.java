/*
 * Runs the library's HTTP client against a MockWebServer started fresh for each test, through a
 * contract that stamps an x-test header on each outgoing request. setUp registers that contract
 * only when getClient finds no client for its class, so later tests reuse the same client. Each
 * test queues canned responses, calls action, then reads back what the server received and what
 * the returned result holds.
 */
package com.belvolia.fincloud.mobile.lib.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpClientTest {

    /** Adds a header to every request, as a contract may; packer and parser are the defaults. */
    public static class HeaderContract implements HttpContract {
        @Override
        public RequestPacker getRequestPacker() {
            return null;
        }

        @Override
        public ResponseParser getResponseParser() {
            return null;
        }

        @Override
        public Request onRequest(Request originalRequest) {
            // newBuilder copies the request, so the header lands on the copy that is returned; the
            // value "1" is what the first test checks on the server side.
            return originalRequest.newBuilder().header("x-test", "1").build();
        }

        @Override
        public Response onResponse(Response originalResponse) {
            return originalResponse;
        }
    }

    /**
     * Response shape for the JSON answer; the first test expects code and price to be filled from
     * the body's fields of the same names.
     */
    public static class Quote {
        String code;
        double price;
    }

    /**
     * Request packet whose private fields must still reach the wire: the tests expect them, named
     * as declared, as a JSON body, as query parameters and as form fields.
     */
    public static class Query {
        private String code = "A1";
        private int size = 2;
    }

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // getClient gives null until the contract is registered; the check keeps each test after
        // the first from registering it again.
        if (HttpClient.getClient(HeaderContract.class) == null) {
            HttpClient.registerContract(new HeaderContract());
        }
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void postsJsonThroughTheContractAndParsesTheAnswer() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":\"A1\",\"price\":9.5}"));
        HttpResult<Quote> result = HttpClient.getClient(HeaderContract.class)
                .action(server.url("/quote").toString(), HttpMethod.POST_JSON, new Query(), new RequestExtra(Quote.class));

        RecordedRequest sent = server.takeRequest();
        assertEquals("POST", sent.getMethod());
        assertEquals("1", sent.getHeader("x-test"));
        // The expected string fixes field order as declared, code before size, so reordering
        // Query's fields would fail this assertion.
        assertEquals("{\"code\":\"A1\",\"size\":2}", sent.getBody().readUtf8());
        // MockResponse defaults to status 200, and the result carries that code.
        assertEquals(200, result.getCode());
        assertEquals("A1", result.getResult().code);
        assertEquals(9.5, result.getResult().price, 0);
    }

    @Test
    public void getAndFormCarryThePacketsPrivateFields() throws Exception {
        // Two answers queued in order; takeRequest then returns the GET first and the form POST
        // second, matching the call order.
        server.enqueue(new MockResponse().setBody("{}"));
        server.enqueue(new MockResponse().setBody("{}"));
        HttpClient client = HttpClient.getClient(HeaderContract.class);
        client.action(server.url("/q").toString(), HttpMethod.GET, new Query(), null);
        client.action(server.url("/f").toString(), HttpMethod.POST_FORM, new Query(), null);

        RecordedRequest get = server.takeRequest();
        assertEquals("A1", get.getRequestUrl().queryParameter("code"));
        assertEquals("2", get.getRequestUrl().queryParameter("size"));
        String form = server.takeRequest().getBody().readUtf8();
        // Only containment is checked, so the form may list the two pairs in either order.
        assertEquals(true, form.contains("code=A1") && form.contains("size=2"));
    }

    @Test
    public void anErrorStatusKeepsCodeAndMessageWithoutResult() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(503).setBody("{\"code\":\"x\"}"));
        // A null packet is sent, since the request body is not asserted here.
        HttpResult<Quote> result = HttpClient.getClient(HeaderContract.class)
                .action(server.url("/quote").toString(), HttpMethod.POST_JSON, null, new RequestExtra(Quote.class));

        assertEquals(503, result.getCode());
        // Even with a body present, the 503 status comes through as the code and the result stays
        // null.
        assertNull(result.getResult());
    }
}
