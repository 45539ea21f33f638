/*
 * Shows the payment confirmation screen for a transfer-zone order. It reads the OrderInfo passed
 * in, shows its price and discount, and asks InvTransferOrderPresenter for the account balance.
 * Each balance result updates the balance label and amount, then either shows a top-up reminder
 * with submit disabled or hides it with submit enabled. Submitting checks the agreement box when
 * it is visible, then has the presenter fetch a payment URL, which is opened before this screen
 * finishes. A broadcast receiver registered in initListeners and removed in onDestroy triggers
 * delayed balance reloads, and the paymentDone flag allows at most one extra reload per broadcast.
 */
package com.lornera.jubao.ui.investment.purchase.confirmation.transfer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.util.BigDecimalUtil;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.model.StatisticsData;
import com.lornera.jubao.request.OrderInfo;
import com.lornera.jubao.ui.account.charge.DepChargeActivity;
import com.lornera.jubao.ui.investment.purchase.confirmation.normal.InvIncomeOrderActivity;
import com.lornera.jubao.ui.investment.purchase.confirmation.normal.PrincipalLinkBuilder;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.widget.ColorfulClickTextView;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 转让区购买确认页面
 */
public class InvTransferOrderActivity extends TitleBarActivity implements InvTransferOrderView {

    private TextView moneyText;
    private TextView totalMoneyText;
    private TextView validMoneyTitleText,validMoneyText;
    private Button submitButton;
    private TextView chargeRemindText;
    private LinearLayout chargeRemindLayout;
    private CheckBox principalCheckBox;
    private ColorfulClickTextView principalText;
    private TextView interestMoneyText;

    private InvTransferOrderPresenter presenter;

    /**
     * Set from the serializable intent parameter in initOrderData, then read by the balance,
     * charge, agreement and submit paths.
     */
    private OrderInfo orderBean;
    private StatisticsData accountBean;
    /**
     * Shortfall between the payable amount and the balance, set in refreshChargeRemind and read by
     * goToCharge; it stays 0 until a shortfall is found.
     */
    private double chargeRemindAmount;


    private BroadcastReceiver payResultReceiver;
    /**
     * Set by the broadcast receiver and cleared in onAccountLoaded once that method queues its
     * single extra reload.
     */
    private boolean paymentDone = false;

    @Override
    public Context getContext() {
        return null;
    }


    @Override
    protected void onDestroy() {
        // The null check covers the case where initListeners never created and registered the
        // receiver.
        if (payResultReceiver != null) {
            this.unregisterReceiver(payResultReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void afterInitViews() {
        // The presenter must exist before initOrderData runs, because initOrderData calls
        // loadAccount on it.
        presenter = new InvTransferOrderPresenter(this);
        initOrderData();
    }

    @Override
    public void initViews() {
        // The content view is set before the findViewById calls below, which would return null
        // without a layout.
        setContentView(R.layout.activity_invest_income_order1);
        super.initViews();
        moneyText = (TextView) this.findViewById(R.id.tv_invest_income_order_money);
        totalMoneyText = (TextView) this.findViewById(R.id.tv_invest_income_order_totalmoney);
        validMoneyTitleText = (TextView) findViewById(R.id.tv_invest_income_order_valid_money_title);
        validMoneyText = (TextView) this.findViewById(R.id.tv_invest_income_order_validmoney);
        submitButton = (Button) findViewById(R.id.btn_invest_income_order_submit);
        chargeRemindText = (TextView) findViewById(R.id.tv_invest_income_order_chargeremind);
        principalCheckBox = (CheckBox) findViewById(R.id.cbx_principal);
        principalText = (ColorfulClickTextView) findViewById(R.id.tv_invest_income_order_principal);
        interestMoneyText = (TextView) findViewById(R.id.tv_invest_income_order_interest_main);
        chargeRemindLayout = (LinearLayout) findViewById(R.id.ll_invest_income_order_chargeremind);
        setTitleText("支付确认");
    }

    @Override
    public void initListeners() {
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The agreement links depend on orderBean, so this only has an effect if initOrderData has
        // already set it.
        setupAgreementText();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the agreement box is shown but unchecked, submission is skipped and a
                // toast is shown instead.
                if (checkAgreementChecked()) {
                    com.evtelin.analytics.AnalyticsTracker.onEvent(InvTransferOrderActivity.this,"confirm_button");
                    com.evtelin.analytics.AnalyticsTracker.onEvent(InvTransferOrderActivity.this,"transaction_password");

                    // 按钮点击统计
                    com.evtelin.EventTracker.trackEvent(InvTransferOrderActivity.this, "理财", "确认支付按钮", "按钮", 1);
                    // 页面统计
                    com.evtelin.EventTracker.trackEvent(InvTransferOrderActivity.this, "理财", "交易密码", "页面", 1);

                    // The presenter sends the order and calls back onPayUrlReceived only when the
                    // reply has a usable URL.
                    presenter.submitOrder(orderBean);
                }
            }
        });

        // 用户数据变化时延迟刷新账户余额
        payResultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Marks that a payment may have happened, so onAccountLoaded polls once more
                // if the balance has not changed yet.
                InvTransferOrderActivity.this.paymentDone = true;
                // Without a business type there is no account to reload, which matches the guard
                // in initOrderData.
                if (orderBean.businessType != null) {
                    presenter.loadAccount(true, orderBean.businessType);
                }
            }
        };
        // Listens for the user-data-dirty action; the receiver is removed again in onDestroy.
        IntentFilter intentFilter = new IntentFilter("com.lornera.jubao.view.user.dirty");
        this.registerReceiver(payResultReceiver, intentFilter);
    }

    /**
     * Builds the agreement line. Paid orders also get a visible checkbox and a risk-disclosure
     * link, which makes checkAgreementChecked require the tick. Unpaid orders get only the
     * agreement link, and the checkbox keeps whatever visibility the layout gives it.
     */
    private void setupAgreementText() {
        if (orderBean != null) {
            ColorfulClickTextView.SpanItem span = PrincipalLinkBuilder.transferAgreementLink(this, orderBean.orderNo);
            if (orderBean.paid) {
                principalCheckBox.setVisibility(View.VISIBLE);
                principalText.setText("点击确认支付即视为同意《相关协议》《风险揭示》及项目说明");
                principalText.addSpan(span);
                principalText.addSpan(PrincipalLinkBuilder.riskDisclosureLink(this));
            } else {
                principalText.setText("点击确认支付即视为同意《相关协议》及项目说明");
                principalText.addSpan(span);
            }
        }
    }


    @Override
    public void onPayUrlReceived(UrlBean entity) {
        // Hands the URL and form data to openUrlWithForm, then finishes, so this confirmation
        // screen does not stay in the back stack.
        openUrlWithForm("订单支付", entity.url, entity.formData);
        finish();
    }

    @Override
    public void onAccountLoaded(StatisticsData accountBean) {

        // Runs before this.accountBean is replaced, so it compares against the previous balance.
        // After a payment broadcast, an unchanged balance (compared as text, 100.0 vs 100.0)
        // queues one more delayed load; the flag is cleared, so that load does not queue another.
        if(paymentDone && this.accountBean != null && String.valueOf(this.accountBean.todayAmount).equals(String.valueOf(accountBean.todayAmount))) {
            paymentDone = false;
            // 余额尚未变化，则延迟刷新
            presenter.loadAccount(true, orderBean.businessType);
        }

        this.accountBean = accountBean;

        // businessType selects the balance label: 1 and 2 each have a named account, and any other
        // value gets a generic label.
        switch (orderBean.businessType){
            case 1:
                validMoneyTitleText.setText("聚宝普惠网贷账户余额");
                break;
            case 2:
                validMoneyTitleText.setText("聚宝匯账户余额");
                break;
            default:
                validMoneyTitleText.setText("账户余额");
                break;
        }

        // todayAmount is never null here, because the presenter drops results that lack it.
        String assetBalanceText = CommonUtil.formatMoney(String.valueOf(this.accountBean.todayAmount), true);
        validMoneyText.setText(assetBalanceText);

        // Runs after accountBean is replaced, so the reminder reflects the new balance.
        refreshChargeRemind();
    }

    @Override
    public void goToCharge() {

        EkIntent intent = new EkIntent(this, DepChargeActivity.class);
        intent.putFromActivity(InvIncomeOrderActivity.class.getName());
        // The charge screen is sent at least 1. A shortfall of 0.4 is sent as 1.0, while a
        // shortfall of 50.3 is sent as it is.
        if(BigDecimalUtil.compareDoubles(chargeRemindAmount, 1) < 0){
            intent.putExtra("CHARGE_REMIND", 1D);
        }else{
            intent.putExtra("CHARGE_REMIND", chargeRemindAmount);
        }

        if (orderBean.businessType != null) {
            intent.putExtra("INTENT_KEY_PARAM_COMMEN", orderBean.businessType);
        }

        startActivityNeedUser(intent, true);
    }
    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public boolean onValidate(String code, String message) {
        // Returns whatever handleErrorCode decides; the presenter negates this value in its
        // handleError.
        return handleErrorCode(code, message);

    }

    @Override
    public void onRequestFailed(String code, String message) {
        // Failures of the balance query go to the base class's auth-failure handling.
        super.handleAuthFailure(code, message);
    }

    private void initOrderData() {
        // Without a serializable parameter, orderBean keeps its previous value, and the lines
        // below read it directly.
        Serializable serializable = this.getSerializableParam();
        if (serializable != null) {
            orderBean = (OrderInfo) serializable;
        }

        // The price is rounded half up and shown in both the amount field and the total field. The
        // discount is formatted separately, with the yuan suffix.
        String price = CommonUtil.formatAmountHalfUp(orderBean.price);

        moneyText.setText(price);
        totalMoneyText.setText(price);
        interestMoneyText.setText(CommonUtil.formatAmount(orderBean.discount) + "元");

        if(orderBean.businessType!=null) {
            // The first balance load runs without delay; later reloads come from the broadcast
            // receiver.
            presenter.loadAccount(false,orderBean.businessType);
        }
    }

    private boolean checkAgreementChecked() {
        // The check applies only while the checkbox is visible, as setupAgreementText makes it for
        // paid orders.
        if (principalCheckBox.getVisibility() == View.VISIBLE && !principalCheckBox.isChecked()) {
            showToast("请先查阅并勾选相关协议及风险揭示说明");
            return false;
        }
        return true;
    }

    private void refreshChargeRemind() {
        // Nothing changes until both the order and a balance are available.
        if (accountBean != null && orderBean != null ) {
            if (BigDecimalUtil.compareDoubles(accountBean.todayAmount, orderBean.getPayableAmount()) < 0) {
                chargeRemindLayout.setVisibility(View.VISIBLE);

                // Both amounts pass through Double.toString into BigDecimal, so the difference
                // follows their decimal strings. For example, payable 150.5 and balance 100.2 give
                // exactly 50.3.
                BigDecimal orderAmountBigDecimal = new BigDecimal(Double.toString(orderBean.getPayableAmount()));
                BigDecimal validAmountBigDecimal = new BigDecimal(Double.toString(accountBean.todayAmount));
                chargeRemindAmount = orderAmountBigDecimal.subtract(validAmountBigDecimal).doubleValue();

                chargeRemindText.setText("还需充值" + CommonUtil.formatMoney(String.valueOf(chargeRemindAmount), true));
                // Tapping the reminder first queries the account with type 2, and only a
                // successful query leads to goToCharge.
                chargeRemindLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.queryAccountBalance(2);
                    }
                });
                // Submit stays disabled while the balance is short; the else branch enables it
                // again once a later balance covers the amount.
                submitButton.setEnabled(false);
            } else {
                chargeRemindLayout.setVisibility(View.GONE);
                submitButton.setEnabled(true);
            }
        }
    }
}
