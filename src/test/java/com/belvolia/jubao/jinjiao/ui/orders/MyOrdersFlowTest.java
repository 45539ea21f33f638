/*
 * Drives the stable-order screens end to end under Robolectric with canned server answers: route
 * to the order list, check its tabs and countdown, open a row's detail, open its repay plan, then
 * open the fund records from the title bar. Each test registers JSON answers per request path with
 * ModulesTestEnv before building a screen, because the screens request on creation. Each screen is
 * built from the intent the previous one started, and the main looper is idled so the answers
 * arrive before views are read. The request bodies recorded by ModulesTestEnv.sent are checked as
 * well. The last three tests cover repay-plan edge cases: an empty plan, a row without
 * repaymentStatus, and a refresh that comes back empty.
 */
package com.belvolia.jubao.jinjiao.ui.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belvolia.fincloud.mobile.frame.core.router.Router;
import com.belvolia.jubao.ModulesTestEnv;
import com.belvolia.jubao.base.view.ListMenuItem;
import com.belvolia.jubao.jinjiao.R;
import com.belvolia.jubao.jinjiao.ui.RecyclerView.JjRefreshRecyclerView;
import com.belvolia.jubao.jinjiao.ui.orders.orderdetail.OrderDetailActivity;
import com.belvolia.jubao.jinjiao.ui.orders.orderdetail.OrderDetailRepayPlainActivity;
import com.belvolia.jubao.jinjiao.ui.record.JJRecordActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** My orders (status tabs, countdown), order detail with transfer info, repay plan, records entry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyOrdersFlowTest {

    /**
     * Both orders have order_status 1, but o1 has 3725 seconds left and o2 has none; the
     * assertions below rely on this to tell the pending tab, which drops o2, from the second tab,
     * which keeps both.
     */
    private static final String ORDERS = "[{\"id\":\"o1\",\"project_name\":\"金交1号\",\"order_type_name\":\"待投资\","
            + "\"order_status\":1,\"order_amount\":5000,\"start_interest_date\":\"2026-12-20\",\"remaining_time\":3725},"
            + "{\"id\":\"o2\",\"project_name\":\"金交2号\",\"order_type_name\":\"已过期\",\"order_status\":1,"
            + "\"order_amount\":1000,\"remaining_time\":0}]";
    /**
     * Amounts come in both forms, order_amount and interest as strings and coupon_amount as a
     * number, so the detail screen has to read either; interest 80.5 and coupon 12.3 are what the
     * interest row shows below.
     */
    private static final String DETAIL = "{\"id\":1,\"order_status\":2,\"project_name\":\"金交1号\",\"order_type_name\":\"投资成功\","
            + "\"order_amount\":\"5000\",\"interest\":\"80.5\",\"coupon_amount\":12.3,\"annualized_rate\":\"6.5%\","
            + "\"start_interest_date\":\"2026-12-20\",\"repay_date\":\"2027-03-20\",\"ln_period\":\"90天\","
            + "\"trans_match_code\":\"TC9\",\"channel_name\":\"某某信托\",\"trans_bank_account\":\"6200000009\","
            + "\"trans_bank_name\":\"建设银行\",\"bank_name\":\"招商银行\",\"pay_card_no\":\"6225001234567890\"}";
    /**
     * One period with cash "1234.5", which the plan list must show grouped and to two decimals;
     * repaymentStatus 0 is present here and left out in the third test.
     */
    private static final String PLAN = "[{\"title\":\"第1期\",\"cash\":\"1234.5\",\"time\":\"2027-01-20\",\"status\":\"待还\","
            + "\"repaymentStatus\":0}]";

    @Before
    public void setUp() throws Exception {
        // Prepares the shared test environment on the Robolectric application; every answer, sent
        // and idleUntil call below goes through it.
        ModulesTestEnv.setUp(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        ModulesTestEnv.tearDown();
    }

    /**
     * Returns the next intent the given activity started, idling through ModulesTestEnv.idleUntil
     * because a route or click may start the screen only after queued work runs. The lambda stores
     * each polled intent in the one-element array, since a lambda cannot assign a local.
     * getNextStartedActivity takes the intent off the shadow's queue, so repeated calls on one
     * activity see successive starts. assertNotNull fails the test if none came.
     */
    private static Intent waitStarted(Activity from) throws InterruptedException {
        final Intent[] next = new Intent[1];
        ModulesTestEnv.idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        return next[0];
    }

    /**
     * Reads the info text of a ListMenuItem row by id; any other view type under that id fails the
     * cast.
     */
    private static String info(Activity a, int id) {
        return ((ListMenuItem) a.findViewById(id)).getInfo();
    }

    @Test
    public void ordersTabsDetailAndRepayPlan() throws Exception {
        // All three answers are registered up front, since the list, detail and plan screens each
        // request as soon as they are built.
        ModulesTestEnv.answer("/order/goldOrderList", ORDERS);
        ModulesTestEnv.answer("/order/goldOrderDetail", DETAIL);
        ModulesTestEnv.answer("/order/goldOrderRepayPlan", PLAN);

        // the stable-order screen routes by path
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Routing starts from a plain Activity host; only the class name of the started intent is
        // checked here, and the order screen is built from that intent next.
        Router.getInstance().route(host, "/jinjiao/myorder/list");
        Intent open = waitStarted(host);
        assertEquals(JJMyOrderActivity.class.getName(), open.getComponent().getClassName());

        // Building from the routed intent gives the screen the same extras the router produced;
        // idling 100 ms lets the tab fragments send their list requests and take in the answers.
        JJMyOrderActivity orders = Robolectric.buildActivity(JJMyOrderActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Four list requests are expected after opening, and one of them must carry order_status
        // 4; the bodies are joined so the order of the requests does not matter.
        assertEquals(4, ModulesTestEnv.sent("/order/goldOrderList").size());
        assertTrue(String.join("|", ModulesTestEnv.sent("/order/goldOrderList")).contains("\"order_status\":4"));

        // The first fragment is the pending tab; its adapter holds only o1.
        OrderFragment pending = (OrderFragment) orders.getFrag(0);
        RecyclerView rows = ((JjRefreshRecyclerView) pending.getView().findViewById(R.id.rv_my_order_list)).getRefreshableView();
        // the expired order is dropped from the pending tab; the other counts down
        assertEquals(1, pending.getView() == null ? -1 : ((OrderListAdapter) rows.getAdapter()).getData().size());
        // 3725 s = 3600 + 120 + 5, so 1 h 2 min 5 s; the pattern accepts only 5 or 4 seconds, so
        // more than one tick during the idle fails the test.
        TextView left = rows.getChildAt(0).findViewById(R.id.jj_tv_my_invest_left_time);
        // 3725 s = 1 h 2 min 5 s, less the ticks of the one-second timer that has started
        assertTrue(left.getText().toString(), left.getText().toString().matches("剩余时间：1小时2分[45]秒"));
        // The second tab keeps both orders, the expired o2 included.
        OrderFragment done = (OrderFragment) orders.getFrag(1);
        assertEquals(2, ((OrderListAdapter) ((JjRefreshRecyclerView) done.getView().findViewById(R.id.rv_my_order_list))
                .getRefreshableView().getAdapter()).getData().size());

        // a row opens its detail
        rows.getChildAt(0).performClick();
        // The detail intent carries the order id under "orderid", while the plan screen below
        // reads "OrderId"; each key must match its screen exactly, case included.
        Intent detailIntent = waitStarted(orders);
        assertEquals("o1", detailIntent.getStringExtra("orderid"));
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, detailIntent).setup().get();
        // Runs the queued detail request and its answer before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("产品名称", ((ListMenuItem) detail.findViewById(R.id.jj_orderdetail_lm_productname)).getText());
        assertEquals("金交1号", info(detail, R.id.jj_orderdetail_lm_productname));
        // Interest 80.5 and coupon 12.3 are each shown with two decimals and joined by "+"; the
        // trailing space is part of the expected text.
        assertEquals("80.50元+12.30元 ", info(detail, R.id.jj_orderdetail_lm_interest));
        assertEquals("TC9", ((TextView) detail.findViewById(R.id.jj_transferinfo_tv_code)).getText().toString());
        // The detail request names the order under "orderId", with the value passed in by the list
        // row.
        assertTrue(ModulesTestEnv.sent("/order/goldOrderDetail").get(0).contains("\"orderId\":\"o1\""));

        // the repay-plan row opens the plan list
        detail.findViewById(R.id.jj_orderdetail_lm_repayplain)
                .findViewById(com.belvolia.jubao.base.R.id.llayout_app_listMenuItem_wrapper).performClick();
        // The plan screen gets the same order id o1 that the detail screen was opened with.
        Intent planIntent = waitStarted(detail);
        assertEquals("o1", planIntent.getStringExtra("OrderId"));
        OrderDetailRepayPlainActivity plan = Robolectric.buildActivity(OrderDetailRepayPlainActivity.class, planIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView planRows = ((JjRefreshRecyclerView) plan.findViewById(R.id.jj_common_list_rv)).getRefreshableView();
        // Cash "1234.5" must appear with a thousands separator and two decimals.
        assertEquals("1,234.50元", ((TextView) planRows.getChildAt(0).findViewById(R.id.tv_repayplan_amount)).getText().toString());

        // the title's right text opens the fund records
        orders.findViewById(com.belvolia.jubao.base.R.id.tv_app_titlebar_right).performClick();
        // The orders screen stays alive while the detail and plan screens are built separately;
        // its earlier detail intent was already taken off the queue, so this call sees the records
        // start.
        assertEquals(JJRecordActivity.class.getName(), waitStarted(orders).getComponent().getClassName());
    }

    @Test
    public void emptyRepayPlanIsToldNotOpened() throws Exception {
        // Only the detail and an empty plan are answered, because this screen is opened directly,
        // not through the list.
        ModulesTestEnv.answer("/order/goldOrderDetail", DETAIL);
        ModulesTestEnv.answer("/order/goldOrderRepayPlan", "[]");
        // Supplies just the "orderid" extra the detail screen reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderid", "o1");
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.jj_orderdetail_lm_repayplain)
                .findViewById(com.belvolia.jubao.base.R.id.llayout_app_listMenuItem_wrapper).performClick();
        // With an empty plan the click must end in the plan-not-generated toast.
        assertEquals("还款计划暂未生成！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void repayPlanRowWithoutRepaymentStatusIsShown() throws Exception {
        // The row has no repaymentStatus key; the status column must still show its "status" text.
        ModulesTestEnv.answer("/order/goldOrderRepayPlan",
                "[{\"title\":\"第1期\",\"cash\":\"1234.5\",\"time\":\"2027-01-20\",\"status\":\"待还\"}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailRepayPlainActivity.class).putExtra("OrderId", "o1");
        OrderDetailRepayPlainActivity plan = Robolectric.buildActivity(OrderDetailRepayPlainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView planRows = ((JjRefreshRecyclerView) plan.findViewById(R.id.jj_common_list_rv)).getRefreshableView();
        assertEquals("待还", ((TextView) planRows.getChildAt(0).findViewById(R.id.tv_repayplan_status)).getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void repayPlanRefreshedEmptyClearsTheOldRows() throws Exception {
        // The first load answers one row, checked below before the refresh.
        ModulesTestEnv.answer("/order/goldOrderRepayPlan", PLAN);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailRepayPlainActivity.class).putExtra("OrderId", "o1");
        OrderDetailRepayPlainActivity plan = Robolectric.buildActivity(OrderDetailRepayPlainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        JjRefreshRecyclerView list = plan.findViewById(R.id.jj_common_list_rv);
        assertEquals(1, ((BaseQuickAdapter<?, ?>) list.getRefreshableView().getAdapter()).getData().size());

        // The empty answer is registered before the refresh so the next plan request receives [].
        ModulesTestEnv.answer("/order/goldOrderRepayPlan", "[]");
        // The pull-down listener is read from PullToRefreshBase's private mOnRefreshListener2
        // field by reflection, so the refresh runs the screen's own handler without a gesture; the
        // field name must match the library's.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<RecyclerView>) f.get(list)).onPullDownToRefresh(list);
        shadowOf(Looper.getMainLooper()).idle();
        // After the empty refresh the adapter must hold no rows, not the one left from the first
        // load.
        assertEquals(0, ((BaseQuickAdapter<?, ?>) list.getRefreshableView().getAdapter()).getData().size());
    }
}
