/*
 * Checks the amount rules on the fixed-income product detail. open signs in, stubs the detail on
 * key 3002, the coupon list and key 10500, starts the screen with p1 in the common extra, and
 * waits for the detail request. invest types an amount and presses buy. One test sees an allowed
 * amount reach the order confirmation, and the other sees a too-small amount refused with a toast.
 */
package com.lornera.jubao.ui.investment.stable.detail;

import android.content.Intent;
import android.widget.EditText;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.ui.investment.purchase.confirmation.normal.InvIncomeOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class InvIncomeProductDetailActivityTest extends StartPathTest {

    /** On sale, 100 per share, at least two shares; share_limit 0 means no purchase limit. */
    private static final String DETAIL = "{\"id\":\"p1\",\"invm_proj_name\":\"稳盈90天\",\"can_buy\":2,\"status\":3,"
            + "\"share_amount\":100.0,\"share_amt\":100.0,\"share_min\":2,\"rest_shares\":500,\"share_limit\":0,"
            + "\"ln_period\":\"90天\",\"ann_rev_desc\":\"7.00%\",\"sale_stat\":0,\"join_activity\":\"\",\"businessType\":1}";

    private InvIncomeProductDetailActivity open() throws Exception {
        signIn("u1", "token-1", "13800000000");
        backend.ok("3002", DETAIL, false)
                .ok("/account/coupon/usableList", "{\"maxCouponAmount\":0}", true)
                .ok("10500", null, false);
        // As the product lists open a product: its id in the common extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvIncomeProductDetailActivity.class)
                .putExtra("INTENT_KEY_PARAM_COMMEN", "p1");
        InvIncomeProductDetailActivity activity =
                Robolectric.buildActivity(InvIncomeProductDetailActivity.class, intent).setup().get();
        // This only waits until the detail was requested; each test waits again after pressing
        // buy.
        waitFor(() -> backend.called("3002"));
        return activity;
    }

    private void invest(InvIncomeProductDetailActivity activity, String amount) {
        ((EditText) activity.findViewById(R.id.et_invest_income_detail_shares)).setText(amount);
        // The amount goes into the shares field before the click, so the screen reads it at press
        // time.
        activity.findViewById(R.id.btn_invest_income_submit).performClick();
    }

    @Test
    public void anAmountWithinTheRulesGoesToTheOrderEvenWithoutAPurchaseLimit() throws Exception {
        InvIncomeProductDetailActivity activity = open();
        // 1000 is 10 shares of 100: above the two-share minimum and within the 500 remaining
        // shares. share_limit 0 is expected not to act as a cap of zero.
        invest(activity, "1000");
        // The press leads to a request on key 10500 in both tests, so waiting for it orders the
        // assertions after that step.
        waitFor(() -> backend.called("10500"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InvIncomeOrderActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anAmountBelowTheMinimumIsRefusedWithTheMinimum() throws Exception {
        InvIncomeProductDetailActivity activity = open();
        // 100 is a single share, below share_min 2 × share_amt 100 = 200. The toast names 200.00
        // and nothing is started.
        invest(activity, "100");
        waitFor(() -> backend.called("10500"));
        assertEquals("最少购买金额为200.00元", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
