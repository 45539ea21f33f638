/*
 * A screen that inflates one layout under the title-bar base activity and adds no views, listeners
 * or data of its own.
 */
package com.lornera.jubao.view.activity.credit;

import com.lornera.jubao.R;
import com.lornera.jubao.view.activity.TitleBarActivity;

public class CreditScanCardActivity extends TitleBarActivity {


    @Override
    public void initViews() {
        setContentView(R.layout.activity_credit_scan_card);
        super.initViews();

    }

}
