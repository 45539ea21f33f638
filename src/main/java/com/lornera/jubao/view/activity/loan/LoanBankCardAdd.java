/*
 * Bank-card adding screen that only sets its layout and title.
 */
package com.lornera.jubao.view.activity.loan;

import com.lornera.jubao.R;
import com.lornera.jubao.view.activity.TitleBarActivity;

public class LoanBankCardAdd extends TitleBarActivity{
    @Override
    public void initViews() {
        setContentView(R.layout.activity_loan_repay_add_card);
        super.initViews();
        setTitleText("添加银行卡");
    }
}
