/*
 * Shows the surrender screen for a guarantee insurance order: it reads the order detail from the
 * launch parameters, fills in the order fields and asks SurrenderPresenter for the surrender
 * quote. The presenter calls back showSurrenderInfo, which fills in the amounts and wires the
 * commit button, so a submit always carries a quote that came from the server. After a successful
 * submit the presenter calls showSurrenderSuccess, which routes to SurrenderSuccessActivity with
 * the result bean. The initial request and every later submit share orderDetail.
 */
package com.lornera.jubao.ui.investment.insurance.order.detail.surrender;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lornera.jubao.R;
import com.lornera.jubao.beans.investment.InsureOrderDetailBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.route.RouteRequest;
import com.lornera.jubao.view.navigation.ARouterNavigator;

@Route(path = "/invest/insure/order/guarantee/surrender")
public class GuaranteeSurrenderActivity extends TitleBarActivity implements SurrenderView {
    private TextView productTitleText;
    private TextView orderNumText, policyNumText;
    private TextView surrenderMoneyText, poundageText, cashText, availableCashText;
    private Button commitButton;

    /**
     * initViews replaces this with the launch parameter, and the empty default keeps the field
     * non-null until then.
     */
    private InsureOrderDetailBean orderDetail = new InsureOrderDetailBean();
    /**
     * This activity is passed as the view, so presenter callbacks land on this instance.
     */
    private SurrenderPresenter presenter = new SurrenderPresenter(this);

    /**
     * Each field is set only when present, so a missing value leaves the layout's text in place,
     * and the empty fallback bean changes nothing.
     */
    private void showOrderInfo(InsureOrderDetailBean bean) {
        if (bean.productName != null) {
            productTitleText.setText(bean.productName);
        }
        if (bean.orderNo != null) {
            orderNumText.setText(bean.orderNo);
        }
        if (bean.policyNo != null) {
            policyNumText.setText(bean.policyNo);
        }
    }

    @Override
    public void showSurrenderInfo(GurSurrenderBean bean) {
        // Each amount is formatted by CommonUtil.formatAmount and suffixed with the currency unit,
        // the same way the success screen shows its totals.
        surrenderMoneyText.setText(CommonUtil.formatAmount(bean.withdrawMoney) + "元");
        poundageText.setText(CommonUtil.formatAmount(bean.fee) + "元");
        cashText.setText(CommonUtil.formatAmount(bean.policyValue) + "元");
        availableCashText.setText(CommonUtil.formatAmount(bean.availableMoney) + "元");
        // The listener is set here rather than in initListeners because it captures this quote,
        // and a later quote replaces it, so a submit sends the latest quote with orderDetail.
        commitButton.setEnabled(true);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.submitSurrender(orderDetail, bean);
            }
        });
    }

    @Override
    public void showSurrenderSuccess(SurrenderSuccessBean bean) {
        // The tag equals SurrenderSuccessActivity's @Route path, and the result bean goes along as
        // a serializable extra for that screen to show.
        ARouterNavigator.getInstance().navigate(GuaranteeSurrenderActivity.this,
                RouteRequest.builder().setTag("/invest/insure/order/guarantee/surrender/success")
                        .putSerializable("INTENT_KEY_PARAM_COMMEN", bean).build());
    }

    @Override
    public void initViews() {
        super.initViews();
        // The layout must be set before the findViewById calls below, or they find nothing.
        setContentView(R.layout.activity_invest_insure_order_guarantee_surrender);
        super.setTitleText("保障详情");

        productTitleText = (TextView) findViewById(R.id.insure_guarantee_surrender_title);
        orderNumText = (TextView) findViewById(R.id.tv_invest_insure_order_num);
        policyNumText = (TextView) findViewById(R.id.tv_invest_insure_policy);
        surrenderMoneyText = (TextView) findViewById(R.id.tv_invest_insure_surrender_money);
        poundageText = (TextView) findViewById(R.id.tv_invest_insure_surrender_poundage);
        cashText = (TextView) findViewById(R.id.tv_invest_insure_surrender_cash);
        availableCashText = (TextView) findViewById(R.id.tv_invest_insure_surrender_available_cash);
        commitButton = (Button) findViewById(R.id.btn_surrender_commit);

        // When no order detail was passed, an empty bean is used so that showOrderInfo and the
        // request still get a non-null object.
        orderDetail = getCommonParam(InsureOrderDetailBean.class);
        if (orderDetail == null) {
            orderDetail = new InsureOrderDetailBean();
        }

        showOrderInfo(orderDetail);

        // This is issued last, after every view is bound, because showSurrenderInfo writes to
        // those views when the reply arrives.
        presenter.requestSurrender(orderDetail);
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void initListeners() {
        // The title bar's left button closes this screen.
        super.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
