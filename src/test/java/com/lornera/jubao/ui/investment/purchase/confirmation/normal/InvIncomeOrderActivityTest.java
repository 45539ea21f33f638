/*
 * Drives the ordinary purchase confirmation screen against stubbed backend answers, then checks
 * what the screen shows and where its submit button leads. Both open overloads stub four answers:
 * the coupon list, the red packet on key 10160, the wallet balance and the invest call. They then
 * start the screen with an OrderInfo param priced at 1000.0 plus a productType extra, and wait
 * until the balance text appears. Each test reads views or clicks submit, then inspects the next
 * queued activity or the latest toast.
 */
package com.lornera.jubao.ui.investment.purchase.confirmation.normal;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.request.OrderInfo;
import com.lornera.jubao.view.activity.UniversalJsWebViewActivity;
import com.belvolia.jubao.base.bean.WebViewSettingModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class InvIncomeOrderActivityTest extends StartPathTest {

    /** Opens the confirmation as the product detail does: the order as param, the product type as extra. */
    private InvIncomeOrderActivity open(double balance, int productType) throws Exception {
        // The default red packet is unavailable with a zero amount, so none of the other tests
        // sees a deduction from the total.
        return open(balance, productType, "{\"isAvailableRedAmount\":0,\"redPacketAmount\":0}");
    }

    private InvIncomeOrderActivity open(double balance, int productType, String redPacket) throws Exception {

        // Stubs are registered before the screen is built because setup() starts it and its
        // requests can go out at once. Each trailing flag matches how that key is answered
        // everywhere in these tests.
        backend.ok("/account/coupon/usableList", "[]", true)
                .ok("10160", redPacket, true)
                .ok("/account/walletInfo", "{\"validCash\":" + balance + "}", true)
                .ok("/order/invest", "{\"url\":\"http://127.0.0.1/pay\",\"formData\":\"a=1\"}", true);
        OrderInfo order = new OrderInfo();
        order.user = signIn("u1", "token-1", "13800000000").toSummary();
        order.orderNo = "p1";
        order.payType = 2;
        order.orderType = 10;
        // Every amount checked below derives from this price. It is shown as 1,000.00 and reduced
        // by the balance or the red packet in the tests.
        order.price = 1000.0;
        order.discount = 17.26;
        order.businessType = 1;
        EkIntent intent = new EkIntent(RuntimeEnvironment.getApplication(), InvIncomeOrderActivity.class);
        intent.putParam(order);
        intent.putExtra("productType", productType);
        InvIncomeOrderActivity activity = Robolectric.buildActivity(InvIncomeOrderActivity.class, intent).setup().get();
        TextView balanceView = activity.findViewById(R.id.tv_invest_income_order_validmoney);
        // Waiting on the balance text makes sure the wallet answer has landed before a test reads
        // the charge remind or clicks submit.
        waitFor(() -> balanceView.getText().length() > 0);
        return activity;
    }

    @Test
    public void confirmedOrderOpensThePaymentForm() throws Exception {
        // A balance of 5000 covers the 1000 price, so submit is expected to go through.
        InvIncomeOrderActivity activity = open(5000, 1);
        assertEquals("1,000.00", ((TextView) activity.findViewById(R.id.tv_invest_income_order_money)).getText().toString());
        assertEquals("17.26元", ((TextView) activity.findViewById(R.id.tv_invest_income_order_interest_main)).getText().toString());
        activity.findViewById(R.id.btn_invest_income_order_submit).performClick();
        // The invest call answers asynchronously, so the test polls until a start is queued before
        // taking it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UniversalJsWebViewActivity.class.getName(), next.getComponent().getClassName());
        // The web page settings arrive in the common extra, carrying the url and form data from
        // the invest answer as sent.
        WebViewSettingModel page = (WebViewSettingModel) next.getSerializableExtra("INTENT_KEY_PARAM_COMMEN");
        assertEquals("http://127.0.0.1/pay", page.url);
        assertEquals("a=1", page.formData);
    }

    @Test
    public void aShortBalanceAsksForACharge() throws Exception {
        // With 300.5 in the wallet the shortfall is 1000 − 300.5 = 699.5. It is shown as 699.5,
        // not padded to two decimals, and submit is disabled.
        InvIncomeOrderActivity activity = open(300.5, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_invest_income_order_chargeremind).getVisibility());
        assertEquals("还需充值699.5元",
                ((TextView) activity.findViewById(R.id.tv_invest_income_order_chargeremind)).getText().toString());
        assertFalse(activity.findViewById(R.id.btn_invest_income_order_submit).isEnabled());
    }

    @Test
    public void aP2pOrderNeedsTheRiskDisclosureTicked() throws Exception {
        // With product type 2 and the disclosure left unticked, the click only shows the toast and
        // no activity is queued.
        InvIncomeOrderActivity activity = open(5000, 2);
        activity.findViewById(R.id.btn_invest_income_order_submit).performClick();
        assertEquals("请先查阅并勾选相关协议及风险揭示说明", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anAvailableRedPacketIsTakenOffThePayableTotal() throws Exception {
        // An available packet of 50.0 makes the total 1000 − 50 = 950, shown as 950.00元, and the
        // red packet row becomes visible.
        InvIncomeOrderActivity activity = open(5000, 1, "{\"isAvailableRedAmount\":1,\"redPacketAmount\":50.0}");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llayout_invest_income_order_red_packet).getVisibility());
        assertEquals("950.00元", ((TextView) activity.findViewById(R.id.tv_invest_income_order_totalmoney)).getText().toString());
    }
}
