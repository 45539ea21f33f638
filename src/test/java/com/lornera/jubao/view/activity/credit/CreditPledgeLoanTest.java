/*
 * Drives the pledge-loan screens against the inherited fake server, which gives each request code
 * a canned JSON answer. Every test prepares its answers before the screen is built, because the
 * screens send their requests while they start. Asynchronous results are awaited with
 * CreditScreens.waitFor. Started screens are read from the Robolectric shadow of the activity. The
 * borrow test parses its order bean out of the same ORDERS text the list tests serve, so the list
 * and the borrow form see one order.
 */
package com.lornera.jubao.view.activity.credit;

import static com.lornera.jubao.view.activity.credit.CreditBorrowChainTest.OK;
import static com.lornera.jubao.view.activity.credit.CreditBorrowChainTest.TRIAL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.beans.credit.CrediLoanOderListBean;
import com.lornera.jubao.beans.credit.CreditqueryProductListBean;
import com.lornera.jubao.credit.util.PopupHelper;
import com.lornera.jubao.credit.model.CreditBorrowApplyInfo;
import com.lornera.jubao.view.widget.ListMenuItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Pledge orders: the limit overview and the pledge-loan home list the user's orders (7000109 then
 * 7000248); an order opens the borrow form against it, whose trial and confirm go as for the
 * credit limit but marked as a pledge loan.
 */
public class CreditPledgeLoanTest extends CreditScreenTest {
    /**
     * OK opens a success envelope whose data object is left open, so each answer supplies that
     * object plus a closing brace. The product's loanTerm is itself a JSON string: 1000 to 50000
     * with terms "1,2", which the borrow form later offers as choices.
     */
    private static final String LOAN_INFO = OK + "{\"dataList\":[{\"productId\":\"lp1\",\"productNo\":\"LP01\",\"loanTermUnit\":\"M\","
            + "\"loanTerm\":\"[{\\\"min\\\":\\\"1000\\\",\\\"max\\\":\\\"50000\\\",\\\"value\\\":\\\"1,2\\\"}]\",\"repayMethod\":\"[\\\"6\\\"]\"}]}}";
    /**
     * One order with 20000 available. Its productId lp1 matches LOAN_INFO, and its userOrderId o1
     * is checked after the order row is tapped.
     */
    private static final String ORDERS = OK + "{\"dataList\":[{\"creditId\":\"cr9\",\"productId\":\"lp1\",\"availCreditAmt\":\"20000\","
            + "\"creditAmt\":\"20000\",\"rate\":0.04,\"userOrderId\":\"o1\",\"orderProductName\":\"稳盈一号\"}]}}";

    /**
     * Starting the next screen can follow an asynchronous answer, so this polls until a start is
     * queued and then removes it from the queue and returns it.
     */
    private static Intent next(Activity screen) {
        CreditScreens.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The limit overview of a product with 5000 of 8000 still available. */
    private static org.robolectric.android.controller.ActivityController<CreditAmountActivity> limitOverview() {
        // The product bean is passed as the intent param, and the overview reads its amounts from
        // there rather than from a request.
        CreditqueryProductListBean product = new CreditqueryProductListBean();
        product.availCreditAmt = "5000";
        product.creditSumAmt = "8000";
        EkIntent intent = new EkIntent(RuntimeEnvironment.getApplication(), CreditAmountActivity.class);
        intent.putParam(product);
        return Robolectric.buildActivity(CreditAmountActivity.class, intent).setup();
    }

    @Test
    public void limitOverviewListsPledgeOrdersAndHasNoBillToRepay() throws Exception {
        // Status, bill and both order lists are answered up front, because the overview sends its
        // requests during setup.
        server.answer("7000241", OK + "{\"userInfoStatus\":\"1\",\"pubFundStatus\":\"1\",\"insuranceStatus\":\"1\",\"carrieroperatorStatus\":\"1\"}}")
                .answer("7000222", OK + "{\"periodUnRepayAmount\":\"0\",\"advanceCount\":0}}")
                .answer("7000109", LOAN_INFO).answer("7000248", ORDERS);
        org.robolectric.android.controller.ActivityController<CreditAmountActivity> controller = limitOverview();
        CreditAmountActivity screen = controller.get();
        // The available 5000 from the bean is shown with a thousands separator and two decimals.
        assertEquals("5,000.00", ((TextView) screen.findViewById(R.id.tv_value_amount)).getText().toString());
        ListView orders = screen.findViewById(R.id.lv_orderlist);
        // For the single order in ORDERS the adapter reports two rows; the order itself is tapped
        // at position 1 below.
        CreditScreens.waitFor(() -> orders.getAdapter().getCount() == 2);
        assertEquals(View.GONE, screen.findViewById(R.id.credit_amount_img).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_credit).getVisibility());

        // The bill answer gives an unpaid amount of 0, so the borrow button only shows a toast and
        // starts nothing.
        screen.findViewById(R.id.ll_credit_amount_borrow).performClick();
        assertEquals("您当前暂无待还账单", ShadowToast.getTextOfLatestToast());
        // Tapping the order row at position 1 starts the borrow form straight away, with the
        // tapped order bean as its param.
        orders.performItemClick(null, 1, 1);
        Intent borrow = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreditBorrowLoanActivity.class.getName(), borrow.getComponent().getClassName());
        assertEquals("o1", ((CrediLoanOderListBean) borrow.getSerializableExtra("INTENT_KEY_PARAM_COMMEN")).userOrderId);
        // Runs the screen through to destroy so it does not outlive the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void limitOverviewWhoseBillNeverCameIgnoresTheRepayTaps() throws Exception {
        // A failed status answer: its errMsg "busy" is shown as a toast, and the bill data is
        // never loaded.
        server.answer("7000241", "{\"success\":false,\"errCode\":\"9999\",\"errMsg\":\"busy\"}");
        org.robolectric.android.controller.ActivityController<CreditAmountActivity> controller = limitOverview();
        CreditAmountActivity screen = controller.get();
        assertEquals("busy", CreditScreens.waitForToast());
        screen.findViewById(R.id.ll_credit_amount_borrow).performClick();
        screen.findViewById(R.id.ll_credit_amount_aheadrepay).performClick();
        // With no bill data, neither tap starts a screen, so the shadow's start queue is still
        // empty.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        controller.pause().stop().destroy();
    }

    @Test
    public void pledgeHomeWithoutOrdersOffersTheQuickApply() throws Exception {
        // An empty order list (7000248) makes the default card visible instead of any order row.
        server.answer("7000312", OK + "{\"banners\":[]}}").answer("7000109", LOAN_INFO).answer("7000248", OK + "{\"dataList\":[]}}");
        CreditLoanActivity screen = Robolectric.buildActivity(CreditLoanActivity.class).setup().get();
        View card = screen.findViewById(R.id.cv_loan_default);
        // Waits for both the order request and the card being shown, because the card turns
        // visible only after that request is answered.
        CreditScreens.waitFor(() -> CreditCalls.made(server, "7000248") && card.getVisibility() == View.VISIBLE);
        card.performClick();
        Intent apply = next(screen);
        assertEquals(CreditMagmyToRealActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals("lp1", apply.getStringExtra("productId"));
    }

    @Test
    public void pledgeHomeWithoutProductsStopsLoading() throws Exception {
        // 7000109 answers with an empty product list; no order request is prepared because the
        // screen is expected to stop there.
        server.answer("7000312", OK + "{\"banners\":[]}}").answer("7000109", OK + "{\"dataList\":[]}}");
        Robolectric.buildActivity(CreditLoanActivity.class).setup();
        assertEquals("理财质押产品返回为空，请联系管理员配置", CreditScreens.waitForToast());
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Passes if no dialog was ever shown or if the latest one has been dismissed.
        assertTrue(loading == null || !loading.isShowing());
    }

    @Test
    public void borrowAgainstAnOrderRunsTheTrialAndGoesToConfirmAsPledgeLoan() throws Exception {
        server.answer("7000109", LOAN_INFO).answer("7000027", TRIAL)
                .answer("7000244", OK + "{\"totalCount\":\"2\",\"dataList\":[]}}");
        // Takes the single order object out of ORDERS: indexOf("[{") + 1 points at its opening
        // brace, and lastIndexOf("]") stops before the closing bracket, so Jackson reads exactly
        // one CrediLoanOderListBean.
        CrediLoanOderListBean order = new com.fasterxml.jackson.databind.ObjectMapper()
                .readValue(ORDERS.substring(ORDERS.indexOf("[{") + 1, ORDERS.lastIndexOf("]")), CrediLoanOderListBean.class);
        EkIntent intent = new EkIntent(RuntimeEnvironment.getApplication(), CreditBorrowLoanActivity.class);
        intent.putParam(order);
        CreditBorrowLoanActivity screen = Robolectric.buildActivity(CreditBorrowLoanActivity.class, intent).setup().get();
        TextView amount = screen.findViewById(R.id.et_credit_borrow_amount);
        // The hint is filled in asynchronously from the order's available amount, shown as 20,000.
        // It is awaited so the amount entered next is checked against loaded limits.
        CreditScreens.waitFor(() -> amount.getHint() != null && amount.getHint().toString().contains("20,000"));
        amount.setText("2000");
        // The term popup lists the terms from LOAN_INFO ("1,2"); position 1 chooses term 2, which
        // is asserted on the confirm intent.
        screen.findViewById(R.id.li_borrownDate).findViewById(R.id.llayout_app_listMenuItem_wrapper).performClick();
        ((ListView) PopupHelper.popupWindow.getContentView().findViewById(R.id.lv_borrowndate_pop)).performItemClick(null, 1, 1);
        // Position 0 picks the only repay method in LOAN_INFO.
        screen.findViewById(R.id.li_repayType).findViewById(R.id.llayout_app_listMenuItem_wrapper).performClick();
        ((ListView) PopupHelper.popupWindow.getContentView().findViewById(R.id.lv_borrowndate_pop)).performItemClick(null, 0, 0);
        ListMenuItem interest = screen.findViewById(R.id.li_interest);
        CreditScreens.waitFor(() -> interest.getInfo().contains("可用优惠券"));
        // Once both choices are set, the trial request is sent, and its busiObject carries the
        // product lp1 of the order.
        assertTrue(CreditCalls.last(server, "7000027").getJSONObject("busiObject").toString().contains("lp1"));

        // a coupon picked on the coupon list comes back (RESULT_CANCELED with its number) and is tried
        server.answer("7000027?marketAccountNos=c1", TRIAL.replace("45.00", "30.00"));
        screen.findViewById(R.id.li_interest).findViewById(R.id.llayout_app_listMenuItem_wrapper).performClick();
        Intent coupons = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Also takes the coupon screen's start off the plain started queue, so that next(screen)
        // after the confirm tap does not pick up the coupon screen.
        shadowOf(screen).getNextStartedActivity();
        assertEquals(CreditCouponActivity.class.getName(), coupons.getComponent().getClassName());
        shadowOf(screen).receiveResult(coupons, Activity.RESULT_CANCELED, new Intent().putExtra("couponsNo", "c1"));
        CreditScreens.waitFor(() -> interest.getInfo().contains("已优惠"));
        // The coupon-specific trial answer lowers 45.00 to 30.00, so the label shows 30.00
        // followed by a discount of 15 (45.00 − 30.00).
        assertTrue(interest.getInfo(), interest.getInfo().startsWith("30.00（已优惠15"));

        screen.findViewById(R.id.btn_credit_borrow_enter).performClick();
        Intent affirm = next(screen);
        assertEquals(CreditBorrowAffirmActivity.class.getName(), affirm.getComponent().getClassName());
        // The value 1 here is how the confirm intent marks the loan as a pledge loan.
        assertEquals(1, affirm.getIntExtra("isCredit", -1));
        CreditBorrowApplyInfo info = (CreditBorrowApplyInfo) affirm.getSerializableExtra("INTENT_KEY_PARAM_COMMEN");
        assertEquals("2000", info.amount);
        // Matches the term picked at position 1 of the "1,2" term list.
        assertEquals("2", info.loanTerm);
        assertEquals("c1", info.couponNo);
    }
}
