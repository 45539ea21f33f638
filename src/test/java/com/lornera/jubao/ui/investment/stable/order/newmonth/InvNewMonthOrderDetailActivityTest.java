/*
 * Robolectric tests for the month-product order screens: the order detail with its redeem window,
 * the redeem request it starts, the upgrade prompt on a refused redeem, the redeem history, and
 * the period list that opens the detail. open signs in, stubs the detail answer, starts the screen
 * with an order id and a period id, and waits until the product name is filled. Later answers are
 * registered just before the click that sends them. Each next screen is built from the intent the
 * previous one started.
 */
package com.lornera.jubao.ui.investment.stable.order.newmonth;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.ui.investment.stable.order.newmonth.request.InvNewMonthRedeemRequestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class InvNewMonthOrderDetailActivityTest extends StartPathTest {

    private InvNewMonthOrderDetailActivity open() throws Exception {
        signIn("u1", "token-1", "13800000000");
        // The detail answer carries a redeem window and is_can_redeem "1", which the redeem tests
        // rely on.
        backend.ok("3034", "{\"order_id\":\"m1\",\"name\":\"月月盈\",\"order_amount\":3000.0,\"ln_period\":\"30\","
                + "\"start_interest_date\":\"2026-12-01\",\"repay_date\":\"2026-12-31\",\"is_end_serial\":\"0\",\"order_status\":1,"
                + "\"is_can_redeem\":\"1\",\"redeem_start_day\":\"2026-12-20\",\"redeem_end_day\":\"2026-12-25\"}", true);
        // As the month-product list opens an order: the order and period ids.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvNewMonthOrderDetailActivity.class)
                .putExtra("new_month_order_detail_order_id", "m1")
                .putExtra("new_month_order_detail_son_order_id", "s1");
        InvNewMonthOrderDetailActivity activity =
                Robolectric.buildActivity(InvNewMonthOrderDetailActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.new_month_order_detail_tv_name);
        waitFor(() -> name.getText().length() > 0);
        return activity;
    }

    @Test
    public void monthOrderShowsItsRedeemWindowAndRedeemOpensTheRequest() throws Exception {
        InvNewMonthOrderDetailActivity activity = open();
        assertEquals("月月盈", ((TextView) activity.findViewById(R.id.new_month_order_detail_tv_name)).getText().toString());
        // The window's dash-separated start and end days are shown dot-separated, joined by a
        // tilde inside a longer text, hence contains.
        assertTrue(((TextView) activity.findViewById(R.id.new_month_order_detail_tv_newmonth_redeem)).getText()
                .toString().contains("2026.12.20~2026.12.25"));
        // The redeem button first sends the redeem-apply request; redeemType 1 here reappears as
        // the type extra below.
        backend.ok("/order/redeemApply", "{\"redeemType\":1}", true);
        activity.findViewById(R.id.new_month_order_detail_btn_newmonth_redeem).performClick();
        // The request screen starts only after that answer arrives, so the test waits for a queued
        // start.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InvNewMonthRedeemRequestActivity.class.getName(), next.getComponent().getClassName());
        // The request screen gets the period id s1 under sonOrederid, not the order id.
        assertEquals("s1", next.getStringExtra("sonOrederid"));
        assertEquals(1, next.getIntExtra("type", 0));
    }

    /**
     * Returns the content text of the first dialog that is still showing and has a confirm content
     * view, or null; the shown list can hold dialogs already dismissed, so isShowing is checked.
     */
    private static String upgradeDialogText() {
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            TextView content = shown.findViewById(R.id.tv_app_confirm_content);
            if (shown.isShowing() && content != null) {
                return content.getText().toString();
            }
        }
        return null;
    }

    @Test
    public void aRedeemNeedingANewerAppOffersTheUpgrade() throws Exception {
        InvNewMonthOrderDetailActivity activity = open();
        // An error answer with code 1013 and a message; the screen puts that message in a confirm
        // dialog and starts nothing.
        backend.answer("/order/redeemApply", "1013", "请升级到最新版本后赎回", null, true);
        activity.findViewById(R.id.new_month_order_detail_btn_newmonth_redeem).performClick();
        waitFor(() -> upgradeDialogText() != null);
        assertEquals("请升级到最新版本后赎回", upgradeDialogText());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void redeemHistoryListsThePeriodsRedeems() throws Exception {
        InvNewMonthOrderDetailActivity activity = open();
        // One record with redeemShare 5; the row text places the number between fixed words, with
        // two spaces before it.
        backend.ok("/order/redeemRecord", "[{\"redeemTime\":\"2026-12-21 15:30:00\",\"redeemStatus\":\"处理中\","
                + "\"redeemShare\":5}]", true);
        // The redeem-detail entry is a list menu item, so the click goes to its inner wrapper.
        activity.findViewById(R.id.new_month_order_detail_lmi_redeem_detail)
                .findViewById(R.id.llayout_app_listMenuItem_wrapper).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InvNewMonthRedeemDetailActivity.class.getName(), next.getComponent().getClassName());
        InvNewMonthRedeemDetailActivity history = Robolectric.buildActivity(InvNewMonthRedeemDetailActivity.class, next).setup().get();
        ListView list = history.findViewById(R.id.new_month_redeem_detail_lv);
        // The history loads after the screen is built, so the test waits for the single row.
        waitFor(() -> list.getAdapter().getCount() == 1);
        // A null convertView makes the adapter build a fresh row to read.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("申请赎回  5 份", ((TextView) row.findViewById(R.id.redeem_detail_tv_amount)).getText().toString());
        assertEquals("2026-12-21 15:30:00", ((TextView) row.findViewById(R.id.redeem_detail_tv_time)).getText().toString());
    }

    @Test
    public void monthProductProcessListsItsPeriodsAndOpensOne() throws Exception {
        signIn("u1", "token-1", "13800000000");
        // The period list answer; son_order_id s1 becomes the period id of the detail opened from
        // the row.
        backend.ok("3033", "[{\"son_order_id\":\"s1\",\"trem\":1,\"project_name\":\"月月盈第1期\",\"amount\":3000.0,"
                + "\"annual\":\"6.00%\",\"interest\":\"15.00\",\"status\":\"持有中\"}]", true);
        // As the success screen and the order lists open a month product: order id and type 5.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvMyInvestMonthActivity.class)
                .putExtra("INTENT_KEY_PARAM_COMMEN", "m1").putExtra("key_myinvest_month_product_type", "5");
        InvMyInvestMonthActivity activity = Robolectric.buildActivity(InvMyInvestMonthActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.listview_invest_myinvest_month);
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("月月盈第1期", ((TextView) row.findViewById(R.id.tv_invest_myinvest_month_project)).getText().toString());
        // Clicking the row's title area opens the detail with the list's order id m1 and the row's
        // period id s1.
        row.findViewById(R.id.llayout_invest_myinvest_month_title).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InvNewMonthOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("m1", next.getStringExtra("new_month_order_detail_order_id"));
        assertEquals("s1", next.getStringExtra("new_month_order_detail_son_order_id"));
    }
}
