/*
 * Shows the immediate repayment screen: it sets its layout, then lets the title bar base class set
 * up its views.
 */
package com.lornera.jubao.view.activity.credit;

import com.lornera.jubao.R;
import com.lornera.jubao.view.activity.TitleBarActivity;

public class CreditImmedRepayActivity extends TitleBarActivity {


    @Override
    public void initViews() {
        setContentView(R.layout.activity_credit_immed_repay);
        super.initViews();

    }
}
