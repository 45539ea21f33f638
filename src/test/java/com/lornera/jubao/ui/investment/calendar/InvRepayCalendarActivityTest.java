/*
 * Tests the repayment calendar. open() signs in, registers the amounts answer and a one-item
 * recommendation list, and builds InvRepayCalendarActivity from a plain intent. One test checks
 * the month's due and received totals and the warm prompt. Another clicks the only recommendation
 * and expects the product detail for id p9. A third switches to the list view and expects the same
 * totals, plus a stored page choice for user u1.
 */
package com.lornera.jubao.ui.investment.calendar;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.ui.investment.stable.detail.InvIncomeProductDetailActivity;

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
public class InvRepayCalendarActivityTest extends StartPathTest {

    private InvRepayCalendarActivity open() throws Exception {
        signIn("u1", "token-1", "13800000000");
        // 3456.257 and 1200.5 test the amount format: grouping by thousands and two decimal
        // places, with the third place cut rather than rounded.
        backend.ok("/account/payAmountInfo", "{\"received_amount\":1200.5,\"unreceived_amount\":3456.257,"
                        + "\"warm_prompt\":\"回款以到账为准\",\"plans\":[]}", true)
                .ok("/invest/recommend", "[{\"id\":\"p9\",\"title\":\"稳盈30天\",\"rate\":\"6.50%\","
                        + "\"amountLimit\":\"1000\",\"investTime\":\"30天\"}]", true);
        // The home screen's "activity_calendar" resource opens the calendar with a plain intent.
        return Robolectric.buildActivity(InvRepayCalendarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InvRepayCalendarActivity.class)).setup().get();
    }

    @Test
    public void calendarShowsTheMonthsAmountsAndTheWarmPrompt() throws Exception {
        InvRepayCalendarActivity activity = open();
        waitFor(() -> backend.called("/account/payAmountInfo"));
        TextView due = activity.findViewById(R.id.tv_invest_repaycalendar_dueinmonth);
        // Polled until non-empty, since the totals are set after the request returns.
        waitFor(() -> due.getText().length() > 0);
        // Worked number: 3456.257 is shown as 3,456.25, not 3,456.26.
        assertEquals("3,456.25", due.getText().toString());
        // 1200.5 is padded to two places and grouped, giving 1,200.50.
        assertEquals("1,200.50", ((TextView) activity.findViewById(R.id.tv_invest_repaycalendar_receivedmonth))
                .getText().toString());
        assertEquals("回款以到账为准", activity.warmPromptText.getText().toString());
    }

    @Test
    public void recommendationStripOpensTheRecommendedProduct() throws Exception {
        InvRepayCalendarActivity activity = open();
        waitFor(() -> backend.called("/invest/recommend"));
        RecyclerView list = activity.findViewById(R.id.rv_invest_recommend);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The RecyclerView creates its row views only once it is measured and laid out; without
        // these two calls, getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        // The first child is the single recommended product.
        View row = list.getChildAt(0);
        assertEquals("稳盈30天", ((TextView) row.findViewById(R.id.tv_invest_recommend_hr_title)).getText().toString());
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InvIncomeProductDetailActivity.class.getName(), next.getComponent().getClassName());
        // The product id p9 goes to the detail screen as a string under INTENT_KEY_PARAM_COMMEN.
        assertEquals("p9", next.getStringExtra("INTENT_KEY_PARAM_COMMEN"));
    }

    @Test
    public void switchingToTheListShowsTheDueAndReceivedTotalsAndIsRemembered() throws Exception {
        InvRepayCalendarActivity activity = open();
        waitFor(() -> backend.called("/account/payAmountInfo"));
        // Clicking this view switches the screen to the list page.
        activity.findViewById(R.id.lv_invest_repaycalendar_repayplan).performClick();
        TextView due = activity.findViewById(R.id.tv_invest_repaycalendarlist_duein);
        waitFor(() -> due.getText().length() > 0);
        assertEquals("3,456.25", due.getText().toString());
        assertEquals("1,200.50", ((TextView) activity.findViewById(R.id.tv_invest_repaycalendarlist_received))
                .getText().toString());
        // The key ends in the user id u1, so the choice is stored per user. Switching must store
        // false; the true passed here is only the default for an unset key.
        assertEquals(false, com.lornera.jubao.util.PreferenceStore.getBoolean("INTENT_KEY_REPAYCALENDAR_CURPAGEu1", true));
    }
}
