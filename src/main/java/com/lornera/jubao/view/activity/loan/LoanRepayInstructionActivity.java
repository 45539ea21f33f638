/*
 * Shows the repayment-application instructions under a fixed title. The title bar's left button
 * closes the screen, and no other input is handled.
 */
package com.lornera.jubao.view.activity.loan;

import android.view.View;

import com.lornera.jubao.R;
import com.lornera.jubao.view.activity.TitleBarActivity;

public class LoanRepayInstructionActivity extends TitleBarActivity {
    @Override
    public void initViews() {
        setContentView(R.layout.activity_loan_repay_instruction);
        super.initViews();

        setTitleText("还款申请");
    }

    @Override
    public void initListeners() {
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
