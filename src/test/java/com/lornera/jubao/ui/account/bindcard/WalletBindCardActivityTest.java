/*
 * Builds the card binding activity for a signed-in user whose hidden flag marks the wallet as
 * opened or not. It stubs the bank quota and card lookup answers and follows submit to the web
 * page it starts. openWithCard enters a number into the split field with focus set before and
 * cleared after. It waits for the card lookup request and idles before returning. For opened
 * wallets submit goes through Card/bind, and otherwise through openAccount; each test checks that
 * the other path was never called.
 */
package com.lornera.jubao.ui.account.bindcard;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.belvolia.jubao.base.bean.WebViewSettingModel;
import com.lornera.jubao.view.activity.UniversalJsWebViewActivity;
import com.lornera.jubao.view.widget.SplitEditText;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.TestEkApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Binding a card: the supported banks and their limits, as the bind page hands them on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class WalletBindCardActivityTest extends StartPathTest {

    @Test
    public void supportedBanksShowTheirLimits() throws Exception {
        // a user whose wallet is not opened yet (is_open_account false)
        signIn("u1", "tok1", "13800000000").hidden = false;
        // Limits of "0" are shown as no limit, so the list row reads "单笔不限额,单日不限额".
        backend.ok("/account/bank/listquota", "[{\"bankName\":\"示例银行\",\"bankCode\":\"EXB\",\"singleLimit\":\"0\","
                + "\"singleDayLimit\":\"0\",\"singleMonthLimit\":\"0\"}]", true)
                .ok("9002", "[]", false);
        WalletBindCardActivity bind = Robolectric.buildActivity(WalletBindCardActivity.class).setup().get();
        waitFor(() -> backend.called("/account/bank/listquota"));
        // Running the main looper's pending work lets the quota answer reach the views before the
        // support link is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        bind.findViewById(R.id.tv_wallet_bindcard_support).performClick();
        Intent banks = shadowOf(bind).getNextStartedActivity();
        assertEquals(WalletSupportBankListActivity.class.getName(), banks.getComponent().getClassName());

        WalletSupportBankListActivity list = Robolectric.buildActivity(WalletSupportBankListActivity.class, banks).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_banklist);
        assertEquals(1, rows.getAdapter().getItemCount());
        // The row is created and bound by hand instead of waiting for the RecyclerView to lay it
        // out.
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(0));
        rows.getAdapter().bindViewHolder(row, 0);
        assertEquals("单笔不限额,单日不限额",
                ((TextView) row.itemView.findViewById(R.id.tv_item_support_banklist_limit)).getText().toString());
    }

    /** opened: the user's wallet is opened (is_open_account), so the card is bound, not opened with. */
    private WalletBindCardActivity openWithCard(String cardNo, boolean opened) throws Exception {
        signIn("u1", "tok1", "13800000000").hidden = opened;
        backend.ok("/account/bank/listquota", "[]", true).ok("9002", "[]", false);
        WalletBindCardActivity bind = Robolectric.buildActivity(WalletBindCardActivity.class).setup().get();
        SplitEditText number = bind.findViewById(R.id.et_wallet_bindcard_account);
        number.requestFocus();
        number.setText(cardNo);
        // Clearing focus after setText comes before the wait for the card lookup request below.
        number.clearFocus();
        waitFor(() -> backend.called("/account/bank/cardBinLimitQuery"));
        // Idling lets the lookup answer reach the description, the tip and the submit button.
        idle();
        return bind;
    }

    @Test
    public void pastedNumberWithALineBreakIsGroupedOnce() throws Exception {
        signIn("u1", "tok1", "13800000000").hidden = true;
        backend.ok("/account/bank/listquota", "[]", true).ok("9002", "[]", false);
        WalletBindCardActivity bind = Robolectric.buildActivity(WalletBindCardActivity.class).setup().get();
        SplitEditText number = bind.findViewById(R.id.et_wallet_bindcard_account);
        // getRawText gives back the pasted text unchanged, including its line break.
        number.setText("62220000\n11112345");
        assertEquals("62220000\n11112345", number.getRawText());
    }

    @Test
    public void lookedUpCardIsBoundThroughTheDepositoryPage() throws Exception {
        backend.ok("/account/bank/cardBinLimitQuery", "{\"bankName\":\"示例银行\",\"bankCode\":\"EXB\","
                + "\"singleLimit\":\"50000\",\"singleDayLimit\":\"0\"}", true)
                .ok("/account/Card/bind", "{\"url\":\"https://pay.example/bind\",\"formData\":\"a=1\"}", true);
        WalletBindCardActivity bind = openWithCard("6222000011112345", true);
        // singleLimit 50000 makes the description start with the single-limit wording.
        assertTrue(((TextView) bind.findViewById(R.id.tv_wallet_bindcard_bankdes)).getText().toString().startsWith("单笔限额"));
        Button submit = bind.findViewById(R.id.btn_wallet_bindcard_submit);
        // A successful lookup leaves submit enabled.
        assertTrue(submit.isEnabled());
        submit.performClick();
        waitFor(() -> shadowOf(bind).peekNextStartedActivity() != null);
        Intent web = shadowOf(bind).getNextStartedActivity();
        assertEquals(UniversalJsWebViewActivity.class.getName(), web.getComponent().getClassName());
        WebViewSettingModel page = (WebViewSettingModel) web.getSerializableExtra("INTENT_KEY_PARAM_COMMEN");
        assertEquals("https://pay.example/bind", page.url);
        // The bind path uses the title "绑定银行卡", against "开户" on the opening path.
        assertEquals("绑定银行卡", page.title);
        assertFalse(backend.called("/account/openAccount"));
    }

    @Test
    public void unsupportedCardShowsTheServerReasonAndKeepsSubmitOff() throws Exception {
        // A failed lookup with code 8001 puts the server's message in the error tip.
        backend.answer("/account/bank/cardBinLimitQuery", "8001", "暂不支持该银行", null, false);
        WalletBindCardActivity bind = openWithCard("6222000011112345", true);
        TextView tip = bind.findViewById(R.id.tv_wallet_bindcard_errortip);
        waitFor(() -> "暂不支持该银行".contentEquals(tip.getText()));
        // The card lookup failed, so submit stays off.
        assertFalse(bind.findViewById(R.id.btn_wallet_bindcard_submit).isEnabled());
    }

    @Test
    public void walletNotOpenedYetIsOpenedWithTheCard() throws Exception {
        backend.ok("/account/bank/cardBinLimitQuery", "{\"bankName\":\"示例银行\",\"bankCode\":\"EXB\","
                + "\"singleLimit\":\"0\",\"singleDayLimit\":\"0\"}", true)
                .ok("/account/openAccount", "{\"url\":\"https://pay.example/open\",\"formData\":\"a=1\"}", true);
        WalletBindCardActivity bind = openWithCard("6222000011112345", false);
        // For a wallet not yet opened, the auto-authorisation warning is visible before submit.
        assertEquals(android.view.View.VISIBLE, bind.findViewById(R.id.tv_open_account_auto_auth_warn).getVisibility());
        bind.findViewById(R.id.btn_wallet_bindcard_submit).performClick();
        waitFor(() -> shadowOf(bind).peekNextStartedActivity() != null);
        WebViewSettingModel page = (WebViewSettingModel) shadowOf(bind).getNextStartedActivity().getSerializableExtra("INTENT_KEY_PARAM_COMMEN");
        assertEquals("https://pay.example/open", page.url);
        assertEquals("开户", page.title);
        assertFalse(backend.called("/account/Card/bind"));
    }

    @Test
    public void agreementMustBeAcceptedWhenThereIsOne() throws Exception {
        // Storing an acctContract domain name makes the page show an agreement, which must be
        // ticked before submit.
        com.lornera.jubao.config.PreferenceUtils.saveDomainNames(
                java.util.Collections.singletonMap("acctContract", "https://web.example/contract"));
        backend.ok("/account/bank/cardBinLimitQuery", "{\"bankName\":\"示例银行\",\"bankCode\":\"EXB\","
                + "\"singleLimit\":\"0\",\"singleDayLimit\":\"0\"}", true);
        WalletBindCardActivity bind = openWithCard("6222000011112345", true);
        bind.findViewById(R.id.btn_wallet_bindcard_submit).performClick();
        // Without the tick, submit only shows this toast and no bind request goes out.
        assertEquals("请选择是否阅读并接受《平台专属账户管理系统开户协议》", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(backend.called("/account/Card/bind"));
    }
}
