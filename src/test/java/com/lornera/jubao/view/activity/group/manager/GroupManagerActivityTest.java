/*
 * Exercises the screen that manages the signed-in user's group, together with the notice editor
 * and icon picker it opens. open() stubs 10104 with the group's details and waits until the name
 * row shows them. One test follows the notice into its editor, through its length check and a save
 * under 10105, and back as a result that makes the manager show the reloaded 10104 answer. The
 * others drive the icon picker and check that a chosen icon is sent under 10105 as group_image,
 * including the former icon picked again after a change.
 */
package com.lornera.jubao.view.activity.group.manager;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.view.widget.ListMenuItem;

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
import static org.robolectric.Shadows.shadowOf;

/** Managing my group: what it shows, editing its notice and picking a new icon. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class GroupManagerActivityTest extends StartPathTest {

    /**
     * Opened in open() with the first 10104 answer already shown.
     */
    private GroupManagerActivity manager;

    @Before
    public void open() throws Exception {
        signIn("1001", "tok1", "13800000000");
        backend.ok("10104", "{\"group_id\":77,\"group_name\":\"理财小分队\",\"group_image\":\"file:///none/old.png\","
                + "\"group_notice\":\"一起来投资\",\"group_number\":5,\"end_time\":\"2027-11-30\"}", true);
        manager = Robolectric.buildActivity(GroupManagerActivity.class).setup().get();
        waitFor(() -> "理财小分队".equals(item(R.id.lmi_group_manager_name).getInfo()));
    }

    private ListMenuItem item(int id) {
        return (ListMenuItem) manager.findViewById(id);
    }

    /**
     * Each edit screen here saves through the title bar's right button. The helper returns the
     * toast that the save leaves behind.
     */
    private static String save(Activity screen) {
        screen.findViewById(R.id.tv_app_titlebar_right).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void editedNoticeIsSavedAndTheGroupReloaded() throws Exception {
        // group_number 5 is shown with a suffix, while end_time is shown exactly as received.
        assertEquals("5人", item(R.id.lmi_group_manager_member).getInfo());
        assertEquals("2027-11-30", item(R.id.lmi_group_manager_validdate).getInfo());
        // Clicks the row's inner wrapper view to open the notice editor.
        item(R.id.lmi_group_manager_notice).findViewById(R.id.llayout_app_listMenuItem_wrapper).performClick();
        Intent edit = shadowOf(manager).getNextStartedActivity();
        assertEquals(GroupManagerNoticeActivity.class.getName(), edit.getComponent().getClassName());

        // The editor is built from the captured intent, so it gets the extras the manager put
        // there and starts out showing the current notice.
        GroupManagerNoticeActivity notice = Robolectric.buildActivity(GroupManagerNoticeActivity.class, edit).setup().get();
        EditText input = notice.findViewById(R.id.et_group_manager_notice);
        assertEquals("一起来投资", input.getText().toString());
        // The counter shows the typed length over a limit of 20. The current notice has 5
        // characters, which gives 5/20.
        assertEquals("5/20", ((TextView) notice.findViewById(R.id.tv_group_manager_noticenum)).getText().toString());
        input.setText("");
        assertEquals("公告不能为空，并且字数不可超过20个！", save(notice));
        // Twenty-one characters give 21/20 and are refused with the same toast as an empty notice.
        // Neither refused case reaches 10105.
        input.setText("一二三四五六七八九十一二三四五六七八九十一");
        assertEquals("21/20", ((TextView) notice.findViewById(R.id.tv_group_manager_noticenum)).getText().toString());
        assertEquals("公告不能为空，并且字数不可超过20个！", save(notice));
        assertFalse(backend.called("10105"));

        backend.ok("10105", "\"1\"", false);
        input.setText("周五一起看收益");
        save(notice);
        waitFor(notice::isFinishing);
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
        // A successful save finishes the editor with result code 2, which is handed back to the
        // manager below.
        assertEquals(2, shadowOf(notice).getResultCode());

        // The new 10104 answer is registered before the result is delivered, because the manager's
        // notice row is expected to pick it up after receiving the result.
        backend.ok("10104", "{\"group_id\":77,\"group_name\":\"理财小分队\",\"group_notice\":\"周五一起看收益\"}", true);
        shadowOf(manager).receiveResult(edit, shadowOf(notice).getResultCode(), shadowOf(notice).getResultIntent());
        waitFor(() -> "周五一起看收益".equals(item(R.id.lmi_group_manager_notice).getInfo()));
    }

    @Test
    public void pickedIconIsSentAsTheNewGroupImage() throws Exception {
        manager.findViewById(R.id.llayout_group_manager_icon).performClick();
        Intent pick = shadowOf(manager).getNextStartedActivity();
        assertEquals(GroupAddIconSelectActivity.class.getName(), pick.getComponent().getClassName());

        backend.ok("10103", "[{\"img_src\":\"file:///none/a.png\"},{\"img_src\":\"file:///none/old.png\"}]", true);
        GroupAddIconSelectActivity icons = Robolectric.buildActivity(GroupAddIconSelectActivity.class, pick).setup().get();
        GridView grid = icons.findViewById(R.id.gv_group_add_icon);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        // the group's current icon is marked, but confirming still needs a tap
        assertTrue(((AppResourceBean.AppResourceItem) grid.getAdapter().getItem(1)).selected);
        // With only the preselected icon marked, saving is refused.
        assertEquals("请选择头像！", save(icons));

        // Tapping position 0 selects the other icon, and saving then finishes the picker with that
        // icon under selectedItem.
        grid.performItemClick(null, 0, 0);
        save(icons);
        assertTrue(icons.isFinishing());
        Intent chosen = shadowOf(icons).getResultIntent();
        assertEquals("file:///none/a.png",
                ((AppResourceBean.AppResourceItem) chosen.getSerializableExtra("selectedItem")).img_src);

        backend.ok("10105", "\"1\"", false);
        // Delivering the picker's result to the manager is what triggers the 10105 update.
        shadowOf(manager).receiveResult(pick, shadowOf(icons).getResultCode(), chosen);
        waitFor(() -> backend.called("10105"));
    }

    /**
     * Skips building the picker screen and hands the manager result code 1 with an item carrying
     * the given image.
     */
    private void pickIcon(String src) {
        manager.findViewById(R.id.llayout_group_manager_icon).performClick();
        AppResourceBean.AppResourceItem icon = new AppResourceBean.AppResourceItem();
        icon.img_src = src;
        shadowOf(manager).receiveResult(shadowOf(manager).getNextStartedActivity(), 1, new Intent().putExtra("selectedItem", icon));
    }

    @Test
    public void theFormerIconPickedAgainAfterAChangeIsSent() throws Exception {
        backend.ok("10105", "\"1\"", false);
        pickIcon("file:///none/a.png");
        waitFor(() -> backend.called("10105"));
        pickIcon("file:///none/old.png");
        waitFor(() -> "file:///none/old.png".equals(backend.sent("10105").path("group_image").asText()));
    }
}
