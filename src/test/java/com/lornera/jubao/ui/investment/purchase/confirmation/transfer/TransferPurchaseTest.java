/*
 * Follows a transfer purchase from its detail screen onward. buyFromDetail signs in, stubs the
 * detail on key 8002 and the other startup answers, and opens the detail for t1. It then waits for
 * the detail request, clicks buy and returns the intent the detail queued. Each test stubs what
 * the next screen loads and builds that screen from the intent. The checks cover the
 * confirmation's payment form, the shortfall remind, the plan choice that comes before
 * confirmation for a delayed-payment transfer, and the shown amount after a user-data broadcast.
 */
package com.lornera.jubao.ui.investment.purchase.confirmation.transfer;

import android.content.Intent;
import android.widget.TextView;

import com.belvolia.jubao.base.bean.WebViewSettingModel;
import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.request.OrderInfo;
import com.lornera.jubao.ui.investment.transfer.detail.InvTransferProductDetailActivity;
import com.lornera.jubao.ui.investment.transfer.detail.plan.ChoosePlanActivity;
import com.lornera.jubao.view.activity.UniversalJsWebViewActivity;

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
public class TransferPurchaseTest extends StartPathTest {

    /**
     * The JSON object is left unclosed so buyFromDetail can append extra fields and the closing
     * brace. Any extra text must therefore start with a comma. The original principal is 1000.00
     * and the discounted price is 950.00.
     */
    private static final String DETAIL = "{\"id\":\"t1\",\"invm_proj_name\":\"转让产品A\",\"ln_period\":\"30\","
            + "\"original_principal\":\"1000.00\",\"original_interest\":\"12.00\",\"new_discount_price\":\"950.00\","
            + "\"ann_rev\":\"6.5\",\"ann_rev_desc\":\"6.5%\",\"share_amt\":100,\"share_min\":1,\"rest_shares\":10,"
            + "\"sale_stat\":0,\"can_buy\":1,\"can\":1,\"join_activity\":\"\",\"user_id\":\"seller-9\",\"businessType\":1";

    /** Buys the transfer on its detail screen and returns the screen it opens next. */
    private Intent buyFromDetail(String extraFields) throws Exception {
        signIn("u1", "token-1", "13800000000");
        // The 5000.0 wallet answer is what the confirmation reads, unless a test re-stubs the
        // wallet after this helper returns.
        backend.ok("8002", DETAIL + extraFields + "}", false)
                .ok("9002", "[]", false)
                .ok("10500", null, false)
                .ok("/account/walletInfo", "{\"validCash\":5000.0}", true);
        InvTransferProductDetailActivity detail = Robolectric.buildActivity(InvTransferProductDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InvTransferProductDetailActivity.class)
                        .putExtra("INTENT_KEY_PARAM_COMMEN", "t1")).setup().get();
        // Waiting for the detail request and then idling lets its answer fill the screen before
        // the buy button is pressed.
        waitFor(() -> backend.called("8002"));
        idle();
        detail.findViewById(R.id.btn_invest_income_submit).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // The intent is returned instead of built, so each test can first stub what the next
        // screen requests when it starts.
        return shadowOf(detail).getNextStartedActivity();
    }

    @Test
    public void transferConfirmationOpensThePaymentForm() throws Exception {
        Intent toConfirm = buyFromDetail("");
        assertEquals(InvTransferOrderActivity.class.getName(), toConfirm.getComponent().getClassName());
        // This is stubbed before the confirmation is built, since the submit click posts to this
        // key. Its url and form data become the web page's settings.
        backend.ok("/order/transferInvest", "{\"url\":\"http://127.0.0.1/buy\",\"formData\":\"t=1\"}", true);
        InvTransferOrderActivity confirm = Robolectric.buildActivity(InvTransferOrderActivity.class, toConfirm).setup().get();
        TextView balance = confirm.findViewById(R.id.tv_invest_income_order_validmoney);
        waitFor(() -> balance.getText().length() > 0);
        // The confirmation shows the original principal 1000.00, not the discounted 950.00.
        assertEquals("1,000.00", ((TextView) confirm.findViewById(R.id.tv_invest_income_order_money)).getText().toString());
        confirm.findViewById(R.id.btn_invest_income_order_submit).performClick();
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent next = shadowOf(confirm).getNextStartedActivity();
        assertEquals(UniversalJsWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/buy", ((WebViewSettingModel) next.getSerializableExtra("INTENT_KEY_PARAM_COMMEN")).url);
    }

    @Test
    public void aShortBalanceShowsTheAmountStillToChargeInYuanOnce() throws Exception {
        Intent toConfirm = buyFromDetail("");
        // Re-stubbing the wallet after the helper replaces the 5000.0 answer, so the confirmation
        // reads 400.0. The shortfall is 1000 − 400 = 600, shown as 600.00 with the unit written
        // once.
        backend.ok("/account/walletInfo", "{\"validCash\":400.0}", true);
        InvTransferOrderActivity confirm = Robolectric.buildActivity(InvTransferOrderActivity.class, toConfirm).setup().get();
        TextView remind = confirm.findViewById(R.id.tv_invest_income_order_chargeremind);
        // The test waits on the remind text itself, because it is filled only after the wallet
        // answer arrives.
        waitFor(() -> remind.getText().length() > 0);
        assertEquals("还需充值600.00元", remind.getText().toString());
    }

    @Test
    public void aDelayedPaymentTransferChoosesItsPlanFirst() throws Exception {
        // scheme_switch 1 with a level project id sends the buy click to the plan chooser instead
        // of the confirmation.
        Intent toPlan = buyFromDetail(",\"scheme_switch\":1,\"level_project_id\":\"L1\"");
        assertEquals(ChoosePlanActivity.class.getName(), toPlan.getComponent().getClassName());
        backend.ok("/account/openLetterPaymentScheme", "{\"planNotes\":\"请选择兑付方案\",\"orderCase\":[{\"id\":\"pl1\","
                + "\"description\":\"到期一次兑付\",\"programme_details\":{\"periods\":[{\"name\":\"第1期\",\"cut\":1.0}]}}]}", true);
        ChoosePlanActivity plan = Robolectric.buildActivity(ChoosePlanActivity.class, toPlan).setup().get();
        TextView tip = plan.findViewById(R.id.tv_choose_plan_tip);
        // The tip equals planNotes only once the scheme answer has arrived, so it shows that the
        // single plan case is loaded.
        waitFor(() -> "请选择兑付方案".contentEquals(tip.getText()));
        plan.findViewById(R.id.btn_choose_plan_confirm).performClick();
        // No wait is needed here; the test expects the confirm click to queue the confirmation at
        // once.
        Intent next = shadowOf(plan).getNextStartedActivity();
        assertEquals(InvTransferOrderActivity.class.getName(), next.getComponent().getClassName());
        // The chosen case's id pl1 travels as the order's note inside the OrderInfo in the common
        // extra.
        assertEquals("pl1", ((OrderInfo) next.getSerializableExtra("INTENT_KEY_PARAM_COMMEN")).note);
    }

    @Test
    public void anOrderWithoutABusinessTypeStaysOpenWhenTheUserDataChanges() throws Exception {
        // The appended businessType null repeats a key already in DETAIL. The test expects the
        // later value to apply, giving an order with no business type.
        Intent toConfirm = buyFromDetail(",\"businessType\":null");
        InvTransferOrderActivity confirm = Robolectric.buildActivity(InvTransferOrderActivity.class, toConfirm).setup().get();
        // The broadcast goes through the application, and idle() delivers it before the amount is
        // read. The assertion therefore sees the screen after any receiver has run.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.lornera.jubao.view.user.dirty"));
        idle();
        assertEquals("1,000.00", ((TextView) confirm.findViewById(R.id.tv_invest_income_order_money)).getText().toString());
    }
}
