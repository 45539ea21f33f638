/*
 * Covers order confirmation and payment: the desk answer fills the confirm screen, the coupon row
 * opens the coupon list for a result, the picked coupon goes into the pay request, and the success
 * screen shows the transfer details. Screens are built from the intents the previous one started.
 * The list's result is handed back with receiveResult, because activities built one at a time in
 * Robolectric are not linked. A second test checks that pay is refused when the desk request
 * failed.
 */
package com.belvolia.jubao.jinjiao.ui.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belvolia.jubao.ModulesTestEnv;
import com.belvolia.jubao.base.view.ListMenuItem;
import com.belvolia.jubao.jinjiao.R;
import com.belvolia.jubao.jinjiao.ui.RecyclerView.JjRefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Order confirm and pay, coupon pick (route with request code 100), transfer instructions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PurchaseFlowTest {

    /**
     * One bank card and two coupons. Before any pick the confirm screen shows c1's name; c2 is the
     * second row of the coupon list and is picked later.
     */
    private static final String DESK = "{\"project_id\":7,\"project_name\":\"金交7号\",\"interest\":12.5,"
            + "\"buy_amount\":\"3000\",\"bank_info\":[{\"card_name\":\"招商银行\",\"show_card_number\":\"**** 1234\","
            + "\"card_number\":\"6225001234\",\"bank_code\":\"CMB\"}],\"could_coupon\":["
            + "{\"id\":\"c1\",\"couponName\":\"加息券\",\"couponInstruct\":\"<b>每单限用一张</b>\",\"couponEarnings\":\"1.5\",\"couponWelfare\":\"0.5\",\"couponType\":2},"
            + "{\"id\":\"c2\",\"couponName\":\"收益券\",\"couponEarnings\":\"8\",\"couponWelfare\":\"8\",\"couponType\":1}]}";
    /**
     * Transfer code, account and reserve text for the success screen; these keys are camelCase,
     * unlike the desk's.
     */
    private static final String PAY = "{\"order_id\":\"o55\",\"transCode\":\"TC01\",\"channelName\":\"某某信托\","
            + "\"transBankAccount\":\"6200000001\",\"transBankName\":\"工商银行\",\"goldReserveInformation\":\"请转账\","
            + "\"goldHowTransfer\":\"http://127.0.0.1/how\"}";

    @Before
    public void setUp() throws Exception {
        ModulesTestEnv.setUp(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        ModulesTestEnv.tearDown();
    }

    /**
     * Reads the info text of a ListMenuItem row; any other view type under that id fails the cast.
     */
    private static String info(Activity a, int id) {
        return ((ListMenuItem) a.findViewById(id)).getInfo();
    }

    @Test
    public void confirmPickCouponPayAndShowTransfer() throws Exception {
        ModulesTestEnv.answer("/order/goldOrderDesk", DESK);
        ModulesTestEnv.answer("/order/goldOrderPayInfo", PAY);
        // shares 3 must reach the desk request as buy_number 3.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), JJOrderActivity.class)
                .putExtra("productId", "7").putExtra("shares", 3);
        JJOrderActivity order = Robolectric.buildActivity(JJOrderActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ModulesTestEnv.sent("/order/goldOrderDesk").get(0).contains("\"buy_number\":3"));
        assertEquals("金交7号", info(order, R.id.jj_porder_lm_productname));
        // The bank row shows card_name followed by the masked show_card_number in parentheses.
        assertEquals("招商银行(**** 1234)", info(order, R.id.jj_porder_lm_bankcard));
        assertTrue(info(order, R.id.jj_porder_lm_coupon).contains("加息券"));

        // the coupon row routes to the coupon list for result 100
        order.findViewById(R.id.jj_porder_lm_coupon).findViewById(
                com.belvolia.jubao.base.R.id.llayout_app_listMenuItem_wrapper).performClick();
        // Held in a final local so the lambdas below can use it, and reused later to deliver the
        // result and read the next start.
        final ShadowActivity shadowOrder = shadowOf(order);
        final ShadowActivity.IntentForResult[] forResult = new ShadowActivity.IntentForResult[1];
        // Waits for the start made for a result and keeps it, since its request code and intent
        // are both checked.
        ModulesTestEnv.idleUntil(() -> (forResult[0] = shadowOrder.getNextStartedActivityForResult()) != null);
        assertNotNull(forResult[0]);
        assertEquals(100, forResult[0].requestCode);
        assertEquals(JJCouponListActivity.class.getName(), forResult[0].intent.getComponent().getClassName());

        JJCouponListActivity coupons = Robolectric.buildActivity(JJCouponListActivity.class, forResult[0].intent).setup().get();
        RecyclerView list = ((JjRefreshRecyclerView) coupons.findViewById(R.id.jj_coupon_list_rv)).getRefreshableView();
        // The second row is c2; clicking it must finish the list with the id under "couponID".
        list.getChildAt(1).performClick();
        assertTrue(coupons.isFinishing());
        assertEquals("c2", shadowOf(coupons).getResultIntent().getStringExtra("couponID"));
        // Delivers the list's result intent to the order screen as RESULT_OK for the original
        // request; the coupon row must then show c2's name.
        shadowOrder.receiveResult(forResult[0].intent, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        assertTrue(info(order, R.id.jj_porder_lm_coupon), info(order, R.id.jj_porder_lm_coupon).contains("收益券"));

        // pay: the chosen coupon goes with the order, then the transfer instructions open
        order.findViewById(R.id.jj_porder_btn_submit).performClick();
        final Intent[] next = new Intent[1];
        // Screens started earlier (the coupon list, for result) may still be queued: wait for the next one.
        ModulesTestEnv.idleUntil(() -> (next[0] = shadowOrder.getNextStartedActivity()) != null
                && JJOrderResultSucActivity.class.getName().equals(next[0].getComponent().getClassName()));
        // The pay body carries the picked coupon and the desk card's full card_number, not the
        // masked one.
        String paid = ModulesTestEnv.sent("/order/goldOrderPayInfo").get(0);
        assertTrue(paid, paid.contains("\"coupon_id\":\"c2\"") && paid.contains("\"card_number\":\"6225001234\""));
        assertEquals(JJOrderResultSucActivity.class.getName(), next[0].getComponent().getClassName());

        JJOrderResultSucActivity suc = Robolectric.buildActivity(JJOrderResultSucActivity.class, next[0]).setup().get();
        // The success screen shows transCode, transBankAccount and goldReserveInformation from the
        // pay answer, passed on in the started intent.
        assertEquals("TC01", ((TextView) suc.findViewById(R.id.jj_transferinfo_tv_code)).getText().toString());
        assertEquals("6200000001", ((TextView) suc.findViewById(R.id.jj_transferinfo_tv_num)).getText().toString());
        assertEquals("请转账", ((TextView) suc.findViewById(R.id.suc_tv_desc)).getText().toString());
    }

    @Test
    public void payIsRefusedUntilTheOrderHasLoaded() throws Exception {
        // The desk answers error code 3001, so the screen has no order data and toasts the
        // message.
        ModulesTestEnv.answer("/order/goldOrderDesk", 3001, "产品已售罄", null);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), JJOrderActivity.class).putExtra("productId", "7");
        JJOrderActivity order = Robolectric.buildActivity(JJOrderActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("产品已售罄", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // Pay with no loaded desk must toast the still-initialising message and send no pay
        // request.
        order.findViewById(R.id.jj_porder_btn_submit).performClick();
        assertEquals("界面正在初始化，请稍后重试！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(ModulesTestEnv.sent("/order/goldOrderPayInfo").isEmpty());
    }
}
