/*
 * Shows the detail screen for one credit repayment record. It inflates the layout, binds six image
 * and text views through the generated binder, and sets the title. It also makes the title bar's
 * left button close the screen.
 */
package com.lornera.jubao.view.activity.credit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornera.jubao.R;
import com.lornera.jubao.view.activity.TitleBarActivity;

public class CreditRepayRecordDetailActivity extends TitleBarActivity {

    @BindView(R.id.img_credit_trade_img)
    ImageView imgCreditTradeImg;
    @BindView(R.id.tv_repayrecord_detail_name)
    TextView tvRepayrecordDetailName;
    @BindView(R.id.tv_repay_status)
    TextView tvRepayStatus;
    @BindView(R.id.tv_credit_trade_repay_amount)
    TextView tvCreditTradeRepayAmount;
    @BindView(R.id.tv_repay_bankcard)
    TextView tvRepayBankcard;
    @BindView(R.id.tv_repydate)
    TextView tvRepydate;

    @Override
    public void initViews() {
        // The layout must be set before ButterKnife.bind, which looks up the annotated ids in this
        // activity's content view.
        setContentView(R.layout.activity_credit_repay_record_detail);
        super.initViews();
        ButterKnife.bind(this);
        setTitleText("还款交易详情");

    }

    @Override
    public void initListeners() {
        super.initListeners();
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

}
