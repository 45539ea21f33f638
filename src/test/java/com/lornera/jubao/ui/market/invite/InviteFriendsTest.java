/*
 * Covers the invite screens against a stubbed backend: the my-friends summary, the reward
 * settlement page, the invite record list, the share page and the QR share screen. Setup signs in
 * before each test. Each test stubs the keys its screen loads, builds the activity, waits for the
 * asynchronous reply to reach a view, and reads the formatted text back.
 */
package com.lornera.jubao.ui.market.invite;

import android.view.View;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Inviting friends: the share page, my invitations summary, the invited friends, and the reward settlement. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class InviteFriendsTest extends StartPathTest {

    @Before
    public void user() {
        signIn("u1", "tok1", "13800000000");
    }

    /**
     * The summary figures are read from the info text of menu rows.
     */
    private static String info(View item) {
        return ((TextView) item.findViewById(R.id.tv_app_listMenuItem_info)).getText().toString();
    }

    @Test
    public void summaryShowsRewardsAndInvitedCount() throws Exception {
        // Rewards come as strings and are shown with two decimals and 元, so 88.5 becomes 88.50元
        // and 60 becomes 60.00元; the count gets 人, so 3 becomes 3人.
        backend.ok("5102", "{\"total_reward\":\"88.5\",\"settled_reward\":\"60\",\"invite_count\":3}", true);
        MarketMyFriendActivity friends = Robolectric.buildActivity(MarketMyFriendActivity.class).setup().get();
        View invited = friends.findViewById(R.id.listmenu_market_myfriend_myinvite);
        // The count row is the sign that the reply was applied; the reward rows are read directly
        // after it.
        waitFor(() -> "3人".equals(info(invited)));
        assertEquals("60.00元", info(friends.findViewById(R.id.listmenu_market_myfriend_ownreward)));
        assertEquals("88.50元", info(friends.findViewById(R.id.listmenu_market_myfriend_totalreward)));
    }

    @Test
    public void rewardSettlementShowsTheTotalAndItsFilters() throws Exception {
        // total_reward is a number here; the wait checks only that the text starts with 120 and
        // ends with 元, leaving the exact decimals open.
        backend.ok("5104", "{\"total_reward\":120.0,\"list\":[]}", true);
        MarketMyFriendRewardDetailActivity rewards = Robolectric.buildActivity(MarketMyFriendRewardDetailActivity.class).setup().get();
        TextView total = rewards.findViewById(R.id.tv_market_myfriend_reward_total);
        waitFor(() -> total.getText().toString().endsWith("元") && total.getText().toString().startsWith("120"));
        // The filter headers show their default labels 时间 and 状态.
        assertEquals("时间", ((TextView) rewards.findViewById(R.id.tv_market_myfriend_rewarddetail_date)).getText().toString());
        assertEquals("状态", ((TextView) rewards.findViewById(R.id.tv_market_myfriend_rewarddetail_status)).getText().toString());
    }

    @Test
    public void rewardSettlementFailureShowsTheServersMessage() throws Exception {
        // The page requests on creation; a refused reply's message is shown as a toast.
        backend.answer("5104", "1005", "查询失败", null, false);
        Robolectric.buildActivity(MarketMyFriendRewardDetailActivity.class).setup();
        waitFor(() -> "查询失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.called("5104"));
    }

    @Test
    public void invitedFriendsAreListedMasked() throws Exception {
        // The eleven-digit mobile keeps its first three and last four digits with four stars
        // between, and created_at is cut to the part before the space.
        backend.ok("5103", "[{\"mobile\":\"13900001234\",\"true_name\":\"李四\",\"created_at\":\"2026-11-20 10:00:00\","
                + "\"user_id\":\"u7\"}]", true);
        MarketMyFriendInviteRecordActivity records = Robolectric.buildActivity(MarketMyFriendInviteRecordActivity.class).setup().get();
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                records.findViewById(R.id.listview_market_myfriend_inviterecord)).getRefreshableView();
        // The null check keeps the wait from throwing before the adapter is set.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("139****1234", ((TextView) row.findViewById(R.id.tv_market_myfriend_inviterecord_mobile)).getText().toString());
        assertEquals("2026-11-20", ((TextView) row.findViewById(R.id.tv_market_myfriend_inviterecord_date)).getText().toString());
    }

    @Test
    public void sharePageShowsMyInviteFiguresAndTheInviteBox() throws Exception {
        // The share page shows invite_count, inviter_grade and invite_reward as sent, and the
        // invite box shows num/invite, so num 2 and invite 5 give 2/5 with the floating guide
        // visible.
        backend.ok("5102", "{\"invite_count\":3,\"invite_reward\":\"30元\",\"invest_reward\":\"12.5元\","
                + "\"inviter_grade\":\"V2\",\"reward_rate\":\"0.5%\"}", true)
                .ok("/newUser/inviteTask", "{\"invite\":5,\"num\":2,\"url\":\"https://links.example/box\"}", true)
                .ok("/account/weChatShare", "{}", true);
        MarketShareActivity share = Robolectric.buildActivity(MarketShareActivity.class).setup().get();
        TextView count = share.findViewById(R.id.tv_invite_people_count);
        // contentEquals compares against the CharSequence directly, since a TextView's text need
        // not be a String.
        waitFor(() -> "3".contentEquals(count.getText()));
        assertEquals("V2", ((TextView) share.findViewById(R.id.tv_invite_my_level)).getText().toString());
        assertEquals("30元", ((TextView) share.findViewById(R.id.tv_invite_people_award)).getText().toString());
        waitFor(() -> "2/5".contentEquals(((TextView) share.findViewById(R.id.txt_invite_float_guide)).getText()));
        assertEquals(View.VISIBLE, share.findViewById(R.id.rl_invite_float_guide).getVisibility());
    }
    @Test
    public void inviteQrCodeCarriesMyInviteLinkAndName() throws Exception {
        // The account object is edited in place before the screens are built, so the share screen
        // reads these values.
        com.lornera.jubao.model.ProductInfo me = com.lornera.jubao.appbase.EkApp.getInstance().getAccount();
        // startDate supplies the name on the share screen, and email then city are joined after 中国
        // and two spaces to form the address line.
        me.startDate = "王小明";
        me.email = "广东";
        me.city = "深圳";
        backend.ok("5102", "{\"invite_code\":\"http://127.0.0.1/invite/u1\",\"invite_count\":3}", true);
        MarketMyFriendActivity friends = Robolectric.buildActivity(MarketMyFriendActivity.class).setup().get();
        waitFor(() -> "3人".equals(info(friends.findViewById(R.id.listmenu_market_myfriend_myinvite))));
        // The title bar's right button opens the QR share screen, which is then built from that
        // intent.
        friends.findViewById(R.id.tv_app_titlebar_right).performClick();
        android.content.Intent open = org.robolectric.Shadows.shadowOf(friends).getNextStartedActivity();
        assertEquals(MarketMyFriendShareActivity.class.getName(), open.getComponent().getClassName());

        MarketMyFriendShareActivity share = Robolectric.buildActivity(MarketMyFriendShareActivity.class, open).setup().get();
        assertEquals("王小明", ((TextView) share.findViewById(R.id.tv_market_myfriend_share_name)).getText().toString());
        assertEquals("中国  广东深圳", ((TextView) share.findViewById(R.id.tv_market_myfriend_share_address)).getText().toString());
        // The QR code is checked only for a BitmapDrawable being set, not for its content.
        assertTrue(((android.widget.ImageView) share.findViewById(R.id.img_market_myfriend_share_qr)).getDrawable()
                instanceof android.graphics.drawable.BitmapDrawable);
    }
}
