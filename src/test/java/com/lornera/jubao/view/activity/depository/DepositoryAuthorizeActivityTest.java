/*
 * Drives the investment-authorization page from its static start call through to the cancel
 * request, against the scripted backend inherited from StartPathTest. The start intent is produced
 * by DepositoryAuthorizeActivity.start on a bare host activity and captured from that host's
 * shadow. The page is then launched from that intent, so the bean's title and status reach it the
 * way a real caller would pass them.
 */
package com.lornera.jubao.view.activity.depository;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.beans.depository.DepAuthorizeInfoBean;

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

/** Investment authorization: an authorization that is on can be switched off and the cancel is sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class DepositoryAuthorizeActivityTest extends StartPathTest {

    @Test
    public void switchingOffSendsTheCancel() throws Exception {
        signIn("u1", "tok1", "13800000000");
        // The cancel endpoint is answered before anything is built, so the reply is ready when
        // confirm is tapped.
        backend.ok("/account/investAuthCancel", "\"ok\"", true);
        DepAuthorizeInfoBean auth = new DepAuthorizeInfoBean();
        auth.id = "1";
        auth.name = "自动投标授权";
        auth.status = 1;
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // The integer arguments 0 and 2 are passed as given; only the intent that start() fires is
        // used afterwards.
        DepositoryAuthorizeActivity.start(list, 0, 2, auth);
        Intent start = shadowOf(list).getNextStartedActivity();
        DepositoryAuthorizeActivity page = Robolectric.buildActivity(DepositoryAuthorizeActivity.class, start).setup().get();

        assertEquals("自动投标授权", ((TextView) page.findViewById(R.id.tv_depository_auth_title)).getText().toString());
        ToggleButton toggle = page.findViewById(R.id.tb_depository_auth);
        Button confirm = page.findViewById(R.id.depository_confirm_correct);
        // With status 1 on the bean the toggle starts checked, and unchecking it is what enables
        // the confirm button here.
        assertTrue(toggle.isChecked());
        toggle.setChecked(false);
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        // The cancel reply arrives asynchronously, so the toast and backend checks wait until the
        // page starts finishing.
        waitFor(page::isFinishing);
        assertEquals("已成功取消授权", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.called("/account/investAuthCancel"));
        // Switching off must reach only the cancel endpoint and never the apply one.
        assertFalse(backend.called("/account/investAuthApply"));
    }
}
