/*
 * Checks service registration and lookup on the ServiceCenter singleton through a small doubling
 * service. CountService turns a bundle's n into a ServiceResult: code 200 with n * 2, or code 510
 * with a message when n is negative. The first test starts two requests and waits for both
 * callbacks. It then checks that ids match without regard to case and that registering again keeps
 * the first instance. The second test expects an unknown id to throw.
 */
package com.belvolia.fincloud.mobile.frame.core.deliver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.belvolia.fincloud.mobile.frame.core.deliver.contract.AsyncDataService;
import com.belvolia.fincloud.mobile.frame.core.deliver.contract.ServiceResult;
import com.belvolia.fincloud.mobile.frame.core.deliver.contract.ServiceVisitor;
import com.belvolia.fincloud.mobile.frame.core.exception.UnknownServiceException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceCenterTest {

    public static class CountService extends AsyncDataService<Integer> {
        @Override
        protected String getModuleName() {
            return "test";
        }

        @Override
        protected String getServiceName() {
            return "CountService";
        }

        @Override
        protected ServiceResult<Integer> getData(Bundle params) {
            ServiceResult<Integer> result = new ServiceResult<>();
            int n = params.getInt("n");
            if (n < 0) {
                result.setCode(510);
                result.setMsg("negative");
            } else {
                result.setCode(200);
                // 21 doubles to 42, the value the first test expects.
                result.setResult(n * 2);
            }
            return result;
        }
    }

    private static Bundle n(int n) {
        Bundle b = new Bundle();
        b.putInt("n", n);
        return b;
    }

    @Test
    public void aRegisteredServiceIsFoundByIdAndDeliversItsResult() throws Exception {
        ServiceCenter.getInstance().registerService(new CountService());
        // The id joins module and service names. The module is written Test here and test below,
        // so this test expects lookup to ignore case.
        AsyncDataService<Integer> service = ServiceCenter.getInstance().findService("Test.CountService");

        final List<Object> seen = new ArrayList<>();
        ServiceVisitor<Integer> visitor = new ServiceVisitor<Integer>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(Integer result) {
                seen.add(result);
            }

            @Override
            public void onError(int code, String msg) {
                seen.add(code + ":" + msg);
            }
        };
        service.start(n(21), visitor);
        service.start(n(-1), visitor);
        long end = System.currentTimeMillis() + 5000;
        // The loop idles the main looper every 10 ms so callbacks posted to it run. It stops after
        // two results or after 5 s.
        while (seen.size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Order is checked too: the result of the 21 request must arrive before the error of the
        // -1 request.
        assertEquals(42, seen.get(0));
        assertEquals("510:negative", seen.get(1));
        // A second instance of the same class keeps the first.
        ServiceCenter.getInstance().registerService(new CountService());
        assertSame(service, ServiceCenter.getInstance().findService("test.countservice"));
    }

    @Test
    public void anUnknownServiceIsRefused() {
        try {
            ServiceCenter.getInstance().findService("test.nothing");
            fail();
        } catch (UnknownServiceException expected) {
        }
    }
}
