/*
 * Each test starts with a signed-in user. The replies are stubbed: 10113 returns a ranking of two
 * groups and 10103 returns two award images. After GroupRankingActivity opens, the test waits
 * until the list shows two ranking rows and checks the formatting of the second row. It then
 * selects the award tab and waits until the awards request has been made and the second award
 * image is visible. countRows counts only the adapter's RankItem entries, so header items are not
 * counted.
 */
package com.lornera.jubao.view.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.view.activity.group.manager.GroupRankingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The group ranking page's two fragments: the ranking list the screen fills, and the awards it loads itself. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class GroupRankingTest extends StartPathTest {

    @Before
    public void signInUser() {
        // This runs before every test, so each test begins with this signed-in user.
        signIn("77", "token-77", "13800000000");
    }

    @Test
    public void rankingListAndAwards() throws Exception {
        // This reply gives two groups with values 1200 and 900; "time" is part of the reply, but
        // no check here reads it.
        backend.ok("10113", "{\"time\":5,\"list\":[{\"group_name\":\"Alpha\",\"highly_value\":1200},"
                + "{\"group_name\":\"Beta\",\"highly_value\":900}]}", true);
        backend.ok("10103", "[{\"imgSrc\":\"http://127.0.0.1:1/a1.png\",\"ranking\":\"1\"},"
                + "{\"imgSrc\":\"http://127.0.0.1:1/a2.png\",\"ranking\":\"2\"}]", true);
        final GroupRankingActivity activity = Robolectric.buildActivity(GroupRankingActivity.class).setup().get();
        // PullToRefreshListView wraps a ListView, and getRefreshableView returns the inner list
        // that holds the adapter.
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listview_group_rank)).getRefreshableView();
        // The list fills asynchronously, so the test polls until an adapter exists and it holds
        // two ranking rows.
        waitFor(() -> list.getAdapter() != null && countRows(list.getAdapter()) == 2);

        assertEquals(2, countRows(list.getAdapter()));
        // Adapter positions include header rows, so the header count is added; with one header,
        // position 2 is the second group, "Beta".
        View second = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        // The rank label is 1-based ("No.2" for the second row), and the value 900 is shown with
        // two decimals as "900.00".
        assertEquals("No.2", ((TextView) second.findViewById(R.id.tv_group_rank_list_index)).getText().toString());
        assertEquals("Beta", ((TextView) second.findViewById(R.id.tv_group_rank_list_name)).getText().toString());
        assertEquals("900.00", ((TextView) second.findViewById(R.id.tv_group_rank_list_value)).getText().toString());

        ((RadioButton) activity.findViewById(R.id.rBtn_group_rank_award)).setChecked(true);
        // The award fragment loads its data itself when its tab is chosen. Its image view can be
        // null until that view exists, so it is null-checked before its visibility is read.
        waitFor(() -> backend.called("10103") && activity.findViewById(R.id.img_group_rank_award2) != null
                && activity.findViewById(R.id.img_group_rank_award2).getVisibility() == View.VISIBLE);
        assertTrue(backend.called("10103"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_group_rank_award1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_group_rank_award2).getVisibility());
    }

    /**
     * Only RankItem entries are counted, so an adapter with no ranking entries, or an empty one,
     * gives 0.
     */
    private static int countRows(ListAdapter adapter) {
        int rows = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof com.lornera.jubao.beans.group.GroupRankingBean.RankItem) {
                rows++;
            }
        }
        return rows;
    }
}
