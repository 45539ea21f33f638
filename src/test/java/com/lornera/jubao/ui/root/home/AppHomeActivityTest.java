/*
 * Tests the home screen's bottom tabs, the find tab's news list and member task, the sign-in gate
 * on the account tab, and the update dialog. The @Before method registers answers for the calls
 * the screen makes, so each test only adds the one it is about; the update test registers 1003
 * again with a different body. Tabs are fragments reached by tag, and each test builds a new
 * activity and reads started intents from its shadow.
 */
package com.lornera.jubao.ui.root.home;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.util.PreferenceStore;
import com.lornera.jubao.view.activity.ActLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class AppHomeActivityTest extends StartPathTest {

    @Before
    public void answers() {
        PreferenceStore.putBoolean("IS_SHOW_PRIVATE", true);
        // update_status 3 is the start-up answer for every test except the update one, which
        // registers 1003 with status 1.
        backend.ok("1003", "{\"update_status\":3}", true)
                .ok("9009", "[]", false)
                .ok("9002", "[]", false)
                .ok("/platform/domainName", "{}", true)
                .ok("/market/information/latestNewList",
                        "{\"newList\":[{\"id\":1,\"title\":\"本周资讯\"}]}", true);
    }

    /**
     * Returns null for a tab whose fragment has not been added to the manager yet.
     */
    private Fragment tab(AppHomeActivity home, String tag) {
        return home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void tabsSwitchAndFindTabShowsTheNews() throws Exception {
        AppHomeActivity home = Robolectric.setupActivity(AppHomeActivity.class);
        assertTrue(tab(home, "fragTag_home").isVisible());

        home.findViewById(R.id.tv_app_main_tab_more).performClick();
        // The find tab loads its news after it is opened, so the test waits for that call before
        // reading the list.
        waitFor(() -> backend.called("/market/information/latestNewList"));
        Fragment find = tab(home, "fragTag_more");
        assertTrue(find.isVisible());
        assertTrue(tab(home, "fragTag_home").isHidden());
        RecyclerView news = find.getView().findViewById(R.id.recycler_frag_more_find_news);
        // Measuring and laying out at 1080 by 1920 by hand makes the RecyclerView create child
        // views; without it getChildAt(0) would be null.
        news.measure(0, 0);
        news.layout(0, 0, 1080, 1920);
        TextView first = news.getChildAt(0).findViewById(R.id.tv_home_news_item_content);
        assertEquals("本周资讯", first.getText().toString());

        home.findViewById(R.id.tv_app_main_tab_invest).performClick();
        idle();
        assertTrue(tab(home, "fragTag_invest").isVisible());
        // getCurrentTabId reports the view id of the tab button last clicked.
        assertEquals(R.id.tv_app_main_tab_invest, home.getCurrentTabId());
    }

    @Test
    public void findTabShowsTheMemberTaskAndItsButtonOpensTheTask() throws Exception {
        signIn("u1", "tok1", "13800000000");
        // The task card takes its group title from title and its item title from taskTitle.
        backend.ok("/account/memberTask", "{\"taskId\":5,\"title\":\"新手任务\",\"taskTitle\":\"首次投资\","
                + "\"jumpUrl\":\"http://127.0.0.1/task\"}", true);
        AppHomeActivity home = Robolectric.setupActivity(AppHomeActivity.class);
        home.findViewById(R.id.tv_app_main_tab_more).performClick();
        waitFor(() -> backend.called("/account/memberTask"));
        View task = tab(home, "fragTag_more").getView().findViewById(R.id.view_frag_more_find_membertask);
        assertEquals(View.VISIBLE, task.getVisibility());
        assertEquals("新手任务", ((TextView) task.findViewById(R.id.tv_item_more_find_grouptitle)).getText().toString());
        assertEquals("首次投资", ((TextView) task.findViewById(R.id.tv_item_more_find_itemtitle)).getText().toString());

        // The task button starts the home activity again, carrying the jump address inside the
        // string extra read below.
        task.findViewById(R.id.btn_item_more_find).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AppHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("cn.jpush.android.EXTRA").contains("127.0.0.1/task"));
    }

    @Test
    public void accountTabSendsSignedOutUserToLogin() {
        AppHomeActivity home = Robolectric.setupActivity(AppHomeActivity.class);
        // With no sign-in in this test, clicking the account tab starts the login activity.
        home.findViewById(R.id.tv_app_main_tab_account).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ActLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void updateAnswerShowsTheUpdateDialog() throws Exception {
        // Status 1 with a note brings up the update dialog, whose info view contains the note
        // text.
        backend.ok("1003", "{\"update_status\":1,\"note\":\"修复问题\",\"download_url\":\"http://127.0.0.1/app.apk\"}", true);
        Robolectric.setupActivity(AppHomeActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView info = dialog.findViewById(R.id.update_dialog_info);
        assertTrue(dialog.isShowing());
        assertTrue(info.getText().toString().contains("修复问题"));
    }
}
