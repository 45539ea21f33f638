/*
 * Exercises three wallet screens under Robolectric: adding a bank card, picking an account-opening
 * branch, and opening the wallet. Each test stubs backend endpoints by code or path and builds the
 * activity. It waits for the screen's asynchronous loads, then presses submit repeatedly to meet
 * each validation toast in the order the screen checks them. It finally reads the stub's call
 * record and the activity's result intent. @Before logs in a user whose real name and ID number
 * the screens display.
 */
package com.lornera.jubao.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.StartPathTest;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.beans.WalletOpenBankBean;
import com.lornera.jubao.model.LoanInfo;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.request.ProvinceRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet: add a bank card, pick an account-opening branch, open the wallet. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class WalletBankScreensTest extends StartPathTest {

    @Before
    public void user() {
        // productCode, groupName and productName hold the same three values the other tests pass
        // to signIn.
        ProductInfo user = new ProductInfo();
        user.productCode = "u1";
        user.groupName = "tok1";
        user.productName = "13800000000";
        user.startDate = "Zhang San";            // real name, as the user repository maps it
        user.bankName = "110101199001011234";    // ID number
        EkApp.getInstance().login(user);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void addCardMatchesTheBankByNumberAndReturnsTheBoundCard() throws Exception {
        // 10151 supplies the bank list, 10158 resolves a card number to bank code "0105", and
        // 10152 confirms the binding with id "7". The displayed bank name comes from matching 0105
        // against the 10151 list.
        backend.ok("10151", "[{\"bankCode\":\"0102\",\"bankName\":\"工商银行\",\"single_amt\":5},"
                + "{\"bankCode\":\"0105\",\"bankName\":\"建设银行\",\"single_amt\":5}]", true)
                .ok("10158", "{\"bankCode\":\"0105\"}", true)
                .ok("10152", "{\"id\":\"7\"}", true);
        Intent start = new Intent().putExtra("INTENT_KEY_FROMACTIVITY", 0);
        WalletAddBankActivity add = Robolectric.buildActivity(WalletAddBankActivity.class,
                start.setClassName("com.lornera.jubao", WalletAddBankActivity.class.getName())).setup().get();
        // The screen loads the bank list on start; idle() then lets the parsed list reach the
        // views before the name check.
        waitFor(() -> backend.called("10151"));
        idle();
        assertEquals("Zhang San", text(add, R.id.tv_wallet_addbank_name));

        // An empty card number is rejected first.
        add.findViewById(R.id.btn_wallet_addbank_submit).performClick();
        assertEquals("请输入银行卡 号", ShadowToast.getTextOfLatestToast());
        EditText card = add.findViewById(R.id.et_wallet_addbank_account);
        // This 14-digit number does not trigger the bank lookup: submit asks for the bank, and
        // 10158 stays uncalled. The 15-digit number at 214 does trigger it.
        card.setText("62270012345678");
        add.findViewById(R.id.btn_wallet_addbank_submit).performClick();
        assertEquals("请选择开户行", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.called("10158"));

        card.setText("622700123456789");
        waitFor(() -> "建设银行".equals(text(add, R.id.tv_wallet_addbank_bank)));
        add.findViewById(R.id.btn_wallet_addbank_submit).performClick();
        // Once the bank is known, the agreement checkbox is the last check before binding.
        assertEquals("请选择是否阅读并接受《示例专属账户开户协议》", ShadowToast.getTextOfLatestToast());
        ((CheckBox) add.findViewById(R.id.cbx_wallet_addbank_principal)).setChecked(true);
        add.findViewById(R.id.btn_wallet_addbank_submit).performClick();
        waitFor(add::isFinishing);

        // The result is a LoanInfo: the id "7" from 10152 parsed to 7, the typed number, and the
        // bank name and code from the lookup.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        LoanInfo bound = (LoanInfo) shadowOf(add).getResultIntent().getSerializableExtra("INTENT_KEY_PARAM_COMMEN");
        assertEquals(7, bound.id);
        assertEquals("622700123456789", bound.accountNum);
        assertEquals("建设银行", bound.bankName);
        assertEquals("0105", bound.bankCode);
    }

    @Test
    public void refusedBindingIsShownAndTheScreenStays() throws Exception {
        // 10152 answers with error code 10801; its message must reach the user as a toast, and the
        // screen must not finish.
        backend.ok("10151", "[{\"bankCode\":\"0105\",\"bankName\":\"建设银行\",\"single_amt\":5}]", true)
                .ok("10158", "{\"bankCode\":\"0105\"}", true)
                .answer("10152", "10801", "该卡已被绑定", null, false);
        WalletAddBankActivity add = Robolectric.buildActivity(WalletAddBankActivity.class,
                new Intent().setClassName("com.lornera.jubao", WalletAddBankActivity.class.getName())).setup().get();
        waitFor(() -> backend.called("10151"));
        idle();
        ((EditText) add.findViewById(R.id.et_wallet_addbank_account)).setText("622700123456789");
        waitFor(() -> "建设银行".equals(text(add, R.id.tv_wallet_addbank_bank)));
        ((CheckBox) add.findViewById(R.id.cbx_wallet_addbank_principal)).setChecked(true);
        add.findViewById(R.id.btn_wallet_addbank_submit).performClick();
        waitFor(() -> "该卡已被绑定".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
    }

    @Test
    public void branchPickerFiltersByKeywordAndReturnsTheChoice() throws Exception {
        // Two branches come back. prcptcd becomes the chosen bean's openBankCode, as the p2 check
        // at 267 shows.
        backend.ok("20004", "[{\"id\":\"1\",\"prcptcd\":\"p1\",\"brabank_name\":\"工商银行朝阳支行\"},"
                + "{\"id\":\"2\",\"prcptcd\":\"p2\",\"brabank_name\":\"工商银行海淀支行\"}]", true);
        // The picker is started with city and area codes through EkIntent.putParam; the province
        // code is empty.
        ProvinceRequest query = new ProvinceRequest();
        query.cityCode = "1100";
        query.areaCode = "0102";
        query.provinceCode = "";
        EkIntent start = new EkIntent();
        start.setClassName("com.lornera.jubao", WalletOpenBankActivity.class.getName());
        start.putParam(query);
        WalletOpenBankActivity pick = Robolectric.buildActivity(WalletOpenBankActivity.class, start).setup().get();
        ListView list = pick.findViewById(R.id.listview_wallet_withdraw_openbanks);
        waitFor(() -> list.getAdapter().getCount() == 2);

        ((EditText) pick.findViewById(R.id.et_wallet_withdraw_searchtxt)).setText("海淀");
        assertEquals(1, list.getAdapter().getCount());
        // Position 0 refers to the filtered list, so the click returns the 海淀 branch (p2) rather
        // than the first loaded one.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(pick.isFinishing());
        WalletOpenBankBean chosen = (WalletOpenBankBean) shadowOf(pick).getResultIntent().getSerializableExtra("INTENT_KEY_PARAM_COMMEN");
        assertEquals("p2", chosen.openBankCode);

        // Re-stubbing 20004 with error 1004 and starting a new picker with the same intent shows
        // the no-branch toast.
        backend.answer("20004", "1004", "none", null, false);
        Robolectric.buildActivity(WalletOpenBankActivity.class, start).setup();
        waitFor(() -> "该地区没有网点".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void openWalletShowsTheAccountAndNeedsTheAgreement() throws Exception {
        // The card detail is stubbed by path and wallet opening by code 2105; the screen fills its
        // bank and card number from the detail.
        backend.ok("/account/bankCard/detail", "{\"cardNo\":\"6227001234567890\",\"bankName\":\"建设银行\",\"card_id\":3}", true)
                .ok("2105", "{\"uid\":\"w1\"}", true);
        WalletOpenWalletActivity open = Robolectric.buildActivity(WalletOpenWalletActivity.class).setup().get();
        waitFor(() -> "建设银行".equals(text(open, R.id.tv_wallet_openwallet_bank)));
        assertEquals("6227001234567890", text(open, R.id.tv_wallet_openwallet_actno));
        // The account name comes from the logged-in user, not from the card detail.
        assertEquals("Zhang San", text(open, R.id.tv_wallet_openwallet_actname));

        // Without the agreement, submit only shows a toast and sends no 2105 request.
        open.findViewById(R.id.btn_wallet_openwallet_submit).performClick();
        assertEquals("请选择是否阅读并接受《恒信专属账户开户协议》", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.called("2105"));
        ((CheckBox) open.findViewById(R.id.cbx_wallet_openwallet_principal)).setChecked(true);
        open.findViewById(R.id.btn_wallet_openwallet_submit).performClick();
        waitFor(open::isFinishing);
        assertTrue(backend.called("2105"));
    }
}
