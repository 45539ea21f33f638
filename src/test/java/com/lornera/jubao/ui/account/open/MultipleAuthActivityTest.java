/*
 * Robolectric tests of the depository account opening screen. Each test starts the screen through
 * MultipleAuthActivity.start on a plain caller activity and builds it from the intent that call
 * produced, so the screen reads the extras that start sets. In the first test, openAccountInfo
 * returns a name, ID and card with canEdit 0, and the test follows the card lookup to the
 * openAccount request. In the second, the reply is empty, so the test types the details and checks
 * how the ID length gates the submit button.
 */
package com.lornera.jubao.ui.account.open;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.ui.account.open.multiple.MultipleAuthActivity;
import com.lornera.jubao.view.widget.SplitEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening the depository account: the details the server already holds, the card looked up, then the opening sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class MultipleAuthActivityTest extends StartPathTest {

    @Test
    public void prefilledDetailsAndCardLeadToTheOpening() throws Exception {
        signIn("u1", "tok1", "13800000000");
        backend.ok("/account/openAccountInfo", "{\"userName\":\"张三\",\"IDNumber\":\"110101199001011234\","
                + "\"bankCard\":\"6222000011112345\",\"canEdit\":0}", true)
                .ok("/account/bank/cardBinLimitQuery", "{\"bankName\":\"示例银行\",\"bankCode\":\"EXB\","
                        + "\"singleLimit\":\"50000\",\"singleDayLimit\":\"0\",\"singleMonthLimit\":\"0\"}", true)
                .ok("/account/bank/listquota", "[]", true)
                .ok("9002", "[]", false)
                .ok("/account/openAccount", "{\"url\":\"https://pay.example/open\",\"formData\":\"a=1\"}", true);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The second argument is 2 here and 1 in the next test; only the started intent is used
        // afterwards.
        MultipleAuthActivity.start(caller, 2);
        Intent start = shadowOf(caller).getNextStartedActivity();
        MultipleAuthActivity open = Robolectric.buildActivity(MultipleAuthActivity.class, start).setup().get();

        EditText name = open.findViewById(R.id.et_account_multi_approve_name);
        // The name arriving from openAccountInfo is the sign that the reply has been applied.
        waitFor(() -> "张三".contentEquals(name.getText()));
        assertEquals("110101199001011234", ((EditText) open.findViewById(R.id.et_account_multi_approve_id)).getText().toString());
        // canEdit 0 leaves the prefilled name disabled.
        assertFalse(name.isEnabled());
        // The card info panel appears after the cardBinLimitQuery reply for the prefilled card,
        // without any typing.
        waitFor(() -> open.findViewById(R.id.ll_wallet_bind_card_bean).getVisibility() == View.VISIBLE);

        Button submit = open.findViewById(R.id.btn_account_multi_approve_submit);
        // Even with every detail filled in, submit stays disabled until the principal checkbox is
        // checked.
        assertFalse(submit.isEnabled());
        ((CheckBox) open.findViewById(R.id.cb_multi_bindbank_principal)).setChecked(true);
        assertTrue(submit.isEnabled());
        submit.performClick();
        // Passes once openAccount has been requested.
        waitFor(() -> backend.called("/account/openAccount"));
    }

    @Test
    public void typedDetailsNeedAFullLengthIdNumber() throws Exception {
        signIn("u1", "tok1", "13800000000");
        backend.ok("/account/openAccountInfo", "{}", true)
                .ok("/account/bank/cardBinLimitQuery", "{\"bankName\":\"示例银行\",\"bankCode\":\"EXB\","
                        + "\"singleLimit\":\"0\",\"singleDayLimit\":\"0\"}", true)
                .ok("/account/bank/listquota", "[]", true)
                .ok("9002", "[]", false);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MultipleAuthActivity.start(caller, 1);
        MultipleAuthActivity open = Robolectric.buildActivity(MultipleAuthActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // The details reply is empty, so every field must be typed.
        waitFor(() -> backend.called("/account/openAccountInfo"));

        ((EditText) open.findViewById(R.id.et_account_multi_approve_name)).setText("李四");
        EditText id = open.findViewById(R.id.et_account_multi_approve_id);
        id.setText("11010119900101123");
        SplitEditText card = open.findViewById(R.id.et_wallet_bind_card_account_multi);
        // Focus is taken before the card number is set and dropped after it, which is the sequence
        // this test relies on to trigger the card lookup.
        card.requestFocus();
        card.setText("6222000011112345");
        card.clearFocus();
        waitFor(() -> open.findViewById(R.id.ll_wallet_bind_card_bean).getVisibility() == View.VISIBLE);
        ((CheckBox) open.findViewById(R.id.cb_multi_bindbank_principal)).setChecked(true);
        Button submit = open.findViewById(R.id.btn_account_multi_approve_submit);
        // The ID has 17 characters, so submit stays disabled.
        assertFalse(submit.isEnabled());
        id.setText("110101199001011234");
        // 18 characters enable submit.
        assertTrue(submit.isEnabled());
        id.setText("110101900101123");
        // A 15-character ID is accepted as well.
        assertTrue(submit.isEnabled());
    }
}
