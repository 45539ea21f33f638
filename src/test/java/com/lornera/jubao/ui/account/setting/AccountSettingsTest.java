/*
 * Robolectric tests of two settings screens, each signed in by user(). The push settings test
 * loads two notification groups, checks their switches, turns one off and saves through the title
 * bar. The authorization tests share authList, which scripts three authorizations in two groups
 * and waits for them to be listed. They then check the group titles and what tapping a row does
 * after the 10500 status call succeeds or is refused.
 */
package com.lornera.jubao.ui.account.setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.ui.account.setting.invest.ActCenterAuthActivity;
import com.lornera.jubao.ui.account.setting.push.PushSettingActivity;
import com.lornera.jubao.view.activity.depository.DepositoryAuthorizeActivity;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Settings reached from the account centre: push notifications, investment authorizations. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class AccountSettingsTest extends StartPathTest {

    @Before
    public void user() {
        signIn("u1", "tok1", "13800000000");
    }

    /**
     * Creates and binds a holder straight from the adapter, so rows can be inspected without
     * measuring or laying out the list. Each call makes a new holder, so a change made through one
     * holder is not seen through another.
     */
    private static RecyclerView.ViewHolder bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void pushSettingsShowEachGroupAndSaveTheSwitches() throws Exception {
        backend.ok("/market/messagePush", "[{\"pid\":\"1\",\"status\":\"1\",\"title\":\"回款提醒\",\"details_title\":\"提醒方式\","
                + "\"details\":[{\"pid\":\"1\",\"id\":\"11\",\"status\":\"1\",\"title\":\"短信\"}]},"
                + "{\"pid\":\"2\",\"status\":\"0\",\"title\":\"活动通知\"}]", true)
                .ok("/market/messagePushUpdate", "\"ok\"", true);
        PushSettingActivity settings = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
        RecyclerView list = settings.findViewById(R.id.account_push_setting_list);
        // Two groups give two rows; the details of the first group do not count as rows.
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        RecyclerView.ViewHolder repay = bind(list, 0);
        View row = repay.itemView;
        assertEquals("回款提醒", ((TextView) row.findViewById(R.id.tv_account_push_setting_item_title)).getText().toString());
        assertEquals("提醒方式", ((TextView) row.findViewById(R.id.tv_account_push_setting_item_notice)).getText().toString());
        ToggleButton toggle = row.findViewById(R.id.rb_account_push_setting_item_switch);
        // status "1" shows the switch on, and status "0" shows it off.
        assertTrue(toggle.isChecked());
        assertFalse(((ToggleButton) bind(list, 1).itemView.findViewById(R.id.rb_account_push_setting_item_switch)).isChecked());

        // Turning the group off hides its details block.
        toggle.setChecked(false);
        assertEquals(View.GONE, row.findViewById(R.id.ll_account_push_setting_item_details).getVisibility());
        // The title-bar right action saves, which must send messagePushUpdate and show the success
        // toast.
        settings.findViewById(R.id.tv_app_titlebar_right).performClick();
        waitFor(() -> backend.called("/market/messagePushUpdate"));
        waitFor(() -> "设置成功！".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Scripts the authorization list, opens the screen and returns once all three entries are
     * listed.
     */
    private ActCenterAuthActivity authList() throws Exception {
        backend.ok("/account/investAuthList", "[{\"businessType\":2,\"title\":\"网贷\",\"child\":["
                + "{\"id\":\"5\",\"name\":\"自动投标授权\",\"status\":\"1\"},{\"id\":\"6\",\"name\":\"自动债转授权\",\"status\":\"1\"}]},"
                + "{\"businessType\":1,\"title\":\"定期\",\"child\":[{\"id\":\"7\",\"name\":\"缴费授权\",\"status\":\"0\"}]}]", true);
        ActCenterAuthActivity auth = Robolectric.buildActivity(ActCenterAuthActivity.class).setup().get();
        RecyclerView list = auth.findViewById(R.id.rv_account_center_auth);
        // Entries are flattened: the two 網贷 items and the one 定期 item give 3 rows, not 2 groups.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        return auth;
    }

    @Test
    public void eachGroupsTitleShowsOnceAboveItsFirstEntry() throws Exception {
        RecyclerView list = authList().findViewById(R.id.rv_account_center_auth);
        // null marks row 1, the second 网贷 entry, whose group title must be hidden.
        String[] titles = {"网贷", null, "定期"};
        for (int i = 0; i < titles.length; i++) {
            TextView title = bind(list, i).itemView.findViewById(R.id.tv_depository_auth_grouptitle);
            assertEquals(titles[i] == null ? View.GONE : View.VISIBLE, title.getVisibility());
            if (titles[i] != null) {
                assertEquals(titles[i], title.getText().toString());
            }
        }
    }

    @Test
    public void authorizationRowOpensItsPageAfterTheStatusCheck() throws Exception {
        // The status check for the tapped row is answered with success.
        backend.ok("10500", "\"ok\"", true);
        ActCenterAuthActivity auth = authList();
        RecyclerView list = auth.findViewById(R.id.rv_account_center_auth);
        View row = bind(list, 0).itemView;
        assertEquals("自动投标授权", ((TextView) row.findViewById(R.id.tv_depository_auth_info)).getText().toString());
        row.findViewById(R.id.ll_depository_auth).performClick();
        // The start happens asynchronously after the status check, so the test polls for it.
        waitFor(() -> org.robolectric.Shadows.shadowOf(auth).peekNextStartedActivity() != null);
        Intent open = org.robolectric.Shadows.shadowOf(auth).getNextStartedActivity();
        assertEquals(DepositoryAuthorizeActivity.class.getName(), open.getComponent().getClassName());
        // For the first row, whose status is "1", the page opens with applyOrCancelKey 1 and the
        // group's businessType 2.
        assertEquals(1, open.getIntExtra(DepositoryAuthorizeActivity.applyOrCancelKey, -1));
        assertEquals(2, open.getIntExtra(DepositoryAuthorizeActivity.businessTypeKey, -1));
        assertTrue(backend.called("10500"));
    }

    @Test
    public void refusedStatusCheckOpensNothing() throws Exception {
        // Code 1005 with a message makes the status check fail.
        backend.answer("10500", "1005", "暂不可操作", null, false);
        ActCenterAuthActivity auth = authList();
        RecyclerView list = auth.findViewById(R.id.rv_account_center_auth);
        bind(list, 0).itemView.findViewById(R.id.ll_depository_auth).performClick();
        waitFor(() -> backend.called("10500"));
        // Runs pending main-thread work, so any start posted after the reply is recorded before
        // the check.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = org.robolectric.Shadows.shadowOf(auth).getNextStartedActivity();
        // A started intent may be present only if it targets a screen other than
        // DepositoryAuthorizeActivity.
        assertTrue(next == null || !DepositoryAuthorizeActivity.class.getName().equals(next.getComponent().getClassName()));
        // The server's message is shown as the toast.
        assertEquals("暂不可操作", ShadowToast.getTextOfLatestToast());
    }
}
