/*
 * Tests the user's p2p investment screens: totals and the order list, the history screen, and
 * smart-order detail. open(smartOrders) signs in, registers ORDERS under "/order/list" and the
 * given smart-order array, builds P2pOrderActivity and returns once the total amount text is
 * filled; open() passes an empty array. Tests register any extra answer before calling open. The
 * last test builds CollectiveOrderActivity directly to check a detail answer that has no "type"
 * field.
 */
package com.lornera.jubao.ui.investment.p2p.order;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.ui.investment.p2p.order.details.CollectiveOrderActivity;
import com.lornera.jubao.ui.investment.p2p.order.history.P2pHistoryActivity;
import com.lornera.jubao.ui.investment.stable.order.detail.InvMyInvestDetailActivity;
import com.lornera.jubao.view.widget.PullToRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class P2pOrderActivityTest extends StartPathTest {

    /**
     * The tests read back cur_amt "3000" as "3,000.00" and cur_interest_history 88.5 as "88.50" on
     * the history screen. The single order "o9" is the row that gets clicked.
     */
    private static final String ORDERS = "{\"assets\":{\"cur_amt\":\"3000\",\"cur_interest\":45.6,\"cur_interest_history\":88.5},\"orders\":["
            + "{\"id\":\"o9\",\"project_name\":\"网贷精选12月\",\"product_type\":1,\"shares_amt\":3000.0,"
            + "\"interest\":45.6,\"exchange_dt\":\"2027-12-15\",\"is_can_xt\":0}],\"page\":1,\"count\":1}";

    private P2pOrderActivity open() throws Exception {
        return open("[]");
    }

    private P2pOrderActivity open(String smartOrders) throws Exception {
        signIn("u1", "token-1", "13800000000");
        backend.ok("/order/list", ORDERS, true)
                .ok("/project/togetherOrderList", smartOrders, true);
        // The route "/account/myinvest/p2p" opens it with no extras.
        P2pOrderActivity activity = Robolectric.buildActivity(P2pOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), P2pOrderActivity.class)).setup().get();
        // A non-empty total amount is the sign that the "/order/list" answer has been shown.
        TextView amount = activity.findViewById(R.id.tv_myinvest_totalamt);
        waitFor(() -> amount.getText().length() > 0);
        return activity;
    }

    @Test
    public void myP2pInvestmentsShowTheTotalsAndOpenAnOrder() throws Exception {
        P2pOrderActivity activity = open();
        assertEquals("3,000.00", ((TextView) activity.findViewById(R.id.tv_myinvest_totalamt)).getText().toString());
        RecyclerView list = (RecyclerView) ((PullToRefreshRecyclerView)
                activity.findViewById(R.id.recycler_invest_order_chose_list)).getRefreshableView();
        // The wait covers both the one row and the smart-order request, so both requests have been
        // made before the list is laid out.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && backend.called("/project/togetherOrderList"));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        assertEquals("网贷精选12月", ((TextView) row.findViewById(R.id.tv_invest_myinvest_list_title)).getText().toString());
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InvMyInvestDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("o9", next.getStringExtra("INTENT_KEY_PARAM_COMMEN"));
        // The default of -1 makes a missing productType extra fail the assertion rather than
        // match.
        assertEquals(2, next.getIntExtra("productType", -1));
    }

    @Test
    public void historyScreenListsTheEndedOrders() throws Exception {
        P2pOrderActivity activity = open();
        activity.findViewById(R.id.p2p_list_history_ll).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(P2pHistoryActivity.class.getName(), next.getComponent().getClassName());
        // No new answer is registered before the history screen is built, so its one row and
        // "88.50" must come from what open() registered.
        P2pHistoryActivity history = Robolectric.buildActivity(P2pHistoryActivity.class, next).setup().get();
        RecyclerView list = (RecyclerView) ((PullToRefreshRecyclerView)
                history.findViewById(R.id.recycler_invest_history_list)).getRefreshableView();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("88.50", ((TextView) history.findViewById(R.id.tv_myinvest_totalinterest)).getText().toString());
    }

    @Test
    public void aSmartOrderOpensItsPlanDetail() throws Exception {
        // This answer is registered before open(), so it is ready when the smart row is clicked.
        backend.ok("/project/orderTogetherDetail", "{\"amount\":2000.0,\"group_order_amount\":1800.0,\"type\":3,"
                + "\"created_at\":\"2026-12-15 09:00:00\",\"updated_at\":\"2026-12-15 13:05:00\",\"dataList\":[]}", true);
        P2pOrderActivity activity = open("[{\"id\":\"g1\",\"project_group_name\":\"智投计划A\","
                + "\"amount\":2000.0,\"status\":3,\"group_order_amount\":1800.0}]");
        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.viewpager_invest_stable_order_list)).setCurrentItem(1);
        idle();
        RecyclerView list = (RecyclerView) ((PullToRefreshRecyclerView)
                activity.findViewById(R.id.recycler_invest_order_smart_list)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollectiveOrderActivity.class.getName(), next.getComponent().getClassName());
        CollectiveOrderActivity detail = Robolectric.buildActivity(CollectiveOrderActivity.class, next).setup().get();
        TextView date = detail.findViewById(R.id.tv_invest_collective_order_date);
        waitFor(() -> date.getText().length() > 0);
        // The date shown must be updated_at, not created_at.
        assertEquals("2026-12-15 13:05:00", date.getText().toString());
        // The actual amount must come from group_order_amount 1800.0, shown as "1,800.00元", not
        // from amount 2000.0.
        assertEquals("1,800.00元", ((TextView) detail.findViewById(R.id.tv_invest_collective_order_actualamount)).getText().toString());
    }

    @Test
    public void aSmartOrderWithoutAStageTypeStillListsItsPlans() throws Exception {
        signIn("u1", "token-1", "13800000000");
        // This answer has no "type" field, and dataList holds two orders.
        backend.ok("/project/orderTogetherDetail", "{\"amount\":2000.0,\"group_order_amount\":1800.0,"
                + "\"created_at\":\"2026-12-15 09:00:00\",\"updated_at\":\"2026-12-15 13:05:00\",\"dataList\":["
                + "{\"order_id\":\"p1\",\"project_name\":\"网贷精选12月\",\"order_amount\":1800.0,\"interest\":12.5,"
                + "\"order_status\":1,\"order_time\":\"2026-12-15 10:00:00\"},"
                + "{\"order_id\":\"p2\",\"project_name\":\"网贷精选11月\",\"order_amount\":200.0,\"interest\":1.5,"
                + "\"order_status\":0,\"order_time\":\"2026-12-15 10:05:00\"}]}", true);
        CollectiveOrderActivity detail = Robolectric.buildActivity(CollectiveOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CollectiveOrderActivity.class)
                        .putExtra("INTENT_KEY_PARAM_COMMEN", "g1")).setup().get();
        TextView actual = detail.findViewById(R.id.tv_invest_collective_order_actualamount);
        waitFor(() -> actual.getText().length() > 0);
        assertEquals("1,800.00元", actual.getText().toString());
        // The row count is read once the actual amount is filled, with no separate wait; both
        // dataList entries must be listed.
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.rv_invest_collective_order)).getAdapter().getItemCount());
    }
}
