/*
 * Opens the member-role page the way the app does: it taps the detail button on a loaded group
 * page and captures the intent. It then checks the role texts, quitting and inviting. ME is the
 * 10100 reply without its role value, and each test closes it with a number: 3 for a probationary
 * member, 1 for a leader. The group page stays alive so its reaction to the role page's result can
 * be checked.
 */
package com.lornera.jubao.view.activity.group.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.util.PreferenceStore;
import com.lornera.jubao.view.fragment.WechatShareWindow2;
import com.lornera.jubao.view.widget.ListMenuItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My role in the group (opened from the group detail): what it shows, quitting and inviting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class GroupMembersDetailActivityTest extends StartPathTest {

    /**
     * Ends mid-object: appending a role digit and a closing brace completes it, as in ME + "3}".
     */
    private static final String ME = "{\"group_name\":\"理财小分队\",\"group_id\":8,\"head_name\":\"老李\",\"countposer\":4,"
            + "\"member_name\":\"小王\",\"member_exploit\":120,\"invite_number\":2,"
            + "\"start_time\":\"2026-12-01\",\"end_time\":\"2027-11-30\",\"role\":";

    private GroupInfoActivity group;
    private Intent open;

    @Before
    public void openFromTheGroup() throws Exception {
        signIn("1001", "tok1", "13800000000");
        PreferenceStore.putBoolean("is_fist_in_group_info", false);
        PreferenceStore.putBoolean("IS_FIST_IN_GROUP_INFO_DETAIL", false);
        backend.ok("/invest/recommend", "[]", true).ok("10100", ME + "3}", true)
                .ok("10108", "{\"group_name\":\"理财小分队\",\"group_member\":[]}", true);
        group = Robolectric.buildActivity(GroupInfoActivity.class).setup().get();
        // Waiting for 10108 lets the group page finish loading before its detail button is tapped.
        waitFor(() -> backend.called("10108"));
        group.findViewById(R.id.imgBtn_group_detail_info_godetail).performClick();
        open = shadowOf(group).getNextStartedActivity();
        assertEquals(GroupMembersDetailActivity.class.getName(), open.getComponent().getClassName());
    }

    private GroupMembersDetailActivity detail() throws Exception {
        // Each call builds a fresh page from the same captured intent, so a test can rescript
        // 10100 before calling it.
        GroupMembersDetailActivity detail = Robolectric.buildActivity(GroupMembersDetailActivity.class, open).setup().get();
        // An empty member name means the 10100 reply has not been applied yet.
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_group_memberdetail_memberName)).length() > 0);
        return detail;
    }

    @Test
    public void probationaryMemberSeesTheRoleAndQuitsTheGroup() throws Exception {
        GroupMembersDetailActivity detail = detail();
        // Role 3 adds the probationary-member suffix to the name, and the hint must equal whatever
        // getRoleHint(3) returns.
        assertEquals("小王(预备团员)", text(detail, R.id.tv_group_memberdetail_memberName));
        assertEquals(GroupMembersDetailActivity.getRoleHint(3), text(detail, R.id.tv_group_memberdetail_remend));
        // Start and end dates become dot-separated and are joined by a dash; countposer 4 shows as
        // 4人.
        assertEquals("2026.12.01-2027.11.30",
                ((ListMenuItem) detail.findViewById(R.id.listmenu_group_memberdetail_date)).getInfo());
        assertEquals("4人", ((ListMenuItem) detail.findViewById(R.id.listmenu_group_memberdetail_member)).getInfo());

        // The first quit fails, and its message is shown as a toast while the page stays open; the
        // second quit succeeds.
        backend.answer("10111", "1005", "退团失败", null, false);
        View quit = detail.findViewById(R.id.btn_group_memberdetail_quit);
        assertEquals(View.VISIBLE, quit.getVisibility());
        quit.performClick();
        waitFor(() -> "退团失败".equals(ShadowToast.getTextOfLatestToast()));

        backend.ok("10111", "\"1\"", false);
        quit.performClick();
        waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // the group page closes behind it
        shadowOf(group).receiveResult(open, Activity.RESULT_OK, null);
        assertTrue(group.isFinishing());
    }

    @Test
    public void leaderWithMembersCannotQuitButInvites() throws Exception {
        // Rescripting 10100 with role 1 after setup makes the role page see a leader, and 5305 is
        // scripted with a url for the share step.
        backend.ok("10100", ME + "1}", true)
                .ok("5305", "{\"url\":\"http://127.0.0.1/group/invite\"}", true);
        GroupMembersDetailActivity detail = detail();
        assertEquals("小王(团长)", text(detail, R.id.tv_group_memberdetail_memberName));
        // A leader gets no quit button.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_group_memberdetail_quit).getVisibility());

        ((ListMenuItem) detail.findViewById(R.id.listmenu_group_memberdetail_share))
                .findViewById(R.id.llayout_app_listMenuItem_wrapper).performClick();
        // The share dialog opens asynchronously, so the wait checks the latest dialog's type.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof WechatShareWindow2);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
    }

    /**
     * Text of a TextView by id, as a String.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
