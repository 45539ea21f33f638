/*
 * Shows the evidence-checking screen by setting its layout before the parent's view setup, with no
 * data or listeners.
 */
package com.lornera.jubao.view.activity.credit;

import com.lornera.jubao.R;
import com.lornera.jubao.view.activity.TitleBarActivity;

public class CreditTradeCheckEvidenceActivity extends TitleBarActivity {

    @Override
    public void initViews() {
        setContentView(R.layout.activity_credit_trade_check_evidence);
        super.initViews();
    }

}
