/*
 * Checks the monthly group ranking screen against stubbed 10113 answers, which carry the month in
 * time and the ranked groups in list. The month comes from the INTENT_KEY_PARAM_COMMEN extra when
 * one is given, and the screen fills its three top slots from list in order. Other tests follow
 * the title bar's link to the previous month, the awards tab's icons loaded from 10103, and a
 * pull-up that requests page 2.
 */
package com.lornera.jubao.view.activity.group.manager;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Monthly group ranking: the three leading groups of the month, the previous month, and the awards. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class GroupRankingActivityTest extends StartPathTest {

    private static String text(GroupRankingActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheLeadingGroups() throws Exception {
        signIn("1001", "tok1", "13800000000");
        backend.ok("10113", "{\"time\":11,\"list\":[{\"group_name\":\"第一团\",\"highly_value\":900},"
                + "{\"group_name\":\"第二团\",\"highly_value\":800},{\"group_name\":\"第三团\",\"highly_value\":700}]}", true);
        // Month 11 is passed in, and the answer repeats it in time.
        Intent start = new Intent().putExtra("INTENT_KEY_PARAM_COMMEN", 11);
        GroupRankingActivity ranking = Robolectric.buildActivity(GroupRankingActivity.class, start).setup().get();
        // The top slots fill in list order: the first entry goes to top1, then top2, then top3.
        waitFor(() -> "第一团".equals(text(ranking, R.id.tv_group_rank_top1)));
        assertEquals("第二团", text(ranking, R.id.tv_group_rank_top2));
        assertEquals("第三团", text(ranking, R.id.tv_group_rank_top3));
    }

    @Test
    public void januaryLinksToDecemberAndTheAwardsTabShowsItsIcons() throws Exception {
        signIn("1001", "tok1", "13800000000");
        backend.ok("10113", "{\"time\":1,\"list\":[{\"group_name\":\"第一团\",\"highly_value\":900}]}", true)
                .ok("10103", "[{\"img_src\":\"file:///none/award1.png\"}]", true);
        GroupRankingActivity ranking = Robolectric.buildActivity(GroupRankingActivity.class).setup().get();
        // With no extra given, the title follows time 1 from the answer.
        waitFor(() -> "1月排行榜".equals(text(ranking, R.id.tv_app_titlebar_mid)));
        ranking.findViewById(R.id.tv_app_titlebar_right).performClick();
        Intent previous = shadowOf(ranking).getNextStartedActivity();
        assertEquals(GroupRankingActivity.class.getName(), previous.getComponent().getClassName());
        // The month before January wraps to 12 rather than 0. It is passed to a new ranking screen
        // under the same key.
        assertEquals(12, previous.getSerializableExtra("INTENT_KEY_PARAM_COMMEN"));

        // The awards tab loads its icons from 10103. With one icon in the answer, the first image
        // view becomes visible and the second stays gone.
        ranking.findViewById(R.id.rBtn_group_rank_award).performClick();
        waitFor(() -> backend.called("10103")
                && ranking.findViewById(R.id.img_group_rank_award1) != null
                && ranking.findViewById(R.id.img_group_rank_award1).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, ranking.findViewById(R.id.img_group_rank_award2).getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pullingUpAsksForTheNextPage() throws Exception {
        signIn("1001", "tok1", "13800000000");
        backend.ok("10113", "{\"time\":11,\"list\":[{\"group_name\":\"第一团\",\"highly_value\":900}]}", true);
        GroupRankingActivity ranking = Robolectric.buildActivity(GroupRankingActivity.class).setup().get();
        waitFor(() -> "第一团".equals(text(ranking, R.id.tv_group_rank_top1)));
        com.handmark.pulltorefresh.library.PullToRefreshBase<android.widget.ListView> pull =
                ranking.findViewById(R.id.listview_group_rank);
        // The refresh listener is a private field of PullToRefreshBase, so reflection calls its
        // pull-up handler directly in place of a gesture.
        java.lang.reflect.Field f = com.handmark.pulltorefresh.library.PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        ((com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<android.widget.ListView>) f.get(pull))
                .onPullUpToRefresh(pull);
        // The request that follows the pull-up must ask for page 2.
        waitFor(() -> "2".equals(backend.sent("10113").path("page").asText()));
    }
}
