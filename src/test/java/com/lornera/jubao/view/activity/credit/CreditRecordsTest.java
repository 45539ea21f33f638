/*
 * Covers the trade-record screen's two tabs, the borrow and repay details they open and the borrow
 * receipt, all against the inherited fake server. Each tab is a fragment whose pull-to-refresh
 * list is reached through the list helper. List answers are set before the record screen is built,
 * because both tabs load on start. The pull-down tests swap in a failing answer after the first
 * load and check what each tab then keeps.
 */
package com.lornera.jubao.view.activity.credit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lornera.jubao.R;
import com.lornera.jubao.view.fragment.credit.CreditBorrowRecordFrag;
import com.lornera.jubao.view.fragment.credit.CreditRepayRecordFrag;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Trade records (borrow and repay tabs), a borrow's detail and receipt, a repayment's detail. */
public class CreditRecordsTest extends CreditScreenTest {
    /**
     * A success envelope with its data object left open; each answer adds the object and a closing
     * brace.
     */
    private static final String OK = "{\"success\":true,\"errCode\":\"0000\",\"data\":";
    /**
     * A failure answer whose errMsg "busy" is what the screens show as a toast.
     */
    private static final String BUSY = "{\"success\":false,\"errCode\":\"9999\",\"errMsg\":\"busy\"}";

    @Test
    public void recordTabsListBorrowsAndRepaymentsAndOpenTheirDetails() {
        server.answer("7000253", OK + "{\"dataList\":[{\"loanApplyId\":\"A1\",\"status\":\"1\",\"statusDesc\":\"审核中\",\"loanAmount\":\"500\"},"
                + "{\"loanApplyId\":\"A2\",\"status\":\"3\",\"statusDesc\":\"还款中\",\"loanAmount\":\"6000\"}]}}");
        server.answer("7000227", OK + "{\"dataList\":[{\"orderId\":\"O5\",\"repayAmount\":\"520\",\"repayStatus\":\"1\",\"tradTime\":\"1700000000000\",\"repayKindCn\":\"按期还款\"}]}}");
        CreditTradingRecordActivity screen = Robolectric.buildActivity(CreditTradingRecordActivity.class).setup().get();

        ListView borrows = list(screen, CreditBorrowRecordFrag.class);
        ListView repays = list(screen, CreditRepayRecordFrag.class);
        // Both tabs load in parallel, so the test waits until both adapters hold their rows: two
        // borrows and one repayment.
        CreditScreens.waitFor(() -> borrows.getAdapter().getCount() == 2 && repays.getAdapter().getCount() == 1);

        // The borrow at position 0 has status 1, and tapping it only shows a toast. The one at
        // position 1 has status 3 and opens its detail, with its loanApplyId A2.
        borrows.performItemClick(null, 0, 0);
        assertEquals("此订单审核中", CreditScreens.waitForToast());
        borrows.performItemClick(null, 1, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreditBorrowDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("A2", detail.getStringExtra("loanApplyId"));

        repays.performItemClick(null, 0, 0);
        Intent repay = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreditTradeRepayDetailActivity.class.getName(), repay.getComponent().getClassName());

        // The detail answer is set before the detail screen is built from the captured intent,
        // because that screen requests it during setup.
        server.answer("7000228", OK + "{\"branchName\":\"招商银行\",\"repayAccount\":\"6225880012345678\",\"repayAmountTotal\":\"520\","
                + "\"repayStatusCn\":\"还款成功\",\"repayDate\":\"1700000000000\"}}");
        CreditTradeRepayDetailActivity repayDetail = Robolectric.buildActivity(CreditTradeRepayDetailActivity.class, repay).setup().get();
        TextView status = repayDetail.findViewById(R.id.tv_repayStatus);
        CreditScreens.waitFor(() -> status.getText().length() > 0);
        assertEquals("还款成功", status.getText().toString());
        // The card shows the bank name with only the last four digits of the account:
        // 6225880012345678 gives (5678).
        assertEquals("招商银行(5678)", ((TextView) repayDetail.findViewById(R.id.tv_credit_trade_repay_detail_bankcard)).getText().toString());
    }

    @Test
    public void borrowDetailCountsUnpaidPeriodsAndOpensTheReceipt() {
        server.answer("7000254", OK + "{\"bankName\":\"招商银行\",\"account\":\"6225880012345678\",\"loanAmount\":\"6000\",\"submitDate\":\"1700000000000\","
                + "\"clientName\":\"张三\",\"idNo\":\"110101199001011234\",\"termNum\":\"12\",\"interestRate\":\"0.05\",\"contractFile\":\"\","
                + "\"repaymentDay\":\"9\",\"invoiceId\":\"INV1\",\"repayPlanList\":[{\"currentNum\":\"1\",\"repayPlanStatus\":\"2\"},"
                + "{\"currentNum\":\"2\",\"repayPlanStatus\":\"1\",\"leftRepayInterest\":\"25\",\"leftRepayPrincipal\":\"500\"}]}}");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CreditBorrowDetailActivity.class)
                .putExtra("loanApplyId", "A2");
        CreditBorrowDetailActivity screen = Robolectric.buildActivity(CreditBorrowDetailActivity.class, intent).setup().get();
        TextView flag = screen.findViewById(R.id.credit_borrow_record_flag);
        CreditScreens.waitFor(() -> flag.getText().length() > 0);
        // Of the two plan rows, the one with repayPlanStatus 1 is counted, so the flag shows 1
        // unpaid period.
        assertEquals("1期待还", flag.getText().toString());
        assertEquals("招商银行(5678)", ((TextView) screen.findViewById(R.id.tv_borrow_bankcard)).getText().toString());

        screen.findViewById(R.id.credit_receipt_info).performClick();
        Intent receipt = shadowOf(screen).getNextStartedActivity();
        CreditReceiptInfoActivity info = Robolectric.buildActivity(CreditReceiptInfoActivity.class, receipt).setup().get();
        assertEquals("张**", ((TextView) info.findViewById(R.id.tv_credit_receipt_name)).getText().toString());
        // The 18-character idNo keeps its first and last characters, with the 16 between starred.
        assertEquals("1****************4", ((TextView) info.findViewById(R.id.tv_credit_receipt_idcard)).getText().toString());
        // no contract file yet: nothing is downloaded
        info.findViewById(R.id.tv_credit_receipt_contract).performClick();
        assertEquals("合同暂未生成，请稍后查看", CreditScreens.waitForToast());
    }

    @Test
    public void aFailedPullDownKeepsTheBorrowRows() {
        server.answer("7000253", OK + "{\"dataList\":[{\"loanApplyId\":\"A1\",\"status\":\"1\",\"statusDesc\":\"审核中\",\"loanAmount\":\"500\"},"
                + "{\"loanApplyId\":\"A2\",\"status\":\"3\",\"statusDesc\":\"还款中\",\"loanAmount\":\"6000\"}]}}");
        server.answer("7000227", OK + "{\"dataList\":[]}}");
        CreditTradingRecordActivity screen = Robolectric.buildActivity(CreditTradingRecordActivity.class).setup().get();
        ListView borrows = list(screen, CreditBorrowRecordFrag.class);
        CreditScreens.waitFor(() -> borrows.getAdapter().getCount() == 2);

        // Only the borrow list answer is replaced, so the refresh that follows fails with busy.
        server.answer("7000253", BUSY);
        CreditScreens.pullDown(borrows);
        assertEquals("busy", CreditScreens.waitForToast());
        // After the failed refresh the adapter still holds both earlier rows.
        assertEquals(2, borrows.getAdapter().getCount());
    }

    @Test
    public void aFailedPullDownLeavesNoStaleRepayRows() {
        server.answer("7000253", OK + "{\"dataList\":[]}}");
        server.answer("7000227", OK + "{\"dataList\":[{\"orderId\":\"O5\",\"repayAmount\":\"520\",\"repayStatus\":\"1\",\"tradTime\":\"1700000000000\",\"repayKindCn\":\"按期还款\"}]}}");
        CreditTradingRecordActivity screen = Robolectric.buildActivity(CreditTradingRecordActivity.class).setup().get();
        ListView repays = list(screen, CreditRepayRecordFrag.class);
        // Counts the list's child views rather than adapter rows, so the check is about what is
        // laid out on screen.
        CreditScreens.waitFor(() -> repays.getChildCount() == 1);

        server.answer("7000227", BUSY);
        CreditScreens.pullDown(repays);
        assertEquals("busy", CreditScreens.waitForToast());
        // Pending main-looper work is run before counting, so the list has been laid out again
        // after the failure.
        ShadowLooper.idleMainLooper();
        assertEquals(0, repays.getChildCount());
    }

    /**
     * Both tabs use the same list id inside their own fragment views, so the fragment is picked by
     * type first. The inner ListView is then taken from the pull-to-refresh wrapper.
     */
    private static ListView list(CreditTradingRecordActivity screen, Class<? extends Fragment> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return ((PullToRefreshListView) fragment.getView().findViewById(R.id.lv_borrowrecord)).getRefreshableView();
            }
        }
        // Fails the test when no fragment of the given type has been added to the screen.
        throw new AssertionError("no " + type.getSimpleName());
    }
}
