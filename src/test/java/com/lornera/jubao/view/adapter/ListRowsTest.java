/*
 * Checks that list adapters fill their rows correctly when `getView` is called directly, outside
 * any ListView. Each test builds a real activity only to use it as the inflation context. A bare
 * FrameLayout serves as the row parent. The recycling tests pass the row built for position 0 back
 * in as the convert view for position 1, so any field an adapter fails to reset shows up as stale
 * text.
 */
package com.lornera.jubao.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.beans.InvMyInvestMonthDetailBean;
import com.lornera.jubao.beans.InvRepayPlanRecordBean;
import com.lornera.jubao.model.InvestDetailInfo;
import com.lornera.jubao.model.InvestItem;
import com.lornera.jubao.request.OptionItem;
import com.lornera.jubao.view.activity.credit.CreditNoticeDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Date;

/** Rows of the lists as their screens build them (adapter and row layout): coupons, contacts, monthly orders, repay plan. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class ListRowsTest {

    /**
     * Casts the view found by id to a TextView and returns its text. If the row has no such id,
     * `findViewById` returns null and this throws, so a renamed id fails loudly here rather than
     * in an assertion.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowTheirItems() {
        // The activity is never inspected; it only supplies a themed Context for inflating the row
        // layouts.
        CreditNoticeDetailActivity screen = Robolectric.buildActivity(CreditNoticeDetailActivity.class,
                new Intent().putExtra("title", "t").putExtra("content", "c")).setup().get();
        // The parent is never attached to the rows; it only gives inflation a ViewGroup to take
        // layout params from.
        FrameLayout parent = new FrameLayout(screen);

        InvestDetailInfo card = new InvestDetailInfo();
        card.orderNo = "加息券";
        card.amount = 50.0;
        card.bankName = "满1000可用";
        // Both dates are the epoch, long past, and the assertion below expects the card's wrapper
        // to come out disabled.
        card.startDate = new Date(0);
        card.endDate = new Date(0);
        card.rate = 2;
        card.period = 5;
        View row = new MarketCardAdapter(screen, R.layout.item_market_mycard, Collections.singletonList(card)).getView(0, null, parent);
        assertEquals("加息券", text(row, R.id.tv_market_card_title));
        assertFalse(row.findViewById(R.id.llayout_market_card_wrapper).isEnabled());

        // An archived item with a source is expected to render as a group header showing that
        // source, with the item area hidden. The plain item at index 1 is expected to show its
        // title and a visible share button.
        InvestItem group = new InvestItem();
        group.archived = true;
        group.source = "A";
        InvestItem contact = new InvestItem();
        contact.title = "张三";
        ShareContactAdapter contacts = new ShareContactAdapter(screen, R.layout.item_market_share_contact_list,
                java.util.Arrays.asList(group, contact));
        row = contacts.getView(0, null, parent);
        assertEquals("A", text(row, R.id.tv_market_share_contact_group));
        assertEquals(View.GONE, row.findViewById(R.id.llayout_market_share_contact_item).getVisibility());
        row = contacts.getView(1, null, parent);
        assertEquals("张三", text(row, R.id.tv_market_share_contact_name));
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_market_share_contact_share).getVisibility());

        InvMyInvestMonthDetailBean order = new InvMyInvestMonthDetailBean();
        order.productName = "月月盈";
        order.status = "进行中";
        order.orderAmt = 1000.0;
        order.interest = "5.00";
        row = new MonthInvestListAdapter(screen, R.layout.item_invest_myinvest_month_list, Collections.singletonList(order))
                .getView(0, null, parent);
        assertEquals("月月盈", text(row, R.id.tv_invest_myinvest_month_project));
        assertEquals("进行中", text(row, R.id.tv_invest_myinvest_month_investstatus));

        InvRepayPlanRecordBean plan = new InvRepayPlanRecordBean();
        plan.repayDate = "2026-12-20";
        plan.productName = "季季盈";
        plan.repayAmt = 20.0;
        row = new RepayPlanAdapter(screen, R.layout.item_invest_repayplan_list, Collections.singletonList(plan)).getView(0, null, parent);
        assertEquals("2026-12-20", text(row, R.id.tv_invest_repayplan_list_date));
        // Reaches the product name by child position: the first child of the sublist wrapper is a
        // LinearLayout whose first child is the name TextView. Reordering the sub-row layout
        // breaks this lookup.
        LinearLayout sub = (LinearLayout) ((LinearLayout) row.findViewById(R.id.llayout_invest_repayplan_sublistWrapper)).getChildAt(0);
        assertEquals("季季盈", ((TextView) sub.getChildAt(0)).getText().toString());
    }

    @Test
    public void scrolledMonthRowShowsItsOwnOrder() {
        CreditNoticeDetailActivity screen = Robolectric.buildActivity(CreditNoticeDetailActivity.class,
                new Intent().putExtra("title", "t").putExtra("content", "c")).setup().get();
        FrameLayout parent = new FrameLayout(screen);
        InvMyInvestMonthDetailBean first = new InvMyInvestMonthDetailBean();
        first.productName = "月月盈";
        first.startDate = "2026-01-01";
        first.repayDate = "2026-02-01";
        InvMyInvestMonthDetailBean second = new InvMyInvestMonthDetailBean();
        second.productName = "季季盈";
        MonthInvestListAdapter adapter = new MonthInvestListAdapter(screen, R.layout.item_invest_myinvest_month_list,
                java.util.Arrays.asList(first, second));

        // The second order has no start or repay date. If the recycled row kept the first order's
        // term, the empty-string check would fail.
        View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
        assertEquals("季季盈", text(row, R.id.tv_invest_myinvest_month_project));
        assertEquals("", text(row, R.id.tv_invest_myinvest_month_term));
    }

    @Test
    public void scrolledDetailRowShowsItsOwnPair() {
        CreditNoticeDetailActivity screen = Robolectric.buildActivity(CreditNoticeDetailActivity.class,
                new Intent().putExtra("title", "t").putExtra("content", "c")).setup().get();
        FrameLayout parent = new FrameLayout(screen);
        KeyValueAdapter adapter = new KeyValueAdapter(screen, R.layout.item_invest_myinvestdetail_list,
                java.util.Arrays.asList(new OptionItem("投资金额", "1000.00"), new OptionItem("预期收益", "5.00")));

        // Same recycling check for key/value rows: both the name and the value must come from the
        // second pair, not the first.
        View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
        assertEquals("预期收益", text(row, R.id.tv_app_list_name));
        assertEquals("5.00", text(row, R.id.tv_app_list_value));
    }
}
