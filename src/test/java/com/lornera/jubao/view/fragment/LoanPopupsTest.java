/*
 * Exercises popup windows directly on a plain host activity, without the loan or wallet screens
 * around them. It covers repay confirmation, withdraw password, the wallet and loan bank lists,
 * the income detail marks and the take-photo popup. Each test shows the window, sets its data or
 * listeners, taps its views with performClick and checks the text, visibility or value the window
 * reports. Effects of dismissal are read after idling the main looper, so work posted by the
 * dismiss has run.
 */
package com.lornera.jubao.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.beans.InvProductDetailBean;
import com.lornera.jubao.beans.WalletLLBankBean;
import com.lornera.jubao.model.bean.BankCard;
import com.lornera.jubao.view.activity.credit.CreditNoticeDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/** The repay-confirm and withdraw-password popups as the loan and wallet screens use them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class LoanPopupsTest {

    /**
     * Builds a set-up host activity to give each popup its context.
     */
    private CreditNoticeDetailActivity screen() {
        return Robolectric.buildActivity(CreditNoticeDetailActivity.class,
                new android.content.Intent().putExtra("title", "t").putExtra("content", "c")).setup().get();
    }

    @Test
    public void repayConfirmSendsCodeSubmitsAndClearsOnClose() {
        CreditNoticeDetailActivity activity = screen();
        final LoanRepayConfirmWindow window = new LoanRepayConfirmWindow(activity, R.layout.dialog_loan_repay_confirm);
        window.show();
        // One-element arrays let the anonymous listeners store results that the test can read.
        final String[] code = new String[1];
        final boolean[] smsAsked = {false};
        window.setSmsClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smsAsked[0] = true;
                // Plays the screen's part in a code request by calling resetSmsButton.
                window.resetSmsButton();
            }
        });
        window.setSubmitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                code[0] = window.getCode();
            }
        });
        window.setInfoText("验证码已发送至138****0000");
        assertEquals("验证码已发送至138****0000",
                ((TextView) window.findViewById(R.id.tv_loan_repay_confirm_info)).getText().toString());

        View sms = window.findViewById(R.id.btn_loan_repay_confirm_sms);
        sms.performClick();
        assertTrue(smsAsked[0]);
        // The tap reached the listener and left the button disabled.
        assertFalse(sms.isEnabled());

        ((EditText) window.findViewById(R.id.et_loan_repay_confirm_code)).setText(" 123456 ");
        // getCode trims, so " 123456 " typed with spaces reads as "123456".
        window.findViewById(R.id.btn_loan_repay_confirm_submit).performClick();
        assertEquals("123456", code[0]);

        window.findViewById(R.id.btn_loan_repay_confirm_cancel).performClick();
        // Closing clears the code and turns the SMS button back on; the asserts read these once
        // the looper has run the dismissal.
        ShadowLooper.idleMainLooper();
        assertFalse(window.isShowing());
        assertEquals("", window.getCode());
        assertTrue(sms.isEnabled());
    }

    @Test
    public void withdrawPasswordShowsTheAmountAndClearsOnClose() {
        CreditNoticeDetailActivity activity = screen();
        final WalletWithdrawPwdWindow window = new WalletWithdrawPwdWindow(activity, R.layout.dialog_wallet_tradepwd);
        window.show();
        window.setMoney(1234.5);
        // setMoney(1234.5) shows with the ¥ sign, thousands grouping and two decimals: ¥1,234.50.
        assertEquals("¥1,234.50", ((TextView) window.findViewById(R.id.tv_wallet_withdraw_tradepwd_money)).getText().toString());
        ((EditText) window.findViewById(R.id.et_wallet_withdraw_tradepwd_pwd)).setText("654321");
        final String[] pwd = new String[1];
        window.setSubmitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwd[0] = window.getPassword();
            }
        });
        window.findViewById(R.id.btn_wallet_withdraw_tradepwd_submit).performClick();
        assertEquals("654321", pwd[0]);
        // Dismissing also clears the typed password.
        window.dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals("", window.getPassword());
    }

    @Test
    public void bankListsShowTheBanksAndReportThePick() {
        CreditNoticeDetailActivity activity = screen();
        WalletBankListWindow wallet = new WalletBankListWindow(activity, R.layout.dialog_wallet_charge_banklist);
        wallet.show();
        WalletLLBankBean icbc = new WalletLLBankBean();
        icbc.bankName = "工商银行";
        wallet.setBankList(Collections.singletonList(icbc));
        final int[] picked = {-1};
        // The listener receives the tapped position, here 0 for the only bank.
        wallet.setOnBankClickListener((parent, view, position, id) -> picked[0] = position);
        ListView walletList = (ListView) wallet.findViewById(R.id.listview_wallet_charge_banklist);
        View row = walletList.getAdapter().getView(0, null, walletList);
        // Wallet rows show the bank name in the platform's text1 view.
        assertEquals("工商银行", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        walletList.performItemClick(row, 0, 0);
        assertEquals(0, picked[0]);

        LoanSlideBankListWindow loan = new LoanSlideBankListWindow(activity, R.layout.dialog_repay_banklist);
        loan.show();
        BankCard card = new BankCard();
        card.bankName = "建设银行";
        card.isSelected = true;
        loan.setBanks(Collections.singletonList(card));
        ListView loanList = (ListView) loan.findViewById(R.id.listview_loan_repay_banklist);
        row = loanList.getAdapter().getView(0, null, loanList);
        assertEquals("建设银行", ((TextView) row.findViewById(R.id.tv_loan_repay_cardlist_name)).getText().toString());
        // A card with isSelected set shows its check mark.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_loan_repay_cardlist_check).getVisibility());
        // The close bar dismisses the loan list.
        loan.findViewById(R.id.imgBtn_loan_repay_banklist_closebar).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(loan.isShowing());
    }

    @Test
    public void incomeDetailShowsTheProductsMarks() {
        CreditNoticeDetailActivity activity = screen();
        InvestIncomeDetailWindow window = new InvestIncomeDetailWindow(activity, R.layout.dialog_invest_income_detailinfo);
        window.show();
        InvProductDetailBean product = new InvProductDetailBean();
        // With these values the window shows the xin, jiang and liu rows and hides shu and ji.
        product.isNewCustomer = 1;
        product.canRedeem = 0;
        product.joinActivity = "3,24";
        window.updateForProduct(product);
        assertEquals(View.VISIBLE, window.findViewById(R.id.llayout_income_detail_xin).getVisibility());
        assertEquals(View.GONE, window.findViewById(R.id.llayout_income_detail_shu).getVisibility());
        assertEquals(View.VISIBLE, window.findViewById(R.id.llayout_income_detail_jiang).getVisibility());
        assertEquals(View.VISIBLE, window.findViewById(R.id.llayout_income_detail_liu).getVisibility());
        assertEquals(View.GONE, window.findViewById(R.id.llayout_income_detail_ji).getVisibility());
    }

    @Test
    public void takePhotoPopupHandsTheTapToItsScreen() {
        CreditNoticeDetailActivity activity = screen();
        TakePhotoWindow window = new TakePhotoWindow(activity, R.layout.dialog_loan_user_photo);
        window.show();
        final boolean[] asked = {false};
        // The take-photo tap is handed to the listener that the screen sets.
        window.setTakePhotoListener(v -> asked[0] = true);
        window.findViewById(R.id.btn_takephoto).performClick();
        assertTrue(asked[0]);
    }
}
