/*
 * Shows the outcome of a repayment request, using the RepayRequest handed to the screen as a
 * common parameter. initViews inflates the layout and finds the two text views. afterInitViews
 * then fills them with the bank name and card tail, and with the formatted amount.
 */
package com.lornera.jubao.view.activity.loan;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.loan.dict.RepayRequest;
import com.lornera.jubao.view.activity.TitleBarActivity;

public class LoanRepaySuccessActivity extends TitleBarActivity {

    private RepayRequest repayInfo;

    private TextView bankCardText, moneyText;

    @Override
    public void initViews() {
        // The layout is set first because the findViewById calls below look up views inside it.
        setContentView(R.layout.activity_loan_repay_success);
        super.initViews();
        setTitleText("还款申请");

        bankCardText = (TextView) findViewById(R.id.tv_loan_repay_success_bankcard);
        moneyText = (TextView) findViewById(R.id.tv_loan_repay_success_money);
    }

    @Override
    public void afterInitViews() {
        // With no parameter the block is skipped and both text views keep whatever the layout
        // gives them.
        repayInfo = getCommonParam(RepayRequest.class);
        if (repayInfo != null) {
            // The tail is the last four characters, e.g. "6222001234" gives "1234". A card number
            // of four or fewer characters is shown whole.
            String last4Letter = repayInfo.bankCard.cardNo ;
            if (last4Letter.length() > 4) {
                last4Letter = last4Letter.substring(last4Letter.length() - 4);
            }
            Log.i("+++___+++___++++++", last4Letter);
            String bankTypeNameAndTailNumber = String.format("还款银行卡：%s|尾号（%s）", repayInfo.bankCard.bankName, last4Letter);
            bankCardText.setText(bankTypeNameAndTailNumber);

            moneyText.setText(String.format("还款金额：%s元", CommonUtil.formatDecimalFloor(repayInfo.amount)));

        }
    }

    @Override
    public void initListeners() {
        // The title bar's left button only closes this screen.
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoanRepaySuccessActivity.this.finish();
            }
        });
    }
}
