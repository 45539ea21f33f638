/*
 * Tests the credit home screen against the shared credit server. Each test logs a user in through
 * EkApp, queues answers, builds CreditMainActivity and waits for its background loads. The limit
 * test reads the first recorded call. The unfinished-application test follows the loan button
 * through the step lookup (7000068) and the commit (7000208). The notices test reloads through an
 * event. tearDown waits for the banner call so its late answer lands within the same test.
 */
package com.lornera.jubao.view.activity.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.lornera.jubao.view.activity.credit.CreditScreens.waitFor;

import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.credit.CreditServer;
import com.lornera.jubao.model.ProductInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Credit home, opened from the account tab: it asks the credit server for the user's credit
 * product (7000108) and shows the available and total limit and the borrow button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class CreditMainActivityTest {
    private CreditServer server;

    @Before
    public void setUp() throws Exception {
        // The login fields are used as they stand; productCode u100 is what later requests send as
        // the user's number.
        server = CreditServer.shared();
        ProductInfo user = new ProductInfo();
        user.productCode = "u100";
        user.productName = "13800000000";
        user.groupName = "token-1";
        ((EkApp) RuntimeEnvironment.getApplication()).login(user);
    }

    @After
    public void tearDown() {
        // the banners (7000312) load on a background thread: their answer is to reach the screen in
        // this test, not in the next test's setup
        waitFor(() -> CreditCalls.made(server, "7000312"));
        // A further 300 ms wall-clock pause after the banner call is recorded, giving its answer
        // time to arrive before teardown ends.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
    }


    @Test
    public void showsTheLimitOfTheCreditProduct() throws Exception {
        // Available 5000 and total 8000 are shown with grouping and two decimals; fixedRate 0.05
        // feeds the daily interest text.
        server.answer("7000108", "{\"success\":true,\"errCode\":\"0000\",\"errMsg\":\"ok\",\"data\":{\"userId\":\"u100\","
                + "\"dataList\":[{\"productId\":\"p1\",\"productNo\":\"CL01\",\"status\":\"02\",\"availCreditAmt\":\"5000\","
                + "\"creditSumAmt\":\"8000\",\"productConfigPojo\":[{\"fixedRate\":0.05,\"productCombinationTypeCode\":\"CASH_LOAN\"}]}]}}");
        CreditMainActivity screen = Robolectric.buildActivity(CreditMainActivity.class).setup().get();

        TextView available = screen.findViewById(R.id.tv_available_credit);
        waitFor(() -> "5,000.00".contentEquals(available.getText()));
        assertEquals("借款", ((TextView) screen.findViewById(R.id.bt_loans)).getText().toString());
        assertEquals("总额度8,000.00，1千元借1天利息只需0.50元",
                ((TextView) screen.findViewById(R.id.credit_total_amount)).getText().toString());
        // Reads the first recorded call, so it relies on the product query being this screen's
        // first request in the test.
        assertEquals("u100", server.calls.get(0).getJSONObject("busiObject").optString("userNo"));
        assertTrue(server.calls.get(0).toString().contains("7000108"));
    }

    @Test
    public void loanButtonOfAnUnfinishedApplicationLooksUpTheStepAndCommitsAtStepFour() throws Exception {
        // Sets IS_COOMMIT explicitly so a value stored by another test cannot carry over into this
        // one.
        com.lornera.jubao.util.PreferenceStore.putBoolean("IS_COOMMIT", false);
        // Status 03 with no limit is the unfinished application; 7000068 answers step 4, which
        // leads on to the commit call 7000208.
        server.answer("7000108", "{\"success\":true,\"errCode\":\"0000\",\"errMsg\":\"ok\",\"data\":{\"userId\":\"u100\","
                + "\"dataList\":[{\"productId\":\"p1\",\"productNo\":\"CL01\",\"status\":\"03\",\"availCreditAmt\":\"0\","
                + "\"creditSumAmt\":\"0\",\"productConfigPojo\":[{\"fixedRate\":0.05,\"productCombinationTypeCode\":\"CASH_LOAN\"}]}]}}")
                .answer("7000068", "{\"success\":true,\"errCode\":\"0000\",\"errMsg\":\"ok\",\"data\":{\"step\":4}}")
                .answer("7000208", "{\"success\":true,\"errCode\":\"0000\",\"errMsg\":\"ok\",\"data\":{}}");
        CreditMainActivity screen = Robolectric.buildActivity(CreditMainActivity.class).setup().get();
        // The button works from the loaded product on the user's owner, so the click waits until
        // that is set.
        waitFor(() -> screen.getAppUser().owner != null);
        screen.findViewById(R.id.bt_loans).performClick();
        java.util.List<String> started = new java.util.ArrayList<>();
        // Several activities may start. Each poll drains the started queue, recording class names,
        // or the action for intents without a component, until the finish screen shows up.
        waitFor(() -> {
            android.content.Intent next;
            while ((next = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity()) != null) {
                started.add(String.valueOf(next.getComponent() == null ? next.getAction() : next.getComponent().getClassName()));
            }
            return started.contains(CreditApplyFinishActivity.class.getName());
        });
        assertTrue(started.toString(), started.contains(CreditApplyFinishActivity.class.getName()));
        assertTrue(CreditCalls.made(server, "7000068"));
        assertTrue(CreditCalls.made(server, "7000208"));
    }

    @Test
    public void reloadedNoticesOpenTheNoticeTapped() throws Exception {
        server.answer("7000108", "{\"success\":true,\"errCode\":\"0000\",\"errMsg\":\"ok\",\"data\":{\"userId\":\"u100\","
                + "\"dataList\":[{\"productId\":\"p1\",\"productNo\":\"CL01\",\"status\":\"02\",\"availCreditAmt\":\"5000\","
                + "\"creditSumAmt\":\"8000\",\"productConfigPojo\":[{\"fixedRate\":0.05,\"productCombinationTypeCode\":\"CASH_LOAN\"}]}]}}")
                .answer("7000312", "{\"success\":true,\"errCode\":\"0000\",\"data\":{\"banners\":[]}}")
                .answer("7000250", "{\"success\":true,\"errCode\":\"0000\",\"data\":[{\"title\":\"系统公告\",\"content\":\"<p>维护</p>\"}]}");
        CreditMainActivity screen = Robolectric.buildActivity(CreditMainActivity.class).setup().get();
        android.widget.ViewFlipper notices = screen.findViewById(R.id.viewFlipper);
        waitFor(() -> notices.getChildCount() > 0);

        // a pull-to-refresh or an event loads the chain, and so the notices, again
        screen.onEvent(new com.lornera.jubao.credit.util.StringHolder("borrowsu"));
        // The reload is asynchronous, and the second 7000250 call marks it. Idling the main looper
        // then lets the new notices be added before the last one is tapped.
        waitFor(() -> CreditCalls.of(server, "7000250").size() == 2);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        notices.getChildAt(notices.getChildCount() - 1).performClick();
        android.content.Intent next = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        // The tapped notice's title travels in the started intent's title extra.
        assertEquals("系统公告", next.getStringExtra("title"));
    }
}
