/*
 * Shows the result of a completed surrender, reached through the route that
 * GuaranteeSurrenderActivity navigates to on success. initViews binds the views and then passes
 * the SurrenderSuccessBean from the launch parameters to showSurrenderResult, which writes the
 * order id, a label for the surrender type and the two amounts.
 */
package com.lornera.jubao.ui.investment.insurance.order.detail.surrender;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.activity.TitleBarActivity;

@Route(path = "/invest/insure/order/guarantee/surrender/success")
public class SurrenderSuccessActivity extends TitleBarActivity{
    private TextView orderNumText;
    private TextView typeText;
    private TextView totalCashText;
    private TextView actualCashText;

    private void showSurrenderResult(SurrenderSuccessBean bean) {
        orderNumText.setText(bean.orderId);
        // Type codes 1, 2 and 3 each map to a fixed label, and any other code leaves the type text
        // as laid out.
        switch (bean.csType) {
            case 1:
                typeText.setText("犹豫期退保");
                break;
            case 2:
                typeText.setText("正常退保");
                break;
            case 3:
                typeText.setText("部分领取");
                break;
        }
        // WithdrawMoney is shown as the total and AvailableMoney as the actual amount, formatted
        // like the quote screen.
        totalCashText.setText(CommonUtil.formatAmount(bean.withdrawMoney) + "元");
        actualCashText.setText(CommonUtil.formatAmount(bean.availableMoney) + "元");
    }

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.activity_invest_insure_order_guarantee);
        super.setTitleText("保障详情");

        orderNumText = (TextView) findViewById(R.id.tv_invest_insure_order_num);
        typeText = (TextView) findViewById(R.id.tv_invest_insure_type);
        totalCashText = (TextView) findViewById(R.id.tv_invest_insure_surrender_total_cash);
        actualCashText = (TextView) findViewById(R.id.tv_invest_insure_surrender_actual_cash);

        // This is called after the views are bound, since showSurrenderResult writes to them
        // directly.
        showSurrenderResult(getCommonParam(SurrenderSuccessBean.class));
    }

    @Override
    public void initListeners() {
        super.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
