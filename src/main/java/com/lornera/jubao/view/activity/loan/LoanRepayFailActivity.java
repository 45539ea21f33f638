/*
 * Shows the fixed repayment-failure layout, with the title bar set up by the parent's initViews.
 */
package com.lornera.jubao.view.activity.loan;

import com.lornera.jubao.R;
import com.lornera.jubao.view.activity.TitleBarActivity;

public class LoanRepayFailActivity extends TitleBarActivity {
    @Override
    public void initViews() {
        setContentView(R.layout.activity_loan_repay_fail);
        super.initViews();
    }
}
