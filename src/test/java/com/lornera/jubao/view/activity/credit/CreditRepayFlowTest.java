/*
 * Walks the repay chain screen by screen: choosing an on-schedule bill, paying the current bill,
 * the overdue detail, the bill detail, and early repayment through trial, trade password and
 * result page. Each step's started intent, taken with shadowOf(...).getNextStartedActivity(), is
 * fed to the next Robolectric.buildActivity, so extras travel between screens as they would in the
 * app. Requests the screens send are recorded in server.calls, and call() picks the latest
 * business object for a service code so its fields can be checked.
 */
package com.lornera.jubao.view.activity.credit;

import com.lornera.jubao.view.widget.ListMenuItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lornera.jubao.R;
import com.lornera.jubao.TestBackend;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.beans.credit.data.CreditOnScheduleRepayDataBean;
import com.lornera.jubao.beans.credit.data.CreditScheduleBillBean;
import com.lornera.jubao.credit.model.RepayRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The repay chain after the hub: on-schedule choice, pay now, its detail, bill detail, early repay. */
public class CreditRepayFlowTest extends CreditScreenTest {

    @Test
    public void chooseOnScheduleBillOpensPayNowWithFlag2() {
        // Two bills, one with currentFlag "1" and one with "0". fixDay 15 becomes the header text
        // "每月15日为还款日", which the test waits for as the sign that the answer was applied.
        server.answer("7000223", "{\"success\":true,\"errCode\":\"0000\",\"data\":{\"fixDay\":\"15\",\"scheduleBillBeens\":["
                + "{\"currentFlag\":\"1\",\"loanInvoiceIds\":\"11\",\"loanStartTime\":1700000000000,\"repayAmount\":\"300.00\"},"
                + "{\"currentFlag\":\"0\",\"loanInvoiceIds\":\"12\",\"loanStartTime\":1702000000000,\"repayAmount\":\"300.00\"}]}}");
        // The screen is given a param bean with an empty bill list; the rows the test clicks come
        // only after the 7000223 answer arrives.
        CreditOnScheduleRepayDataBean passed = new CreditOnScheduleRepayDataBean();
        passed.ScheduleBillBean = new ArrayList<>();
        EkIntent intent = new EkIntent(RuntimeEnvironment.getApplication(), CreditChooseCurrentRepayActivity.class);
        intent.putParam(passed);
        CreditChooseCurrentRepayActivity screen = Robolectric.buildActivity(CreditChooseCurrentRepayActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.lv_credit_paymentonscheduler)).getRefreshableView();
        TextView title = screen.findViewById(R.id.credit_onschedler_header_title);
        CreditScreens.waitFor(() -> "每月15日为还款日".contentEquals(title.getText()));
        ListAdapter adapter = list.getAdapter();
        // Position 1 of the list's adapter, which counts any header views, is built directly so
        // its inner button can be clicked without laying out the list.
        android.view.View row = adapter.getView(1, null, list);
        row.findViewById(R.id.rl_credit_choose_current_repay).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        // Tapping a bill row here starts the next screen with the string extra flag "2".
        assertEquals("2", next.getStringExtra("flag"));
    }

    /**
     * One bank card answer, reused by several tests. Its resourceId R1 is later expected as
     * personAccount in the repay order, and its account ending in 5678 shows on the result page as
     * "招商银行(5678)".
     */
    private static final String CARDS = "{\"success\":true,\"errCode\":\"0000\",\"data\":{\"bankCardInfoPojo\":["
            + "{\"branchName\":\"招商银行\",\"account\":\"6225880012345678\",\"status\":\"1\",\"limitAmount\":\"50000\","
            + "\"resourceId\":\"R1\",\"accountName\":\"张三\"}]}}";

    @Test
    public void payNowShowsTheCurrentBillAndOpensItsDetail() throws Exception {
        server.answer("7000209", CARDS);
        // repayAmout is spelled as the server sends it. 1200.5 appears formatted as "1,200.50" in
        // both the description and the amount to pay, and billNums 2 gives "共2笔".
        server.answer("7000230", "{\"success\":true,\"errCode\":\"0000\",\"data\":{\"repayAmout\":\"1200.5\",\"billNums\":\"2\","
                + "\"repayPrincipal\":\"1000\",\"repayInterest\":\"150\",\"repayFee\":\"50.5\",\"repayOverdueFee\":\"0\","
                + "\"advanceRepayPenalty\":\"0\",\"loanInvoiceIds\":\"7,8\",\"confirmInvoiceIds\":\"8\",\"preRepayDate\":1700000000000}}");
        // flag "1" and loanStartTime, a long, are the extras this screen reads to decide what to
        // load.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreditCurrentRepayActivity.class)
                .putExtra("flag", "1").putExtra("loanStartTime", 1700000000000L);
        CreditCurrentRepayActivity screen = Robolectric.buildActivity(CreditCurrentRepayActivity.class, intent).setup().get();

        TextView description = screen.findViewById(R.id.tv_payment_description);
        // The description is filled only by the answer, so the test waits until it starts with
        // "账单总额" before comparing.
        CreditScreens.waitFor(() -> description.getText().toString().startsWith("账单总额"));
        assertEquals("账单总额(共2笔):1,200.50元", description.getText().toString());
        assertEquals("1,200.50", ((TextView) screen.findViewById(R.id.tv_real_paymentcredit)).getText().toString());

        // The title bar's right button opens the repay detail. The RepayRequest it passes carries
        // the loaded loanInvoiceIds "7,8" and, as loanNo, the loanStartTime extra 1700000000000.
        screen.findViewById(R.id.tv_app_titlebar_right).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreditRepayDetailActivity.class.getName(), detail.getComponent().getClassName());
        RepayRequest request = (RepayRequest) detail.getSerializableExtra("INTENT_KEY_PARAM_COMMEN");
        assertEquals("7,8", request.loanInvoiceIds);
        assertEquals(1700000000000L, request.loanNo);
        // The 7000230 request carries the signed-in user's id u100 set by CreditScreens.signIn.
        assertEquals("u100", call("7000230").optString("userId"));
    }

    @Test
    public void payNowWhoseBillDidNotLoadOpensNoDetail() throws Exception {
        server.answer("7000209", CARDS);
        // A refusal with null data: the screen toasts errMsg and keeps no bill, so the title bar's
        // right button afterwards starts nothing.
        server.answer("7000230", "{\"success\":false,\"errCode\":\"E1\",\"errMsg\":\"账单查询失败\",\"data\":null}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreditCurrentRepayActivity.class)
                .putExtra("flag", "1").putExtra("loanStartTime", 1700000000000L);
        CreditCurrentRepayActivity screen = Robolectric.buildActivity(CreditCurrentRepayActivity.class, intent).setup().get();
        CreditScreens.waitFor(() -> ShadowToast.showedToast("账单查询失败"));

        screen.findViewById(R.id.tv_app_titlebar_right).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void overdueDetailShowsTheAmountsAndOpensABill() throws Exception {
        // The overdue detail answer: leftRepayAmt 520 and overdueFee 20 are shown as "520.00" and
        // "20.00", and its one bill row L7 is what the list offers.
        server.answer("7000231", "{\"success\":true,\"errCode\":\"0000\",\"data\":{\"fixDay\":\"9\",\"leftRepayAmt\":\"520\","
                + "\"overdueFee\":\"20\",\"currentDoneRepayAmt\":\"0\",\"repayBillBeanList\":[{\"loanInvoiceId\":\"L7\","
                + "\"currentNum\":\"3\",\"repayNum\":\"12\",\"repayAmt\":\"520\",\"loanDesc\":\"借款\",\"beginProfitDate\":\"1700000000000\"}]}}");
        RepayRequest args = new RepayRequest();
        args.loanNo = 1700000000000L;
        args.loanInvoiceIds = "L7";
        // flag "3" with a RepayRequest under the shared param key opens the screen in its overdue
        // mode.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreditRepayDetailActivity.class)
                .putExtra("flag", "3").putExtra("INTENT_KEY_PARAM_COMMEN", args);
        CreditRepayDetailActivity screen = Robolectric.buildActivity(CreditRepayDetailActivity.class, intent).setup().get();

        TextView overdue = screen.findViewById(R.id.tv_repay_overdue_amount);
        CreditScreens.waitFor(() -> overdue.getText().length() > 0);
        assertEquals("520.00", overdue.getText().toString());
        assertEquals("20.00", ((TextView) screen.findViewById(R.id.tv_overdue_interest)).getText().toString());
        // With flag "3" the request sends overDueFlag "1".
        assertEquals("1", call("7000231").optString("overDueFlag"));

        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.lv_credit_paydetail)).getRefreshableView();
        // Adapter position getHeaderViewsCount() is the first data row, because header views come
        // first in the list's adapter.
        android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.listmenu_credit_repay_detaill).findViewById(R.id.llayout_app_listMenuItem_wrapper).performClick();
        Intent bill = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreditBillDetailActivity.class.getName(), bill.getComponent().getClassName());
        // The bill detail is opened with the extra "detail" set to "detail".
        assertEquals("detail", bill.getStringExtra("detail"));

        // the bill detail: its plan (7000232), periods still to pay counted by status "1"
        server.answer("7000232", "{\"success\":true,\"errCode\":\"0000\",\"data\":{\"loanDate\":\"1700000000000\",\"repayTotalAmout\":\"6240\","
                + "\"repayPrincipal\":\"6000\",\"repayFee\":\"240\",\"repayPlanBeens\":[{\"repayPlanStatus\":\"1\",\"repayAmt\":\"520\","
                + "\"currentNum\":\"3\",\"repayNum\":\"12\",\"loanStartTime\":\"1700000000000\"},{\"repayPlanStatus\":\"2\",\"repayAmt\":\"520\","
                + "\"currentNum\":\"2\",\"repayNum\":\"12\",\"loanStartTime\":\"1697000000000\"}]}}");
        // Built from the captured intent, so the bill detail sees exactly the extras the repay
        // detail sent.
        CreditBillDetailActivity detail = Robolectric.buildActivity(CreditBillDetailActivity.class, bill).setup().get();
        TextView periods = detail.findViewById(R.id.tv_credit_bill_detail_repayNum);
        CreditScreens.waitFor(() -> periods.getText().length() > 0);
        assertEquals("1期待还", periods.getText().toString());
        // The plan request carries L7, the loanInvoiceId of the row clicked on the previous
        // screen.
        assertEquals("L7", call("7000232").optString("loanInvoiceId"));
    }

    @Test
    public void earlyRepayChoosesABillTrialsAndPays() throws Exception {
        // L9 has isRepaying "1" and is refused with a toast when chosen; L8 is free and is the
        // bill that goes on to trial and pay.
        server.answer("7000224", "{\"success\":true,\"errCode\":\"0000\",\"data\":[{\"loanInvoiceId\":\"L9\",\"isRepaying\":\"1\",\"isPartRepay\":\"0\","
                + "\"repayAmt\":\"800\",\"leftRepayPrincipal\":\"800\"},{\"loanInvoiceId\":\"L8\",\"isRepaying\":\"0\",\"isPartRepay\":\"0\","
                + "\"repayAmt\":\"1000\",\"leftRepayPrincipal\":\"1000\"}]}");
        CreditAheadRepayChoiceActivity choice = Robolectric.buildActivity(CreditAheadRepayChoiceActivity.class).setup().get();
        ListView bills = ((PullToRefreshListView) choice.findViewById(R.id.listview_credit_borrow_choice)).getRefreshableView();
        // Waits until the adapter holds at least two rows beyond the headers, so both bills can be
        // clicked.
        CreditScreens.waitFor(() -> bills.getAdapter().getCount() > bills.getHeaderViewsCount() + 1);
        int first = bills.getHeaderViewsCount();
        // performItemClick takes adapter positions, headers included, so first is L9 and first + 1
        // is L8.
        bills.performItemClick(null, first, 0);
        assertEquals("存在按期的部分还款或正在还款中，请结清该期再进行提前还款", CreditScreens.waitForToast());
        bills.performItemClick(null, first + 1, 0);
        choice.findViewById(R.id.bt_payment).performClick();
        Intent intent = shadowOf(choice).getNextStartedActivity();
        assertEquals(CreditAheadRepayActivity.class.getName(), intent.getComponent().getClassName());

        // The trial answer for L8 (total 1050.00) is set together with the cards and the pay
        // answer, since the early repay screen loads the trial and cards on setup and sends
        // 7000229 later.
        server.answer("7000233", "{\"success\":true,\"errCode\":\"0000\",\"data\":{\"loanInvoiceId\":\"L8\",\"trialRepayAmount\":\"1050.00\","
                + "\"trialInterest\":\"30\",\"trialRepaymentFee\":\"20\",\"trialRepayPrincipalAmount\":\"1000\",\"trialRepayFeeAmount\":\"50\"}}");
        server.answer("7000209", CARDS);
        server.answer("7000229", "{\"success\":true,\"errCode\":\"0000\",\"data\":{\"status\":true,\"orderId\":\"O1\"}}");
        CreditAheadRepayActivity screen = Robolectric.buildActivity(CreditAheadRepayActivity.class, intent).setup().get();
        TextView amount = screen.findViewById(R.id.tv_credit_aheadrepay_amount);
        ListMenuItem card = screen.findViewById(R.id.listmenu_credit_repay_bank);
        // Both the trial amount and the card's remark, prefixed "单笔限额" from limitAmount, must be
        // shown before the pay button is pressed.
        CreditScreens.waitFor(() -> amount.getText().length() > 0 && card.getRemark().startsWith("单笔限额"));
        assertEquals("1050.00", amount.getText().toString());
        // The trial request sends repayAmt "1000", the leftRepayPrincipal of the chosen bill L8.
        assertEquals("1000", call("7000233").optString("repayAmt"));

        // the trade password is checked by the app's server (1023) before the repay order goes out
        TestBackend backend = new TestBackend().start();
        // The backend is stopped in finally so that a failed wait does not leave it running for
        // later tests.
        try {
            // Registers an answer for the trade password check 1023 on this second backend before
            // the pay tap that leads to it.
            backend.ok("1023", null, false);
            screen.findViewById(R.id.btn_credit_aheadrepay_enter).performClick();
            // The pay button opens the trade password pad as a dialog; the password is typed into
            // it and submitted.
            android.app.Dialog pad = ShadowDialog.getLatestDialog();
            ((EditText) pad.findViewById(R.id.et_loan_tradepwd_pwd)).setText("123456");
            pad.findViewById(R.id.btn_loan_tradepwd_submit).performClick();
            // peek leaves the started intent in place, so getNextStartedActivity below still finds
            // it.
            CreditScreens.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        } finally {
            backend.stop();
        }
        Intent applied = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreditRepayApplyActivity.class.getName(), applied.getComponent().getClassName());
        // The repay order carries the chosen bill L8, repayKind "1" and personAccount R1 from the
        // bound card.
        JSONObject order = call("7000229");
        assertEquals("L8", order.optString("loanInvoiceIds"));
        assertEquals("1", order.optString("repayKind"));
        assertEquals("R1", order.optString("personAccount"));

        CreditRepayApplyActivity done = Robolectric.buildActivity(CreditRepayApplyActivity.class, applied).setup().get();
        // Bank name plus the last four digits of 6225880012345678 gives "(5678)"; the trial total
        // 1050.00 is shown with a thousands separator as "1,050.00".
        assertEquals("还款银行：招商银行(5678)", ((TextView) done.findViewById(R.id.tv_credit_repay_success_bankcard)).getText().toString());
        assertEquals("还款金额：1,050.00元", ((TextView) done.findViewById(R.id.tv_credit_repay_success_money)).getText().toString());
    }

    private boolean calls(String busiNo) {
        synchronized (server.calls) {
            for (JSONObject call : server.calls) {
                if (busiNo.equals(call.optString("busiNo"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The business object of the last call with this service code. */
    private JSONObject call(String busiNo) throws Exception {
        synchronized (server.calls) {
            // Scans from the end so the latest request with this code wins when a service was
            // called more than once.
            for (int i = server.calls.size() - 1; i >= 0; i--) {
                if (busiNo.equals(server.calls.get(i).optString("busiNo"))) {
                    return server.calls.get(i).getJSONObject("busiObject");
                }
            }
        }
        // An AssertionError names the missing code, so a screen that never sent the request fails
        // the test plainly.
        throw new AssertionError("no call " + busiNo);
    }
}
