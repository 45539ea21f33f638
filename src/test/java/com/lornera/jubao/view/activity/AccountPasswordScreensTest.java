/*
 * Robolectric tests for the login-password change, the fund roll-in result page, setting the trade
 * password, and turning the gesture lock off. Each screen is built from an explicit intent after
 * signIn, and form checks are read from the latest toast, so the assertions follow the order in
 * which a screen validates its fields. Server calls 1014 and 1027 go to the canned backend, and
 * success is detected by the activity finishing.
 */
package com.lornera.jubao.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** New-generation account screens: change the login password; the fund roll-in result page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class AccountPasswordScreensTest extends StartPathTest {

    /**
     * Signs in before building, so each test starts from the same user session.
     */
    private ActLoginPwdActivity openLoginPwd() {
        signIn("u1", "token-1", "13800000000");
        return Robolectric.buildActivity(ActLoginPwdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ActLoginPwdActivity.class)).setup().get();
    }

    /**
     * Sets all three fields together, so each step of a test replaces every earlier entry.
     */
    private static void fill(Activity activity, String old, String pwd1, String pwd2) {
        ((EditText) activity.findViewById(R.id.et_account_loginpwd_originalpwd)).setText(old);
        ((EditText) activity.findViewById(R.id.et_account_loginpwd_newpwd1)).setText(pwd1);
        ((EditText) activity.findViewById(R.id.et_account_loginpwd_newpwd2)).setText(pwd2);
    }

    @Test
    public void loginPasswordChangeEndsTheSession() throws Exception {
        ActLoginPwdActivity activity = openLoginPwd();
        fill(activity, "old123abc", "new123abc", "new123abc");
        // 1014 answers success with no body; the screen then shows its success toast and finishes.
        backend.ok("1014", null, false);
        activity.findViewById(R.id.btn_account_loginpwd_submit).performClick();
        waitFor(() -> activity.isFinishing());
        assertTrue(backend.called("1014"));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginPasswordChecksItsInputAndShowsTheServerMessage() throws Exception {
        ActLoginPwdActivity activity = openLoginPwd();
        // All-empty input stops at the first check, the missing original password.
        fill(activity, "", "", "");
        activity.findViewById(R.id.btn_account_loginpwd_submit).performClick();
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        // A three-character new password fails the rule of six or more letters and digits.
        fill(activity, "old123abc", "123", "123");
        activity.findViewById(R.id.btn_account_loginpwd_submit).performClick();
        assertEquals("请输入6位以上字母与数字的组合密码", ShadowToast.getTextOfLatestToast());
        // Entries that differ only in the last character trip the mismatch check.
        fill(activity, "old123abc", "new123abc", "new123abd");
        activity.findViewById(R.id.btn_account_loginpwd_submit).performClick();
        assertEquals("两次密码输入不一致请重新输入", ShadowToast.getTextOfLatestToast());

        fill(activity, "bad123abc", "new123abc", "new123abc");
        // A server error code with a message: the screen shows the message as given and stays
        // open.
        backend.answer("1014", "2001", "原密码错误", null, false);
        activity.findViewById(R.id.btn_account_loginpwd_submit).performClick();
        waitFor(() -> backend.called("1014"));
        // String.valueOf lets the wait run while no toast has been shown yet.
        waitFor(() -> "原密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void rollInResultShowsTheTransferAndConfirmCloses() {
        signIn("u1", "token-1", "13800000000");
        // Roll type 0 with times and an amount of 500; the page has already set RESULT_OK once
        // created, before any click.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvFundRollinSuccessActivity.class)
                .putExtra("start_time", "04-01 10:00").putExtra("end_time", "04-02").putExtra("money", "500")
                .putExtra("KEY_FROM_ROLLTYPE", 0);
        InvFundRollinSuccessActivity activity =
                Robolectric.buildActivity(InvFundRollinSuccessActivity.class, intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The confirm button finishes the page.
        activity.findViewById(R.id.roll_in_success_btn).performClick();
        assertTrue(activity.isFinishing());
    }
    @Test
    public void tradePasswordIsSetOnceBothEntriesMatch() throws Exception {
        com.lornera.jubao.model.ProductInfo user = signIn("u1", "token-1", "13800000000");
        ActTradePwdSetActivity activity = Robolectric.buildActivity(ActTradePwdSetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ActTradePwdSetActivity.class)).setup().get();
        ((EditText) activity.findViewById(R.id.et_account_tradepwd_set_pwd1)).setText("pay123abc");
        ((EditText) activity.findViewById(R.id.et_account_tradepwd_set_pwd2)).setText("pay123abd");
        // The two entries differ in the last character, so this click stops at the mismatch toast.
        activity.findViewById(R.id.btn_account_tradepwd_set_submit).performClick();
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_account_tradepwd_set_pwd2)).setText("pay123abc");
        // 1027 succeeds with no body; the screen then finishes, and the app user's deleted flag
        // reads TRUE.
        backend.ok("1027", null, false);
        activity.findViewById(R.id.btn_account_tradepwd_set_submit).performClick();
        waitFor(() -> activity.isFinishing());
        assertTrue(backend.called("1027"));
        assertEquals(Boolean.TRUE, activity.getAppUser().deleted);
    }
    @Test
    public void gestureSwitchTurnsThePatternOffOnlyAfterTheCloseScreenConfirms() throws Exception {
        signIn("u1", "token-1", "13800000000");
        // A saved pattern for u1 makes the switch start checked and the reset row visible.
        com.lornera.jubao.util.LockPatternHelper.savePattern("u1", "14789");
        AppLockPatternSwitchActivity activity = Robolectric.buildActivity(AppLockPatternSwitchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppLockPatternSwitchActivity.class)).setup().get();
        android.widget.ToggleButton toggle = activity.findViewById(R.id.switch_app_switchpattern);
        assertTrue(toggle.isChecked());
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.llayout_app_switchpattern_reset).getVisibility());

        // Unchecking starts the close screen, and the pattern is still stored until that screen
        // answers.
        toggle.setChecked(false);
        Intent close = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppLockpatternCloseActivity.class.getName(), close.getComponent().getClassName());
        assertTrue(com.lornera.jubao.util.LockPatternHelper.hasPattern("u1"));
        // Delivering RESULT_OK from the close screen is what removes the pattern.
        shadowOf(activity).receiveResult(close, Activity.RESULT_OK, null);
        assertTrue(!com.lornera.jubao.util.LockPatternHelper.hasPattern("u1"));
    }
}
