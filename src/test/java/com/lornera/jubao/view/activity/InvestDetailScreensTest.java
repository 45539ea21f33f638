/*
 * Checks the order detail screens reached from the order lists, under Robolectric. Screens that
 * load their own data get a canned backend answer and a string parameter through start(). Screens
 * fed only by their intent get serializable beans built in the test. List contents are read by
 * asking each adapter for a row view and joining its name and value texts through row(). Money is
 * checked after formatting, which shows scaling such as the half-month amount 1000000 appearing as
 * 10,000.00.
 */
package com.lornera.jubao.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvolia.jubao.base.bean.WebViewSettingModel;
import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.beans.InvAgreementBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Order detail screens opened from the order lists: insurance policy, half-month product, agreements. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class InvestDetailScreensTest extends StartPathTest {

    /** The name/value row at a position of a key/value list, as "name=value". */
    private static String row(ListView list, int position) {
        // A null convertView makes the adapter inflate a new row, so the result does not depend on
        // views the ListView has already created; the row layout must carry both tv_app_list_name
        // and tv_app_list_value.
        View item = list.getAdapter().getView(position, null, list);
        return ((TextView) item.findViewById(R.id.tv_app_list_name)).getText() + "="
                + ((TextView) item.findViewById(R.id.tv_app_list_value)).getText();
    }

    private static Intent start(Class<?> screen, String param) {
        // The detail screens opened this way read their order or policy key from the
        // "INTENT_KEY_PARAM_COMMEN" extra.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("INTENT_KEY_PARAM_COMMEN", param);
    }

    @Test
    public void insurePolicyDetailShowsThePolicy() throws Exception {
        signIn("u1", "token-1", "13800000000");
        backend.ok("/insurance/order/detail", "{\"policyNo\":\"PN-77\",\"initialRate\":\"1%\","
                + "\"valueDate\":\"2026-04-01 00:00:00\",\"insEndDate\":\"2027-04-01 00:00:00\","
                + "\"totalPremium\":5000,\"actualPremium\":4950,\"policyValue\":5010.5}", true);
        InvMyInsureDetailActivity activity = Robolectric.buildActivity(InvMyInsureDetailActivity.class,
                start(InvMyInsureDetailActivity.class, "PN-77")).setup().get();
        ListView list = activity.findViewById(R.id.listview_invest_myinsure_detail);
        // Eight rows mean the policy answer has been applied; before the load the adapter has a
        // different count.
        waitFor(() -> list.getAdapter().getCount() == 8);
        // totalPremium 5000 is shown with grouping, two decimals and the 元 suffix.
        assertEquals("5,000.00元", ((TextView) activity.findViewById(R.id.tv_invest_myinsure_detail_total)).getText().toString());
        assertEquals("保单号=PN-77", row(list, 0));
        // Dates are cut to the day: "2026-04-01 00:00:00" is shown as 2026-04-01.
        assertEquals("起息日=2026-04-01", row(list, 2));
        assertEquals("到期日=2027-04-01", row(list, 3));
        // policyValue 5010.5 is formatted like the total, as 5,010.50元, in the last row.
        assertEquals("保单价值=5,010.50元", row(list, 7));
    }

    @Test
    public void halfMonthOrderShowsItsInfoScreenAndRedeemsWithTheTradePassword() throws Exception {
        signIn("u1", "token-1", "13800000000");
        // The screen divides these amounts by 100: interest 1250 is shown as 12.50 and amount
        // 1000000 as 10,000.00. With IsCanRedeem 1, the redeem button below is enabled.
        backend.ok("3011", "{\"order\":{\"interest\":1250,\"amount\":1000000,\"IsCanRedeem\":1,"
                + "\"holding_due_date\":\"2026-05-01\",\"product_rate\":6.5,\"hold_days\":12,\"free_redeem_day\":\"2026-04-20\"},"
                + "\"info\":{\"name\":\"张三丰\",\"certi_code\":\"110101199001011234\",\"mobile\":\"13800001234\","
                + "\"policy_no\":\"BH-9\",\"created_at\":\"2026-04-01 10:20:30\"}}", true);
        InvMyInvestHalfMonthDetailActivity activity = Robolectric.buildActivity(InvMyInvestHalfMonthDetailActivity.class,
                start(InvMyInvestHalfMonthDetailActivity.class, "BH-9")).setup().get();
        ListView list = activity.findViewById(R.id.listview_invest_myinvest_halfmonth);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("12.50", ((TextView) activity.findViewById(R.id.tv_invest_myinvest_halfmonth_interest)).getText().toString());
        assertEquals("投资金额(元)=10,000.00", row(list, 0));

        // The click must reach the list menu item's inner wrapper, the view that starts the info
        // screen.
        activity.findViewById(R.id.listmenu_invest_myinvest_halfmonth_detail)
                .findViewById(R.id.llayout_app_listMenuItem_wrapper).performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(InvMyInvestHalfMonthDetailInfoActivity.class.getName(), info.getComponent().getClassName());
        InvMyInvestHalfMonthDetailInfoActivity infoScreen =
                Robolectric.buildActivity(InvMyInvestHalfMonthDetailInfoActivity.class, info).setup().get();
        ListView infoList = infoScreen.findViewById(R.id.listview_invest_myinvest_halfmonthdetail);
        // The info screen builds seven rows from the "info" block passed to it; row 5 is the order
        // time and row 6 the policy number.
        assertEquals(7, infoList.getAdapter().getCount());
        assertEquals("下单时间=2026-04-01 10:20:30", row(infoList, 5));
        assertEquals("保单号=BH-9", row(infoList, 6));

        assertTrue(activity.findViewById(R.id.btn_invest_myinvest_halfmonth_drawback).isEnabled());
        // Redeem first asks for the trade password in a dialog; the request is sent only from its
        // submit button.
        activity.findViewById(R.id.btn_invest_myinvest_halfmonth_drawback).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_wallet_withdraw_tradepwd_pwd)).setText("pay123");
        // An error answer 2001 is registered before submit: its message is toasted and the detail
        // screen stays open.
        backend.answer("3012", "2001", "交易密码错误", null, false);
        dialog.findViewById(R.id.btn_wallet_withdraw_tradepwd_submit).performClick();
        waitFor(() -> "交易密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(!activity.isFinishing());

        // The failed attempt's dialog is not reused, so the redeem button is pressed again to get
        // a new one.
        activity.findViewById(R.id.btn_invest_myinvest_halfmonth_drawback).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_wallet_withdraw_tradepwd_pwd)).setText("pay123");
        // A success answer finishes the screen with the redeem-success toast.
        backend.ok("3012", null, true);
        dialog.findViewById(R.id.btn_wallet_withdraw_tradepwd_submit).performClick();
        waitFor(activity::isFinishing);
        assertEquals("赎回成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementListOpensTheChosenPdf() {
        signIn("u1", "token-1", "13800000000");
        InvAgreementBean agreement = new InvAgreementBean();
        agreement.agreementName = "出借协议";
        agreement.agreementUrl = "http://127.0.0.1/agreement.pdf";
        ArrayList<InvAgreementBean> agreements = new ArrayList<>();
        agreements.add(agreement);
        // The agreements travel as an ArrayList under the shared extra, and the warm prompt
        // travels separately.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvMyInvestAgreementActivity.class)
                .putExtra("INTENT_KEY_PARAM_COMMEN", agreements).putExtra("warmPrompt", "请仔细阅读");
        InvMyInvestAgreementActivity activity =
                Robolectric.buildActivity(InvMyInvestAgreementActivity.class, intent).setup().get();
        assertEquals("请仔细阅读", ((TextView) activity.findViewById(R.id.tv_invest_agreement_warmprompt)).getText().toString());
        ListView list = activity.findViewById(R.id.listview_invest_agreement);
        // Tapping a row opens the web screen with a WebViewSettingModel carrying that agreement's
        // URL and the PDF flag set.
        shadowOf(list).performItemClick(0);
        Intent web = shadowOf(activity).getNextStartedActivity();
        WebViewSettingModel page = (WebViewSettingModel) web.getSerializableExtra("INTENT_KEY_PARAM_COMMEN");
        assertEquals("http://127.0.0.1/agreement.pdf", page.url);
        assertTrue(page.isShowPdf);
    }

    @Test
    public void scrolledAgreementRowShowsItsOwnName() {
        ArrayList<InvAgreementBean> agreements = new ArrayList<>();
        for (String name : new String[] {"出借协议", "风险提示书"}) {
            InvAgreementBean agreement = new InvAgreementBean();
            agreement.agreementName = name;
            agreements.add(agreement);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvMyInvestAgreementActivity.class)
                .putExtra("INTENT_KEY_PARAM_COMMEN", agreements);
        ListView list = Robolectric.buildActivity(InvMyInvestAgreementActivity.class, intent).setup().get()
                .findViewById(R.id.listview_invest_agreement);
        // Row 1 is built by recycling row 0's view, as a scrolling list would, so the adapter must
        // rebind the name rather than keep row 0's.
        View row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        assertEquals("风险提示书", ((TextView) row.findViewById(R.id.listmenu_invest_agreement)).getText().toString());
    }

    @Test
    public void experienceSuccessShowsTheCouponAndOpensMyInvestments() {
        signIn("u1", "token-1", "13800000000");
        com.lornera.jubao.beans.ExpMoneyBean bean = new com.lornera.jubao.beans.ExpMoneyBean();
        bean.expName = "新手体验金";
        bean.money = 8888d;
        bean.interest = 12.5;
        bean.deadTime = "2026-04-30";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvExpSuccessActivity.class)
                .putExtra("INTENT_KEY_PARAM_COMMEN", bean);
        InvExpSuccessActivity activity = Robolectric.buildActivity(InvExpSuccessActivity.class, intent).setup().get();
        assertEquals("新手体验金", ((TextView) activity.findViewById(R.id.tv_invest_success_name)).getText().toString());
        // Interest 12.5 gets the yuan sign and two decimals.
        assertEquals("\u00a512.50", ((TextView) activity.findViewById(R.id.tv_invest_success_interest)).getText().toString());
        assertEquals("2026-04-30", ((TextView) activity.findViewById(R.id.tv_invest_success_date)).getText().toString());
        // The button opens the stable order list and finishes this screen.
        activity.findViewById(R.id.btn_invest_success_submit).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.lornera.jubao.ui.investment.stable.order.index.StableOrderActivity.class.getName(),
                next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * Every card shares amount, note, rate and period and differs only by name, so the tests tell
     * cards apart by name.
     */
    private static com.lornera.jubao.model.InvestDetailInfo card(String name) {
        com.lornera.jubao.model.InvestDetailInfo card = new com.lornera.jubao.model.InvestDetailInfo();
        card.name = name;
        card.amount = 10d;
        card.note = "每笔订单限用一张";
        card.count = 1; // an amount card
        card.rate = 5;
        card.period = 1;
        return card;
    }

    @Test
    public void incomeCardListHandsBackTheChosenCardOrNone() {
        signIn("u1", "token-1", "13800000000");
        ArrayList<com.lornera.jubao.model.InvestDetailInfo> enabled = new ArrayList<>();
        enabled.add(card("加息卡A"));
        enabled.add(card("加息卡B"));
        ArrayList<com.lornera.jubao.model.InvestDetailInfo> disabled = new ArrayList<>();
        disabled.add(card("过期卡"));
        ArrayList<com.lornera.jubao.model.InvestDetailInfo> chosen = new ArrayList<>();
        chosen.add(enabled.get(0));
        // The three lists travel in one bundle under their own keys, and that bundle goes under
        // "INTENT_KEY_BUNDLE_COMMEN".
        android.os.Bundle cards = new android.os.Bundle();
        cards.putSerializable("INTENT_KEY_BUNDLE_MARKET_CARD_ENABLE", enabled);
        cards.putSerializable("INTENT_KEY_BUNDLE_MARKET_CARD_DISABLE", disabled);
        cards.putSerializable("INTENT_KEY_BUNDLE_MARKET_CARD_CHOOSE", chosen);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvIncomeCardListActivity.class)
                .putExtra("INTENT_KEY_BUNDLE_COMMEN", cards);

        InvIncomeCardListActivity activity = Robolectric.buildActivity(InvIncomeCardListActivity.class, intent).setup().get();
        // The labels count the enabled (2) and disabled (1) lists; the preselected list is not
        // counted.
        assertEquals("可使用卡券2张", activity.validCountText.getText().toString());
        assertEquals("不可使用卡券1张", activity.invalidCountText.getText().toString());
        ListView normal = activity.findViewById(R.id.listview_invest_income_card_normal);
        // Position 1 is card B; the result list holds only B and replaces the preselected A.
        shadowOf(normal).performItemClick(1);
        ArrayList<?> back = (ArrayList<?>) shadowOf(activity).getResultIntent().getSerializableExtra("INTENT_KEY_PARAM_COMMEN");
        assertEquals("加息卡B", ((com.lornera.jubao.model.InvestDetailInfo) back.get(0)).name);
        assertTrue(activity.isFinishing());

        // A new screen is built from the same intent because the first one has already finished.
        activity = Robolectric.buildActivity(InvIncomeCardListActivity.class, intent).setup().get();
        // The "don't use" row returns an empty list, which clears any chosen card.
        activity.findViewById(R.id.ll_invest_income_card_nonuse).performClick();
        back = (ArrayList<?>) shadowOf(activity).getResultIntent().getSerializableExtra("INTENT_KEY_PARAM_COMMEN");
        assertTrue(back.isEmpty());
    }
}
