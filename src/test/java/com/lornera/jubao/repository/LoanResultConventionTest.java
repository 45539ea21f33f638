/*
 * Points the loan service at a local MockWebServer through the jubao.api.host system property,
 * then checks how gateway envelopes become LoadResult values. setUp starts the server before
 * setting the property, because the URL and port exist only once it has started. It then rebuilds
 * the loan service so that the new host is used. tearDown rebuilds the service again, so that
 * later tests do not keep this server's host. Each enqueued response answers the next request in
 * order.
 */
package com.lornera.jubao.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.view.activity.loan.LoanScreensTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Loan gateway answers reach the screens in the app's LoadResult convention: the server's code in
 * errorCode and its text in errorMessage, as the loan screens read them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class LoanResultConventionTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        System.setProperty("jubao.api.host", server.url("/").toString().replaceAll("/$", ""));
        // the loan service keeps the gateway host it was built with: this test's is built anew
        LoanScreensTest.resetLoanService();
    }

    @After
    public void tearDown() throws Exception {
        // The service is reset before shutdown, so no later test reuses a service built for this
        // server's host.
        LoanScreensTest.resetLoanService();
        server.shutdown();
    }

    @Test
    public void refusedAndAcceptedAnswersKeepTheCodeAndTextWhereTheScreensReadThem() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"response\":{\"success\":false,\"errCode\":\"0LE324002026\",\"errMsg\":\"该卡暂不支持\"}}"));
        LoadResult<?> refused = ServiceFactory.getLoanService().fetchBankCardProfile("6222000011112222");
        // takeRequest removes the recorded request from the server's queue; the card lookup goes
        // to the /gateway path.
        assertEquals("/gateway", server.takeRequest().getPath());
        // A false success in the envelope gives a failed LoadResult, and errCode and errMsg are
        // carried over unchanged.
        assertFalse(refused.success);
        assertEquals("0LE324002026", refused.errorCode);
        assertEquals("该卡暂不支持", refused.errorMessage);

        // The second enqueued answer serves the second call, and a successful result keeps its
        // code and message as well.
        server.enqueue(new MockResponse().setBody("{\"response\":{\"success\":true,\"errCode\":\"0000\",\"errMsg\":\"成功\"}}"));
        LoadResult<?> accepted = ServiceFactory.getLoanService().fetchBankCardProfile("6222000011112222");
        assertTrue(accepted.success);
        assertEquals("0000", accepted.errorCode);
        assertEquals("成功", accepted.errorMessage);
    }
}
