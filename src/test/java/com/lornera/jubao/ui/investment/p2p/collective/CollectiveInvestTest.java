/*
 * Covers the smart-invest plan flow: plan detail, the amount check, pay confirmation, the payment
 * web page, a balance reload after a broadcast, and the pay result reached through
 * DepositoryRouter. openDetail signs in, registers the detail, "10500" and authorization answers,
 * builds DetailViewActivity with plan id "7" and waits for the plan name. investFromDetail then
 * enters an amount, submits and returns the intent that was started, which later tests pass to
 * PayConfirmActivity. Answers for the confirmation screen are registered after investFromDetail
 * and before that screen is built.
 */
package com.lornera.jubao.ui.investment.p2p.collective;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belvolia.jubao.base.bean.WebViewSettingModel;
import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.ui.investment.p2p.collective.detail.DetailViewActivity;
import com.lornera.jubao.ui.investment.p2p.collective.pay.PayConfirmActivity;
import com.lornera.jubao.ui.investment.p2p.collective.pay.PayResultActivity;
import com.lornera.jubao.view.activity.UniversalJsWebViewActivity;
import com.lornera.jubao.view.activity.depository.DepositoryRouter;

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
public class CollectiveInvestTest extends StartPathTest {

    /** On sale, 1000 to start, steps of 100, 20000 left. */
    private static final String DETAIL = "{\"together_info\":{\"id\":7,\"invm_proj_name\":\"智投计划A\",\"sale_stat\":1,"
            + "\"share_amt\":1000.0,\"share_amount\":100.0,\"no_invest_amount\":20000.0,\"ln_period\":90,"
            + "\"businessType\":1},\"togetherProduct\":[],\"investRecord\":[],\"PayConfirmDetails\":\"按计划分散出借\"}";

    /**
     * This returns only after the plan name from DETAIL is on screen, so callers can act on a
     * loaded page.
     */
    private DetailViewActivity openDetail() throws Exception {
        signIn("u1", "token-1", "13800000000");
        backend.ok("/project/togetherDetail", DETAIL, true)
                .ok("10500", null, false)
                .ok("/account/investAuthList", "[{\"businessType\":1,\"child\":[{\"id\":\"1\",\"status\":1}]}]", true);
        // As the smart-invest list opens a plan: its id in the common extra.
        DetailViewActivity activity = Robolectric.buildActivity(DetailViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailViewActivity.class)
                        .putExtra("INTENT_KEY_PARAM_COMMEN", "7")).setup().get();
        TextView name = activity.findViewById(R.id.tv_invest_collective_detail_name);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("智投计划A", name.getText().toString());
        return activity;
    }

    /**
     * This returns the next started intent after waiting for one to appear.
     */
    private Intent investFromDetail(String amount) throws Exception {
        DetailViewActivity activity = openDetail();
        ((EditText) activity.findViewById(R.id.et_invest_collective_detail_invest)).setText(amount);
        activity.findViewById(R.id.btn_invest_collective_submit).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void anAuthorizedInvestmentGoesToPayConfirmation() throws Exception {
        // 1500 is above the 1000 start amount, a multiple of the 100 step and under the 20000
        // left, so submitting must lead to PayConfirmActivity.
        Intent next = investFromDetail("1500");
        assertEquals(PayConfirmActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anAmountBelowTheStartIsRefused() throws Exception {
        DetailViewActivity activity = openDetail();
        ((EditText) activity.findViewById(R.id.et_invest_collective_detail_invest)).setText("500");
        activity.findViewById(R.id.btn_invest_collective_submit).performClick();
        // These asserts run straight after the click with no wait, so the refusal toast and the
        // lack of a started activity must both be in place by then.
        assertEquals("投资金额必须大于起投金额", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void payConfirmationOpensThePaymentForm() throws Exception {
        Intent toConfirm = investFromDetail("1500");
        // The wallet and pay answers are added to the ones openDetail registered, before the
        // confirmation screen is built.
        backend.ok("/account/walletInfo", "{\"validCash\":5000.0}", true)
                .ok("/project/togetherPay", "{\"url\":\"http://127.0.0.1/together\",\"formData\":\"g=7\"}", true);
        PayConfirmActivity confirm = Robolectric.buildActivity(PayConfirmActivity.class, toConfirm).setup().get();
        TextView balance = confirm.findViewById(R.id.tv_collective_paycmf_validmoney);
        waitFor(() -> balance.getText().length() > 0);
        // The first submit happens with the checkbox unticked and must only raise the toast. The
        // second submit follows ticking cbx_principal.
        confirm.findViewById(R.id.btn_collective_paycmf_submit).performClick();
        assertEquals("请先查阅并勾选智能投资服务说明及风险揭示说明", ShadowToast.getTextOfLatestToast());
        ((CheckBox) confirm.findViewById(R.id.cbx_principal)).setChecked(true);
        confirm.findViewById(R.id.btn_collective_paycmf_submit).performClick();
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent next = shadowOf(confirm).getNextStartedActivity();
        assertEquals(UniversalJsWebViewActivity.class.getName(), next.getComponent().getClassName());
        // The common extra is read as a serialized WebViewSettingModel, and its url must be the
        // one from the "/project/togetherPay" answer.
        assertEquals("http://127.0.0.1/together", ((WebViewSettingModel) next.getSerializableExtra("INTENT_KEY_PARAM_COMMEN")).url);
    }

    @Test
    public void anUnchangedBalanceAfterAUserChangeIsAskedForOnceMore() throws Exception {
        Intent toConfirm = investFromDetail("1500");
        backend.ok("/account/walletInfo", "{\"validCash\":5000.0}", true);
        PayConfirmActivity confirm = Robolectric.buildActivity(PayConfirmActivity.class, toConfirm).setup().get();
        TextView balance = confirm.findViewById(R.id.tv_collective_paycmf_validmoney);
        waitFor(() -> balance.getText().length() > 0);

        // The broadcast is sent after the first balance is on screen, and drainWorkers runs before
        // the requests are counted.
        confirm.sendBroadcast(new Intent("com.lornera.jubao.view.user.dirty"));
        drainWorkers();
        int asked = 0;
        // backend.calls is iterated while holding the list's own lock, and each recorded call
        // equal to the wallet path adds one.
        synchronized (backend.calls) {
            for (String c : backend.calls) asked += "/account/walletInfo".equals(c) ? 1 : 0;
        }
        // the first load, the reload after the change, and one more for the unchanged balance
        assertEquals(3, asked);
    }

    @Test
    public void payResultShowsTheThreeStages() throws Exception {
        signIn("u1", "token-1", "13800000000");
        backend.ok("/project/togetherInvestResults", "{\"status\":3,\"details\":\"已全部匹配\",\"data\":["
                + "{\"title\":\"支付成功\",\"time\":\"12-15\"},{\"title\":\"匹配中\",\"time\":\"12-15\"},"
                + "{\"title\":\"匹配完成\",\"time\":\"12-16\"}]}", true);
        // A bare Activity is the caller of navigate, so the intent the router starts can be
        // captured from its shadow.
        Activity payPage = Robolectric.buildActivity(Activity.class).setup().get();
        // navigate must return true for this scheme and path with success=true and orderid=r1.
        assertTrue(DepositoryRouter.getInstance().navigate(payPage,
                "jbh://pay.example/investment/aggregationorder/payresult?success=true&orderid=r1"));
        Intent started = shadowOf(payPage).getNextStartedActivity();
        PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, started).setup().get();
        TextView prompt = result.findViewById(R.id.tv_collective_payresult_warmprompt);
        waitFor(() -> prompt.getText().length() > 0);
        // The answer's "details" text must become the prompt, and the stage container must be
        // visible for the three entries in "data".
        assertEquals("已全部匹配", prompt.getText().toString());
        assertEquals(View.VISIBLE, result.findViewById(R.id.ll_collective_payres_container).getVisibility());
    }
}
