/*
 * Confirms a submitted repayment by showing the bank and amount passed in the intent extras
 * "branchName", "account" and "amount". When listeners are set up, it posts a StringHolder event
 * on the default EventBus. Both the back arrow and the confirm button start CreditMainActivity and
 * finish this screen.
 */
package com.lornera.jubao.view.activity.credit;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.credit.util.StringHolder;
import com.lornera.jubao.view.activity.TitleBarActivity;
import org.greenrobot.eventbus.EventBus;

public class CreditRepayApplyActivity extends TitleBarActivity {

    @BindView(R.id.tv_credit_repay_success_bankcard)
    TextView tvCreditRepaySuccessBankcard;
    @BindView(R.id.tv_credit_repay_success_money)
    TextView tvCreditRepaySuccessMoney;
    @BindView(R.id.credit_repay_apply_enter)
    Button creditRepayApplyEnter;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_credit_repay_apply);
        super.initViews();
        ButterKnife.bind(this);
        setTitleText("还款申请");
    }

    @Override
    public void afterInitViews() {
        super.afterInitViews();

        String branchName = getIntent().getStringExtra("branchName");
        String account = getIntent().getStringExtra("account");
        String amount = getIntent().getStringExtra("amount");

        // account must be non-null and at least four characters long; for a length of 10,
        // substring(6, 10) shows only its last four characters.
        int length = account.length();
        tvCreditRepaySuccessBankcard.setText("还款银行：" + branchName + "(" + account.substring(length - 4, length) + ")");
        // The amount extra is shown through formatDecimalFloor, while the bank name is shown as
        // received.
        tvCreditRepaySuccessMoney.setText("还款金额：" + CommonUtil.formatDecimalFloor(amount) + "元");
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Posted each time initListeners runs, before any click, so subscribers hear of the result
        // as soon as this screen is set up.
        EventBus.getDefault().post(new StringHolder("borrowsu"));
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back does the same as the confirm button: it opens the main credit screen
                // instead of just finishing.
                EkIntent intent = new EkIntent(CreditRepayApplyActivity.this, CreditMainActivity.class);
                startActivity(intent);
                CreditRepayApplyActivity.this.finish();
            }
        });
        creditRepayApplyEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EkIntent intent = new EkIntent(CreditRepayApplyActivity.this, CreditMainActivity.class);
                startActivity(intent);
                CreditRepayApplyActivity.this.finish();
            }
        });
    }
}
