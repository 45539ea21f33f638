/*
 * These Robolectric tests drive LoanTradePwdPopWindow on a bare Activity: they show the pad, type
 * into its password field, click its buttons, and read getPwd and isShowing. The first test checks
 * three things: submit hands the typed text to the listener unchanged, and both the cancel and the
 * close button hide the pad and empty it. The second test checks that a plain dismiss also empties
 * the pad once the main looper has run, and that the same pad can be shown again afterwards.
 */
package com.lornera.jubao.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;

import com.lornera.jubao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The trade-password pad as the loan screens use it: shown, typed into, submitted or cancelled. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoanTradePwdPopWindowTest {

    @Test
    public void submitHandsOverThePasswordAndCancelClearsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final LoanTradePwdPopWindow pad = new LoanTradePwdPopWindow(activity, R.layout.dialog_loan_tradepwd);
        pad.show();
        // A one-element array lets the anonymous listener pass a value back, because Java lets an
        // inner class capture only effectively final locals.
        final String[] submitted = new String[1];
        pad.setSubmitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getPwd is read inside the click, so the recorded value is what the pad held at
                // submit time, before any cancel clears it.
                submitted[0] = pad.getPwd();
            }
        });
        EditText input = (EditText) pad.findViewById(R.id.et_loan_tradepwd_pwd);
        // The leading space is deliberate: the check below expects " 123456" back exactly, so
        // getPwd must return the field's text untrimmed.
        input.setText(" 123456");

        pad.findViewById(R.id.btn_loan_tradepwd_submit).performClick();
        assertEquals(" 123456", submitted[0]);

        // the default cancel clears the pad and closes it; so does the close button
        pad.findViewById(R.id.imgBtn_loan_tradepwd_cancel).performClick();
        assertFalse(pad.isShowing());
        assertEquals("", pad.getPwd());

        // The same instance is shown again after cancelling, and the earlier EditText reference
        // still points at its field.
        pad.show();
        input.setText("654321");
        pad.findViewById(R.id.imgBtn_loan_tradepwd_close).performClick();
        assertFalse(pad.isShowing());
        assertEquals("", pad.getPwd());
    }

    @Test
    public void anyDismissClearsThePassword() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoanTradePwdPopWindow pad = new LoanTradePwdPopWindow(activity, R.layout.dialog_loan_tradepwd);
        pad.show();
        ((EditText) pad.findViewById(R.id.et_loan_tradepwd_pwd)).setText("111111");
        pad.dismiss();
        // Running the queued main-thread work lets anything done on dismissal finish before getPwd
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals("", pad.getPwd());
        pad.show();
        // Showing again after a dismiss must work, so dismissing does not make the pad unusable.
        assertTrue(pad.isShowing());
    }
}
