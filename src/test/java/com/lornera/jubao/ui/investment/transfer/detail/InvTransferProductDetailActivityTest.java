/*
 * Robolectric tests for the transfer product detail screen and its buy button. open signs in and
 * stubs the detail with a chosen seller id, a list answer and a 10500 answer with a null body. It
 * then starts the screen with transfer id t1 and waits for the detail request. On buy, a different
 * seller leads to the order screen, the signed-in user's own transfer is refused with a toast, and
 * an error answer stops before any order.
 */
package com.lornera.jubao.ui.investment.transfer.detail;

import android.content.Intent;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.ui.investment.purchase.confirmation.transfer.InvTransferOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class InvTransferProductDetailActivityTest extends StartPathTest {

    /** A transfer on sale with ten shares left; the seller's id is filled in by each test. */
    private static final String DETAIL = "{\"id\":\"t1\",\"invm_proj_name\":\"转让产品A\",\"ln_period\":\"30\","
            + "\"original_principal\":\"1000.00\",\"original_interest\":\"12.00\",\"new_discount_price\":\"950.00\","
            + "\"ann_rev\":\"6.5\",\"ann_rev_desc\":\"6.5%\",\"share_amt\":100,\"share_min\":1,\"rest_shares\":10,"
            + "\"sale_stat\":0,\"can_buy\":1,\"can\":1,\"join_activity\":\"\",\"user_id\":\"SELLER\"}";

    private InvTransferProductDetailActivity open(String seller) throws Exception {
        signIn("u1", "token-1", "13800000000");
        // SELLER in the template is replaced by the test's seller id, which is compared against
        // the signed-in user u1.
        backend.ok("8002", DETAIL.replace("SELLER", seller), false)
                .ok("9002", "[]", false)
                .ok("10500", null, false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvTransferProductDetailActivity.class)
                .putExtra("INTENT_KEY_PARAM_COMMEN", "t1");
        InvTransferProductDetailActivity activity =
                Robolectric.buildActivity(InvTransferProductDetailActivity.class, intent).setup().get();
        waitFor(() -> backend.called("8002"));
        return activity;
    }

    @Test
    public void showsTheTransferAndOpensItsOrder() throws Exception {
        InvTransferProductDetailActivity activity = open("seller-9");
        TextView offer = activity.findViewById(R.id.tv_invest_income_sellers_offer);
        // new_discount_price 950.00 is the seller's offer; startsWith leaves room for anything the
        // screen appends.
        assertTrue(offer.getText().toString().startsWith("950"));

        activity.findViewById(R.id.btn_invest_income_submit).performClick();
        // The click sends 10500 before the order screen is started.
        waitFor(() -> backend.called("10500"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InvTransferOrderActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refusesTheSellersOwnTransfer() throws Exception {
        InvTransferProductDetailActivity activity = open("u1");
        activity.findViewById(R.id.btn_invest_income_submit).performClick();
        // 10500 is still sent for the user's own transfer; then the refusal toast shows and no
        // order starts.
        waitFor(() -> backend.called("10500"));
        assertEquals("无法购买自己转让的产品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void serverRefusalIsShownBeforeAnyOrder() throws Exception {
        backend.answer("10500", "1301", "产品已售罄", null, false);
        InvTransferProductDetailActivity activity = open("seller-9");
        // open registers its own 10500 answer, replacing the refusal set before it, so the refusal
        // is set again here to be the answer the click gets.
        backend.answer("10500", "1301", "产品已售罄", null, false);
        activity.findViewById(R.id.btn_invest_income_submit).performClick();
        waitFor(() -> backend.called("10500"));
        // With the error answer the screen starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
