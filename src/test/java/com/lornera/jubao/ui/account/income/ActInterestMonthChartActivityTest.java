/*
 * One Robolectric test of the monthly bill screen. It waits for the first monthlyBill reply to
 * show, opens the month menu, picks its second entry and waits for a second monthlyBill request.
 * The expected label is computed from the device clock, so the result depends on the current
 * month.
 */
package com.lornera.jubao.ui.account.income;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Monthly bill: this month's income, and another month picked from the 12-month menu. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class ActInterestMonthChartActivityTest extends StartPathTest {

    /**
     * Counts the monthlyBill entries the backend has recorded, holding the list's lock so appends
     * made while the loop runs cannot disturb it.
     */
    private int billCalls() {
        int n = 0;
        synchronized (backend.calls) {
            for (String c : backend.calls) n += "/account/monthlyBill".equals(c) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void showsThisMonthAndLoadsThePickedMonth() throws Exception {
        signIn("u1", "tok1", "13800000000");
        // The same reply answers both requests, so only the call count shows that a new month was
        // loaded.
        backend.ok("/account/monthlyBill", "{\"openSituation\":1,\"totalReceivedIncome\":\"80.5\",\"regularReceivedIncome\":\"30\"}", true);
        ActInterestMonthChartActivity bill = Robolectric.buildActivity(ActInterestMonthChartActivity.class).setup().get();
        TextView total = bill.findViewById(R.id.tv_account_interest_monthchart_totalincome);
        // totalReceivedIncome "80.5" appears as 80.50.
        waitFor(() -> "80.50".contentEquals(total.getText()));

        View menu = bill.findViewById(R.id.mb_account_interest_monthchart_month);
        menu.findViewById(R.id.menuBtn_wrapper).performClick();
        // The popup is read from the private monthPopup field by reflection; renaming that field
        // breaks this test.
        Field f = ActInterestMonthChartActivity.class.getDeclaredField("monthPopup");
        f.setAccessible(true);
        PopupWindow months = (PopupWindow) f.get(bill);
        assertTrue(months.isShowing());
        ListView list = months.getContentView().findViewById(R.id.listview_app_menu_list);
        // The menu offers twelve months.
        assertEquals(12, list.getAdapter().getCount());
        // getView builds the row for position 1, so performItemClick has a view to pass.
        View previous = list.getAdapter().getView(1, null, list);
        list.performItemClick(previous, 1, 1);
        waitFor(() -> billCalls() == 2);

        Calendar now = Calendar.getInstance();
        int month = now.get(Calendar.MONTH) + 1;
        int year = now.get(Calendar.YEAR);
        // Position 1 must read the current year and 1月, or, when the month is 1, the previous year
        // and 12月; for example, with month 5 the label is the current year followed by 年1月.
        String expected = month == 1 ? (year - 1) + "年12月" : year + "年1月";
        assertEquals(expected, ((TextView) menu.findViewById(R.id.tv_app_menubtn_text)).getText().toString());
    }
}
