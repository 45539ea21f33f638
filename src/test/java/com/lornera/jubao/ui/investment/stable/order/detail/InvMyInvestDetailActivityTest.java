/*
 * Robolectric tests for the stable-order detail screen, run against canned backend answers
 * registered on the inherited backend helper. Each test signs in and stubs the detail, repay-plan
 * and one further key. It then starts the screen with order id o1 and waits until both the name
 * and the repay-plan call are in before clicking anything. From there the tests follow the
 * screen's exits: the repay-plan screen, the not-yet-generated toast, the redeem and
 * reinvest-cancel confirmations, the transfer request, and the transfer record and history
 * screens. Each next screen is built from the intent the detail screen started.
 */
package com.lornera.jubao.ui.investment.stable.order.detail;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.request.OptionItem;
import com.lornera.jubao.ui.investment.stable.order.InvOrderDetailRepayPlanActivity;
import com.lornera.jubao.ui.investment.transfer.InvMyInvestTransferHostoryActivity;
import com.lornera.jubao.ui.investment.transfer.InvMyInvestTransferRecordActivity;
import com.lornera.jubao.ui.investment.transfer.InvMyInvestTransferRequestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class InvMyInvestDetailActivityTest extends StartPathTest {

    /**
     * Flat JSON with exactly one closing brace, so tests extend it with DETAIL.replace("}",
     * ",\"field\":value}"), which appends the fields just before the end; a nested object in this
     * template would get the fields inserted at each of its braces too.
     */
    static final String DETAIL = "{\"id\":\"o1\",\"invm_proj_name\":\"稳盈90天\",\"order_stat\":1,\"sale_stat\":0,"
            + "\"can_trans\":2,\"stop_status\":1,\"redeem_type\":1,\"businessType\":1,\"ann_rev\":\"7.00%\","
            + "\"ln_period\":\"90\",\"start_int_dt\":\"2026-12-16\",\"repay_dt\":\"2027-03-16\",\"actual_interest\":17.26,\"hold_amt\":1000.0}";

    /**
     * Opens the screen with the default detail; plans is the body returned for the repay-plan
     * request.
     */
    private InvMyInvestDetailActivity open(String plans) throws Exception {
        return open(plans, DETAIL);
    }

    /**
     * The stubs are registered before the activity is built, since building it is what sends the
     * detail and plan requests that the test then waits for.
     */
    private InvMyInvestDetailActivity open(String plans, String detail) throws Exception {
        signIn("u1", "token-1", "13800000000");
        backend.ok("3005", detail, true)
                .ok("/account/repayplan", plans, true)
                .ok("9009", "[]", false);
        // As the success screen and the order lists open it: the order id in the common extra.
        EkIntent intent = new EkIntent(RuntimeEnvironment.getApplication(), InvMyInvestDetailActivity.class);
        // The screen reads the order id from this extra; the same o1 comes back as the
        // order-number row and in every request checked later.
        intent.putExtra("INTENT_KEY_PARAM_COMMEN", "o1");
        InvMyInvestDetailActivity activity =
                Robolectric.buildActivity(InvMyInvestDetailActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.detail_name);
        // A filled name shows the detail answer was applied. Waiting for the repay-plan call as
        // well matters because the plan click later chooses between opening the plan and showing
        // the toast, based on that answer.
        waitFor(() -> name.getText().length() > 0 && backend.called("/account/repayplan"));
        // idle() then lets work posted after those answers run, so the views are settled before
        // tests read them.
        idle();
        return activity;
    }

    @Test
    public void orderDetailShowsTheOrderAndOpensItsRepayPlan() throws Exception {
        InvMyInvestDetailActivity activity = open("[{\"title\":\"第1期\",\"time\":\"2027-03-16\",\"cash\":\"1017.26\",\"status\":0,\"repaymentStatus\":0}]");
        assertEquals("稳盈90天", ((TextView) activity.findViewById(R.id.detail_name)).getText().toString());
        ListView info = activity.findViewById(R.id.listview_invest_myinvest_detail);
        // Row 1 of the info list is the order-number item, and its value holds the order id from
        // the detail answer.
        OptionItem orderNo = (OptionItem) info.getAdapter().getItem(1);
        assertEquals("订单号", orderNo.name);
        assertEquals("o1", orderNo.value.toString());

        // The repay-plan entry is a list menu item include, so the click is sent to its inner
        // wrapper view.
        activity.findViewById(R.id.myinvest_detail_repayplan).findViewById(R.id.llayout_app_listMenuItem_wrapper).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InvOrderDetailRepayPlanActivity.class.getName(), next.getComponent().getClassName());
        // The plan screen receives the order id under its own key rather than the common extra.
        assertEquals("o1", next.getStringExtra("INTENT_KEY_MYINVEST_DETAILS_ORDERID"));

        // The plan screen asks again, in the newer form (one object with a warm prompt).
        backend.ok("/account/repayplan", "{\"paymentSituation\":1,\"warmPrompt\":\"回款已到账户余额\",\"planInfo\":[]}", true);
        // Built from the captured intent, so it gets exactly the extras the detail screen set; the
        // answer registered just above replaces the array-shaped body used by open.
        InvOrderDetailRepayPlanActivity plan = Robolectric.buildActivity(InvOrderDetailRepayPlanActivity.class, next).setup().get();
        TextView guide = plan.findViewById(R.id.tv_invest_orders_detail_guide);
        waitFor(() -> "回款已到账户余额".contentEquals(guide.getText()));
        // An empty planInfo still gives the plan list an adapter with one entry.
        assertEquals(1, ((ListView) plan.findViewById(R.id.lv_invest_orders_detailrepayplan)).getAdapter().getCount());
    }

    @Test
    public void aPlanNotYetMadeIsToldInsteadOfOpened() throws Exception {
        // An empty plan array is what makes the click show the toast instead of starting the plan
        // screen.
        InvMyInvestDetailActivity activity = open("[]");
        activity.findViewById(R.id.myinvest_detail_repayplan).findViewById(R.id.llayout_app_listMenuItem_wrapper).performClick();
        assertEquals("还款计划暂未生成！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void redeemSendsTheOrderOnlyWhenConfirmed() throws Exception {
        // The detail is extended with redeem_interest, and the redeem key is stubbed before the
        // first click so that any request sent would be recorded.
        InvMyInvestDetailActivity activity = open("[]", DETAIL.replace("}", ",\"redeem_interest\":5.0}"));
        backend.ok("3009", "\"ok\"", true);
        activity.findViewById(R.id.myinvest_detail_buy_back).performClick();
        // Cancelling the confirmation must leave the redeem request unsent; this is checked after
        // idle() so that posted work has had its chance to run.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_app_confirm_cancel).performClick();
        idle();
        assertFalse(backend.called("3009"));

        activity.findViewById(R.id.myinvest_detail_buy_back).performClick();
        // A second click opens a fresh dialog; confirming it sends order_id o1, and the success
        // toast follows the answer.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_app_confirm_ok).performClick();
        waitFor(() -> backend.called("3009"));
        assertEquals("o1", backend.sent("3009").path("order_id").asText());
        assertEquals("赎回成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancellingTheReinvestmentSendsTheCancelForTheOrder() throws Exception {
        // is_can_xt 1 with auto_record_status 2 gives an order whose reinvestment can be
        // cancelled; the cancel key answers with a null body.
        InvMyInvestDetailActivity activity = open("[]", DETAIL.replace("}", ",\"is_can_xt\":1,\"auto_record_status\":2}"));
        backend.ok("3017", null, false);
        activity.findViewById(R.id.tv_myinvest_reinvest_edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_app_confirm_ok).performClick();
        waitFor(() -> backend.called("3017"));
        // The cancel is sent as orderid o1 with state 1, and confirming it must not reach the
        // redeem key.
        assertEquals("o1", backend.sent("3017").path("orderid").asText());
        assertEquals("1", backend.sent("3017").path("state").asText());
        assertFalse(backend.called("3009"));
    }

    @Test
    public void transferButtonOpensTheTransferRequestWithTheOrdersTransferTerms() throws Exception {
        InvMyInvestDetailActivity activity = open("[]");
        // The transfer terms come from a request made on the click, so the test waits until an
        // activity start is queued before taking it.
        backend.ok("8007", "[{\"fee\":0.5,\"discount\":\"0.98\",\"discountPrice\":980.0,\"recoverAmount\":1000.0}]", true);
        activity.findViewById(R.id.myinvest_detail_transfer).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InvMyInvestTransferRequestActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aTransferredOrderShowsItsTransferRecordsAndHistory() throws Exception {
        // Adds order_amt and one transfer_record entry to the detail; the record screen started
        // from the intent shows them.
        InvMyInvestDetailActivity activity = open("[]", DETAIL.replace("}", ",\"order_amt\":1000.0,"
                + "\"transfer_record\":[{\"trans_price\":980.0,\"service_fee\":2.5,\"trans_date\":\"2026-12-10\"}]}"));
        activity.findViewById(R.id.myinvest_transfer_record_ll).findViewById(R.id.llayout_app_listMenuItem_wrapper).performClick();
        Intent toRecords = shadowOf(activity).getNextStartedActivity();
        assertEquals(InvMyInvestTransferRecordActivity.class.getName(), toRecords.getComponent().getClassName());
        InvMyInvestTransferRecordActivity records = Robolectric.buildActivity(InvMyInvestTransferRecordActivity.class, toRecords).setup().get();
        // The record's 980.0 arrives as 980.00, and the trade date is shown as sent.
        assertEquals("980.00", ((TextView) records.findViewById(R.id.transfer_record_item_price)).getText().toString());
        assertEquals("2026-12-10", ((TextView) records.findViewById(R.id.transfer_record_item_time)).getText().toString());

        // The title bar's right text opens the transfer history, which shows the same product
        // name.
        activity.findViewById(R.id.tv_app_titlebar_right).performClick();
        Intent toHistory = shadowOf(activity).getNextStartedActivity();
        assertEquals(InvMyInvestTransferHostoryActivity.class.getName(), toHistory.getComponent().getClassName());
        InvMyInvestTransferHostoryActivity history = Robolectric.buildActivity(InvMyInvestTransferHostoryActivity.class, toHistory).setup().get();
        assertEquals("稳盈90天", ((TextView) history.findViewById(R.id.detail_name)).getText().toString());
    }
}
