/*
 * Walks the insurance-policy screens from the policy list to a policy's detail, its guarantee
 * page, and the surrender quote, submit and result. Each test signs in, registers backend answers
 * by path, builds an activity (often from the intent the previous screen started) and reads its
 * text views through text(). POLICY is the detail answer that three tests share. The last test
 * checks the body sent to "/insurance/surrenderOrder" rather than what is on screen.
 */
package com.lornera.jubao.ui.investment.insurance.order;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.ui.investment.insurance.order.detail.GuaranteeDetailActivity;
import com.lornera.jubao.ui.investment.insurance.order.detail.OrderDetailActivity;
import com.lornera.jubao.ui.investment.insurance.order.detail.surrender.GuaranteeSurrenderActivity;
import com.lornera.jubao.ui.investment.insurance.order.detail.surrender.SurrenderSuccessActivity;
import com.lornera.jubao.ui.investment.insurance.order.index.OrderIndexActivity;
import com.lornera.jubao.view.widget.PullToRefreshRecyclerView;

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
public class InsurancePoliciesTest extends StartPathTest {

    /**
     * The tests read back several of these values: amount 5000.0 as "5,000.00元", policyNo P200 as
     * "保单号 P200" and "P200", applyNum 2 as "2份", and productName as "安心保". orderNo "N100" is also
     * the OrderId in the surrender answers.
     */
    private static final String POLICY = "{\"id\":\"ins1\",\"orderNo\":\"N100\",\"policyNo\":\"P200\","
            + "\"productName\":\"安心保\",\"amount\":5000.0,\"returnFlag\":1,\"guaranteeTime\":\"1年\","
            + "\"orderTime\":\"2026-01-02\",\"isLegal\":1,\"applyNum\":2,\"totalAmount\":100000.0,\"totalPremium\":5000.0,"
            + "\"actualPremium\":\"5000\",\"policyHolder\":{\"name\":\"张三\"}}";

    /**
     * Casts the found view to TextView, so an id that is missing or names a non-text view makes
     * the test fail with an exception instead of an assertion error.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void myPoliciesListTheServersPoliciesAndOpenOne() throws Exception {
        signIn("u1", "token-1", "13800000000");
        backend.ok("/insurance/order/list", "{\"count\":1,\"page\":1,\"orders\":[{\"id\":\"ins1\",\"name\":\"张三\","
                + "\"project_name\":\"安心保\",\"insurance_order_wealth\":5000.0,\"policy_status\":3}]}", true);
        // The route "/invest/insure/order/index" opens it with no extras.
        OrderIndexActivity activity = Robolectric.buildActivity(OrderIndexActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderIndexActivity.class)).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager_invest_insure_order_index);
        // The order index pager must have four pages before any list content is checked.
        assertEquals(4, pager.getAdapter().getCount());
        waitFor(() -> backend.called("/insurance/order/list"));
        // idle() runs only after the list request has been made; the next wait then expects the
        // one order from the answer.
        idle();
        RecyclerView list = ((PullToRefreshRecyclerView) pager.findViewById(R.id.rv_app_view_recylerview)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // RecyclerView creates and binds its child views only during layout. Measuring at an exact
        // 1080x1920 and laying it out is what makes getChildAt(0) non-null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        assertEquals("安心保", ((TextView) row.findViewById(R.id.tv_invest_insure_order_list_name)).getText().toString());
        // The answer's insurance_order_wealth of 5000.0 must show with a thousands separator, two
        // decimals and the 元 suffix.
        assertEquals("5,000.00元", ((TextView) row.findViewById(R.id.tv_invest_insure_order_list_amt)).getText().toString());
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen receives the order id "ins1" from the list answer under the common
        // extra key.
        assertEquals("ins1", next.getStringExtra("INTENT_KEY_PARAM_COMMEN"));
    }

    @Test
    public void policyDetailShowsThePolicyAndOpensItsGuarantee() throws Exception {
        signIn("u1", "token-1", "13800000000");
        backend.ok("/insurance/order/detail", POLICY, true);
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                        .putExtra("INTENT_KEY_PARAM_COMMEN", "ins1")).setup().get();
        // A non-empty amount text is taken as the sign that the detail answer has been shown.
        waitFor(() -> text(activity, R.id.tv_invest_insure_order_detail_amt).length() > 0);
        assertEquals("5,000.00元", text(activity, R.id.tv_invest_insure_order_detail_amt));
        assertEquals("保单号 P200", text(activity, R.id.tv_invest_insure_order_detail_policyno));
        // For POLICY the surrender row must be visible; the surrender tests click the button
        // inside it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_surrender).getVisibility());

        activity.findViewById(R.id.llayout_invest_insure_order_detail_policy).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuaranteeDetailActivity.class.getName(), next.getComponent().getClassName());
        // Building from the captured intent gives the guarantee screen only what the detail screen
        // passed. No new answer is registered here, yet the product name and "2份" from POLICY must
        // appear.
        GuaranteeDetailActivity guarantee = Robolectric.buildActivity(GuaranteeDetailActivity.class, next).setup().get();
        assertEquals("安心保", text(guarantee, R.id.tv_invest_insure_order_gua_proname));
        assertEquals("2份", text(guarantee, R.id.tv_invest_insure_order_gua_share));
    }

    @Test
    public void surrenderIsQuotedSubmittedAndItsResultShown() throws Exception {
        signIn("u1", "token-1", "13800000000");
        // Three answers run the whole flow. In the quote, WithdrawMoney 4800 must show as the
        // surrender money, Fee 200 as the poundage, PolicyValue 5100 as the cash value and
        // AvailableMoney 4600 as the available cash. 4600 must also reach the result screen.
        backend.ok("/insurance/order/detail", POLICY, true)
                .ok("/insurance/surrenderMoney", "{\"OrderId\":\"N100\",\"IsCancelPolicy\":1,\"WithdrawMoney\":4800.0,"
                        + "\"Fee\":200.0,\"AvailableMoney\":4600.0,\"PolicyValue\":5100.0}", true)
                .ok("/insurance/surrenderOrder", "{\"CsType\":2,\"OrderId\":\"N100\",\"WithdrawMoney\":4800.0,"
                        + "\"AvailableMoney\":4600.0,\"IsSuccess\":1}", true);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                        .putExtra("INTENT_KEY_PARAM_COMMEN", "ins1")).setup().get();
        waitFor(() -> text(detail, R.id.tv_invest_insure_order_detail_amt).length() > 0);
        detail.findViewById(R.id.btn_surrender).performClick();
        Intent toSurrender = shadowOf(detail).getNextStartedActivity();
        assertEquals(GuaranteeSurrenderActivity.class.getName(), toSurrender.getComponent().getClassName());

        GuaranteeSurrenderActivity surrender = Robolectric.buildActivity(GuaranteeSurrenderActivity.class, toSurrender).setup().get();
        // The policy number is checked right after setup, before the wait for the quote figures.
        assertEquals("P200", text(surrender, R.id.tv_invest_insure_policy));
        waitFor(() -> text(surrender, R.id.tv_invest_insure_surrender_money).length() > 0);
        assertEquals("4,800.00元", text(surrender, R.id.tv_invest_insure_surrender_money));
        assertEquals("200.00元", text(surrender, R.id.tv_invest_insure_surrender_poundage));
        assertEquals("5,100.00元", text(surrender, R.id.tv_invest_insure_surrender_cash));
        assertEquals("4,600.00元", text(surrender, R.id.tv_invest_insure_surrender_available_cash));
        surrender.findViewById(R.id.btn_surrender_commit).performClick();
        // peekNextStartedActivity leaves the intent in place for getNextStartedActivity, which
        // then takes it.
        waitFor(() -> shadowOf(surrender).peekNextStartedActivity() != null);
        Intent toResult = shadowOf(surrender).getNextStartedActivity();
        assertEquals(SurrenderSuccessActivity.class.getName(), toResult.getComponent().getClassName());

        SurrenderSuccessActivity result = Robolectric.buildActivity(SurrenderSuccessActivity.class, toResult).setup().get();
        // Both the quote and the submit answer carry OrderId "N100", and the result screen must
        // show that value.
        assertEquals("N100", text(result, R.id.tv_invest_insure_order_num));
        assertEquals("4,600.00元", text(result, R.id.tv_invest_insure_surrender_actual_cash));
    }

    @Test
    public void surrenderSendsTheQuotesOrderIdAsRefundNo() throws Exception {
        signIn("u1", "token-1", "13800000000");
        // The quote's OrderId "R300" differs from POLICY's "N100" and from the submit answer, so
        // the assertions can tell which id the screen sends.
        backend.ok("/insurance/order/detail", POLICY, true)
                .ok("/insurance/surrenderMoney", "{\"OrderId\":\"R300\",\"IsCancelPolicy\":1,\"WithdrawMoney\":4800.0,"
                        + "\"Fee\":200.0,\"AvailableMoney\":4600.0}", true)
                .ok("/insurance/surrenderOrder", "{\"OrderId\":\"N100\",\"IsSuccess\":1}", true);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                        .putExtra("INTENT_KEY_PARAM_COMMEN", "ins1")).setup().get();
        waitFor(() -> text(detail, R.id.tv_invest_insure_order_detail_amt).length() > 0);
        detail.findViewById(R.id.btn_surrender).performClick();
        GuaranteeSurrenderActivity surrender = Robolectric.buildActivity(GuaranteeSurrenderActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        waitFor(() -> text(surrender, R.id.tv_invest_insure_surrender_money).length() > 0);
        surrender.findViewById(R.id.btn_surrender_commit).performClick();
        waitFor(() -> backend.called("/insurance/surrenderOrder"));

        // RefundNo must equal the quote's OrderId "R300", not the policy's order number. PolicyNo
        // must carry POLICY's "P200".
        assertEquals("R300", backend.sent("/insurance/surrenderOrder").path("RefundNo").asText());
        assertEquals("P200", backend.sent("/insurance/surrenderOrder").path("PolicyNo").asText());
    }
}
