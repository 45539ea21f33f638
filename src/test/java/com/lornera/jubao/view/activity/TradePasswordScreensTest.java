/*
 * Tests the trade-password menu, the change form and the two-step retrieval against the backend
 * stub. Each test signs in a user whose bankName holds the ID number that retrieval compares
 * against, and whose productName prefills the mobile field. The forms check their fields locally
 * before calling the backend: 1024 on change, 1015 to send the code, 1009 on step one and 1025 on
 * step two. Step one starts step two for a result and finishes when RESULT_OK comes back. Replies
 * are set up just before the click that uses them, so a later answer replaces an earlier one for
 * the same code.
 */
package com.lornera.jubao.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.model.ProductInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Trade password: the menu, changing it, and retrieving it by ID number and SMS code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class TradePasswordScreensTest extends StartPathTest {

    /**
     * bankName holds the ID number checked in retrieval; productName is the mobile shown prefilled
     * on step one.
     */
    private static void signInWithIdNo() {
        ProductInfo user = new ProductInfo();
        user.productCode = "u1";
        user.groupName = "token-1";
        user.productName = "13800001234";
        user.bankName = "110101199001011234"; // ID number
        EkApp.getInstance().login(user);
    }

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static void enter(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * String.valueOf turns a missing toast into the text "null", so comparisons never meet a null.
     */
    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuOpensChangeAndRetrieve() {
        signInWithIdNo();
        ActTradePwdActivity menu = open(ActTradePwdActivity.class);
        // The click goes to each menu row's inner wrapper view.
        menu.findViewById(R.id.listmenu_account_tradepwd_edit).findViewById(R.id.llayout_app_listMenuItem_wrapper).performClick();
        assertEquals(ActTradePwdEditActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.listmenu_account_tradepwd_retrieve).findViewById(R.id.llayout_app_listMenuItem_wrapper).performClick();
        assertEquals(ActTradePwdRetrieveActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changeChecksTheFormThenSends() throws Exception {
        signInWithIdNo();
        ActTradePwdEditActivity activity = open(ActTradePwdEditActivity.class);
        // "123" is too short for the six-plus letters-and-digits rule; the next pair differs only
        // in its last character.
        enter(activity, R.id.et_account_tradepwd_originalpwd, "old123abc");
        enter(activity, R.id.et_account_tradepwd_newpwd1, "123");
        enter(activity, R.id.et_account_tradepwd_newpwd2, "123");
        activity.findViewById(R.id.btn_account_tradepwd_edit_submit).performClick();
        assertEquals("请输入6位以上字母与数字的组合密码", toast());
        enter(activity, R.id.et_account_tradepwd_newpwd1, "new123abc");
        enter(activity, R.id.et_account_tradepwd_newpwd2, "new123abd");
        activity.findViewById(R.id.btn_account_tradepwd_edit_submit).performClick();
        assertEquals("新密码两次输入不一致", toast());

        enter(activity, R.id.et_account_tradepwd_newpwd2, "new123abc");
        // 1024 refuses with code 2001 and a message, which is toasted while the form stays open.
        backend.answer("1024", "2001", "原交易密码错误", null, false);
        activity.findViewById(R.id.btn_account_tradepwd_edit_submit).performClick();
        waitFor(() -> "原交易密码错误".equals(toast()));
        assertFalse(activity.isFinishing());

        // The next submit of the same form gets the ok answer, toasts success and finishes.
        backend.ok("1024", null, false);
        activity.findViewById(R.id.btn_account_tradepwd_edit_submit).performClick();
        waitFor(activity::isFinishing);
        assertEquals("交易口令修改成功", toast());
    }

    @Test
    public void retrieveChecksTheIdNumberAndCodeThenSetsANewPassword() throws Exception {
        signInWithIdNo();
        ActTradePwdRetrieveActivity step1 = open(ActTradePwdRetrieveActivity.class);
        // Prefilled with the signed-in user's mobile.
        assertEquals("13800001234", ((EditText) step1.findViewById(R.id.et_account_tradepwd_retrieve_mobile)).getText().toString());
        backend.ok("1015", null, false);
        // Sending the code calls 1015 and then disables the send button, which the test polls for.
        step1.findViewById(R.id.btn_account_tradepwd_retrieve_sendcode).performClick();
        waitFor(() -> !step1.findViewById(R.id.btn_account_tradepwd_retrieve_sendcode).isEnabled());
        assertTrue(backend.called("1015"));

        // An empty ID number is refused first; one that differs from the signed-in number in its
        // last four digits is refused next.
        step1.findViewById(R.id.btn_account_tradepwd_retrieve_next).performClick();
        assertEquals("请输入身份证号", toast());
        enter(step1, R.id.et_account_tradepwd_retrieve_idNo, "110101199001019999");
        enter(step1, R.id.et_account_tradepwd_retrieve_code, "123456");
        step1.findViewById(R.id.btn_account_tradepwd_retrieve_next).performClick();
        assertEquals("身份证号错误", toast());

        // With the matching ID number and 1009 ok, step one starts step two for a result.
        enter(step1, R.id.et_account_tradepwd_retrieve_idNo, "110101199001011234");
        backend.ok("1009", null, false);
        step1.findViewById(R.id.btn_account_tradepwd_retrieve_next).performClick();
        waitFor(() -> shadowOf(step1).peekNextStartedActivityForResult() != null);
        Intent next = shadowOf(step1).getNextStartedActivityForResult().intent;
        assertEquals(ActTradePwdRetrieveNextActivity.class.getName(), next.getComponent().getClassName());

        ActTradePwdRetrieveNextActivity step2 =
                Robolectric.buildActivity(ActTradePwdRetrieveNextActivity.class, next).setup().get();
        enter(step2, R.id.et_account_tradepwd_recover_pwd1, "pay123abc");
        enter(step2, R.id.et_account_tradepwd_recover_pwd2, "pay123abd");
        // Mismatched entries are refused; matching ones with 1025 ok return RESULT_OK and finish
        // step two.
        step2.findViewById(R.id.btn_account_tradepwd_recover_submit).performClick();
        assertEquals("两次输入不一致", toast());
        enter(step2, R.id.et_account_tradepwd_recover_pwd2, "pay123abc");
        backend.ok("1025", null, false);
        step2.findViewById(R.id.btn_account_tradepwd_recover_submit).performClick();
        waitFor(step2::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(step2).getResultCode());

        // Feeding RESULT_OK back to step one makes it finish as well, closing both steps.
        shadowOf(step1).receiveResult(next, Activity.RESULT_OK, null);
        assertTrue(step1.isFinishing());
    }
}
