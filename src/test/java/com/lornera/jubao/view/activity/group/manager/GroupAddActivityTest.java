package com.lornera.jubao.view.activity.group.manager;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.model.GroupCreateParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating a group: the validity period, the form's checks in order, the create call, and a taken name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class GroupAddActivityTest extends StartPathTest {

    private GroupAddActivity form;

    @Before
    public void open() throws Exception {
        signIn("1001", "tok1", "13800000000");
        backend.ok("10114", "{\"start_time\":\"2026-12-01\",\"expire_time\":\"2027-11-30\"}", true);
        form = Robolectric.buildActivity(GroupAddActivity.class).setup().get();
        waitFor(() -> ((EditText) form.findViewById(R.id.et_group_add_validdate)).getText().length() > 0);
    }

    private void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private void pickIcon() {
        form.findViewById(R.id.btn_group_add_icon).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(GroupAddIconSelectActivity.class.getName(), pick.getComponent().getClassName());
        AppResourceBean.AppResourceItem icon = new AppResourceBean.AppResourceItem();
        icon.img_src = "file:///none/icon.png";
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("selectedItem", icon));
    }

    private String submit() {
        form.findViewById(R.id.btn_group_add_submit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void checksTheFormInOrder() {
        assertEquals("2026.12.01~2027.11.30",
                ((TextView) form.findViewById(R.id.et_group_add_validdate)).getText().toString());
        assertEquals("请设置您的团头像", submit());
        pickIcon();
        assertEquals("请设置您的团名称", submit());
        type(R.id.et_group_add_groupname, "理财小分队");
        assertEquals("请设置您的团公告", submit());
        type(R.id.et_group_add_notice, "一起来投资");
        assertEquals("请设置您在本团的昵称", submit());
        assertFalse(backend.called("10107"));
    }

    @Test
    public void sendsTheGroupAndCloses() throws Exception {
        backend.ok("10107", "\"1\"", false);
        pickIcon();
        type(R.id.et_group_add_groupname, "理财小分队");
        type(R.id.et_group_add_notice, "一起来投资");
        type(R.id.et_group_add_nickname, "队长");
        submit();
        waitFor(() -> backend.called("10107") && form.isFinishing());
        assertEquals("创建团成功！", ShadowToast.getTextOfLatestToast());

        Field f = GroupAddActivity.class.getDeclaredField("createParams");
        f.setAccessible(true);
        GroupCreateParams sent = (GroupCreateParams) f.get(form);
        assertEquals(Integer.valueOf(1001), sent.uid);
        assertEquals("理财小分队", sent.groupName);
        assertEquals("file:///none/icon.png", sent.groupImage);
        assertEquals("一起来投资", sent.groupNotice);
        assertEquals("队长", sent.userName);
        assertEquals("2026-12-01", sent.startTime);
        assertEquals("2027-11-30", sent.endTime);
        assertTrue(form.isFinishing());
    }

    @Test
    public void takenNameIsShownBesideTheNameField() throws Exception {
        backend.answer("10107", "10712", "团名称已存在", null, false);
        pickIcon();
        type(R.id.et_group_add_groupname, "理财小分队");
        type(R.id.et_group_add_notice, "一起来投资");
        type(R.id.et_group_add_nickname, "队长");
        submit();
        waitFor(() -> shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("团名称已存在",
                ((TextView) popup.getContentView().findViewById(R.id.tv_app_inputmsg)).getText().toString());
        assertFalse(form.isFinishing());
    }
}
