/*
 * Shows the on-time repayment rate page by inflating its layout before the base title-bar setup
 * runs.
 */
package com.lornera.jubao.view.activity.credit;

import com.lornera.jubao.R;
import com.lornera.jubao.view.activity.TitleBarActivity;

/**
 * 准时还款率页面
 */
public class CreditOntimeRepayActivity extends TitleBarActivity {

    @Override
    public void initViews() {
        setContentView(R.layout.activity_credit_ontime_repay);
        super.initViews();
    }
}
