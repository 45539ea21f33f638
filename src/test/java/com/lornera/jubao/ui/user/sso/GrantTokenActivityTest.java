/*
 * The @Before method signs in, pushes an SSO request built from a custom-scheme URI, and checks
 * that launching the pending grant starts GrantTokenActivity. That same start intent then builds
 * the activity under test, after the auto-code answer is registered so the page's first call finds
 * it. The test then walks the consent gate: an unticked box gives a toast and no mark-grant call,
 * while a ticked box marks the grant, starts another activity and finishes the page.
 */
package com.lornera.jubao.ui.user.sso;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.service.model.sso.SsoRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A third-party client's sign-in: the pending request opens the grant page, which asks consent once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class GrantTokenActivityTest extends StartPathTest {

    /**
     * Built in launch() from the intent the pending request started, so it carries the client id,
     * name and redirect address.
     */
    private GrantTokenActivity grant;

    @Before
    public void launch() {
        signIn("u1", "tok1", "13800000000");
        new SsoRequest(URI.create("jubao://sso/grant?client_id=c1&client_name=Partner"
                + "&redirect_uri=https%3A%2F%2Flinks.example%2Fcb")).pushToStack();
        // The started intent is read from the application's shadow, since no activity is running
        // yet.
        assertTrue(SsoRequest.launchPendingGrant());
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GrantTokenActivity.class.getName(), start.getComponent().getClassName());
        // A manual grant type is answered here, and the test then expects the consent view to
        // become visible.
        backend.ok("/oauth/autoGetCode", "{\"grant_type\":\"manual\",\"url\":\"https://links.example/cb?code=7\"}", true);
        grant = Robolectric.buildActivity(GrantTokenActivity.class, start).setup().get();
    }

    @Test
    public void consentIsAskedThenTheGrantIsMarkedAndTheClientOpens() throws Exception {
        waitFor(() -> grant.findViewById(R.id.root_user_sso_grant).getVisibility() == View.VISIBLE);
        CheckBox agree = grant.findViewById(R.id.cbx_user_sso_info);
        // The client_name parameter "Partner" appears both in the consent label and as the title.
        assertEquals("授权 Partner 获取您的金禾通信息", agree.getText().toString());
        assertEquals("Partner", ((TextView) grant.findViewById(R.id.tv_app_titlebar_mid)).getText().toString());

        grant.findViewById(R.id.btn_user_sso_grant).performClick();
        // Clicking without ticking shows only the "you must agree" toast and makes no call.
        assertEquals("您必须同意授权", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.called("/oauth/markGrant"));

        // An empty JSON string is enough as the mark-grant answer.
        backend.ok("/oauth/markGrant", "\"\"", true);
        agree.setChecked(true);
        grant.findViewById(R.id.btn_user_sso_grant).performClick();
        waitFor(grant::isFinishing);
        assertTrue(backend.called("/oauth/markGrant"));
        // An activity is started for the client; its target is not checked.
        assertNotNull(shadowOf(grant).getNextStartedActivity());
    }
}
