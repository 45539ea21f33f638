/*
 * Charge screen. afterInitViews creates a ChargePresenter and requests wallet info and notices,
 * and showWalletInfo then fills in the bank card, the per-charge limit and the selectable account
 * list. While the user types, checkAmount updates the tip line and enables or disables submit. On
 * submit, checkInput validates again, buildChargeParams packs the card, amount and selected
 * businessType, and onChargeUrl opens the returned form page and closes this screen. walletInfo,
 * balance, businessType and accountInfos are shared by these callbacks, the account click handler
 * and both validators, so each one reads whatever the last callback stored.
 */
package com.lornera.jubao.ui.account.charge;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.adapter.CommonAdapter;
import com.lornera.jubao.appbase.adapter.CommonViewHolder;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.config.ValidationResult;
import com.lornera.jubao.model.NoticeItem;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.ui.account.WalletInfoBean;
import com.lornera.jubao.ui.home.CustomLinearLayoutManager;
import com.lornera.jubao.util.BigDecimalUtil;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.ViewUtil2;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.activity.depository.DepositorySuccessActivity;
import com.lornera.jubao.view.widget.InputItem;
import com.lornera.jubao.view.widget.SimpleTextWatcher;
import com.lornera.jubao.view.widget.notice.NoticeSectionHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DepChargeActivity extends TitleBarActivity implements ChargeView {


    private LinearLayout rootLayout;
    private InputItem moneyInput;
    private Button submitButton;

    private  ImageView bankLogo;
    private  TextView bankNameText;
    private  TextView cardNoText;
    private TextView overLimitText;
    private TextView limitTipText;

    /**
     * Starts as an empty bean and is replaced by the server's bean in showWalletInfo; the
     * validators and buildChargeParams read bankInfo from it.
     */
    private WalletInfoBean walletInfo = new WalletInfoBean();
    private ChargePresenter presenter;
    private LinearLayout noticeLayout;
    private NoticeSectionHolder noticeView;
    private SimpleTextWatcher textWatcher;
    /**
     * Prefill amount from the intent extra "CHARGE_REMIND"; it is written into the input only when
     * it is above zero.
     */
    private Double remindAmount = 0.0;
    /**
     * Starts from the intent, is replaced by the first account's type in showWalletInfo, then by
     * each clicked account; sent in ChargeParams.
     */
    private int businessType = 0;
    /**
     * Available amount of the currently checked account; checkAmount adds the typed amount to it
     * for the preview.
     */
    private Double balance = 0.0;
    private CommonAdapter<WalletInfoBean.AccountInfo> accountAdapter;
    private RecyclerView accountList;
    /**
     * The same list object the adapter shows and the click handler mutates; showWalletInfo swaps
     * in the server's list.
     */
    private List<WalletInfoBean.AccountInfo> accountInfos = new ArrayList<>();
    @Override
    public Context getContext() {
        return null;
    }


    /**
     * Submit-time check, tested in this order: card present, input a positive number, at least 1,
     * at most the card's single limit. Example: with limit 50000, "0.5" gives the minimum message,
     * "60000" gives the limit message, and "200" is valid.
     */
    private ValidationResult checkInput() {
        ValidationResult result = new ValidationResult();
        if (walletInfo == null) {
            result.message = "请选择银行卡";
        } else {
            String money = moneyInput.getEditText();
            if (CommonUtil.isEmpty(money) || !CommonUtil.isPositiveNumber(money)) {
                result.message = "请输入充值金额";
            } else {
                float cash = Float.parseFloat(money);
                if (cash < 1) {
                    result.message = "充值最低金额不得小于1元";
                } else if (cash > this.walletInfo.bankInfo.singleLimitRecharge) {
                    result.message = "单笔充值金额不得超过" + CommonUtil.formatMoney(String.valueOf(this.walletInfo.bankInfo.singleLimitRecharge), true);
                } else {
                    result.valid = true;
                }
            }
        }
        return result;
    }
    /**
     * Live check run on every keystroke and account switch. It uses the same minimum and limit
     * rules as checkInput, but an empty or non-numeric input is not reported as an error: it shows
     * the current balance and leaves submit disabled.
     */
    private ValidationResult checkAmount() {
        ValidationResult result = new ValidationResult();

        String money = moneyInput.getEditText();
        if (CommonUtil.isEmpty(money) || !CommonUtil.isPositiveNumber(money)) {
            // If formatting throws, the tip becomes a single space, so the line is blanked rather
            // than left with old text.
            try {

                result.message = "当前账户余额:"+CommonUtil.formatMoney(String.valueOf(this.balance), true);
            } catch (Exception e) {
                result.message = " ";
            }
        } else {
            double cash = Float.parseFloat(money);
            if (BigDecimalUtil.compareDoubles(1,cash)>0) {
                result.message = "充值最低金额不得小于1元";
            } else if (BigDecimalUtil.compareDoubles(cash,this.walletInfo.bankInfo.singleLimitRecharge)>0) {

                result.message = "单笔充值金额不得超过" + CommonUtil.formatMoney(String.valueOf(this.walletInfo.bankInfo.singleLimitRecharge), true);
            } else {
                try {
                    // Example: balance 100.0 and input "50.5" give 150.5, rounded half-up to two
                    // places, shown as "充值后余额:" followed by the formatted amount.
                    double amount = BigDecimalUtil.add(cash,this.balance);

                    result.message = "充值后余额:"+CommonUtil.formatMoney(String.valueOf(new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()), true);
                } catch (Exception e) {
                    result.message = " ";
                }
                // Set after the try, so a formatting failure still leaves the amount valid.
                result.valid = true;
            }
        }
        return result;
    }

    /**
     * Called only after checkInput passes, so the input parses as a positive number within the
     * limit; chargeType 2 and source 0 are fixed values.
     */
    protected ChargeParams buildChargeParams() {
        ChargeParams params = new ChargeParams();

        params.account =  getAppUser().toSummary();
        params.bankCode = walletInfo.bankInfo.bankCode;
        params.cardNo = walletInfo.bankInfo.cardNo;
        params.chargeType = 2;
        params.source = 0;
        params.amount = Double.parseDouble(moneyInput.getEditText());
        params.businessType = businessType;

        return params;
    }

    /**
     * Plain carrier handed to DepositoryApi.requestCharge through the presenter; every field is
     * set by buildChargeParams.
     */
    public static class ChargeParams {
        public ProductSummary account;

        public String bankCode;
        public String cardNo;
        public int chargeType;
        public int source;
        public Double amount;
        public int businessType;
    }

    @Override
    public void onChargeUrl(UrlBean result) {
        // Acts only when both url and formData are present; otherwise the screen stays open and
        // nothing is shown.
        if (result != null && !TextUtils.isEmpty(result.url) && !TextUtils.isEmpty(result.formData)) {
            openUrlWithForm("充值", result.url, result.formData);
            // Closing after opening the form means going back does not return to this charge
            // screen.
            finish();
        }
    }

    @Override
    public void showWalletInfo(WalletInfoBean bean) {
        walletInfo = bean;
        if (!CommonUtil.isEmpty(walletInfo.bankInfo.logo)) {
            Picasso.with(this).load(walletInfo.bankInfo.logo).resizeDimen(R.dimen.app_60,R.dimen.app_60).placeholder(R.drawable.icon_app_account_value_bankcard).into(bankLogo);
        }
        bankNameText.setText(walletInfo.bankInfo.bankName);
        cardNoText.setText(String.format("尾号%s", CommonUtil.takeLastChars(walletInfo.bankInfo.cardNo, 4)));
        // A missing, negative or zero limit is replaced with 100000000, so the limit checks and
        // the tip text always have a number.
        if (this.walletInfo.bankInfo.singleLimitRecharge == null || this.walletInfo.bankInfo.singleLimitRecharge < 0 || this.walletInfo.bankInfo.singleLimitRecharge==0){
            this.walletInfo.bankInfo.singleLimitRecharge = 100000000;
        }
        limitTipText.setText("本次最多充值限额"+ CommonUtil.formatMoney(String.valueOf(walletInfo.bankInfo.singleLimitRecharge),true));
        rootLayout.setVisibility(View.VISIBLE);

        accountInfos = bean.accountInfos;

        // The first account is preselected, and its businessType replaces the one taken from the
        // intent.
        if (accountInfos.size()>=1){
            accountInfos.get(0).isChecked = true;
            businessType =accountInfos.get(0).businessType;
        }



        accountAdapter.setData(accountInfos);


        // The balance tip and the balance field both come from the first account, matching the
        // preselection above.
        if (walletInfo.accountInfos.size()>=1){
            overLimitText.setText("当前账户余额:"+CommonUtil.formatMoney(String.valueOf(walletInfo.accountInfos.get(0).availableAmount), true));
            balance = walletInfo.accountInfos.get(0).availableAmount;
        }

        // The prefill is written after the card data is set, so the limit checks that react to
        // input can read bankInfo.
        if (BigDecimalUtil.compareDoubles(remindAmount,0)>0) {
            moneyInput.setEditText(String.valueOf(remindAmount));
        }
    }



    @Override
    public void showNotices(List<NoticeItem> notices) {
        noticeView.bindNotices(this, notices);
    }

    @Override
    public void initViews() {
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_deposity_charge);
        super.initViews();
        setTitleText("充值");
        setRightVisible(false);
        rootLayout = (LinearLayout) findViewById(R.id.root_dep_charge);
        bankLogo = (ImageView) findViewById(R.id.iv_app_listMenuItem_icon);
        bankNameText = (TextView) findViewById(R.id.tv_app_listMenuItem_title);
        cardNoText = (TextView) findViewById(R.id.tv_app_listMenuItem_remark);
        moneyInput = (InputItem) findViewById(R.id.inputItem_dep_charge_money);
        limitTipText = (TextView) findViewById(R.id.tv_dep_charge_tip_chargelimit);
        submitButton = (Button) findViewById(R.id.btn_dep_charge_submit);
        noticeLayout = (LinearLayout) findViewById(R.id.llayout_app_notice);
        noticeView = NoticeSectionHolder.bind(noticeLayout);
        overLimitText = (TextView) findViewById(R.id.tv_dep_charge_tip_overlimit);
        accountList = (RecyclerView) findViewById(R.id.rv_dep_charge_accounts);

        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this);
        // Scrolling is switched off on the account list's layout manager.
        linearLayoutManager.setScrollEnabled(false);
        accountList.setLayoutManager(linearLayoutManager);
        accountList.addItemDecoration(new RecyclerView.ItemDecoration() {


            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                // Adds a 1dp gap above every account row to act as a divider.
                outRect.top = CommonUtil.dpToPx(1);

            }
        });
        setSwipeBackEnabled(true);
    }

    @Override
    public void afterInitViews() {
        com.evtelin.analytics.AnalyticsTracker.onEvent(this, "recharge");
        com.evtelin.EventTracker.trackEvent(this,"账户","充值","页面",1);

        // Default business type from the intent, 0 if the extra is absent; loadWalletInfo sends it
        // to the server.
        businessType = getIntent().getIntExtra("INTENT_KEY_PARAM_COMMEN", 0);
        // The adapter has to exist before the wallet info reply arrives, because showWalletInfo
        // calls setData on it.
        accountAdapter = createAccountAdapter();
        accountList.setAdapter(accountAdapter);
        presenter = new ChargePresenter(this);

        presenter.loadWalletInfo(businessType);

        presenter.loadNotices();
        remindAmount = getIntent().getDoubleExtra("CHARGE_REMIND",0.0);
        // Sets a static title on the success screen: "继续投资" when a prefill amount was passed,
        // otherwise "完成".
        DepositorySuccessActivity.defaultTitle = remindAmount>0.0?"继续投资":"完成";
        // Each text change reruns checkAmount, shows its message, and enables submit only when the
        // amount is valid.
        textWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ValidationResult result = checkAmount();
                overLimitText.setText(result.message);
                if (result.valid) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }

            }
        };
        moneyInput.setTextWatcher(textWatcher);
        // Input accepts at most two decimal places, matching the two-place rounding in the balance
        // preview.
        moneyInput.setInputFilter(new InputFilter[]{ViewUtil2.createDecimalInputFilter(2)});


        super.afterInitViews();
    }

    @Override
    public void initListeners() {
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.evtelin.analytics.AnalyticsTracker.onEvent(DepChargeActivity.this, "recharge_button");
                com.evtelin.EventTracker.trackEvent(DepChargeActivity.this,"账户","充值下一步按钮","按钮",1);
                // Validated again with checkInput, which also requires a selected card, since the
                // button may be enabled from an earlier state.
                ValidationResult result = checkInput();
                if (!result.valid) {
                    showToast(result.message);
                } else {
                    ChargeParams params = buildChargeParams();
                    presenter.requestCharge(params);
                }
            }
        });
        super.initListeners();
    }

    protected CommonAdapter<WalletInfoBean.AccountInfo> createAccountAdapter() {
        // Each row shows the account's available amount, name and description, with the checkbox
        // taken from isChecked.
        CommonAdapter<WalletInfoBean.AccountInfo> adapter = new CommonAdapter<WalletInfoBean.AccountInfo>(this, R.layout.item_charge_accounts, accountInfos) {
            @Override
            public void convert(CommonViewHolder holder, WalletInfoBean.AccountInfo item) {
                holder.setText(R.id.tv_dep_cash, CommonUtil.formatMoney(String.valueOf(item.availableAmount),true));
                holder.setText(R.id.tv_dep_account_name,item.accountName);
                holder.setText(R.id.tv_dep_account_des,item.accountDes);
                CheckBox checkPic = (CheckBox)holder.getView(R.id.cb_dep_account);
                checkPic.setChecked(item.isChecked);
            }
        };
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<WalletInfoBean.AccountInfo>() {
            @Override
            public void onItemClick(View view, CommonViewHolder holder, WalletInfoBean.AccountInfo item) {
                // 充值账户信息的点击逻辑
                if (accountInfos.size() > 1) {
                    for (int i = 0; i < accountInfos.size(); i++) {
                        // The row is matched by layout position, so exactly one account is checked
                        // and balance follows it.
                        if (i == holder.getLayoutPosition()) {
                            accountInfos.get(i).isChecked = true;
                            balance = accountInfos.get(i).availableAmount;
                        } else {
                            accountInfos.get(i).isChecked = false;
                        }
                    }
                    accountAdapter.setData(accountInfos);
                    // Revalidates because the preview balance depends on the account that was just
                    // selected.
                    ValidationResult result = checkAmount();
                    overLimitText.setText(result.message);
                    if (result.valid) {
                        submitButton.setEnabled(true);
                    } else {
                        submitButton.setEnabled(false);
                    }


                    // Later charges are sent under the clicked account's business type.
                    businessType = item.businessType;
                }
            }

            @Override
            public boolean onItemLongClick(View view, CommonViewHolder holder, WalletInfoBean.AccountInfo item) {
                // Returning false leaves long clicks unconsumed.
                return false;
            }
        });
        return adapter;
    }


}
