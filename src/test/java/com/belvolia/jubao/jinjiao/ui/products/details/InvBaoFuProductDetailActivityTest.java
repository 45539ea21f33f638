/*
 * Tests the product detail screen: the amount stepper with its minimum and limit, the
 * authorization service, and the order check that opens the order screen. Every test starts from
 * the detail answer registered in setUp, and the third test overrides it. Auth answers the jbh
 * ActAuthService call with a fixed code: 1000 lets the flow go on, while 2030 stops it with a
 * reason toast. Tests open the screen through open(), press the stepper and submit buttons, then
 * read the toasts, any dialog, the started intent and the check request body.
 */
package com.belvolia.jubao.jinjiao.ui.products.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belvolia.fincloud.mobile.frame.core.deliver.contract.DataService;
import com.belvolia.jubao.ModulesTestEnv;
import com.belvolia.jubao.base.network.JBHResult;
import com.belvolia.jubao.jinjiao.R;
import com.belvolia.jubao.jinjiao.ui.purchase.JJOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Product detail: amount stepper with its limits, auth, invest check, then the order screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InvBaoFuProductDetailActivityTest {

    /**
     * The assertions below follow from these values: the amount is shares × increase_amount. It
     * starts at share_min 10 × 100 = 1000 and stops at share_limit 12 × 100 = 1200.
     */
    private static final String DETAIL = "{\"id\":\"p1\",\"project_name\":\"金交1号\",\"interest\":6.5,"
            + "\"increase_amount\":100,\"share_min\":10,\"share_limit\":12,\"rest_shares\":100,\"ln_period\":\"90\","
            + "\"least_amount\":1000,\"revType\":1}";

    /** jbh.ActAuthService as the main app answers it: a JBHResult with the code given. */
    static class Auth extends DataService<JBHResult<String>> {
        /**
         * The result code returned for every request; the message chosen in getData depends on it.
         */
        final int code;

        Auth(int code) {
            this.code = code;
        }

        @Override
        protected String getServiceModule() {
            return "jbh";
        }

        @Override
        protected String getServiceName() {
            return "ActAuthService";
        }

        @Override
        protected JBHResult<String> getData(Bundle params) {
            JBHResult<String> result = new JBHResult<>();
            result.setCode(code);
            result.setMsg(code == 1000 ? params.getString("productId") : "请先完成风险测评");
            return result;
        }
    }

    @Before
    public void setUp() throws Exception {
        ModulesTestEnv.setUp(RuntimeEnvironment.getApplication());
        ModulesTestEnv.answer("/project/goldProjectDetail", DETAIL);
    }

    @After
    public void tearDown() throws Exception {
        ModulesTestEnv.tearDown();
    }

    /**
     * Opens the screen for product p1 with productType 10, then idles so the detail answer fills
     * the views before the caller reads them.
     */
    private InvBaoFuProductDetailActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvBaoFuProductDetailActivity.class)
                .putExtra("productId", "p1").putExtra("productType", 10);
        InvBaoFuProductDetailActivity activity = Robolectric.buildActivity(InvBaoFuProductDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void stepperLimitsThenCheckOpensOrder() throws Exception {
        ModulesTestEnv.putService(new Auth(1000));
        ModulesTestEnv.answer("/order/goldOrderCheck", "{\"result\":true,\"msg\":\"\"}");
        InvBaoFuProductDetailActivity activity = open();
        EditText amount = activity.findViewById(R.id.et_product_details_baofu_shares);
        // 1000 is share_min 10 × increase_amount 100.
        assertEquals("1000", amount.getText().toString());
        assertEquals("1,000.00", ((TextView) activity.findViewById(R.id.tv_invest_min_value)).getText().toString());

        // Decreasing at the minimum keeps the amount and toasts the minimum, formatted with
        // grouping and two decimals.
        activity.findViewById(R.id.btn_product_details_baofu_decrease).performClick();
        assertEquals("起购金额为1,000.00元", ShadowToast.getTextOfLatestToast());
        // Each plus adds increase_amount: 1000 → 1100 → 1200, which equals the limit of 12 shares.
        activity.findViewById(R.id.btn_product_details_baofu_plus).performClick();
        activity.findViewById(R.id.btn_product_details_baofu_plus).performClick();
        assertEquals("1200", amount.getText().toString());
        // A third plus at the limit leaves 1200 and toasts the limit.
        activity.findViewById(R.id.btn_product_details_baofu_plus).performClick();
        assertEquals("限购1,200.00元", ShadowToast.getTextOfLatestToast());
        assertEquals("1200", amount.getText().toString());

        // Submit goes through auth, then the order check, then starts the order screen; the test
        // idles until that start appears.
        activity.findViewById(R.id.btn_product_details_baofu_submit).performClick();
        final Intent[] next = new Intent[1];
        ModulesTestEnv.idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        assertEquals(JJOrderActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("p1", next[0].getStringExtra("productId"));
        // 12 shares is the amount 1200 divided by the increase of 100.
        assertEquals(12, next[0].getIntExtra("shares", 0));
        String check = ModulesTestEnv.sent("/order/goldOrderCheck").get(0);
        // The check must send the share count as buy_number and the product as project_id.
        assertTrue(check, check.contains("\"buy_number\":12") && check.contains("\"project_id\":\"p1\""));
        // the detail request's "id" does not leak into the check
        assertFalse(check, check.contains("\"id\""));
    }

    @Test
    public void refusedCheckShowsTipAndFailedAuthShowsReason() throws Exception {
        ModulesTestEnv.putService(new Auth(1000));
        // The check answers result false with a message, which must appear in a dialog and stop
        // the order screen from opening.
        ModulesTestEnv.answer("/order/goldOrderCheck", "{\"result\":false,\"msg\":\"本产品仅限新手\"}");
        InvBaoFuProductDetailActivity activity = open();
        activity.findViewById(R.id.btn_product_details_baofu_submit).performClick();
        ModulesTestEnv.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's text is searched through its whole view tree, since no view id is known for
        // it.
        assertTrue(hasText(dialog.getWindow().getDecorView(), "本产品仅限新手"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // With auth now failing, the next submit must stop at auth: the toast shows the reason and
        // the check count stays at 1.
        ModulesTestEnv.putService(new Auth(2030));
        activity.findViewById(R.id.btn_product_details_baofu_submit).performClick();
        ModulesTestEnv.idleUntil(() -> "请先完成风险测评".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请先完成风险测评", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ModulesTestEnv.sent("/order/goldOrderCheck").size());
    }

    @Test
    public void productWithoutShareMinOpensAndStepsDown() throws Exception {
        // Removes share_min from the detail answer; least_amount 1000 is still present.
        ModulesTestEnv.answer("/project/goldProjectDetail", DETAIL.replace("\"share_min\":10,", ""));
        InvBaoFuProductDetailActivity activity = open();
        EditText amount = activity.findViewById(R.id.et_product_details_baofu_shares);
        // Without share_min the amount starts at 0.
        assertEquals("0", amount.getText().toString());
        amount.setText("500");
        activity.findViewById(R.id.btn_product_details_baofu_decrease).performClick();
        // A typed 500 steps down by 100 to 400, below least_amount 1000, and is not pulled back
        // up.
        assertEquals("400", amount.getText().toString());
    }

    /**
     * Depth-first search of a view tree for a TextView whose whole text equals the given string;
     * partial matches do not count, and a group with no children yields false.
     */
    static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
