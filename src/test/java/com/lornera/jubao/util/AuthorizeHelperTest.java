/*
 * Drives AuthorizeHelper with an open CreditNoticeDetailActivity as host screen and the signed-in
 * user's summary. authorize() clears the shared StringBuilder and passes a callback that writes
 * which branch fired, so each check waits for said to be non-empty and then compares its text.
 * checkStatus is tested with one callback reused for two answers, with said cleared by hand in
 * between.
 */
package com.lornera.jubao.util;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.beans.depository.DepAuthorizeInfoBean;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.view.activity.credit.CreditNoticeDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The depository authorize helper as the investment screens use it: the lending authorization and the account check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class AuthorizeHelperTest extends StartPathTest {

    private CreditNoticeDetailActivity screen;
    private ProductInfo user;
    /**
     * Records which callback ran and with what; authorize() clears it, but the checkStatus test
     * must clear it itself.
     */
    private final StringBuilder said = new StringBuilder();

    @Before
    public void open() {
        // The user returned by signIn provides the summary passed to each helper call.
        user = signIn("u6", "tok6", "13800000000");
        screen = Robolectric.buildActivity(CreditNoticeDetailActivity.class,
                new Intent().putExtra("title", "t").putExtra("content", "c")).setup().get();
    }

    private void authorize() throws Exception {
        said.setLength(0);
        AuthorizeHelper.authorize(screen, user.toSummary(), new AuthorizeHelper.AuthorizeCallback() {
            @Override
            public void onUnauthorized(List<DepAuthorizeInfoBean> authInfo) {
                // Only the first unauthorized entry's name is recorded.
                said.append("unauthorized ").append(authInfo.get(0).name);
            }

            @Override
            public void onAuthorized() {
                said.append("authorized");
            }
        }, 0);
    }

    @Test
    public void theLendingAuthorizationDecidesTheCallback() throws Exception {
        // A payment entry with status 1 and the lending authorization (id 1) with status 0; the
        // callback reports the lending entry as unauthorized even though it is second in the child
        // list.
        backend.ok("/account/investAuthList", "[{\"businessType\":1,\"child\":[{\"id\":\"2\",\"name\":\"缴费\",\"status\":1},"
                + "{\"id\":\"1\",\"name\":\"出借授权\",\"status\":0}]}]", true);
        authorize();
        waitFor(() -> said.length() > 0);
        assertEquals("unauthorized 出借授权", said.toString());

        // With id 1 at status 1, and no businessType field, onAuthorized fires.
        backend.ok("/account/investAuthList", "[{\"child\":[{\"id\":\"1\",\"name\":\"出借授权\",\"status\":1}]}]", true);
        authorize();
        waitFor(() -> said.length() > 0);
        assertEquals("authorized", said.toString());

        // An error answer shows its message as a toast and calls neither callback, so said stays
        // empty.
        backend.answer("/account/investAuthList", "2301", "存管账户未开通", null, true);
        authorize();
        waitFor(() -> "存管账户未开通".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", said.toString());
    }

    @Test
    public void theAccountCheckPassesOnlyWhenApproved() throws Exception {
        AuthorizeHelper.CheckCallback callback = new AuthorizeHelper.CheckCallback() {
            @Override
            public void onApproved() {
                said.append("approved");
            }

            @Override
            public void onError(String errorMsg, String errorCode) {
                said.append("error");
            }
        };
        // authStatus 2 gives onApproved; the 1 below gives onError.
        backend.ok("/account/ganNanAuthCheck", "{\"authStatus\":2}", true);
        AuthorizeHelper.checkStatus(screen, user.toSummary(), callback);
        waitFor(() -> said.length() > 0);
        assertEquals("approved", said.toString());

        said.setLength(0);
        backend.ok("/account/ganNanAuthCheck", "{\"authStatus\":1}", true);
        AuthorizeHelper.checkStatus(screen, user.toSummary(), callback);
        waitFor(() -> said.length() > 0);
        assertEquals("error", said.toString());
    }
}
