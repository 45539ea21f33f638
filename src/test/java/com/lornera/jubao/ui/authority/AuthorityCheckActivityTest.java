/*
 * Tests the consent screen shown before a product list. open() registers the protocol answer and
 * builds an InParamsBean of type 2 whose path and params point at a product list. It passes the
 * bean in the common intent extra, then waits until the submit button shows the server's button
 * text. The test checks that submitting with the box unticked gives a toast and no auth request.
 * After ticking the box, the auth request must be made and the product list must start with
 * productType 3 taken from the params.
 */
package com.lornera.jubao.ui.authority;

import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared-authorization consent before a product list: the protocol text, consent required, then the list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class AuthorityCheckActivityTest extends StartPathTest {

    private AuthorityCheckActivity check;

    @Before
    public void open() throws Exception {
        signIn("u1", "tok1", "13800000000");
        // The button, checkbox and instruction texts all come from this answer. The wait below
        // uses the button text to know the answer has been applied.
        backend.ok("/account/authProtocol", "{\"authButtonValue\":\"同意授权\",\"authCheckBox\":\"我已阅读并同意\","
                + "\"authInstruction\":\"授权说明\",\"protocol\":[{\"protocolName\":\"《授权协议》\","
                + "\"protocolUrl\":\"https://links.example/p\"}]}", true);
        InParamsBean in = new InParamsBean();
        in.type = 2;
        in.path = "/invest/stable/more";
        in.param = new HashMap<>();
        in.param.put("productType", 3);
        in.param.put("productTypeName", "稳健");
        // The bean is passed under INTENT_KEY_PARAM_COMMEN, the key the screen reads its
        // parameters from.
        Intent start = new Intent().putExtra("INTENT_KEY_PARAM_COMMEN", in);
        check = Robolectric.buildActivity(AuthorityCheckActivity.class, start).setup().get();
        Button submit = check.findViewById(R.id.btn_auth_check_submit);
        waitFor(() -> "同意授权".contentEquals(submit.getText()));
    }

    @Test
    public void consentIsRequiredThenTheListOpens() throws Exception {
        check.findViewById(R.id.btn_auth_check_submit).performClick();
        assertEquals("请同意用户协议", ShadowToast.getTextOfLatestToast());
        // The first click, made without consent, must send no auth request at all.
        assertFalse(backend.called("/account/ganNanAuth"));

        backend.ok("/account/ganNanAuth", "\"ok\"", true);
        ((CheckBox) check.findViewById(R.id.checkbox_auth_check)).setChecked(true);
        check.findViewById(R.id.btn_auth_check_submit).performClick();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity can take
        // it below.
        waitFor(() -> backend.called("/account/ganNanAuth") && shadowOf(check).peekNextStartedActivity() != null);
        Intent next = shadowOf(check).getNextStartedActivity();
        assertNotNull(next);
        // 3 is the productType put into the params; it is carried into the list's intent.
        assertEquals(3, next.getIntExtra("productType", 0));
        assertTrue(next.getComponent().getClassName().endsWith("ProductListActivity"));
    }
}
