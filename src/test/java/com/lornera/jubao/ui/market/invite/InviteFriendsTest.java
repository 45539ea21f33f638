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

/** My invitations: the summary, and the reward settlement with its filters. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class InviteFriendsTest extends StartPathTest {

    @Before
    public void user() {
        signIn("u1", "tok1", "13800000000");
    }

    private static String info(View item) {
        return ((TextView) item.findViewById(R.id.tv_app_listMenuItem_info)).getText().toString();
    }

    @Test
    public void summaryShowsRewardsAndInvitedCount() throws Exception {
        backend.ok("5102", "{\"total_reward\":\"88.5\",\"settled_reward\":\"60\",\"invite_count\":3}", true);
        MarketMyFriendActivity friends = Robolectric.buildActivity(MarketMyFriendActivity.class).setup().get();
        View invited = friends.findViewById(R.id.listmenu_market_myfriend_myinvite);
        waitFor(() -> "3人".equals(info(invited)));
        assertEquals("60.00元", info(friends.findViewById(R.id.listmenu_market_myfriend_ownreward)));
        assertEquals("88.50元", info(friends.findViewById(R.id.listmenu_market_myfriend_totalreward)));
    }

    @Test
    public void rewardSettlementShowsTheTotalAndItsFilters() throws Exception {
        backend.ok("5104", "{\"total_reward\":120.0,\"list\":[]}", true);
        MarketMyFriendRewardDetailActivity rewards = Robolectric.buildActivity(MarketMyFriendRewardDetailActivity.class).setup().get();
        TextView total = rewards.findViewById(R.id.tv_market_myfriend_reward_total);
        waitFor(() -> total.getText().toString().endsWith("元") && total.getText().toString().startsWith("120"));
        assertEquals("时间", ((TextView) rewards.findViewById(R.id.tv_market_myfriend_rewarddetail_date)).getText().toString());
        assertEquals("状态", ((TextView) rewards.findViewById(R.id.tv_market_myfriend_rewarddetail_status)).getText().toString());
    }

    @Test
    public void rewardSettlementFailureShowsTheServersMessage() throws Exception {
        backend.answer("5104", "1005", "查询失败", null, false);
        Robolectric.buildActivity(MarketMyFriendRewardDetailActivity.class).setup();
        waitFor(() -> "查询失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.called("5104"));
    }
}
