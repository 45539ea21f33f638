/*
 * Robolectric tests of the repay hub screen, each of which registers a canned answer on the shared
 * credit server under service code 7000222 before building the activity, because the bill loads
 * during setup. They then wait through CreditScreens until the background result reaches the views
 * or a toast.
 */
package com.lornera.jubao.view.activity.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.lornera.jubao.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Repay hub: the bill of the current period (7000222), an empty on-schedule plan, a refused load. */
public class CreditRepayActivityTest extends CreditScreenTest {

    @Test
    public void showsTheBillTotalsAndAnEmptyPlan() {
        // The server sends 1200.5 as a plain string; the big amount field shows it regrouped with
        // two decimals, while the description line below keeps the raw text.
        server.answer("7000222", "{\"success\":true,\"errCode\":\"0000\",\"data\":{\"periodUnRepayAmount\":\"1200.5\","
                + "\"periodCount\":\"2\",\"advanceCount\":\"1\",\"overdueUnRepayAmount\":\"0\"}}");
        CreditRepayActivity screen = Robolectric.buildActivity(CreditRepayActivity.class).setup().get();

        TextView amount = screen.findViewById(R.id.tv_payment_credit);
        // waitFor polls the main looper until the formatted amount appears, so the asserts that
        // follow read a screen the answer has already filled.
        CreditScreens.waitFor(() -> "1,200.50".contentEquals(amount.getText()));
        assertEquals("账单总额(共2笔)：1200.5元", ((TextView) screen.findViewById(R.id.tv_payment_description)).getText().toString());
        assertTrue(screen.findViewById(R.id.bt_payment).isEnabled());
        // overdueUnRepayAmount is "0" in this answer, and the overdue row stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.li_overdue_payment).getVisibility());

        // the plan of on-schedule bills (7000223) is empty
        server.answer("7000223", "{\"success\":true,\"errCode\":\"0000\",\"data\":{\"ScheduleBillBean\":[]}}");
        // A list menu item takes taps on its inner wrapper view, so the click goes there. The
        // 7000223 answer is set just before the click because that load starts only on the tap;
        // with an empty list the screen toasts instead of opening the plan.
        screen.findViewById(R.id.li_payments_on_schedule).findViewById(R.id.llayout_app_listMenuItem_wrapper).performClick();
        assertEquals("您当前暂无待还账单", CreditScreens.waitForToast());
    }

    @Test
    public void serverRefusalIsToasted() {
        server.answer("7000222", "{\"success\":false,\"errCode\":\"E001\",\"errMsg\":\"账单查询失败\"}");
        Robolectric.buildActivity(CreditRepayActivity.class).setup();
        assertEquals("账单查询失败", CreditScreens.waitForToast());
    }

    @Test
    public void tapsAfterARefusedLoadOpenNothing() {
        // The same refused answer as the previous test, but here the screen is kept so that its
        // buttons can be tapped after the failure.
        server.answer("7000222", "{\"success\":false,\"errCode\":\"E001\",\"errMsg\":\"账单查询失败\"}");
        CreditRepayActivity screen = Robolectric.buildActivity(CreditRepayActivity.class).setup().get();
        assertEquals("账单查询失败", CreditScreens.waitForToast());

        screen.findViewById(R.id.bt_payment).performClick();
        screen.findViewById(R.id.li_payments_on_schedule).findViewById(R.id.llayout_app_listMenuItem_wrapper).performClick();
        screen.findViewById(R.id.li_prepayment).findViewById(R.id.llayout_app_listMenuItem_wrapper).performClick();
        // A null here means none of the three taps above started any activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
