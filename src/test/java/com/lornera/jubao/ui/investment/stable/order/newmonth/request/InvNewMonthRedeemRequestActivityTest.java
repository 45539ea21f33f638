/*
 * Robolectric tests for the month-product redeem request screen. The @Before method signs in and
 * stubs the redeem-apply answer with a per-share amount of 100 and a maximum of 5 shares. It then
 * starts the screen for a type 2 redeem and waits for that request. The tests type share counts
 * and check pricing, clamping, the confirm dialog and the result screen. The last test builds a
 * second screen against an answer that has no per-share amount.
 */
package com.lornera.jubao.ui.investment.stable.order.newmonth.request;

import com.lornera.jubao.ui.investment.stable.order.newmonth.InvNewMonthRedeemResultActivity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class InvNewMonthRedeemRequestActivityTest extends StartPathTest {

    private InvNewMonthRedeemRequestActivity activity;

    @Before
    public void open() throws Exception {
        signIn("u1", "token-1", "13800000000");
        backend.ok("/order/redeemApply", "{\"redeemType\":2,\"redeemPrompt\":\"赎回后不再计息\","
                + "\"eachShareAmount\":100.0,\"redeemMaxShare\":5}", true);
        // As the order detail starts it for a redeem of type 2.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvNewMonthRedeemRequestActivity.class)
                .putExtra("orederid", "o1").putExtra("sonOrederid", "o1").putExtra("type", 2);
        activity = Robolectric.buildActivity(InvNewMonthRedeemRequestActivity.class, intent).setup().get();
        waitFor(() -> backend.called("/order/redeemApply"));
    }

    @Test
    public void sharesAreClampedToTheMaximumAndPriced() {
        EditText count = activity.findViewById(R.id.new_month_redeem_request_et_count);
        // Setting the text runs the count handling at once: 3 shares × 100.0 gives 300.00.
        count.setText("3");
        TextView amount = activity.findViewById(R.id.new_month_redeem_request_tv_amount);
        assertEquals("300.00", amount.getText().toString());

        // 9 exceeds redeemMaxShare 5, so the screen shows the over-maximum toast and writes the
        // count back to 5.
        count.setText("9");
        assertEquals("赎回份额不能超过最大可赎回份数", ShadowToast.getTextOfLatestToast());
        assertEquals("5", count.getText().toString());
    }

    @Test
    public void onlyAValidShareCountAsksForConfirmation() {
        // The latest dialog is remembered so the test can tell whether submit showed a new one.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        // With no count entered, submit must show no dialog.
        activity.findViewById(R.id.new_month_redeem_request_btn_submit).performClick();
        assertEquals(before, ShadowDialog.getLatestDialog());

        ((EditText) activity.findViewById(R.id.new_month_redeem_request_et_count)).setText("2");
        // With 2 shares, within the maximum, submit opens a new confirm dialog that is showing.
        activity.findViewById(R.id.new_month_redeem_request_btn_submit).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());

    }

    @Test
    public void aConfirmedRedeemShowsItsResultDates() throws Exception {
        // The result screen shows this answer's apply time and expected repay time; repayTime is
        // not asserted.
        backend.ok("/order/redeem", "{\"applyRedeemTime\":\"2026-12-15\",\"repayTime\":\"2026-12-20\","
                + "\"expectRepayTime\":\"2026-12-22\"}", true);
        ((EditText) activity.findViewById(R.id.new_month_redeem_request_et_count)).setText("2");
        activity.findViewById(R.id.new_month_redeem_request_btn_submit).performClick();
        // Confirming sends the redeem; the result screen starts after the answer, so the test
        // waits for a queued start.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_app_confirm_ok).performClick();
        waitFor(() -> org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        android.content.Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(InvNewMonthRedeemResultActivity.class.getName(), next.getComponent().getClassName());
        InvNewMonthRedeemResultActivity result = Robolectric.buildActivity(InvNewMonthRedeemResultActivity.class, next).setup().get();
        // The first status row shows applyRedeemTime and the third shows expectRepayTime, both
        // carried through the intent.
        assertEquals("2026-12-15", ((TextView) result.findViewById(R.id.newmonth_result_status1_tv_time)).getText().toString());
        assertEquals("2026-12-22", ((TextView) result.findViewById(R.id.newmonth_result_status3_tv_time)).getText().toString());
    }

    @Test
    public void redeemAllFillsTheMaximumEvenWithoutAPerShareAmount() throws Exception {
        // Re-registered without eachShareAmount before a second screen, for order o2, is built.
        backend.ok("/order/redeemApply", "{\"redeemType\":2,\"redeemMaxShare\":5}", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvNewMonthRedeemRequestActivity.class)
                .putExtra("orederid", "o2").putExtra("sonOrederid", "o2").putExtra("type", 2);
        InvNewMonthRedeemRequestActivity screen = Robolectric.buildActivity(InvNewMonthRedeemRequestActivity.class, intent).setup().get();
        TextView max = screen.findViewById(R.id.new_month_redeem_request_tv_count_max);
        // The maximum label shows 5 once the answer is applied, so redeem-all is clicked only
        // after that.
        waitFor(() -> "5".equals(max.getText().toString()));
        screen.findViewById(R.id.new_month_redeem_request_tv_redeem_all).performClick();
        // Redeem-all fills the count with the maximum even though no per-share price is known.
        assertEquals("5", ((EditText) screen.findViewById(R.id.new_month_redeem_request_et_count)).getText().toString());
    }
}
