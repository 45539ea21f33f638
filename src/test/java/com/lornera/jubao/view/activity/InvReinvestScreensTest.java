package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.beans.InvMyInvestDetailBean;
import com.lornera.jubao.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reinvestment of a maturing order: edit (set/modify/cancel), first-use guide, result page, my reinvestments, repay plan. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class InvReinvestScreensTest extends StartPathTest {

    private static final String EDIT_DETAIL = "{\"default\":{\"default_profit_rate\":6.5,\"default_amount\":5000,\"default_term\":60},"
            + "\"setting\":[{\"term\":90,\"profit_rate\":[7.0,7.5]},{\"term\":60,\"profit_rate\":[6.0,6.5]},{\"term\":30,\"profit_rate\":[5.0]}],"
            + "\"amount\":5000,\"sum_amount\":6500,\"max\":6000,\"risk_level\":2,\"xt_risk_prompt\":\"auto\",\"xt_lowest_amount\":\"1000\"}";

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the edit screen as the order detail's start() does. */
    private InvMyInvestReinvestEditActivity openEdit(int mode) throws Exception {
        InvMyInvestDetailBean order = new InvMyInvestDetailBean();
        order.orderId = "o9";
        order.orderAmt = 6000.0;
        order.interest = 500.0;
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        InvMyInvestReinvestEditActivity.start(caller, order, mode);
        Intent start = shadowOf(caller).getNextStartedActivity();
        InvMyInvestReinvestEditActivity edit = Robolectric.buildActivity(InvMyInvestReinvestEditActivity.class, start).setup().get();
        waitFor(() -> !backend.calls.isEmpty() && text(edit, R.id.myinvest_reinvest_tv_amount).length() > 0);
        return edit;
    }

    @Test
    public void setReinvestSubmitsTheChosenAmountAndShowsTheResult() throws Exception {
        signIn("u1", "tok1", "13800000000");
        PreferenceStore.putBoolean2("reinvest_is_showed", true);
        backend.ok("3013", EDIT_DETAIL, true).ok("3014", null, false);
        InvMyInvestReinvestEditActivity edit = openEdit(0);
        // the ruler starts on the server's default term with its default rate
        assertEquals("60", text(edit, R.id.myinvest_reinvest_tv_daylimit));
        assertEquals("6.50", text(edit, R.id.myinvest_reinvest_tv_rev_deadline));
        assertEquals("5,000元", ((EditText) edit.findViewById(R.id.myinvest_reinvest_et_reinvest_money)).getText().toString());

        edit.findViewById(R.id.myinvest_reinvest_btn_plus).performClick();
        edit.findViewById(R.id.myinvest_reinvest_btn_plus).performClick();
        assertEquals("最高续投金额不能超过到期回款金额", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.myinvest_reinvest_btn_submit).performClick();
        waitFor(edit::isFinishing);
        assertTrue(backend.called("3014"));

        Intent result = shadowOf(edit).getNextStartedActivity();
        assertEquals(InvMyinvestReinvestEditResultSucActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(60, result.getIntExtra("term", 0));
        assertEquals(6000.0, result.getDoubleExtra("invest", 0), 0.001);
        InvMyinvestReinvestEditResultSucActivity page = Robolectric.buildActivity(InvMyinvestReinvestEditResultSucActivity.class, result).setup().get();
        assertEquals("续投设置成功", text(page, R.id.myinvest_reinvest_result_tv_result));
        assertEquals("6.50", text(page, R.id.myinvest_reinvest_result_tv_rate_deadline));
        page.findViewById(R.id.myinvest_reinvest_result_btn_submit).performClick();
        assertEquals(InvMyReinvestActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
