/*
 * Drives the borrow flow against queued answers. The form loads the product (7000108), enforces
 * the amount rules, runs a trial (7000027) once term and repay type are picked, and counts coupons
 * (7000244). It then starts the confirm screen with a CreditBorrowApplyInfo. The confirm tests
 * build that screen directly, choose a purpose and send a trade password to a separate TestBackend
 * (1023) before any loan call (7000221) can follow. Picks go through PopupHelper's shared
 * popupWindow, so each pick must follow the menu click that opened it.
 */
package com.lornera.jubao.view.activity.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.TestBackend;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.credit.util.PopupHelper;
import com.lornera.jubao.credit.model.CreditBorrowApplyInfo;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.view.widget.ListMenuItem;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Borrowing from the credit limit: the form (amount rules, term and repay type, trial and coupon
 * count), the confirm screen (card, purpose, trade password checked before the loan is sent) and
 * the success page.
 */
public class CreditBorrowChainTest extends CreditScreenTest {
    /**
     * Common success envelope; each answer appends its data object and the closing brace.
     */
    static final String OK = "{\"success\":true,\"errCode\":\"0000\",\"errMsg\":\"ok\",\"data\":";
    /**
     * One product with 5000.00 available. Its loanTerm config allows amounts from 1000 to 50000
     * with terms 3 and 6, so the first term pick is 3, and its single repay method is "1".
     */
    static final String PRODUCT = OK + "{\"dataList\":[{\"productId\":\"p1\",\"productNo\":\"CL01\",\"creditId\":\"cr1\","
            + "\"status\":\"02\",\"availCreditAmt\":\"5000.00\",\"loanTermUnit\":\"M\",\"productConfigPojo\":[{\"fixedRate\":0.05,"
            + "\"loanTerm\":\"[{\\\"min\\\":\\\"1000\\\",\\\"max\\\":\\\"50000\\\",\\\"value\\\":\\\"3,6\\\"}]\","
            + "\"repayMethod\":\"[\\\"1\\\"]\",\"productCombinationTypeCode\":\"CASH_LOAN\"}]}]}}";
    /**
     * Trial result whose allLeftRepayInterest of 45.00 is what the interest row shows ahead of the
     * coupon note.
     */
    static final String TRIAL = OK + "{\"allLeftRepayInterest\":\"45.00\",\"executeRate\":\"0.05\",\"profit\":\"3045.00\","
            + "\"repayPlanList\":[{\"currentNum\":1,\"repayDay\":1767225600000,\"leftRepayPrincipal\":\"1000\",\"leftRepayInterest\":\"15\"}]}}";

    /**
     * Polls with peek, which leaves the intent queued, then takes it with get, which removes it so
     * a later check sees only newer starts.
     */
    private static Intent next(Activity screen) {
        CreditScreens.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Clicks a row of the list in the popup most recently shown through PopupHelper; it has to run
     * right after the menu click that opened that popup.
     */
    private static void pick(int position) {
        ((ListView) PopupHelper.popupWindow.getContentView().findViewById(R.id.lv_borrowndate_pop)).performItemClick(null, position, position);
    }

    @Test
    public void borrowFormRunsATrialAndHandsTheApplicationToTheConfirmScreen() throws Exception {
        server.answer("7000108", PRODUCT).answer("7000027", TRIAL)
                .answer("7000244", OK + "{\"totalCount\":\"0\",\"dataList\":[]}}");
        CreditBorrowActivity screen = Robolectric.buildActivity(CreditBorrowActivity.class).setup().get();
        TextView amount = screen.findViewById(R.id.et_credit_borrow_amount);
        // The product loads asynchronously; a hint showing 5,000 means the limit is known, which
        // the amount checks below need.
        CreditScreens.waitFor(() -> amount.getHint() != null && amount.getHint().toString().contains("5,000"));

        // 9000 exceeds the 5000 available, and the warning toast comes from the text change
        // itself, without pressing the button.
        amount.setText("9000");
        assertEquals("输入金额大于可用额度", ShadowToast.getTextOfLatestToast());
        // 500 is within the limit but under the 1000 minimum from the loanTerm config, and that is
        // reported only when the button is pressed.
        amount.setText("500");
        screen.findViewById(R.id.btn_credit_borrow_enter).performClick();
        assertEquals("起贷金额为1000", ShadowToast.getTextOfLatestToast());

        amount.setText("3000");
        clickMenu(screen, R.id.li_borrownDate);
        pick(0);
        clickMenu(screen, R.id.li_repayType);
        pick(0);
        ListMenuItem interest = screen.findViewById(R.id.li_interest);
        // Trial and coupon count both answer asynchronously; a totalCount of 0 gives the no-coupon
        // note appended after the 45.00 interest.
        CreditScreens.waitFor(() -> interest.getInfo().contains("无可用的优惠券"));
        assertEquals("45.00（无可用的优惠券）", interest.getInfo());
        // CreditCalls.last picks the newest trial call, so calls left by an earlier screen don't
        // disturb the check.
        JSONObject trial = CreditCalls.last(server, "7000027").getJSONObject("busiObject");
        assertTrue(trial.toString().contains("p1"));

        screen.findViewById(R.id.btn_credit_borrow_enter).performClick();
        Intent affirm = next(screen);
        assertEquals(CreditBorrowAffirmActivity.class.getName(), affirm.getComponent().getClassName());
        // The form hands its values over in one serialized CreditBorrowApplyInfo; term 3 and repay
        // type 1 come from the first row of each pick.
        assertEquals(0, affirm.getIntExtra("isCredit", -1));
        CreditBorrowApplyInfo info = (CreditBorrowApplyInfo) affirm.getSerializableExtra("INTENT_KEY_PARAM_COMMEN");
        assertEquals("3000", info.amount);
        assertEquals("3", info.loanTerm);
        assertEquals("1", info.repayType);
    }

    @Test
    public void editingTheAmountAfterATrialLeavesNoCouponsToOpen() throws Exception {
        server.answer("7000108", PRODUCT).answer("7000027", TRIAL)
                .answer("7000244", OK + "{\"totalCount\":\"2\",\"dataList\":[]}}");
        CreditBorrowActivity screen = Robolectric.buildActivity(CreditBorrowActivity.class).setup().get();
        TextView amount = screen.findViewById(R.id.et_credit_borrow_amount);
        CreditScreens.waitFor(() -> amount.getHint() != null && amount.getHint().toString().contains("5,000"));
        amount.setText("3000");
        clickMenu(screen, R.id.li_borrownDate);
        pick(0);
        clickMenu(screen, R.id.li_repayType);
        pick(0);
        ListMenuItem interest = screen.findViewById(R.id.li_interest);
        CreditScreens.waitFor(() -> interest.getInfo().contains("可用优惠券"));

        // Changing the amount after the trial makes the interest row refuse to open coupons,
        // although two were counted for the old amount.
        amount.setText("3500");
        clickMenu(screen, R.id.li_interest);
        assertEquals("无可用的优惠券", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }

    private static void clickMenu(Activity screen, int id) {
        ListMenuItem item = screen.findViewById(id);
        item.findViewById(R.id.llayout_app_listMenuItem_wrapper).performClick();
    }

    /** Opens the confirm screen as the borrow form does, with a card and a purpose chosen, and submits this trade password. */
    private CreditBorrowAffirmActivity submitConfirm(String password) {
        // Cards, purpose dictionary and the loan call's reply are all queued before the screen is
        // built.
        server.answer("7000209", OK + "{\"bankCardInfoPojo\":[{\"account\":\"6222000012345678\",\"branchName\":\"某某银行\",\"resourceId\":\"r1\"}]}}")
                .answer("7000300", OK + "{\"items\":[{\"itemKey\":\"P1\",\"itemName\":\"装修\"}]}}")
                .answer("7000221", OK + "{}}");
        user.deleted = true;
        CreditBorrowApplyInfo info = new CreditBorrowApplyInfo();
        info.amount = "3000";
        info.loanTerm = "3";
        info.firstRepayAmount = "1015.0";
        info.firstRepayDate = "2026-01-01";
        // The info is passed as a param with isCredit 0, matching what the borrow form's intent
        // carries in the first test.
        EkIntent intent = new EkIntent(RuntimeEnvironment.getApplication(), CreditBorrowAffirmActivity.class);
        intent.putParam(info);
        intent.putExtra("isCredit", 0);
        CreditBorrowAffirmActivity screen = Robolectric.buildActivity(CreditBorrowAffirmActivity.class, intent).setup().get();
        ListMenuItem card = screen.findViewById(R.id.listmenu_credit_repay_bank);
        // The card row shows the last four digits of the account, 6222000012345678 giving 尾号5678.
        // The purpose dictionary is kept without being shown, so its field is read by reflection.
        CreditScreens.waitFor(() -> "尾号5678".equals(card.getInfo()) && CreditCalls.loaded(screen, "loanPurposeDictionary"));

        // Submitting before a purpose is chosen only toasts; the password dialog appears only on
        // the second submit.
        screen.findViewById(R.id.btn_credit_borrowaffirm_enter).performClick();
        assertEquals("请选择借款用途", ShadowToast.getTextOfLatestToast());
        clickMenu(screen, R.id.listmenu_credit_borrow_purpose);
        pick(0);
        ((CheckBox) screen.findViewById(R.id.credit_check_box)).setChecked(true);
        screen.findViewById(R.id.btn_credit_borrowaffirm_enter).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_loan_tradepwd_pwd)).setText(password);
        dialog.findViewById(R.id.btn_loan_tradepwd_submit).performClick();
        return screen;
    }

    @Test
    public void confirmChecksTheTradePasswordBeforeTheLoanAndShowsTheSuccessPage() throws Exception {
        // The host property is saved so the finally block can put it back after the TestBackend
        // stops; the credit service is obtained before the backend starts.
        String creditHost = System.getProperty("jubao.api.host");
        ServiceFactory.getCreditService();
        TestBackend backend = new TestBackend().start();
        try {
            // The password check (1023) answers success, so the loan call may follow.
            backend.ok("1023", "\"\"", true);
            CreditBorrowAffirmActivity screen = submitConfirm("123456");

            Intent success = next(screen);
            assertTrue(backend.called("1023"));
            // The loan request carries the chosen purpose's dictionary key P1 and the card's
            // resourceId r1, not its account number.
            JSONObject loan = CreditCalls.last(server, "7000221").getJSONObject("busiObject");
            assertEquals("P1", loan.getString("loanPurpose"));
            assertEquals("r1", loan.getString("payLoanAccountId"));
            CreditBorrowSuccessActivity page = Robolectric.buildActivity(CreditBorrowSuccessActivity.class, success).setup().get();
            // The success page formats the amount 3000 as 3,000.00 and names the card by branch
            // and last four digits.
            assertEquals("3,000.00元借款申请成功", ((TextView) page.findViewById(R.id.tv_credit_borrow_amount)).getText().toString());
            assertEquals("某某银行(5678)", ((ListMenuItem) page.findViewById(R.id.listmenu_credit_borrow_bankcard)).getInfo());
        } finally {
            backend.stop();
            System.setProperty("jubao.api.host", creditHost);
        }
    }

    @Test
    public void wrongTradePasswordSendsNoLoan() throws Exception {
        String creditHost = System.getProperty("jubao.api.host");
        ServiceFactory.getCreditService();
        TestBackend backend = new TestBackend().start();
        try {
            // A failing check answer whose message must come back to the user as a toast.
            backend.answer("1023", "2001", "交易密码错误", null, false);
            CreditBorrowAffirmActivity screen = submitConfirm("000000");
            CreditScreens.waitFor(() -> ShadowToast.showedToast("交易密码错误"));
            assertTrue(backend.called("1023") && ShadowToast.showedToast("交易密码错误"));
            // With no 7000221 call recorded and no next screen started, a rejected password stops
            // the flow before the loan.
            assertTrue(!CreditCalls.made(server, "7000221"));
            assertNull(shadowOf(screen).peekNextStartedActivity());
        } finally {
            backend.stop();
            System.setProperty("jubao.api.host", creditHost);
        }
    }
}
