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

/** New-generation fund screens: my funds, fund detail, roll in and out, payout cards. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class FundScreensTest extends StartPathTest {

    private static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void myFundsShowsTheTotalsAndOpensAFund() throws Exception {
        signIn("u1", "token-1", "13800000000");
        backend.ok("", "{\"sum_amount\":1200.5,\"yd_income\":0.32,\"sum_income\":8,"
                + "\"content\":[{\"id\":\"2\",\"prod_id\":\"17\",\"name\":\"现金增利\",\"sum\":1200.5}]}", true);
        InvMyFundActivity activity = Robolectric.buildActivity(InvMyFundActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InvMyFundActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.listview_invest_myfund_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        android.view.View banner = activity.getWindow().getDecorView();
        assertEquals("1,200.50", text(banner, R.id.tv_invest_myfund_totalAmt));
        assertEquals("0.32", text(banner, R.id.tv_invest_myfund_yesterdayInterest));
        shadowOf(list).performItemClick(1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(InvFundDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("fund_type", -1));
        assertEquals(17, detail.getIntExtra("product_id", 0));
    }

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
        assertEquals("1.0512", text(root, R.id.fund_detail_wfsy));
        assertEquals("0", text(root, R.id.fund_detail_ljsy));
        assertEquals(activity.getString(R.string.label_invest_fund_no_interest), text(root, R.id.yesterday_forfit));

        backend.ok("10500", null, false);
        backend.ok("", "{\"banks\":[],\"start_money\":\"100\",\"start_time\":\"04-03\",\"end_time\":\"04-04\"}", true);
        activity.findViewById(R.id.fund_roll_in).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(InvFundRollInActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(17, buy.getIntExtra("product_id", 0));
        assertTrue(buy.getStringExtra("rollin_bean").contains("\"start_time\":\"04-03\""));
    }
}
