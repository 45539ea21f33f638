/*
 * Drives the forgot-password screen through its two steps against stubbed backend codes: 1015
 * after the send-code tap, 1009 after the next tap and 1016 after the final submit, as the called
 * checks show. Step two exists only after the code check succeeds, which the tests detect when the
 * first password field appears. Local checks on the mobile length, the password rule and the
 * matching passwords show a toast and send no request. Server refusals are shown with the server's
 * own message.
 */
package com.lornera.jubao.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.view.activity.ActRecoverActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Forgot password, both steps, against the test's backend: SMS code, code check, new password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class AccountRecoverTest extends StartPathTest {

    /**
     * Sets the text of the EditText with the given id; the id must name an EditText on the screen
     * or the cast fails.
     */
    private static void type(ActRecoverActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void recoversThePasswordInTwoSteps() throws Exception {
        backend.ok("1015", null, true).ok("1009", null, true).ok("1016", null, true);
        final ActRecoverActivity activity = Robolectric.buildActivity(ActRecoverActivity.class).setup().get();

        type(activity, R.id.et_account_recover_mobile, "13800000000");
        activity.findViewById(R.id.btn_account_recover_sendcode).performClick();
        // The send-code button turning off marks the request as answered.
        waitFor(() -> !activity.findViewById(R.id.btn_account_recover_sendcode).isEnabled());
        assertTrue(backend.called("1015"));
        assertFalse(activity.findViewById(R.id.btn_account_recover_sendcode).isEnabled());

        type(activity, R.id.et_account_recover_code, "123456");
        // Next turns on once a code is typed.
        assertTrue(activity.findViewById(R.id.btn_account_recover_next).isEnabled());
        activity.findViewById(R.id.btn_account_recover_next).performClick();
        waitFor(() -> activity.findViewById(R.id.et_account_recover_pwd1) != null);
        assertTrue(backend.called("1009"));
        // The recover info carries the typed mobile into step two in its bankCode field.
        assertEquals("13800000000", activity.getRecoverInfo().bankCode);

        // step two: the rules first, then the reset
        type(activity, R.id.et_account_recover_pwd1, "abc123");
        type(activity, R.id.et_account_recover_pwd2, "abc124");
        activity.findViewById(R.id.btn_account_recover_submit).performClick();
        assertEquals("两次密码不一致!", ShadowToast.getTextOfLatestToast());
        // "123" also differs from "abc123", so seeing the rule message instead of the mismatch
        // message shows the password rule is checked before the match.
        type(activity, R.id.et_account_recover_pwd2, "123");
        activity.findViewById(R.id.btn_account_recover_submit).performClick();
        assertEquals("请输入6位以上字母与数字的组合密码", ShadowToast.getTextOfLatestToast());
        // Neither local refusal reached the reset call.
        assertFalse(backend.called("1016"));

        type(activity, R.id.et_account_recover_pwd2, "abc123");
        activity.findViewById(R.id.btn_account_recover_submit).performClick();
        // A successful reset finishes the screen, so waiting on isFinishing waits for the reply.
        waitFor(activity::isFinishing);
        assertTrue(backend.called("1016"));
        assertEquals("找回密码成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongCodeStaysOnStepOneWithTheServersMessage() throws Exception {
        backend.answer("1009", "2001", "验证码错误", null, true);
        final ActRecoverActivity activity = Robolectric.buildActivity(ActRecoverActivity.class).setup().get();

        // A 7-digit mobile is refused locally, before any code check.
        type(activity, R.id.et_account_recover_mobile, "1380000");
        type(activity, R.id.et_account_recover_code, "000000");
        activity.findViewById(R.id.btn_account_recover_next).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.called("1009"));

        type(activity, R.id.et_account_recover_mobile, "13800000000");
        activity.findViewById(R.id.btn_account_recover_next).performClick();
        // Waits until the code check has been made and its refusal is the latest toast.
        waitFor(() -> backend.called("1009") && "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // Staying on step one means the password fields were never added.
        assertTrue(activity.findViewById(R.id.et_account_recover_pwd1) == null);
    }

    @Test
    public void aRefusedResetClosesTheLoadingOverTheForm() throws Exception {
        backend.ok("1009", null, true).answer("1016", "2002", "重置密码失败", null, true);
        final ActRecoverActivity activity = Robolectric.buildActivity(ActRecoverActivity.class).setup().get();
        type(activity, R.id.et_account_recover_mobile, "13800000000");
        type(activity, R.id.et_account_recover_code, "123456");
        activity.findViewById(R.id.btn_account_recover_next).performClick();
        waitFor(() -> activity.findViewById(R.id.et_account_recover_pwd1) != null);

        type(activity, R.id.et_account_recover_pwd1, "abc123");
        type(activity, R.id.et_account_recover_pwd2, "abc123");
        activity.findViewById(R.id.btn_account_recover_submit).performClick();
        waitFor(() -> "重置密码失败".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal must close the loading dialog and leave the form open for another try.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }
}
