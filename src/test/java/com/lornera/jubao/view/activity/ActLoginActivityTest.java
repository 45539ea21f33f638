/*
 * Exercises password login. submitPassword opens the login screen, switches it to password mode,
 * fills a mobile number and password, and submits. One test answers the 1002 request with an
 * account, the other with an error code.
 */
package com.lornera.jubao.view.activity;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class ActLoginActivityTest extends StartPathTest {

    private ActLoginActivity submitPassword() {
        ActLoginActivity login = Robolectric.setupActivity(ActLoginActivity.class);
        login.findViewById(R.id.tv_account_login_loginbypwd).performClick();
        // The mode switch has to settle before the password field is filled, so the looper is
        // idled first.
        idle();
        ((EditText) login.findViewById(R.id.et_account_login_mobile)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_account_login_pwd)).setText("abc12345");
        login.findViewById(R.id.btn_account_login_submit).performClick();
        return login;
    }

    @Test
    public void passwordLoginSignsTheUserIn() throws Exception {
        backend.ok("1002", "{\"uid\":\"u9\",\"login_token\":\"tok9\",\"mobile\":\"13800000000\"}", true);
        ActLoginActivity login = submitPassword();
        // The reply's uid and login_token end up as productCode and groupName of the stored
        // account, and the screen closes.
        waitFor(() -> EkApp.getInstance().isLoggedIn());
        assertEquals("u9", EkApp.getInstance().getAccount().productCode);
        assertEquals("tok9", EkApp.getInstance().getAccount().groupName);
        assertTrue(login.isFinishing());
    }

    @Test
    public void serverErrorCodeShowsItsMessage() throws Exception {
        backend.answer("1002", "1005", "密码错误", null, false);
        submitPassword();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // An error answer shows the server message as a toast and leaves the user signed out.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(EkApp.getInstance().isLoggedIn());
    }
}
