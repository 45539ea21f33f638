/*
 * Runs the SMS-code login screen against the stubbed backend inherited from `StartPathTest`,
 * typing into fields and clicking buttons. Backend calls finish asynchronously, so the tests poll
 * with `waitFor` instead of asserting right after a click. The happy path checks that the returned
 * uid and token land in the app's account and that the screen closes. The other test checks local
 * input rules and how a refused send is handled.
 */
package com.lornera.jubao.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.view.activity.ActLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** SMS-code login, the login screen's first tab: send the code (1015), log in with it (1029). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class AccountLoginByCodeFragTest extends StartPathTest {

    /**
     * Sets the text directly; the text watchers that enable the submit button still run.
     */
    private static void type(ActLoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    @Test
    public void sendsTheCodeAndLogsInWithIt() throws Exception {
        // Queues answers for both requests before the activity starts, so the stub can serve them
        // whenever the screen calls.
        backend.ok("1015", null, true)
                .ok("1029", "{\"uid\":\"u7\",\"login_token\":\"tok7\",\"mobile\":\"13900000000\"}", true);
        ActLoginActivity login = Robolectric.setupActivity(ActLoginActivity.class);
        // Lets startup work queued during `setupActivity` finish before the fields are touched.
        idle();

        type(login, R.id.et_account_login_mobile, "13900000000");
        login.findViewById(R.id.btn_account_login_sendcode).performClick();
        // A disabled send button is taken as the sign that the code request succeeded and its
        // countdown began.
        waitFor(() -> !login.findViewById(R.id.btn_account_login_sendcode).isEnabled());
        assertTrue(backend.called("1015"));

        type(login, R.id.et_account_login_smscode, "123456");
        // An 11-digit mobile plus a 6-digit code enables submit; the next test shows 5 digits do
        // not.
        assertTrue(login.findViewById(R.id.btn_account_login_submit).isEnabled());
        login.findViewById(R.id.btn_account_login_submit).performClick();
        waitFor(() -> EkApp.getInstance().isLoggedIn());
        assertEquals("u7", EkApp.getInstance().getAccount().productCode);
        assertEquals("tok7", EkApp.getInstance().getAccount().groupName);
        assertTrue(login.isFinishing());
    }

    @Test
    public void inputRulesAndARefusedCode() throws Exception {
        backend.answer("1015", "1006", "发送过于频繁", null, false);
        ActLoginActivity login = Robolectric.setupActivity(ActLoginActivity.class);
        idle();

        // A 7-digit number is refused locally with a toast, and no request is sent.
        type(login, R.id.et_account_login_mobile, "1390000");
        login.findViewById(R.id.btn_account_login_sendcode).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.called("1015"));

        type(login, R.id.et_account_login_mobile, "13900000000");
        type(login, R.id.et_account_login_smscode, "12345");
        assertFalse(login.findViewById(R.id.btn_account_login_submit).isEnabled());

        login.findViewById(R.id.btn_account_login_sendcode).performClick();
        // The refusal message from the backend is shown as the toast, and the send button is
        // enabled again so the user can retry.
        waitFor(() -> "发送过于频繁".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.findViewById(R.id.btn_account_login_sendcode).isEnabled());
    }
}
