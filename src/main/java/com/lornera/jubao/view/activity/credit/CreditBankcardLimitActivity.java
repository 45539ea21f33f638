/*
 * Shows a titled screen with the bank card limit layout, set before the base initViews runs.
 */
package com.lornera.jubao.view.activity.credit;

import com.lornera.jubao.R;
import com.lornera.jubao.view.activity.TitleBarActivity;

/**
 * 银行卡限额页面
 */
public class CreditBankcardLimitActivity extends TitleBarActivity {

    @Override
    public void initViews() {
        setContentView(R.layout.activity_credit_bankcard_limit);
        super.initViews();
    }

}
