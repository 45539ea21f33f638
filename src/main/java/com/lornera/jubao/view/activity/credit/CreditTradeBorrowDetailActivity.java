/*
 * Shows the borrow detail screen by setting its layout and then running the parent's view setup;
 * it loads no data of its own.
 */
package com.lornera.jubao.view.activity.credit;

import com.lornera.jubao.R;
import com.lornera.jubao.view.activity.TitleBarActivity;

public class CreditTradeBorrowDetailActivity extends TitleBarActivity {

    /**
     * 初始化页面
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_credit_trade_borrow_detail);
        super.initViews();
    }
}
