/*
 * Tests of the carrier authorisation form. Local checks on phone, service password and the
 * agreement box stop a request from going out at all. A request answered with status true and code
 * 1011 opens the result page, which waits and then closes itself once the looper clock passes its
 * delay.
 */
package com.lornera.jubao.view.activity.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lornera.jubao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Carrier authorisation: the form's input checks, the request to the carrier server whose status
 * flag makes it a success, and the result page it opens (code 1011: wait, then close).
 */
public class CreditcommunicationActivityTest extends CreditScreenTest {

    @Test
    public void formNeedsPhonePasswordAndAgreement() {
        CreditcommunicationActivity screen = Robolectric.buildActivity(CreditcommunicationActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.edt_credit_communication_phonenum)).setText("13800000000");
        // Only the phone is filled, so the empty-password check toasts first.
        screen.findViewById(R.id.btn_credit_communication_commit).performClick();
        assertEquals("手机号码和服务密码不能为空", ShadowToast.getTextOfLatestToast());

        ((TextView) screen.findViewById(R.id.edt_credit_communication_password)).setText("123456");
        ((CheckBox) screen.findViewById(R.id.cb_credit_communication)).setChecked(false);
        // Both fields are filled but the agreement box is unticked, which gives a different toast.
        screen.findViewById(R.id.btn_credit_communication_commit).performClick();
        assertEquals("请勾选授权服务协议", ShadowToast.getTextOfLatestToast());
        // An empty call list proves neither tap reached the server.
        assertTrue(server.calls.isEmpty());
    }

    @Test
    public void acceptedRequestOpensTheResultPageThatClosesItself() throws Exception {
        // The carrier request is answered by path rather than by service code. Its code 1011 is
        // passed on to the result page.
        server.answer("/app/", "{\"code\":\"1011\",\"message\":\"ok\",\"status\":true,\"data\":\"session-1\"}");
        CreditcommunicationActivity screen = Robolectric.buildActivity(CreditcommunicationActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.edt_credit_communication_phonenum)).setText("13800000000");
        ((TextView) screen.findViewById(R.id.edt_credit_communication_password)).setText("123456");
        ((CheckBox) screen.findViewById(R.id.cb_credit_communication)).setChecked(true);
        screen.findViewById(R.id.btn_credit_communication_commit).performClick();

        // The carrier answer arrives in the background, so the test waits for the result page's
        // intent before reading it.
        CreditScreens.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreditCommunicationFinshActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1011", next.getStringExtra("code"));
        assertTrue(screen.isFinishing());
        // The only recorded call is the carrier request, and its data object carries the typed
        // phone number.
        assertEquals("13800000000", server.calls.get(0).getJSONObject("data").getString("mobile"));

        CreditCommunicationFinshActivity result = Robolectric.buildActivity(CreditCommunicationFinshActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, result.findViewById(R.id.ll_credit_communication_wait).getVisibility());
        // Moves the main looper clock 11 seconds ahead, past the result page's wait, which then
        // finishes the page.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertTrue(result.isFinishing());
    }
}
