package com.lornera.jubao.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.TestEkApp;
import com.lornera.jubao.view.activity.credit.CreditNoticeDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The repay-confirm and withdraw-password popups as the loan and wallet screens use them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestEkApp.class)
public class LoanPopupsTest {

    private CreditNoticeDetailActivity screen() {
        return Robolectric.buildActivity(CreditNoticeDetailActivity.class,
                new android.content.Intent().putExtra("title", "t").putExtra("content", "c")).setup().get();
    }

    @Test
    public void repayConfirmSendsCodeSubmitsAndClearsOnClose() {
        CreditNoticeDetailActivity activity = screen();
        final LoanRepayConfirmWindow window = new LoanRepayConfirmWindow(activity, R.layout.dialog_loan_repay_confirm);
        window.show();
        final String[] code = new String[1];
        final boolean[] smsAsked = {false};
        window.setSmsClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smsAsked[0] = true;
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
        assertFalse(sms.isEnabled());

        ((EditText) window.findViewById(R.id.et_loan_repay_confirm_code)).setText(" 123456 ");
        window.findViewById(R.id.btn_loan_repay_confirm_submit).performClick();
        assertEquals("123456", code[0]);

        window.findViewById(R.id.btn_loan_repay_confirm_cancel).performClick();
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
        window.dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals("", window.getPassword());
    }
}
