/*
 * One Robolectric test of the income report. It signs in and scripts replies for the income,
 * monthly-bill and recommendation calls. It then starts the screen with an ActAssetsBean of totals
 * under the INTENT_KEY_PARAM_COMMEN extra. Once the screen has loaded, it checks yesterday's
 * figures and that the title-bar right action starts the monthly bill screen.
 */
package com.lornera.jubao.ui.account.income;

import android.content.Intent;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.beans.ActAssetsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Income report: the totals the account tab hands in, yesterday's income, and the monthly bill entry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class ActInterestChartActivityTest extends StartPathTest {

    /**
     * Reads a TextView's text by id from any activity.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsIncomeAndOpensTheMonthlyBill() throws Exception {
        signIn("u1", "tok1", "13800000000");
        backend.ok("/account/incomeInfo", "{\"dailyIncomeInfo\":{\"totalIncome\":\"3.5\",\"regularIncome\":\"1\","
                + "\"ptopIncome\":\"2\",\"fundIncome\":\"0.5\",\"reward\":\"0\"},\"weekIncomeInfo\":["
                + "{\"date\":\"12-13\",\"totalIncome\":\"3\"},{\"date\":\"12-14\",\"totalIncome\":\"3.5\"}]}", true)
                .ok("/account/monthlyBill", "{\"openSituation\":1,\"totalReceivedIncome\":\"80\"}", true)
                .ok("/invest/recommend", "[]", true);
        // These bean totals differ from the day figures in the reply, so the later assertions show
        // that the day fields come from the incomeInfo reply.
        ActAssetsBean assets = new ActAssetsBean();
        assets.totalInterests = 120.0;
        assets.stableCash = 50.0;
        assets.p2pCash = 60.0;
        assets.fundInterest = 10.0;
        assets.awardInterest = 0.0;
        Intent start = new Intent().putExtra("INTENT_KEY_PARAM_COMMEN", assets);
        ActInterestChartActivity income = Robolectric.buildActivity(ActInterestChartActivity.class, start).setup().get();

        // The right label appearing is taken as the sign that the asynchronous replies have been
        // applied.
        waitFor(() -> "月账单".equals(text(income, R.id.tv_app_titlebar_right)));
        // totalIncome "3.5" from dailyIncomeInfo is shown with a plus sign and two decimals.
        assertEquals("+3.50", text(income, R.id.tv_account_interest_chart_interest_day));
        // ptopIncome "2" is shown as 2.00.
        assertEquals("2.00", text(income, R.id.tv_account_interestchart_invest_p2p_day));
        income.findViewById(R.id.tv_app_titlebar_right).performClick();
        // Only the started intent's component is checked; the bill screen itself is not created.
        assertEquals(ActInterestMonthChartActivity.class.getName(),
                shadowOf(income).getNextStartedActivity().getComponent().getClassName());
    }
}
