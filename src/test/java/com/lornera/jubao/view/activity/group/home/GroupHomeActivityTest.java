/*
 * Exercises the group home screen in its two modes, picked by the 10100 reply: a group object
 * shows that group, while null shows the create entry and the no-group text. The @Before step
 * clears the first-visit flags and answers 10115, 10101 and 10102 with empty data, so each test
 * scripts only what it changes. Further tests follow joining a recommended group through to
 * setting a nickname on the group page, and paging the history list. Others cover how pause and
 * resume reload both the history and the joined state of the recommended rows.
 */
package com.lornera.jubao.view.activity.group.home;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.util.PreferenceStore;
import com.lornera.jubao.view.activity.group.detail.GroupInfoActivity;
import com.lornera.jubao.view.activity.group.detail.GroupNickDialog;
import com.lornera.jubao.view.activity.group.manager.GroupAddActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Group home: my group when I have one; otherwise creating one after the status check, or joining a recommended one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class GroupHomeActivityTest extends StartPathTest {

    @Before
    public void answers() {
        signIn("u1", "tok1", "13800000000");
        PreferenceStore.putBoolean("is_Fist_in_groupadd", false);
        PreferenceStore.putBoolean("is_fist_in_group_home", false);
        backend.ok("10115", "{}", true)
                .ok("10101", "[]", true)
                .ok("10102", "[]", true);
    }

    /**
     * Reads text from any root view, so it works on the window's decor view and on adapter rows
     * alike.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheGroupIBelongTo() throws Exception {
        backend.ok("10100", "{\"group_name\":\"理财小分队\",\"group_notice\":\"一起来投资\",\"countposer\":\"5\","
                + "\"highly_value\":12000,\"rank_dist\":1,\"role\":\"0\",\"status\":1}", true);
        GroupHomeActivity home = Robolectric.buildActivity(GroupHomeActivity.class).setup().get();
        // Waits on the decor view because the name is filled in only after 10100 answers.
        waitFor(() -> "理财小分队".equals(text(home.getWindow().getDecorView(), R.id.group_home_tv_group_name)));
        View root = home.getWindow().getDecorView();
        assertEquals("一起来投资", text(root, R.id.group_home_tv_group_name_desc));
        // countposer arrives as the string "5" and is shown unchanged.
        assertEquals("5", text(root, R.id.group_home_tv_join_nums));
        // With a group present, the create entry is hidden.
        assertEquals(View.GONE, root.findViewById(R.id.group_home_rl_creat_container).getVisibility());
    }

    @Test
    public void withoutAGroupCreatingOneChecksTheAccountFirst() throws Exception {
        // A null body for 10100 is the no-group case; 10500 must be called before the create
        // screen opens.
        backend.ok("10100", null, true).ok("10500", "\"ok\"", true);
        GroupHomeActivity home = Robolectric.buildActivity(GroupHomeActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        // the create entry answers taps once the joined-group answer (none) has arrived
        waitFor(() -> backend.called("10100") && root.findViewById(R.id.group_home_rl_creat_container).hasOnClickListeners());
        assertEquals(View.VISIBLE, root.findViewById(R.id.group_home_rl_creat_container).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.group_home_tv_no_group).getVisibility());
        root.findViewById(R.id.group_home_rl_creat_container).performClick();
        // The create screen appears only after 10500 has been called and answered, so both
        // conditions are awaited.
        waitFor(() -> backend.called("10500") && shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(GroupAddActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void joiningARecommendedGroupOpensItAndMarksTheRow() throws Exception {
        // Signs in again as user 1001, replacing the user from setup.
        signIn("1001", "tok1", "13800000000");
        backend.ok("10100", null, true)
                .ok("10102", "[{\"group_id\":\"8\",\"group_name\":\"理财小分队\",\"countposer\":5,\"highly_value\":12000,"
                        + "\"rank_dist\":1,\"time\":\"2026-12-01\"}]", true)
                .ok("10110", "{\"status\":1}", true);
        GroupHomeActivity home = Robolectric.buildActivity(GroupHomeActivity.class).setup().get();
        android.widget.ListView list = home.findViewById(R.id.group_recommend_lv_recommend);
        // Exactly one recommended row is expected, from the rescripted 10102.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("理财小分队", text(row, R.id.item_group_home_tv_name));
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_group_home_btn_join).getVisibility());
        // Joining sends 10110, and a reply with status 1 leads to the success toast and the group
        // page.
        row.findViewById(R.id.item_group_home_btn_join).performClick();

        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent joined = shadowOf(home).getNextStartedActivity();
        assertEquals(GroupInfoActivity.class.getName(), joined.getComponent().getClassName());
        assertEquals("加入团成功！", ShadowToast.getTextOfLatestToast());
        // A fresh getView reads the row's current state: the joined label shows and the join
        // button hides.
        waitFor(() -> list.getAdapter().getView(0, null, list).findViewById(R.id.item_group_home_tv_joined).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.item_group_home_btn_join).getVisibility());

        // the group page then asks for my nickname in the group
        PreferenceStore.putBoolean("is_fist_in_group_info", false);
        // Before the group page is built from the joined intent, 10100 is rescripted to return the
        // joined group.
        backend.ok("10100", "{\"group_id\":8,\"group_name\":\"理财小分队\"}", true)
                .ok("10108", "{\"group_name\":\"理财小分队\",\"group_member\":[]}", true)
                .ok("/invest/recommend", "[]", true);
        Robolectric.buildActivity(GroupInfoActivity.class, joined).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GroupNickDialog);
        Dialog nick = ShadowDialog.getLatestDialog();
        nick.findViewById(R.id.btn_group_info_nick_submit).performClick();
        // An empty nickname is refused with a toast.
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        // 10106 is scripted only now, so the empty submit above could not have gone through it.
        backend.ok("10106", "\"ok\"", false);
        ((android.widget.EditText) nick.findViewById(R.id.et_group_info_nickname)).setText("小王");
        nick.findViewById(R.id.btn_group_info_nick_submit).performClick();
        waitFor(() -> !nick.isShowing());
        assertEquals("设置成功！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * One-row history reply with the given group name, so each page of the list can be told apart
     * by its row count.
     */
    private static String history(String name) {
        return "[{\"group_name\":\"" + name + "\",\"date\":\"2026-11-01\",\"status\":2,\"rank_dist\":1}]";
    }

    @Test
    @SuppressWarnings("unchecked")
    public void returningAfterAPullUpShowsTheFirstPageOnce() throws Exception {
        // The first history page has one row.
        backend.ok("10100", null, true).ok("10101", history("一团"), true);
        org.robolectric.android.controller.ActivityController<GroupHomeActivity> screen =
                Robolectric.buildActivity(GroupHomeActivity.class).setup();
        View root = screen.get().getWindow().getDecorView();
        android.widget.ListView list = root.findViewById(R.id.group_home_lv_group_history);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        backend.ok("10101", history("二团"), true);
        // The pull-to-refresh listener is private, so it is read by reflection and its pull-up
        // callback is called directly to request the next page.
        java.lang.reflect.Field f = com.handmark.pulltorefresh.library.PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        com.handmark.pulltorefresh.library.PullToRefreshBase<android.widget.ScrollView> pull =
                root.findViewById(R.id.scrollview_group_home_added);
        ((com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<android.widget.ScrollView>) f.get(pull))
                .onPullUpToRefresh(pull);
        // The second page is appended, giving two rows.
        waitFor(() -> list.getAdapter().getCount() == 2);

        // leaving and coming back reloads the list from its first page
        backend.ok("10101", history("一团"), true);
        // Pausing and resuming reloads the list from its first page, so it drops back to one row
        // instead of growing to three.
        screen.pause().resume();
        // Waiting for any count other than 2 and then asserting 1 catches both a missing reload
        // and an appended page.
        waitFor(() -> list.getAdapter().getCount() != 2);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void aGroupILeftNoLongerShowsAsJoined() throws Exception {
        // The joined group has id 8, the same as the recommended row, which is what shows that row
        // as joined.
        backend.ok("10100", "{\"group_id\":\"8\",\"group_name\":\"理财小分队\",\"countposer\":\"5\",\"highly_value\":12000,"
                        + "\"rank_dist\":1,\"role\":\"0\",\"status\":1}", true)
                .ok("10102", "[{\"group_id\":\"8\",\"group_name\":\"理财小分队\",\"countposer\":5,\"highly_value\":12000,"
                        + "\"rank_dist\":1,\"time\":\"2026-12-01\"}]", true);
        org.robolectric.android.controller.ActivityController<GroupHomeActivity> screen =
                Robolectric.buildActivity(GroupHomeActivity.class).setup();
        android.widget.ListView list = screen.get().findViewById(R.id.group_recommend_lv_recommend);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_group_home_tv_joined).getVisibility());

        // the user has left the group when the screen comes back
        backend.ok("10100", null, true);
        screen.pause().resume();
        // The old row is passed as convertView, so the same view is rebound and then checked in
        // place.
        waitFor(() -> list.getAdapter().getView(0, row, list).findViewById(R.id.item_group_home_btn_join).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row.findViewById(R.id.item_group_home_tv_joined).getVisibility());
    }
}
