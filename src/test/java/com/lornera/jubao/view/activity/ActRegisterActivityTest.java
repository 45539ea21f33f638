/*
 * Walks the registration screen through its checks in order. The code button rejects a short
 * mobile number without a request, and a valid one sends 1015 and disables the button. Submit is
 * enabled once the fields are filled but still checks password strength locally. A 1001 error
 * keeps the user signed out, and success signs the user in and moves on to gesture setup.
 */
package com.lornera.jubao.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.TestEkApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Registration with an SMS code: input checks, the code request, then the new user is signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class ActRegisterActivityTest extends StartPathTest {

    /**
     * Sets the text of an edit field on the register screen by id.
     */
    private static void enter(ActRegisterActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void registersWithTheSmsCodeAndGoesOnToTheGestureSetup() throws Exception {
        ActRegisterActivity activity = Robolectric.setupActivity(ActRegisterActivity.class);
        // Submit starts disabled and becomes enabled only after the password and code fields are
        // filled.
        assertFalse(activity.findViewById(R.id.btn_account_register_submit).isEnabled());

        enter(activity, R.id.et_account_register_mobile, "1380000");
        activity.findViewById(R.id.btn_account_register_sendcode).performClick();
        // Seven digits fail the mobile check, so the code request is never sent.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.called("1015"));

        enter(activity, R.id.et_account_register_mobile, "13800000000");
        backend.ok("1015", null, false);
        activity.findViewById(R.id.btn_account_register_sendcode).performClick();
        // A sent code disables the send button, which the test takes as the sign that the request
        // went through.
        waitFor(() -> !activity.findViewById(R.id.btn_account_register_sendcode).isEnabled());

        enter(activity, R.id.et_account_register_pwd, "abc");
        enter(activity, R.id.et_account_register_code, "123456");
        assertTrue(activity.findViewById(R.id.btn_account_register_submit).isEnabled());
        activity.findViewById(R.id.btn_account_register_submit).performClick();
        // "abc" has no digit and is under six characters, so the password rule refuses it before
        // any request.
        assertEquals("请输入6位以上字母与数字的组合密码", ShadowToast.getTextOfLatestToast());

        enter(activity, R.id.et_account_register_pwd, "abc12345");
        backend.answer("1001", "1012", "验证码错误", null, false);
        activity.findViewById(R.id.btn_account_register_submit).performClick();
        waitFor(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(EkApp.getInstance().isLoggedIn());

        backend.ok("1001", "{\"uid\":\"u9\",\"login_token\":\"tok9\",\"mobile\":\"13800000000\"}", true);
        activity.findViewById(R.id.btn_account_register_submit).performClick();
        waitFor(activity::isFinishing);
        // Success shows a toast, stores the new account from the reply and closes the screen.
        assertEquals("注册成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("u9", EkApp.getInstance().getAccount().productCode);
        // After registering, the screen starts the gesture lock setup next.
        assertEquals(AppLockPatternActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
