/*
 * Drives the fund screens one at a time, each built from an intent that carries product_id 17 and
 * fund_type 2 and fed canned backend replies. The list and detail screens load data while opening,
 * so replies are set before the screen is built and waitFor polls until the views fill. The roll
 * in, roll out and add card screens check input locally first and only then send a request. Each
 * flow ends at the next screen it starts or at the result it hands back, and confirmDialog picks
 * the confirm dialog out of the shown dialogs.
 */
package com.lornera.jubao.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** New-generation fund screens: my funds, fund detail, roll in and out, payout cards. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class FundScreensTest extends StartPathTest {

    /**
     * Takes a root view so it works on a decor view or on an inner row.
     */
    private static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void myFundsShowsTheTotalsAndOpensAFund() throws Exception {
        signIn("u1", "token-1", "13800000000");
        // The reply holds totals plus a content list with one fund, whose id "2" and prod_id "17"
        // come back as the extras of the detail intent below.
        backend.ok("", "{\"sum_amount\":1200.5,\"yd_income\":0.32,\"sum_income\":8,"
                + "\"content\":[{\"id\":\"2\",\"prod_id\":\"17\",\"name\":\"现金增利\",\"sum\":1200.5}]}", true);
        InvMyFundActivity activity = Robolectric.buildActivity(InvMyFundActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InvMyFundActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.listview_invest_myfund_list);
        // The adapter reports two rows for the one-item content list; the click at position 1 is
        // the one that opens that fund.
        waitFor(() -> list.getAdapter().getCount() == 2);
        android.view.View banner = activity.getWindow().getDecorView();
        // sum_amount 1200.5 is shown with a thousands separator and two decimals, while yd_income
        // 0.32 is shown as is.
        assertEquals("1,200.50", text(banner, R.id.tv_invest_myfund_totalAmt));
        assertEquals("0.32", text(banner, R.id.tv_invest_myfund_yesterdayInterest));
        shadowOf(list).performItemClick(1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(InvFundDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("fund_type", -1));
        assertEquals(17, detail.getIntExtra("product_id", 0));
    }

    /**
     * Builds the detail screen for product 17 with a reply that covers the product, the user's
     * holding and a seven-day series, then waits until sum_amount appears as the total, which
     * means the reply has been rendered.
     */
    private InvFundDetailActivity openFundDetail() throws Exception {
        signIn("u1", "token-1", "13800000000");
        backend.ok("", "{\"product_info\":{\"mount_million\":\"1.0512\"},"
                + "\"person_info\":{\"yd_income\":\"0.00\",\"sum_amount\":\"3000.00\",\"sum_income\":\"\"},"
                + "\"seven_info\":[{\"Day\":\"04-01\",\"Goal\":\"3.1\"},{\"Day\":\"04-02\",\"Goal\":\"3.2\"}]}", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvFundDetailActivity.class)
                .putExtra("fund_type", 2).putExtra("product_id", 17).putExtra("short_desc", "现金增利");
        InvFundDetailActivity activity = Robolectric.buildActivity(InvFundDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor(() -> "3000.00".equals(text(root, R.id.all_price)));
        return activity;
    }

    @Test
    public void fundDetailShowsTheHoldingAndRollInOpensTheBuyScreen() throws Exception {
        InvFundDetailActivity activity = openFundDetail();
        View root = activity.getWindow().getDecorView();
        // mount_million is shown as given, an empty sum_income shows as "0", and a yd_income of
        // "0.00" is replaced by the no-interest label.
        assertEquals("1.0512", text(root, R.id.fund_detail_wfsy));
        assertEquals("0", text(root, R.id.fund_detail_ljsy));
        assertEquals(activity.getString(R.string.label_invest_fund_no_interest), text(root, R.id.yesterday_forfit));

        // Roll in first runs the 10500 status check and then loads the buy data, so both replies
        // must be in place before the click.
        backend.ok("10500", null, false);
        backend.ok("", "{\"banks\":[],\"start_money\":\"100\",\"start_time\":\"04-03\",\"end_time\":\"04-04\"}", true);
        activity.findViewById(R.id.fund_roll_in).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(InvFundRollInActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(17, buy.getIntExtra("product_id", 0));
        // The buy data reaches the roll in screen as a JSON string in rollin_bean, so the test
        // checks for a field inside it.
        assertTrue(buy.getStringExtra("rollin_bean").contains("\"start_time\":\"04-03\""));
    }

    /**
     * One payout card shared by the roll in, roll out and bank list tests; its amount of 800 is
     * the roll out maximum checked below.
     */
    private static final String CARD = "{\"id\":\"5\",\"bank_code\":\"ICBC\",\"bank_name\":\"工商银行\","
            + "\"acc_sn\":\"6222000012345678\",\"limit_info\":\"单笔5万\",\"amount\":\"800\"}";

    /**
     * Works on any screen, so the edit text is cast at the call.
     */
    private static void enter(android.app.Activity activity, int id, String text) {
        ((android.widget.EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void rollInChecksTheMinimumThenShowsTheResultAndCloses() throws Exception {
        signIn("u1", "token-1", "13800000000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvFundRollInActivity.class)
                .putExtra("product_id", 17).putExtra("fund_type", 2)
                .putExtra("rollin_bean", "{\"start_money\":100,\"end_time\":\"2026-04-04\",\"banks\":[" + CARD + "]}");
        InvFundRollInActivity activity = Robolectric.buildActivity(InvFundRollInActivity.class, intent).setup().get();
        assertEquals("工商银行", text(activity.getWindow().getDecorView(), R.id.tv_intoBankname));
        enter(activity, R.id.et_intoInputMoney, "50");
        activity.findViewById(R.id.btn_intoCommit).performClick();
        // 50 is below start_money 100, so the screen refuses it without a request; the minimum is
        // printed as a decimal, "100.0元起投".
        assertEquals("100.0元起投", ShadowToast.getTextOfLatestToast());

        enter(activity, R.id.et_intoInputMoney, "200");
        backend.ok("", null, true);
        activity.findViewById(R.id.btn_intoCommit).performClick();
        // A successful roll in opens the result screen for a result instead of closing directly.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent result = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(InvFundRollinSuccessActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("200", result.getStringExtra("money"));
        // The result screen gets the entered amount as text and only the month and day part of
        // end_time.
        assertEquals("04-04", result.getStringExtra("end_time"));
        // Handing RESULT_OK back from the result screen is what closes the roll in screen.
        shadowOf(activity).receiveResult(result, android.app.Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rollInWithoutACardClosesInsteadOfCrashing() {
        signIn("u1", "token-1", "13800000000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvFundRollInActivity.class)
                .putExtra("product_id", 17).putExtra("fund_type", 2)
                .putExtra("rollin_bean", "{\"start_money\":100,\"end_time\":\"2026-04-04\",\"banks\":[]}");
        InvFundRollInActivity activity = Robolectric.buildActivity(InvFundRollInActivity.class, intent).setup().get();
        // An empty banks list finishes the screen during setup, since there is no card to show.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rollOutWithoutACardClosesInsteadOfCrashing() {
        signIn("u1", "token-1", "13800000000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvFundRollOutActivity.class)
                .putExtra("product_id", 17).putExtra("fund_type", 2)
                .putExtra("rollout_bean", "{\"limit_info\":\"每日限额\",\"banks\":[],\"choose\":[]}");
        InvFundRollOutActivity activity = Robolectric.buildActivity(InvFundRollOutActivity.class, intent).setup().get();
        // Roll out behaves the same way: with no banks the screen finishes during setup.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rollOutKeepsToTheCardMaximumAndSendsTheChosenSpeed() throws Exception {
        signIn("u1", "token-1", "13800000000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvFundRollOutActivity.class)
                .putExtra("product_id", 17).putExtra("fund_type", 2)
                .putExtra("rollout_bean", "{\"limit_info\":\"每日限额\",\"banks\":[" + CARD + "],"
                        + "\"choose\":[{\"type\":\"0\",\"day\":\"T+1\"},{\"type\":\"1\",\"day\":\"实时\"}]}");
        InvFundRollOutActivity activity = Robolectric.buildActivity(InvFundRollOutActivity.class, intent).setup().get();
        // With two choose entries, the screen starts on the "实时" entry, whose type is 1.
        assertEquals("实时", text(activity.getWindow().getDecorView(), R.id.tv_deadline));
        enter(activity, R.id.edt_inputMoney, "900");
        activity.findViewById(R.id.btn_comfirRollOut).performClick();
        // 900 exceeds the card's amount of 800, so the message names 800 as the most that can be
        // rolled out.
        assertEquals("本次最多可以转出800", ShadowToast.getTextOfLatestToast());
        enter(activity, R.id.edt_inputMoney, "0");
        activity.findViewById(R.id.btn_comfirRollOut).performClick();
        // Zero is refused on its own with a separate message.
        assertEquals("转出金额需大于0", ShadowToast.getTextOfLatestToast());

        enter(activity, R.id.edt_inputMoney, "300");
        backend.ok("", null, true);
        activity.findViewById(R.id.btn_comfirRollOut).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent result = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(InvFundRollinSuccessActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra("KEY_FROM_ROLLTYPE", 0));
        // The result screen gets the chosen type 1 as KEY_FROM_ROLLTYPE, and the option's day
        // label in end_time in place of a date.
        assertEquals("实时", result.getStringExtra("end_time"));
    }

    @Test
    public void bankListHandsTheChosenCardBack() throws Exception {
        signIn("u1", "token-1", "13800000000");
        backend.ok("", "[" + CARD + ",{\"id\":\"6\",\"bank_code\":\"CCB\",\"bank_name\":\"建设银行\","
                + "\"acc_sn\":\"6217000087654321\",\"amount\":\"10\"}]", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvFundBankList.class)
                .putExtra("product_id", 17).putExtra("fund_type", 2).putExtra("from_type", 2).putExtra("bankcard_id", "5");
        InvFundBankList activity = Robolectric.buildActivity(InvFundBankList.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.bankCardListView);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Position 1 is the second card, 建设银行, which is handed back as JSON in bank_bean with
        // RESULT_OK before the list closes.
        shadowOf(list).performItemClick(1);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getStringExtra("bank_bean").contains("建设银行"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void transactionsListTheFundsMovesAndFilterByType() throws Exception {
        signIn("u1", "token-1", "13800000000");
        backend.ok("", "[{\"type\":\"转入\",\"money\":\"200\",\"time\":\"04-01\",\"status\":\"成功\"},"
                + "{\"type\":\"转出\",\"money\":\"50\",\"time\":\"04-02\",\"status\":\"处理中\"}]", true);
        InvFundDetailTransActivity activity = Robolectric.buildActivity(InvFundDetailTransActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InvFundDetailTransActivity.class).putExtra("product_id", 17))
                .setup().get();
        // The list sits inside a pull-to-refresh wrapper, so the inner ListView is reached through
        // getRefreshableView.
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                activity.findViewById(R.id.transaction_detail_listView)).getRefreshableView();
        // The adapter may not be set until the reply arrives, so null is checked before the count.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // The filtered reply is set before the filter is used, because picking a type reloads the
        // list.
        backend.ok("", "[{\"type\":\"转出\",\"money\":\"50\",\"time\":\"04-02\",\"status\":\"处理中\"}]", true);
        android.widget.ToggleButton filter = activity.findViewById(R.id.common_title_toggleBtn_title);
        filter.setChecked(true);
        android.widget.LinearLayout options = (android.widget.LinearLayout)
                shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Checking the title toggle opens a popup of type options; its fifth child is the option
        // the title then shows as "转出", and the reload leaves the one transfer out.
        options.getChildAt(4).performClick();
        assertEquals("转出", filter.getText().toString());
        waitFor(() -> list.getAdapter().getCount() == 1);
    }

    @Test
    public void fundRulesShowEachTabsTable() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvFundDetailEarningsRuleActivity.class)
                .putExtra("fund_type", 1).putExtra("flag", 0);
        InvFundDetailEarningsRuleActivity activity =
                Robolectric.buildActivity(InvFundDetailEarningsRuleActivity.class, intent).setup().get();
        android.widget.TableLayout table = activity.findViewById(R.id.earnings_rule_content_layout);
        int rows = activity.getResources().getStringArray(R.array.arrays_invest_fund_earn_rule).length;
        // fund_type 1 with flag 0 opens the earning rules tab, whose table rows come from the
        // arrays_invest_fund_earn_rule resource.
        assertEquals(1 + 2 * rows, table.getChildCount()); // header, then a row and a line per rule
        assertEquals("收益到账", text(activity.getWindow().getDecorView(), R.id.earnings_rule_tab_right));

        // Switching to the roll out rules tab shows text that mentions T+2 and hides the middle
        // tab label.
        activity.findViewById(R.id.lin_rolloutrules).performClick();
        assertTrue(text(activity.getWindow().getDecorView(), R.id.earnings_rule_info).contains("T+2"));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.earnings_rule_tab_mid).getVisibility());
    }

    @Test
    public void addFundCardChecksTheFormSendsTheCodeAndAddsTheCard() throws Exception {
        signIn("u1", "token-1", "13800000000");
        backend.ok("", "[{\"bank_code\":\"ICBC\",\"bank_name\":\"工商银行\"}]", true);
        backend.ok("/account/fundofhuaxia/professioninfo", "[{\"name\":\"职员\",\"code\":\"01\"}]", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvFundAddBankInfoActivity.class)
                .putExtra("INTENT_KEY_FROMACTIVITY", 0).putExtra("product_id", 17);
        InvFundAddBankInfoActivity activity = Robolectric.buildActivity(InvFundAddBankInfoActivity.class, intent).setup().get();
        // The bank and profession lists are requested while the screen opens; idle lets those
        // requests start before the first commit.
        idle();
        View commit = activity.findViewById(R.id.add_bankcard_info_btn_commit);
        commit.performClick();
        // The bank choice is checked first, so committing the empty form stops there.
        assertEquals("请选择所属银行", ShadowToast.getTextOfLatestToast());

        waitFor(() -> backend.called("/account/fundofhuaxia/professioninfo")
                && !((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(activity, "bankList")).isEmpty());
        activity.findViewById(R.id.add_bankcard_info_layout_card_type).performClick();
        android.app.Dialog banks = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The bank picker is a dialog holding a list; item 0 is the only bank in the reply.
        shadowOf((ListView) banks.findViewById(R.id.listview_wallet_charge_banklist)).performItemClick(0);
        assertEquals("工商银行", text(activity.getWindow().getDecorView(), R.id.add_bankcard_info_tv_card_type));

        enter(activity, R.id.add_bankcard_info_et_card_num, "6222000012345678");
        enter(activity, R.id.add_bankcard_info_et_phone, "1380000");
        activity.findViewById(R.id.btn_add_bankcard_sendcode).performClick();
        // Seven digits fail the phone check before any code request is made.
        assertEquals("手机号有误", ShadowToast.getTextOfLatestToast());
        enter(activity, R.id.add_bankcard_info_et_phone, "13800000000");
        backend.ok("", "{\"applicationNo\":\"A1\",\"needConfirm\":\"1\"}", true);
        activity.findViewById(R.id.btn_add_bankcard_sendcode).performClick();
        // Once the code reply arrives, the send button is disabled.
        waitFor(() -> !activity.findViewById(R.id.btn_add_bankcard_sendcode).isEnabled());

        commit.performClick();
        // With bank, card number and phone set, commit goes on to check the code and then the
        // agreement checkbox, in that order.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        enter(activity, R.id.add_bankcard_info_et_code, "123456");
        commit.performClick();
        assertEquals("请选择是否阅读并接受《基金业务协议》", ShadowToast.getTextOfLatestToast());
        ((android.widget.CheckBox) activity.findViewById(R.id.add_bankcard_info_cb)).setChecked(true);
        backend.ok("", null, true);
        commit.performClick();
        waitFor(activity::isFinishing);
        assertEquals("添加银行卡成功！", ShadowToast.getTextOfLatestToast());
        // Success shows a toast, sets RESULT_OK for the caller and finishes.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** The last shown confirm dialog (the loading spinner is a dialog too). */
    private static android.app.Dialog confirmDialog() {
        // Later matches overwrite found, so the last showing dialog with a confirm button wins;
        // null means none is showing yet, which lets waitFor poll for it.
        android.app.Dialog found = null;
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.btn_app_confirm_ok) != null) {
                found = d;
            }
        }
        return found;
    }

    @Test
    public void fundDetailOffersAnAccountOrAsksToConfirmTheBuyAsTheServerSays() throws Exception {
        InvFundDetailActivity activity = openFundDetail();
        backend.ok("10500", null, false);
        // The status check passes but the buy data request fails with 4001, and the screen answers
        // with a dialog offering to open an account.
        backend.answer("", "4001", "请先开通基金账户", null, false);
        activity.findViewById(R.id.fund_roll_in).performClick();
        waitFor(() -> confirmDialog() != null);
        android.app.Dialog open = confirmDialog();
        assertEquals("开户", ((TextView) open.findViewById(R.id.btn_app_confirm_ok)).getText().toString());
        open.findViewById(R.id.btn_app_confirm_ok).performClick();
        Intent account = shadowOf(activity).getNextStartedActivity();
        assertEquals(InvFundAddBankInfoActivity.class.getName(), account.getComponent().getClassName());
        // The account screen is told with 1 that it was opened from fund detail, where the add
        // card test passes 0.
        assertEquals(1, account.getIntExtra("INTENT_KEY_FROMACTIVITY", 0));

        // A 2058 answer from the status check leads to a "购买确认" dialog rather than a stop;
        // confirming it opens the roll in screen with the buy data loaded.
        backend.answer("10500", "2058", "本产品风险等级高于您的风险承受能力", null, false);
        backend.ok("", "{\"banks\":[],\"start_money\":100,\"end_time\":\"2026-04-04\"}", true);
        activity.findViewById(R.id.fund_roll_in).performClick();
        waitFor(() -> confirmDialog() != null);
        android.app.Dialog confirm = confirmDialog();
        assertEquals("购买确认", ((TextView) confirm.findViewById(R.id.tv_app_confirm_title)).getText().toString());
        confirm.findViewById(R.id.btn_app_confirm_ok).performClick();
        assertEquals(InvFundRollInActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
