/*
 * Checks the service the Jinjiao module start registers under "jinjiao.ProductService": its count
 * over four order-list requests, and its error code when the backend fails or no user is online.
 * Each test runs between ModulesTestEnv setUp and tearDown and queues the order-list answer.
 * count() then starts the async service and idles the main looper until the visitor writes a
 * result.
 */
package com.belvolia.jubao.jinjiao.app;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.belvolia.fincloud.mobile.frame.core.deliver.ServiceCenter;
import com.belvolia.fincloud.mobile.frame.core.deliver.contract.AsyncDataService;
import com.belvolia.fincloud.mobile.frame.core.deliver.contract.ServiceVisitor;
import com.belvolia.fincloud.mobile.frame.core.domain.user.Platform;
import com.belvolia.fincloud.mobile.frame.core.domain.user.UserManager;
import com.belvolia.jubao.ModulesTestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The module start registers "jinjiao.ProductService", which counts the user's JinJiao orders. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JinjiaoApplicationLifeTest {

    /**
     * A single slot that the anonymous visitor can write to; JUnit makes a new instance per test,
     * so it starts null each time.
     */
    private final Object[] outcome = new Object[1];

    @Before
    public void setUp() throws Exception {
        ModulesTestEnv.setUp(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        ModulesTestEnv.tearDown();
    }

    /** Starts the service as the stable-order screen's repository does: no input, a visitor. */
    @SuppressWarnings("unchecked")
    private Object count() throws Exception {
        // The unchecked cast assumes the registered service is an AsyncDataService of Integer.
        AsyncDataService<Integer> service = ServiceCenter.getInstance().findService("jinjiao.ProductService");
        service.start(null, new ServiceVisitor<Integer>() {
            @Override
            public void onError(int code, String msg) {
                outcome[0] = "error " + code;
            }

            @Override
            public void onComplete(Integer arg) {
                outcome[0] = arg;
            }

            @Override
            public void onStart() {
            }
        });
        // If no callback arrives within idleUntil's five seconds, count returns null.
        ModulesTestEnv.idleUntil(() -> outcome[0] != null);
        return outcome[0];
    }

    @Test
    public void countsOrdersOverTheFourStatuses() throws Exception {
        ModulesTestEnv.answer("/order/goldOrderList", "[{\"id\":\"o1\"},{\"id\":\"o2\"}]");
        // Each of the four requests receives the same two-order list, so the count is 4 × 2 = 8.
        assertEquals(8, count());
        assertEquals(4, ModulesTestEnv.sent("/order/goldOrderList").size());
    }

    @Test
    public void serverErrorOrNoUserGives510() throws Exception {
        ModulesTestEnv.answer("/order/goldOrderList", 2001, "系统繁忙", null);
        assertEquals("error 510", count());

        // Reset so that idleUntil waits for the second call's result instead of returning at once
        // on the first one.
        outcome[0] = null;
        // With the user offline, the service is expected to report the same 510 error.
        UserManager.getInstance().offline(Platform.of("JBH"));
        assertEquals("error 510", count());
    }
}
