/*
 * Drives the reinvestment screens under Robolectric against the scripted backend from
 * StartPathTest. Each test signs in, registers canned answers by operation code, builds a screen
 * and clicks through it, then checks toasts, texts and the intents the screen started. The edit
 * screen is always opened through openEdit, which goes through the static start() so the real
 * intent extras are used. openEdit then polls until the detail request has filled the amount or
 * the screen has given up. The first-use guide is itself launched as an activity, so tests that
 * read the next started intent set "reinvest_is_showed" first; that intent is then the result
 * page, not the guide.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.beans.InvMyInvestDetailBean;
import com.lornera.jubao.util.PreferenceStore;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reinvestment of a maturing order: edit (set/modify/cancel), first-use guide, result page, my reinvestments, repay plan. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class InvReinvestScreensTest extends StartPathTest {

    /**
     * Canned 3013 detail: default term 60 at rate 6.5, shown amount 5000, a max of 6000 and a
     * lowest amount of "1000". Tests derive variants with String.replace on exact key text, so a
     * change to the spacing or number format here silently turns those replacements into no-ops.
     */
    private static final String EDIT_DETAIL = "{\"default\":{\"default_profit_rate\":6.5,\"default_amount\":5000,\"default_term\":60},"
            + "\"setting\":[{\"term\":90,\"profit_rate\":[7.0,7.5]},{\"term\":60,\"profit_rate\":[6.0,6.5]},{\"term\":30,\"profit_rate\":[5.0]}],"
            + "\"amount\":5000,\"sum_amount\":6500,\"max\":6000,\"risk_level\":2,\"xt_risk_prompt\":\"auto\",\"xt_lowest_amount\":\"1000\"}";

    private static String text(android.app.Activity a, int id) {
        // The id must name a TextView in the activity's current layout: another view type gives
        // ClassCastException, and a missing id gives a NullPointerException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the edit screen as the order detail's start() does. */
    private InvMyInvestReinvestEditActivity openEdit(int mode) throws Exception {
        // Only the order id, principal 6000 and interest 500 are filled; every other field keeps
        // the bean's defaults.
        InvMyInvestDetailBean order = new InvMyInvestDetailBean();
        order.orderId = "o9";
        order.orderAmt = 6000.0;
        order.interest = 500.0;
        // A bare host activity lets start() run unchanged; its shadow records the intent start()
        // builds instead of launching it.
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        InvMyInvestReinvestEditActivity.start(caller, order, mode);
        Intent start = shadowOf(caller).getNextStartedActivity();
        InvMyInvestReinvestEditActivity edit = Robolectric.buildActivity(InvMyInvestReinvestEditActivity.class, start).setup().get();
        // Returns once the detail has filled the amount field, or once the screen is finishing
        // after a failed load, so callers can assert either outcome.
        waitFor(() -> text(edit, R.id.myinvest_reinvest_tv_amount).length() > 0 || edit.isFinishing());
        return edit;
    }

    @Test
    public void setReinvestSubmitsTheChosenAmountAndShowsTheResult() throws Exception {
        signIn("u1", "tok1", "13800000000");
        // Marking the guide as already shown keeps it from being started, so the next started
        // intent checked below is the result page.
        PreferenceStore.putBoolean("reinvest_is_showed", true);
        // 3013 answers the detail load and 3014 the submit, with no data; both are registered
        // before the screen opens.
        backend.ok("3013", EDIT_DETAIL, true).ok("3014", null, false);
        InvMyInvestReinvestEditActivity edit = openEdit(0);
        // the ruler starts on the server's default term with its default rate
        assertEquals("60", text(edit, R.id.myinvest_reinvest_tv_daylimit));
        assertEquals("6.50", text(edit, R.id.myinvest_reinvest_tv_rev_deadline));
        assertEquals("5,000元", ((EditText) edit.findViewById(R.id.myinvest_reinvest_et_reinvest_money)).getText().toString());

        // Two steps up from 5000 hit the cap: the toast says the amount may not exceed the
        // maturity repayment, and the amount submitted below is 6000, the detail's max.
        edit.findViewById(R.id.myinvest_reinvest_btn_plus).performClick();
        edit.findViewById(R.id.myinvest_reinvest_btn_plus).performClick();
        assertEquals("最高续投金额不能超过到期回款金额", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.myinvest_reinvest_btn_submit).performClick();
        // The edit screen finishes only after the 3014 answer arrives, hence the wait before
        // checking the call.
        waitFor(edit::isFinishing);
        assertTrue(backend.called("3014"));

        // The result page intent carries the term (60) and the amount (6000.0) that the edit
        // screen held at submit.
        Intent result = shadowOf(edit).getNextStartedActivity();
        assertEquals(InvMyinvestReinvestEditResultSucActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(60, result.getIntExtra("term", 0));
        assertEquals(6000.0, result.getDoubleExtra("invest", 0), 0.001);
        InvMyinvestReinvestEditResultSucActivity page = Robolectric.buildActivity(InvMyinvestReinvestEditResultSucActivity.class, result).setup().get();
        assertEquals("续投设置成功", text(page, R.id.myinvest_reinvest_result_tv_result));
        assertEquals("6.50", text(page, R.id.myinvest_reinvest_result_tv_rate_deadline));
        // The result page's button leads on to the my-reinvestments list.
        page.findViewById(R.id.myinvest_reinvest_result_btn_submit).performClick();
        assertEquals(InvMyReinvestActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void modifyModeShowsTheGuideFirstAndCancelsTheReinvestment() throws Exception {
        signIn("u1", "tok1", "13800000000");
        backend.ok("3013", EDIT_DETAIL, true).ok("3017", null, false);
        InvMyInvestReinvestEditActivity edit = openEdit(1);
        // Mode 1 opens the screen in modify mode, with its own title.
        assertEquals("修改续投", text(edit, R.id.tv_app_titlebar_mid));

        // first use: the guide opens on top; skipping it marks it shown
        Intent guideStart = shadowOf(edit).getNextStartedActivity();
        assertEquals(InvMyInvestReinvestEditNewGuideActivity.class.getName(), guideStart.getComponent().getClassName());
        InvMyInvestReinvestEditNewGuideActivity guide = Robolectric.buildActivity(InvMyInvestReinvestEditNewGuideActivity.class, guideStart).setup().get();
        guide.findViewById(R.id.reinvest_guide_tv_break).performClick();
        assertTrue(guide.isFinishing());
        assertTrue(PreferenceStore.getBoolean("reinvest_is_showed", false));

        // The title bar's right action only asks for confirmation; 3017 is sent once OK is
        // pressed, after which the screen finishes with the cancel-success toast.
        edit.findViewById(R.id.tv_app_titlebar_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_app_confirm_ok).performClick();
        waitFor(edit::isFinishing);
        assertTrue(backend.called("3017"));
        assertEquals("恭喜您，取消续投成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editChecksAmountAndLeavesWhenTheDetailFails() throws Exception {
        signIn("u1", "tok1", "13800000000");
        PreferenceStore.putBoolean("reinvest_is_showed", true);
        // A default amount of 500 is below the lowest amount of 1000, so submit is refused with a
        // toast.
        backend.ok("3013", EDIT_DETAIL.replace("\"default_amount\":5000", "\"default_amount\":500"), true);
        InvMyInvestReinvestEditActivity edit = openEdit(0);
        edit.findViewById(R.id.myinvest_reinvest_btn_submit).performClick();
        assertEquals("数据项有误，续投金额至少为1000！", ShadowToast.getTextOfLatestToast());
        // Stepping down from below the floor toasts the minimum and sets the field to the lowest
        // amount, 1,000元.
        edit.findViewById(R.id.myinvest_reinvest_btn_decrease).performClick();
        assertEquals("最低续投金额不能小于1000元", ShadowToast.getTextOfLatestToast());
        assertEquals("1,000元", ((EditText) edit.findViewById(R.id.myinvest_reinvest_et_reinvest_money)).getText().toString());

        // With code 1004 the detail load fails: the fresh edit screen toasts and finishes on its
        // own, which openEdit's wait also accepts.
        backend.answer("3013", "1004", "busy", null, false);
        assertTrue(openEdit(0).isFinishing());
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedPrincipalIsNotSubmittedInPlaceOfTheShownAmount() throws Exception {
        signIn("u1", "tok1", "13800000000");
        PreferenceStore.putBoolean("reinvest_is_showed", true);
        // Principal 1500 is under the lowest amount of 2000, so tapping the principal shortcut is
        // refused with a toast and the field keeps 5,000元. The submit must still send that shown
        // 5000, not the refused 1500.
        backend.ok("3013", EDIT_DETAIL.replace("\"amount\":5000", "\"amount\":1500")
                .replace("\"xt_lowest_amount\":\"1000\"", "\"xt_lowest_amount\":\"2000\""), true).ok("3014", null, false);
        InvMyInvestReinvestEditActivity edit = openEdit(0);
        edit.findViewById(R.id.myinvest_reinvest_tv_principal).performClick();
        assertEquals("续投金额错误", ShadowToast.getTextOfLatestToast());
        assertEquals("5,000元", ((EditText) edit.findViewById(R.id.myinvest_reinvest_et_reinvest_money)).getText().toString());
        edit.findViewById(R.id.myinvest_reinvest_btn_submit).performClick();
        waitFor(edit::isFinishing);
        assertEquals(5000.0, shadowOf(edit).getNextStartedActivity().getDoubleExtra("invest", 0), 0.001);
    }

    @Test
    public void myReinvestmentsListRowsAndCancelOne() throws Exception {
        signIn("u1", "tok1", "13800000000");
        // The answer reports num 2 but holds one row; only that row is checked. Its state 2 shows
        // the in-progress tag and a cancel action.
        backend.ok("3016", "{\"num\":2,\"list\":[{\"order_id\":\"o1\",\"project_name\":\"Stable 90\",\"amount\":5000,"
                + "\"available_balance\":100,\"state\":2,\"term_upper_limit\":\"90天\"}]}", true).ok("3017", null, false);
        InvMyReinvestActivity list = Robolectric.buildActivity(InvMyReinvestActivity.class).setup().get();
        // getRefreshableView unwraps the pull-to-refresh container to the ListView that owns the
        // adapter.
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.inv_myreinvest_listview)).getRefreshableView();
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        // A null convertView makes the adapter inflate a fresh row bound to position 0.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Stable 90", ((TextView) row.findViewById(R.id.myreinvest_listitem_tv_title)).getText().toString());
        assertEquals("续投中", ((TextView) row.findViewById(R.id.myreinvest_listitem_tv_tag1)).getText().toString());
        TextView action = row.findViewById(R.id.myreinvest_listitem_tv_edit);
        assertEquals("取消续投", action.getText().toString());

        // Clearing the recorded calls means called() below sees only later requests, so the
        // initial 3016 load can't pass for the reload after cancelling.
        backend.calls.clear();
        action.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_app_confirm_ok).performClick();
        waitFor(() -> "恭喜您，取消续投成功！".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> backend.called("3016"));
        assertTrue(backend.called("3017"));

        // the title's filter popup: picking an option names it in the title and reloads the list
        backend.calls.clear();
        // Tapping the title's toggle opens the filter popup, read back from the application
        // shadow.
        list.findViewById(R.id.common_title_ll_toggle_container).performClick();
        android.widget.PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup options = (ViewGroup) filter.getContentView();
        // Clicks the child at index 12 of the popup content; the title tip then shows that
        // option's label and 3016 is requested again.
        options.getChildAt(6 * 2).performClick();
        assertEquals("续投失败", text(list, R.id.common_title_toogle_tip));
        waitFor(() -> backend.called("3016"));
    }

    @Test
    public void repayPlanShowsTotalRecordsAndPrompt() throws Exception {
        signIn("u1", "tok1", "13800000000");
        // repay_sum 10500.5 is shown with grouping and two decimals as 10,500.50; the row's date
        // is shown as sent, time included.
        backend.ok("3010", "{\"warm_prompt\":\"Paid on workdays\",\"repay_sum\":10500.5,\"repay_data\":["
                + "{\"Invm_proj_name\":\"Stable 90\",\"pay_plan_dt\":\"2026-12-20 00:00:00\",\"user_order_amt\":10000,\"pay_plan_amt\":10500.5}]}", true);
        InvRepayPlanActivity plan = Robolectric.buildActivity(InvRepayPlanActivity.class).setup().get();
        waitFor(() -> text(plan, R.id.tv_invest_repayplan_warmprompt).length() > 0);
        assertEquals("Paid on workdays", text(plan, R.id.tv_invest_repayplan_warmprompt));
        assertEquals("10,500.50", text(plan, R.id.tv_invest_repayplan_totalmoney));
        ListView rows = plan.findViewById(R.id.listview_account_nextgather_list);
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("2026-12-20 00:00:00", ((TextView) row.findViewById(R.id.tv_invest_repayplan_list_date)).getText().toString());

        // Code 1003 with its message: the message is toasted and the new screen's list stays
        // empty.
        backend.answer("3010", "1003", "登录已失效", null, false);
        InvRepayPlanActivity refused = Robolectric.buildActivity(InvRepayPlanActivity.class).setup().get();
        waitFor(() -> "登录已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) refused.findViewById(R.id.listview_account_nextgather_list)).getAdapter().getCount());
    }
}
