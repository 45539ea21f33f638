/*
 * Tests the coupon list in its two roles and the invite screens against answers queued on the
 * credit server. Opened plainly, a tap on an unused coupon starts the borrow screen. Opened with a
 * PersonInfo describing a borrow, the coupon request carries that borrow and a tap ends the screen
 * with the coupon's number. The unused tab's list is found through the fragment manager, and its
 * request is found among the recorded calls by marketStatusCode.
 */
package com.lornera.jubao.view.activity.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lornera.jubao.R;
import com.lornera.jubao.credit.model.PersonInfo;
import com.lornera.jubao.view.fragment.CreditWeChatShareWindow;
import com.lornera.jubao.view.fragment.credit.CreditCouponVailueListFrag;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Coupons (browsed from the home screen or picked for a borrow), invite friends and invite records. */
public class CreditCouponInviteTest extends CreditScreenTest {
    private static final String OK = "{\"success\":true,\"errCode\":\"0000\",\"data\":";
    /**
     * One coupon whose productNo P1 ties it to a product and whose marketAccountNo M77 is the
     * number handed back when it is picked.
     */
    private static final String COUPONS = OK + "{\"dataList\":[{\"couponsName\":\"免息券\",\"couponsDesc\":\"7天免息\","
            + "\"discountCouponModel\":\"1\",\"loanMarketThresholdMin\":1000,\"couponsValidEndDate\":\"1900000000000\","
            + "\"productNo\":\"P1\",\"marketAccountNo\":\"M77\"}]}}";

    @Test
    public void unusedCouponOpensTheBorrowScreenOfItsProduct() {
        // Matches the user's product to the coupon's P1 before the screen is built.
        user.owner.productNo = "P1";
        server.answer("7000244", COUPONS);
        CreditCouponActivity screen = Robolectric.buildActivity(CreditCouponActivity.class).setup().get();
        ListView coupons = unusedList(screen);
        CreditScreens.waitFor(() -> coupons.getAdapter().getCount() == 1);

        coupons.performItemClick(null, 0, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreditBorrowActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void couponPickedForABorrowGoesBackWithItsNumber() throws Exception {
        server.answer("7000244", COUPONS);
        // The borrow is passed in PersonInfo fields as they stand: note 5000 and code 36.5 are
        // checked below as the request's loanAmount and allLeftRepayInterest.
        PersonInfo borrow = new PersonInfo();
        borrow.code = "36.5";
        borrow.description = "0.05";
        borrow.note = "5000";
        borrow.sortOrder = 6;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreditCouponActivity.class)
                .putExtra("INTENT_KEY_PARAM_COMMEN", borrow);
        CreditCouponActivity screen = Robolectric.buildActivity(CreditCouponActivity.class, intent).setup().get();
        ListView coupons = unusedList(screen);
        CreditScreens.waitFor(() -> coupons.getAdapter().getCount() == 1);

        JSONObject request = unusedRequest();
        assertEquals("5000", request.optString("loanAmount"));
        assertEquals("36.5", request.optString("allLeftRepayInterest"));

        coupons.performItemClick(null, 0, 0);
        // The pick finishes the screen with the coupon number in the result intent, while the
        // result code stays RESULT_CANCELED.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertEquals("M77", shadowOf(screen).getResultIntent().getStringExtra("couponsNo"));
    }

    @Test
    public void aFailedPullDownLeavesNoStaleCoupons() {
        server.answer("7000244", COUPONS);
        CreditCouponActivity screen = Robolectric.buildActivity(CreditCouponActivity.class).setup().get();
        ListView coupons = unusedList(screen);
        // Waits on laid-out rows rather than the adapter count, since that same measure is checked
        // after the failed refresh.
        CreditScreens.waitFor(() -> coupons.getChildCount() == 1);

        // Replaces the coupon answer with a failure, so the reload started by the pull-down gets
        // errMsg busy.
        server.answer("7000244", "{\"success\":false,\"errCode\":\"9999\",\"errMsg\":\"busy\"}");
        CreditScreens.pullDown(coupons);
        assertEquals("busy", CreditScreens.waitForToast());
        // Runs pending main-thread work so the emptied list is laid out before its rows are
        // counted.
        ShadowLooper.idleMainLooper();
        assertEquals(0, coupons.getChildCount());
    }

    @Test
    public void inviteFriendWaitsForItsCounts() {
        CreditInviteFriendActivity screen = Robolectric.buildActivity(CreditInviteFriendActivity.class).setup().get();
        // The invite button is tapped straight after setup, before any counts have been answered,
        // and gives the 敬请期待 toast.
        screen.findViewById(R.id.bt_invitefriends).performClick();
        assertEquals("敬请期待", CreditScreens.waitForToast());
    }

    @Test
    public void inviteRecordsListTheFriendsAndShareOnlyWithACreditLimit() {
        server.answer("7000249", OK + "{\"activityName\":\"邀友借款\",\"activityDesc\":\"邀请好友得券\",\"activityURL\":\"http://127.0.0.1/invite\"}}");
        server.answer("7000247", OK + "{\"recommendRelationList\":[{\"beRecommendUserName\":\"李四\",\"beRecommendMobile\":\"13900000000\","
                + "\"beRecommendStatus\":\"1\",\"recommendTime\":\"1700000000000\"}]}}");
        // Status is read when the share button is tapped, so changing it from 01 to 02 later
        // changes the outcome without rebuilding the screen.
        user.owner.status = "01";
        CreditInviteRecordActivity screen = Robolectric.buildActivity(CreditInviteRecordActivity.class).setup().get();
        ListView records = ((PullToRefreshListView) screen.findViewById(R.id.plv_inviterecord)).getRefreshableView();
        CreditScreens.waitFor(() -> records.getAdapter() != null && records.getAdapter().getCount() == 1);

        // With status 01 sharing is refused by a toast; with 02 a CreditWeChatShareWindow dialog
        // opens instead.
        screen.findViewById(R.id.imgbtn_app_titlebar_right).performClick();
        assertEquals("请先完成额度申请才能参与活动哦", CreditScreens.waitForToast());

        user.owner.status = "02";
        screen.findViewById(R.id.imgbtn_app_titlebar_right).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CreditWeChatShareWindow);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Returns the body of the first recorded 7000244 call asking for marketStatusCode 0, the
     * unused tab's request. It locks server.calls while other threads may still record, and fails
     * the test if no such call exists.
     */
    private JSONObject unusedRequest() throws Exception {
        synchronized (server.calls) {
            for (JSONObject call : server.calls) {
                JSONObject body = call.getJSONObject("busiObject");
                if ("7000244".equals(call.optString("busiNo")) && "0".equals(body.optString("marketStatusCode"))) {
                    return body;
                }
            }
        }
        throw new AssertionError("no request of unused coupons");
    }

    /**
     * Finds the CreditCouponVailueListFrag among the screen's fragments and returns the list
     * inside its pull-to-refresh view; fails if that tab is absent.
     */
    private static ListView unusedList(CreditCouponActivity screen) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CreditCouponVailueListFrag) {
                return ((PullToRefreshListView) fragment.getView().findViewById(R.id.lv_borrowrecord)).getRefreshableView();
            }
        }
        throw new AssertionError("no unused coupon tab");
    }
}
