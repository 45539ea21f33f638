/*
 * Tests the withdraw coupon picker: the coupon list, the points-for-coupon exchange dialog opened
 * from the title-bar right button, and the result handed back when a coupon is picked.
 * WithdrawPointPresenter holds the point info and the coupon cache in static fields. The @Before
 * method therefore clears both by reflection before each test, so no test sees coupons or points
 * left by another. openExchange registers the three answers the screen needs and waits for both
 * the points and the list requests before it opens the dialog.
 */
package com.lornera.jubao.ui.account.withdraw;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Withdraw coupon picker (reached from the withdraw page for request 100): the coupons, and the pick handed back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class WithdrawCouponActivityTest extends StartPathTest {

    /** The presenter keeps the score and the coupons process-wide; each test starts from none. */
    @Before
    public void forgetSharedState() throws Exception {
        // These names must match WithdrawPointPresenter's declared fields. If either is renamed,
        // getDeclaredField throws NoSuchFieldException and every test here fails in setup.
        for (String name : new String[]{"pointInfo", "cardCache"}) {
            Field field = WithdrawPointPresenter.class.getDeclaredField(name);
            field.setAccessible(true);
            // The target is null because both fields are static.
            field.set(null, null);
        }
    }

    private Dialog openExchange(String pointInfo) throws Exception {
        signIn("u1", "tok1", "13800000000");
        // The list, touch and points answers must be in place before the activity is built, since
        // the screen requests them while it starts.
        backend.ok("/account/withdrawCouponsList", "[{\"id\":7,\"end_time\":\"2027-01-31\"}]", true)
                .ok("/account/touchSendCoupon", "\"\"", true)
                .ok("/account/withdrawCouponsIntegral", pointInfo, true);
        WithdrawCouponActivity coupons = Robolectric.buildActivity(WithdrawCouponActivity.class).setup().get();
        waitFor(() -> backend.called("/account/withdrawCouponsIntegral") && backend.called("/account/withdrawCouponsList"));
        idle();
        coupons.findViewById(R.id.tv_app_titlebar_right).performClick();
        Dialog exchange = ShadowDialog.getLatestDialog();
        assertTrue(exchange.isShowing());
        return exchange;
    }

    @Test
    public void pointsAreExchangedForACouponAndTheListReloads() throws Exception {
        // A score of 1500 against a price of 1000 points leaves the exchange button enabled.
        // Clicking it should send "7003" and then request the coupon list again.
        Dialog exchange = openExchange("{\"score\":1500,\"point\":1000}");
        backend.ok("7003", "\"ok\"", true);
        // The count is taken before the click, so the wait below can tell a reload from the first
        // load.
        int listCalls = listCalls();
        exchange.findViewById(R.id.btn_positive).performClick();
        waitFor(() -> backend.called("7003") && listCalls() > listCalls);
        assertFalse(exchange.isShowing());
    }

    private int listCalls() {
        // The count is taken while holding the lock on backend.calls, so the list is not read
        // while it changes.
        synchronized (backend.calls) {
            // Only exact matches of the list path are counted, so each list request adds exactly
            // one.
            return java.util.Collections.frequency(backend.calls, "/account/withdrawCouponsList");
        }
    }

    @Test
    public void tooFewPointsLeaveTheExchangeOff() throws Exception {
        // A score of 500 is below the 1000 points needed, so the positive button must be disabled.
        Dialog exchange = openExchange("{\"score\":500,\"point\":1000}");
        assertFalse(exchange.findViewById(R.id.btn_positive).isEnabled());
    }

    @Test
    public void listsTheCouponsAndReturnsThePickedOne() throws Exception {
        signIn("u1", "tok1", "13800000000");
        backend.ok("/account/withdrawCouponsList", "[{\"id\":7,\"end_time\":\"2027-01-31\"},{\"id\":9,\"end_time\":\"2027-03-01\"}]", true)
                .ok("/account/touchSendCoupon", "\"\"", true)
                .ok("/account/withdrawCouponsIntegral", "{}", true);
        // the coupon list is kept app-wide; reload it as the withdraw page does after a coupon is used
        WithdrawPointPresenter.loadCards();
        Activity withdraw = Robolectric.buildActivity(Activity.class).setup().get();
        // The picker is started through createIntent with id 7 passed in. Picking row 1 must still
        // hand back coupon 9, not the id given here.
        Intent start = WithdrawCouponActivity.createIntent(withdraw, 7);
        WithdrawCouponActivity coupons = Robolectric.buildActivity(WithdrawCouponActivity.class, start).setup().get();
        ListView list = ((PullToRefreshListView) coupons.findViewById(R.id.lv_depository_withdrawlist)).getRefreshableView();
        // The adapter fills after the cached list is read, so at least two rows are awaited before
        // any row is inspected.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        ListAdapter adapter = list.getAdapter();
        View first = adapter.getView(0, null, list);
        // The server's end_time is shown with slashes in place of hyphens, after the 有效期至 label.
        assertEquals("有效期至：2027/01/31", ((TextView) first.findViewById(R.id.tv_depository_withdraw_carddate)).getText().toString());

        // Clicking row 1 finishes the picker with result code 250. It hands back the second
        // coupon's id, 9, as the string extra selectedDrawCardId.
        list.performItemClick(adapter.getView(1, null, list), 1, 1);
        assertTrue(coupons.isFinishing());
        assertEquals(250, shadowOf(coupons).getResultCode());
        assertEquals("9", shadowOf(coupons).getResultIntent().getStringExtra("selectedDrawCardId"));
    }
}
