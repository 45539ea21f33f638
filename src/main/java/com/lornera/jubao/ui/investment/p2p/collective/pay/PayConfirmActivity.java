/*
 * Runs the confirm-payment screen for a collective investment. fillDetail reads the product detail
 * passed in, fills the amount rows and asks the presenter for account data. The presenter answers
 * through the PayView callbacks: showAccount shows the balance and calls updateChargeRemind, which
 * either shows a top-up reminder and disables submit or hides it and enables submit. Submitting
 * needs the checkbox ticked; showPayUrl then opens the payment form and closes the screen.
 * fillDetail needs the views from initViews and the presenter created just before it in
 * afterInitViews.
 */
package com.lornera.jubao.ui.investment.p2p.collective.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.beans.collective.InvMyInvestCollectiveResultBean;
import com.lornera.jubao.beans.collective.InvProductCollectiveDetailBean;
import com.lornera.jubao.model.StatisticsData;
import com.lornera.jubao.ui.account.charge.DepChargeActivity;
import com.lornera.jubao.ui.investment.purchase.confirmation.normal.InvIncomeOrderActivity;
import com.lornera.jubao.ui.investment.purchase.confirmation.normal.PrincipalLinkBuilder;
import com.lornera.jubao.util.BigDecimalUtil;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.widget.ColorfulClickTextView;
import com.lornera.jubao.view.widget.ListMenuItem;

import java.math.BigDecimal;

public class PayConfirmActivity extends TitleBarActivity implements PayView {

    //--------------------------------------------------上部分标题信息----------------------------
    /**
     * 请求得到投资额度
     */
    public ListMenuItem amountItem;
    /**
     * 可获收益
     */
    private ListMenuItem incomeItem;
    /**
     * 支付金额
     */
    private ListMenuItem payItem;
    /**
     * Balance line; its label prefix depends on the business type in showAccount.
     */
    private TextView validMoneyText;
    /**
     * 充值提醒区域
     */
    private LinearLayout chargeRemindLayout;
    //充值提醒
    private TextView chargeRemindText;

    //---------------------------------------------------底部-------------------------------------
    private Button submitButton; // 去支付
    /**
     * Must be ticked before the submit button asks the presenter for a payment form.
     */
    private CheckBox principalCheckBox;
    /**
     * Gets two link spans added in initListeners.
     */
    private ColorfulClickTextView principalText;
    /**
     * Shows detail.payConfirmDetails rendered as HTML.
     */
    private TextView tipText;

    /**
     * Made visible in showAccount, once account data has arrived.
     */
    private LinearLayout containLayout;

    public CollectivePayPresenter presenter;

    /**
     * Stays null until fillDetail finds a serializable parameter; updateChargeRemind does nothing
     * while it is null.
     */
    private InvProductCollectiveDetailBean detail;
    /**
     * The last balance shown; showAccount compares the previous value with the new one before
     * replacing it.
     */
    private StatisticsData account;
    /**
     * Investment amount minus balance, set only when the balance is short; goCharge sends at least
     * 1.0.
     */
    private double shortfall;
    /**
     * Set by dirtyReceiver and cleared by the next showAccount, so only the first answer after a
     * broadcast is checked.
     */
    private boolean accountChanged;

    /**
     * Created in initListeners; it stays null if that never ran, which onDestroy checks for.
     */
    private BroadcastReceiver dirtyReceiver;

    private void fillDetail() {
        InvProductCollectiveDetailBean data = (InvProductCollectiveDetailBean) this.getSerializableParam();
        // With no parameter, nothing is filled and no account data is requested.
        if (data != null) {
            this.detail = data;
            amountItem.setInfo(CommonUtil.formatAmount(this.detail.investAmount) + "元");
            incomeItem.setInfo(CommonUtil.formatAmount(this.detail.income) + "元");
            payItem.setInfo(CommonUtil.formatAmount(this.detail.investAmount) + "元");
            // Without a business type, pay info is never requested, so the balance and reminder
            // never appear and the submit button keeps its initial state.
            if (this.detail.businessType != null)
                presenter.loadPayInfo(this.detail.businessType);
            Spanned spanned = null;
            // API 24 and above take the flags overload; older versions only have the one-argument
            // form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                spanned = Html.fromHtml(detail.payConfirmDetails, Html.FROM_HTML_MODE_LEGACY);
            else spanned = Html.fromHtml(detail.payConfirmDetails);
            tipText.setText(spanned);

        }
    }

    /**
     * 更新充值提示
     */
    private void updateChargeRemind() {
        // Runs only once both the balance and the product detail are known.
        if (this.account != null && this.detail != null) {
            // A negative result means the balance is below the investment amount.
            if (BigDecimalUtil.compareDoubles(this.account.todayAmount, this.detail.investAmount) < 0) {
                chargeRemindLayout.setVisibility(View.VISIBLE);
                // Goes through Double.toString and BigDecimal so the difference is decimal-exact:
                // investAmount 1000.1 and todayAmount 200.05 give 800.05, not a binary rounding
                // residue.
                this.shortfall = new BigDecimal(Double.toString(this.detail.investAmount)).subtract(new BigDecimal(Double.toString(this.account.todayAmount))).doubleValue();
                chargeRemindText.setText("还需充值" + CommonUtil.formatAmount(this.shortfall) + "元");

                // The listener is replaced on every short-balance update, so only one is attached
                // at a time.
                chargeRemindLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the reminder tap to the presenter with argument 2.
                        presenter.submitPayment(2);
                    }
                });

                // Submit stays disabled while the balance is short; a later showAccount with
                // enough balance re-enables it in the else branch.
                submitButton.setEnabled(false);
            } else {
                chargeRemindLayout.setVisibility(View.GONE);
                submitButton.setEnabled(true);
            }
        }
    }

    //********************************************************* 后台接口返回处理 ******************************************************
    @Override
    public void showPayUrl(UrlBean url) {
        // Opens the payment page as a form post, then finishes so Back does not return to this
        // confirm screen.
        this.openUrlWithForm("订单支付", url.url, url.formData);
        this.finish();
    }

    /**
     * This screen ignores result callbacks.
     */
    @Override
    public void showResult(InvMyInvestCollectiveResultBean arg0) {
    }

    @Override
    public void showAccount(StatisticsData account) {
        this.containLayout.setVisibility(View.VISIBLE);
        // After a user-change broadcast, if the new balance prints the same as the old one, pay
        // info is requested once more. The flag is cleared first, so that answer asks no further.
        boolean unchanged = this.accountChanged && this.account != null && String.valueOf(this.account.todayAmount).equals(String.valueOf(account.todayAmount));
        this.accountChanged = false;
        if (unchanged)
            presenter.loadPayInfo(this.detail.businessType);
        this.account = account;
        String text;
        // Business types 1 and 2 get their own balance labels; any other value gets the generic
        // one.
        switch (this.detail.businessType) {
            case 1: {
                text = "星源金融网贷账户余额 " + CommonUtil.formatMoney(String.valueOf(this.account.todayAmount), true);
                break;
            }
            case 2: {
                text = "星源通账户余额 " + CommonUtil.formatMoney(String.valueOf(this.account.todayAmount), true);
                break;
            }
            default: {
                text = "账户余额 " + CommonUtil.formatMoney(String.valueOf(this.account.todayAmount), true);
                break;
            }
        }
        validMoneyText.setText(text);

        // Recomputes the reminder and the submit state against the new balance.
        updateChargeRemind();
    }

    @Override
    public void showMessage(String arg0, String arg1) {
        // Passes the title and message to the base class failure handling.
        super.handleAuthFailure(arg0, arg1);
    }

    @Override
    public void goCharge() {
        EkIntent intent = new EkIntent(this, DepChargeActivity.class);
        // Records the order screen class as the origin for the charge screen.
        intent.putFromActivity(InvIncomeOrderActivity.class.getName());
        // Sets a minimum top-up of 1.0. A shortfall of 0.3, or 0 if the balance was never short,
        // sends 1.0; a shortfall of 800.05 sends 800.05.
        if (BigDecimalUtil.compareDoubles(this.shortfall, 1.0) < 0) {
            intent.putExtra("CHARGE_REMIND", 1.0);
        } else {
            intent.putExtra("CHARGE_REMIND", shortfall);
        }
        if (this.detail.businessType != null)
            intent.putExtra("INTENT_KEY_PARAM_COMMEN", this.detail.businessType);
        startActivityNeedUser(intent, true);
    }

    @Override
    public void initViews() {
        // The content view is set first so the base class setup and the lookups below find views
        // in this layout.
        setContentView(R.layout.activity_invest_collective_payconfirm);
        super.initViews();
        setTitleText("支付确认");
        amountItem = (ListMenuItem) this.findViewById(R.id.li_collective_paycmf_amount);
        incomeItem = (ListMenuItem) this.findViewById(R.id.li_collective_paycmf_income);
        payItem = (ListMenuItem) this.findViewById(R.id.li_collective_paycmf_pay);
        validMoneyText = (TextView) this.findViewById(R.id.tv_collective_paycmf_validmoney);
        chargeRemindLayout = (LinearLayout) this.findViewById(R.id.ll_collective_paycmf_chargeremind);
        chargeRemindText = (TextView) this.findViewById(R.id.tv_collective_paycmf_chargeremind);
        submitButton = (Button) this.findViewById(R.id.btn_collective_paycmf_submit);
        principalCheckBox = (CheckBox) this.findViewById(R.id.cbx_principal);
        principalText = (ColorfulClickTextView) this.findViewById(R.id.tv_collective_paycmf_principal);
        tipText = (TextView) this.findViewById(R.id.tv_collective_paycmf_tip);
        this.containLayout = (LinearLayout) findViewById(R.id.ll_collective_paycmf_contain);

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in initListeners, so it does not outlive the
        // activity.
        if (dirtyReceiver != null) this.unregisterReceiver(dirtyReceiver);
        super.onDestroy();
    }

    @Override
    public void afterInitViews() {
        // The presenter must exist before fillDetail, because fillDetail calls loadPayInfo.
        presenter = new CollectivePayPresenter(this);
        fillDetail();
    }

    @Override
    public void initListeners() {
        this.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        principalText.addSpan(PrincipalLinkBuilder.smartServiceLink(this));
        principalText.addSpan(PrincipalLinkBuilder.riskDisclosureLink(this));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payment form is requested only after the terms checkbox is ticked; otherwise
                // a toast asks the user to tick it.
                if (!principalCheckBox.isChecked()) {
                    showToast("请先查阅并勾选智能投资服务说明及风险揭示说明");
                } else {
                    presenter.requestPaymentForm(detail);
                }
            }
        });
        // 用户信息变更后重新加载支付信息
        dirtyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts that arrive before a detail with a business type is loaded are
                // ignored.
                if (detail == null || detail.businessType == null) return;
                // Marks the coming showAccount as the answer to a user-change broadcast.
                accountChanged = true;
                presenter.loadPayInfo(detail.businessType);
            }
        };
        // Listens only for the user-dirty action string.
        this.registerReceiver(dirtyReceiver, new IntentFilter("com.lornera.jubao.view.user.dirty"));
    }
}
