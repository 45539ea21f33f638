/*
 * Checks the profit coupon list on IndexValidActivity against a stubbed backend: opening a
 * coupon's detail, giving a coupon away when the server refuses, and a failing pull-down. Each
 * test signs in and stubs every list the screen loads, putting its data only in the 10159 reply,
 * whose row then appears in the profit list. Rows are created and bound through the adapter by
 * hand. A started intent is then built into its own activity to read the next screen.
 */
package com.lornera.jubao.ui.market.coupon;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.ui.market.coupon.index.IndexValidActivity;
import com.lornera.jubao.ui.market.coupon.profit.MarketMyCardDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Profit coupons: the coupon the server lists, its detail with the code and where it came from, and giving one away. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class ProfitCouponsTest extends StartPathTest {

    @Test
    public void couponDetailShowsItsCodeAndSource() throws Exception {
        signIn("u1", "tok1", "13800000000");
        // The coupon carries a code and rule_order_source; the detail screen shows both unchanged,
        // the latter as where the coupon came from.
        backend.ok("10159", "[{\"id\":\"31\",\"code\":\"PC-2026-31\",\"rule_name\":\"加息收益券\",\"rule_amount\":\"20\","
                + "\"rule_desc\":\"满1000可用\",\"rule_order_source\":\"新手活动\",\"rule_type\":1,\"status\":2,"
                + "\"start_time\":\"2026-12-01 00:00:00\",\"end_time\":\"2027-01-31 00:00:00\",\"rule_is_transfer\":0,"
                + "\"title\":\"收益券\",\"sub_title\":\"满1000可用\"}]", true);
        // the other coupon pages of the screen load too; they get empty lists
        backend.ok("/account/coupon/interestRatesList", "[]", true)
                .ok("10161", "{}", true).ok("10162", "[]", true).ok("10163", "[]", true).ok("2201", "[]", true)
                .ok("/account/coupon/giftCouponList", "[]", true)
                .ok("/account/withdrawCouponsList", "[]", true).ok("/account/withdrawCouponsListByType", "[]", true);
        // Only the first test passes the tab string; the other two open the screen with no extra
        // and still read the same profit list.
        Intent start = new Intent().putExtra("INTENT_KEY_PARAM_COMMEN", "income");
        IndexValidActivity coupons = Robolectric.buildActivity(IndexValidActivity.class, start).setup().get();
        RecyclerView list = coupons.findViewById(R.id.rv_market_coupon_profit);
        // The null check keeps the wait from throwing while the adapter is not yet set.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 1);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        // A click on the whole row, not a button, opens the detail, and the detail screen built
        // from that intent shows the row's code and source.
        row.itemView.performClick();

        Intent open = shadowOf(coupons).getNextStartedActivity();
        assertEquals(MarketMyCardDetailActivity.class.getName(), open.getComponent().getClassName());
        MarketMyCardDetailActivity detail = Robolectric.buildActivity(MarketMyCardDetailActivity.class, open).setup().get();
        assertEquals("PC-2026-31", ((TextView) detail.findViewById(R.id.tv_market_mycard_detail_code)).getText().toString());
        assertEquals("新手活动", ((TextView) detail.findViewById(R.id.tv_market_mycard_detail_from)).getText().toString());
    }

    @Test
    public void givingACouponTheServerRefusesShowsWhy() throws Exception {
        signIn("u1", "tok1", "13800000000");
        // With rule_is_transfer 2 and a share_url the give button is visible. The 10164 reply
        // succeeds as a call but carries status 0 and a msg, and that msg is what the screen shows
        // as a toast.
        backend.ok("10159", "[{\"id\":\"32\",\"code\":\"PC-2026-32\",\"rule_name\":\"收益券\",\"rule_amount\":\"20\","
                + "\"rule_type\":1,\"status\":2,\"start_time\":\"2026-12-01 00:00:00\",\"end_time\":\"2027-01-31 00:00:00\","
                + "\"rule_is_transfer\":2,\"share_url\":\"http://127.0.0.1/give\",\"icon_image\":\"http://127.0.0.1/i.png\"}]", true)
                .ok("/account/coupon/interestRatesList", "[]", true)
                .ok("10161", "{}", true).ok("10162", "[]", true).ok("10163", "[]", true).ok("2201", "[]", true)
                .ok("/account/coupon/giftCouponList", "[]", true)
                .ok("/account/withdrawCouponsList", "[]", true).ok("/account/withdrawCouponsListByType", "[]", true)
                .ok("10164", "{\"status\":\"0\",\"msg\":\"该券已被赠送\"}", true);
        IndexValidActivity coupons = Robolectric.buildActivity(IndexValidActivity.class).setup().get();
        RecyclerView list = coupons.findViewById(R.id.rv_market_coupon_profit);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 1);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        android.view.View give = row.itemView.findViewById(R.id.btn_market_coupon_profit_give);
        assertEquals(android.view.View.VISIBLE, give.getVisibility());
        give.performClick();
        waitFor(() -> "该券已被赠送".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFailedPullDownEndsTheRefresh() throws Exception {
        signIn("u1", "tok1", "13800000000");
        backend.ok("10159", "[]", true)
                .ok("/account/coupon/interestRatesList", "[]", true)
                .ok("10161", "{}", true).ok("10162", "[]", true).ok("10163", "[]", true).ok("2201", "[]", true)
                .ok("/account/coupon/giftCouponList", "[]", true)
                .ok("/account/withdrawCouponsList", "[]", true).ok("/account/withdrawCouponsListByType", "[]", true);
        IndexValidActivity coupons = Robolectric.buildActivity(IndexValidActivity.class).setup().get();
        // Waits for the first load to be sent before swapping in the failing reply, so creation
        // succeeds and only the pull fails.
        waitFor(() -> backend.called("10159"));
        backend.answer("10159", "9999", "系统繁忙", null, false);
        PullToRefreshScrollView pull = coupons.findViewById(R.id.sv_market_coupon_profit_root);
        pullDown(pull);
        waitFor(() -> "系统繁忙".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The refresh must end even though the reply failed.
        assertFalse(pull.isRefreshing());
    }
}
