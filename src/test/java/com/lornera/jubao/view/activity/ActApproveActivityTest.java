/*
 * Tests the identity screen's checks before and after its server call. The submit button stays
 * disabled for a 14-digit number and is enabled at 18 digits; a number with a wrong check digit is
 * refused with a toast and no 1011 call. A valid number is sent, after which the screen finishes,
 * card binding starts and the user is still signed in.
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
import com.lornera.jubao.ui.account.bindcard.WalletBindCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Completing the identity (name and ID number), then on to binding a card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class ActApproveActivityTest extends StartPathTest {

    @Test
    public void checksTheIdNumberThenSavesAndOpensCardBinding() throws Exception {
        signIn("u1", "token-1", "13800001234");
        ActApproveActivity activity = Robolectric.setupActivity(ActApproveActivity.class);
        EditText name = activity.findViewById(R.id.et_account_approve_name);
        EditText idNo = activity.findViewById(R.id.et_account_approve_idcard);
        name.setText("张三");
        // Fourteen digits are too short, so submit stays disabled.
        idNo.setText("11010119900101");
        assertFalse(activity.findViewById(R.id.btn_account_approve_submit).isEnabled());

        // Eighteen digits enable submit, but the last character 4 is not the right check digit.
        idNo.setText("110101199001011234");
        assertTrue(activity.findViewById(R.id.btn_account_approve_submit).isEnabled());
        activity.findViewById(R.id.btn_account_approve_submit).performClick();
        assertEquals("身份证号码校验位不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.called("1011"));

        // With the ID weights 7,9,10,5,8,4,2,1,6,3,7,9,10,5,8,4,2, the first 17 digits sum to 126;
        // 126 mod 11 is 5, and remainder 5 maps to check digit 7, which this number ends in.
        idNo.setText("110101199001011237");
        // The 1011 answer returns the same identity, and the user is still signed in after saving.
        backend.ok("1011", "{\"uid\":\"u1\",\"login_token\":\"token-1\",\"mobile\":\"13800001234\"}", true);
        activity.findViewById(R.id.btn_account_approve_submit).performClick();
        waitFor(activity::isFinishing);
        assertEquals(WalletBindCardActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(EkApp.getInstance().isLoggedIn());
    }
}
