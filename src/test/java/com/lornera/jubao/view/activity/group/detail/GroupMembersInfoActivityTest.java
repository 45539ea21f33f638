/*
 * Starts the member list with group id 8 in the INTENT_KEY_PARAM_COMMEN extra, answers request
 * 10109 with two members, and checks how the first row renders its role and merit.
 */
package com.lornera.jubao.view.activity.group.detail;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** Group members: each member with role, merit and invitations. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class GroupMembersInfoActivityTest extends StartPathTest {

    @Test
    public void listsTheMembers() throws Exception {
        signIn("1001", "tok1", "13800000000");
        backend.ok("10109", "[{\"members_name\":\"队长\",\"members_invite\":4,\"members_highly\":3000,\"members_role\":1},"
                + "{\"members_name\":\"队员\",\"members_invite\":0,\"members_highly\":100,\"members_role\":0}]", true);
        Intent start = new Intent().putExtra("INTENT_KEY_PARAM_COMMEN", 8);
        GroupMembersInfoActivity members = Robolectric.buildActivity(GroupMembersInfoActivity.class, start).setup().get();
        ListView list = ((PullToRefreshListView) members.findViewById(R.id.group_menbers_list_id)).getRefreshableView();
        // The adapter is set asynchronously, so the wait lasts until it exists and holds both
        // members.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        // getView with a null convertView inflates a fresh row to inspect.
        View first = list.getAdapter().getView(0, null, list);
        // members_role 1 is rendered as the 团长 suffix, and members_highly 3000 is shown with a
        // thousands separator as 3,000.
        assertEquals("队长(团长)", ((TextView) first.findViewById(R.id.group_members_name_id)).getText().toString());
        assertEquals("功勋值：3,000", ((TextView) first.findViewById(R.id.group_members_contribute_id)).getText().toString());
    }
}
