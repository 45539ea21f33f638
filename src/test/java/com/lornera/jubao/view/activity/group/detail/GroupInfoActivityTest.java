/*
 * Loads the group detail page against scripted replies for requests 10100 and 10108 and checks the
 * header text. When 10100 fails, it checks instead that the reason is toasted and no loading
 * dialog is left showing. Setup signs in, sets the is_fist_in_group_info flag to false and answers
 * /invest/recommend.
 */
package com.lornera.jubao.view.activity.group.detail;

import android.app.Dialog;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.util.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Group detail: the group's header once info and detail load; a failed info load ends the wait. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class GroupInfoActivityTest extends StartPathTest {

    @Before
    public void user() {
        signIn("1001", "tok1", "13800000000");
        PreferenceStore.putBoolean("is_fist_in_group_info", false);
        backend.ok("/invest/recommend", "[]", true);
    }

    @Test
    public void showsTheGroupHeader() throws Exception {
        // Both replies are scripted before the page starts; ok returns the backend, so replies
        // chain.
        backend.ok("10100", "{\"group_name\":\"理财小分队\",\"group_id\":8,\"role\":0}", true)
                .ok("10108", "{\"group_name\":\"理财小分队\",\"group_notice\":\"一起来投资\",\"group_exploit\":100,"
                        + "\"next_exploit\":200,\"next_rank\":1,\"num\":3,\"user_role\":0,\"group_member\":[]}", true);
        GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class).setup().get();
        TextView name = info.findViewById(R.id.tv_group_detail_info_name);
        // contentEquals compares the CharSequence directly, and the wait lasts until the loads
        // have filled the header.
        waitFor(() -> "理财小分队".contentEquals(name.getText()));
        assertEquals("一起来投资", ((TextView) info.findViewById(R.id.tv_group_detail_info_notice)).getText().toString());
    }

    @Test
    public void failedGroupInfoShowsTheReasonAndStopsLoading() throws Exception {
        backend.answer("10100", "1005", "团信息加载失败", null, false);
        Robolectric.buildActivity(GroupInfoActivity.class).setup();
        waitFor(() -> "团信息加载失败".equals(ShadowToast.getTextOfLatestToast()));
        Dialog loading = ShadowDialog.getLatestDialog();
        // Passes when no dialog was ever shown or when the latest one has been dismissed.
        assertFalse(loading != null && loading.isShowing());
    }
}
