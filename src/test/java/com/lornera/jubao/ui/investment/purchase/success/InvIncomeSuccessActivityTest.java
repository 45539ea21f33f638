/*
 * Checks the purchase success screen reached through the depository router. A bare activity hands
 * the router a payresult return address, and the test builds the success screen from the intent
 * the router started. It waits for the stubbed order on key 3005 to fill the screen and checks
 * name, amount and start date. Finally it presses the button and expects the order detail, with
 * the order id taken from that address.
 */
package com.lornera.jubao.ui.investment.purchase.success;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.ui.investment.stable.order.detail.InvMyInvestDetailActivity;
import com.lornera.jubao.view.activity.depository.DepositoryRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class InvIncomeSuccessActivityTest extends StartPathTest {

    @Test
    public void payResultShowsTheOrderAndOpensItsDetail() throws Exception {
        signIn("u1", "token-1", "13800000000");
        backend.ok("3005", "{\"invm_proj_name\":\"稳盈90天\",\"order_amt\":1000.0,\"product_type\":1,"
                + "\"start_int_dt\":\"2026-12-16\",\"repay_dt\":\"2027-03-16\",\"is_can_xt\":0}", true);
        // The payment page hands its return address to the depository router.
        Activity payPage = Robolectric.buildActivity(Activity.class).setup().get();
        // navigate returns true when it handles the address. The orderid o1 and type 1 in its
        // query are what the success screen goes on to use.
        assertTrue(DepositoryRouter.getInstance().navigate(payPage,
                "jbh://pay.example/investment/order/payresult?success=true&orderid=o1&type=1"));
        Intent started = shadowOf(payPage).getNextStartedActivity();
        // Building from the started intent gives the success screen exactly the extras the router
        // derived from the address.
        InvIncomeSuccessActivity activity = Robolectric.buildActivity(InvIncomeSuccessActivity.class, started).setup().get();
        TextView name = activity.findViewById(R.id.tv_invest_success_name);
        // The order answer arrives asynchronously, so the name text is polled before any view is
        // read.
        waitFor(() -> name.getText().length() > 0);
        assertEquals("稳盈90天", name.getText().toString());
        // order_amt 1000.0 is shown with the currency sign and thousands grouping as ¥1,000.00.
        assertEquals("¥1,000.00", ((TextView) activity.findViewById(R.id.tv_invest_success_money)).getText().toString());
        assertEquals("2026-12-16", ((TextView) activity.findViewById(R.id.tv_invest_success_interest)).getText().toString());
        // The start date row is expected to be visible and to hold start_int_dt exactly as sent.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_invest_success_interest).getVisibility());

        activity.findViewById(R.id.btn_invest_success_submit).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InvMyInvestDetailActivity.class.getName(), next.getComponent().getClassName());
        // The order id o1 from the return address is passed on in the common extra.
        assertEquals("o1", next.getStringExtra("INTENT_KEY_PARAM_COMMEN"));
    }
}
