/*
 * Checks that the password-login form's submit button turns on only when the mobile, the password
 * and, once the saved domain names include a platformAuth page, the consent box are all valid. It
 * also checks that tapping the consent text opens that page. The domain names are saved before the
 * activity starts; the test then switches to the password form and fills the fields from worst to
 * best.
 */
package com.lornera.jubao.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.belvolia.jubao.base.bean.WebViewSettingModel;
import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.config.PreferenceUtils;
import com.lornera.jubao.view.activity.ActLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** Password login's input rules: phone, password length, and the platform consent once the server names its page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class AccountLoginByPwdFragTest extends StartPathTest {

    @Test
    public void submitWaitsForValidInputAndTheConsent() {
        // Must run before setupActivity so the screen finds a consent page to show.
        PreferenceUtils.saveDomainNames(Collections.singletonMap("platformAuth", "http://127.0.0.1/auth.html"));
        ActLoginActivity login = Robolectric.setupActivity(ActLoginActivity.class);
        login.findViewById(R.id.tv_account_login_loginbypwd).performClick();
        idle();
        View submit = login.findViewById(R.id.btn_account_login_submit);
        EditText mobile = login.findViewById(R.id.et_account_login_mobile);
        EditText pwd = login.findViewById(R.id.et_account_login_pwd);

        // A 7-digit mobile keeps submit off, even with a password that passes later.
        mobile.setText("1380000");
        pwd.setText("abc12345");
        assertFalse(submit.isEnabled());
        mobile.setText("13800000000");
        // An 11-digit mobile with a 4-character password still leaves submit off.
        pwd.setText("abc1");
        assertFalse(submit.isEnabled());
        pwd.setText("abc12345");
        // With both fields valid the consent row shows, and it alone holds submit off until its
        // box is checked.
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_principal).getVisibility());
        assertFalse(submit.isEnabled());
        ((CheckBox) login.findViewById(R.id.cbx_account_login_gopwd_principal)).setChecked(true);
        assertTrue(submit.isEnabled());

        login.findViewById(R.id.tv_account_login_gopwd_principal).performClick();
        // The consent page travels as a WebViewSettingModel extra whose url is the saved
        // platformAuth address.
        WebViewSettingModel page = (WebViewSettingModel) shadowOf(login).getNextStartedActivity()
                .getSerializableExtra("INTENT_KEY_PARAM_COMMEN");
        assertEquals("http://127.0.0.1/auth.html", page.url);
    }
}
