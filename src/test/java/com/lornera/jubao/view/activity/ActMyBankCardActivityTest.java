/*
 * Covers the bank card screen for two reply shapes of /account/bankCard/detail. With a bound card
 * (card_status 3) it shows the bank, a masked number and formatted limits. Its title button
 * unbinds only after the 10500 status check passes, and then opens the unbind web page. With
 * card_status 0 it shows the empty layout, whose add button opens the bind card screen.
 */
package com.lornera.jubao.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.belvolia.jubao.base.bean.WebViewSettingModel;
import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.ui.account.bindcard.WalletBindCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** My depository bank card: the bound card with its limits and unbinding, or the way to bind one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class ActMyBankCardActivityTest extends StartPathTest {

    /**
     * Plain text lookup under a given root; the limit rows pass their row view as root, so the
     * shared info id resolves inside that row.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheBoundCardAndUnbindsAfterTheStatusCheck() throws Exception {
        signIn("u1", "token-1", "13800000000");
        backend.ok("/account/bankCard/detail", "{\"card_status\":3,\"card_id\":1,\"bankName\":\"工商银行\","
                + "\"cardNo\":\"6222000012345678\",\"singleLimitRecharge\":50000,\"singleLimitWithdrawCash\":0,"
                + "\"singleDayRecharge\":200000,\"singleDayWithdrawCash\":100000}", true);
        ActMyBankCardActivity activity = Robolectric.setupActivity(ActMyBankCardActivity.class);
        View root = activity.getWindow().getDecorView();
        waitFor(() -> "工商银行".equals(text(root, R.id.tv_account_mybankcard_bankname)));
        // Only the last four digits of 6222000012345678 are shown, after three masked groups.
        assertEquals("**** **** **** 5678", text(root, R.id.tv_account_mybankcard_cardnum));
        // Limits get thousands separators and two decimals, so singleLimitRecharge 50000 becomes
        // "¥ 50,000.00".
        assertEquals("¥ 50,000.00", text(root.findViewById(R.id.list_second_recharge_limit), R.id.tv_app_listMenuItem_info));
        // no single withdrawal limit from the server shows as the 100 million cap
        assertEquals("¥ 100,000,000.00", text(root.findViewById(R.id.list_second_withdraw_limit), R.id.tv_app_listMenuItem_info));
        // With a bound card, the title bar's right action reads "解绑".
        assertEquals("解绑", text(root, R.id.tv_app_titlebar_right));

        // A failing status check shows the server message and does not go on to the unbind
        // request.
        backend.answer("10500", "2001", "存在未完成的出借，暂不能解绑", null, false);
        activity.findViewById(R.id.tv_app_titlebar_right).performClick();
        waitFor(() -> "存在未完成的出借，暂不能解绑".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        backend.ok("10500", null, false);
        // Both replies are set before the click, because a passing check leads straight into the
        // unbind request.
        backend.ok("/account/unbindCard", "{\"url\":\"http://127.0.0.1/dep/unbind\",\"formData\":\"b=2\"}", true);
        activity.findViewById(R.id.tv_app_titlebar_right).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        WebViewSettingModel page = (WebViewSettingModel) shadowOf(activity).getNextStartedActivity()
                .getSerializableExtra("INTENT_KEY_PARAM_COMMEN");
        assertEquals("http://127.0.0.1/dep/unbind", page.url);
        // The web page receives the url and the formData body from the unbind reply unchanged.
        assertEquals("b=2", page.formData);
    }

    @Test
    public void withoutACardOffersToBindOne() throws Exception {
        signIn("u1", "token-1", "13800000000");
        backend.ok("/account/bankCard/detail", "{\"card_status\":0}", true);
        ActMyBankCardActivity activity = Robolectric.setupActivity(ActMyBankCardActivity.class);
        waitFor(() -> activity.findViewById(R.id.llayout_mybankcard_no_card_bg).getVisibility() == View.VISIBLE);
        // card_status 0 swaps the layouts: the no-card panel shows and the card panel is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.rlayout_account_mybankcard_bg).getVisibility());
        activity.findViewById(R.id.ll_mybankcard_add_card).performClick();
        assertEquals(WalletBindCardActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
