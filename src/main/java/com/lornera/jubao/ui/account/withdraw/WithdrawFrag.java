/*
 * A withdrawal screen that is the view half of a presenter pair: it inflates the layout, binds
 * views with ButterKnife, forwards user actions to WithdrawPresenter and renders whatever the
 * presenter pushes back through the WithdrawView methods. initComponents must run before
 * bindListeners, because the presenter is created in the former and started in the latter. The
 * account type comes from the busId argument set by newInstance. A coupon picked in
 * WithdrawCouponActivity comes back through onActivityResult and reaches the presenter as an int
 * id.
 */
package com.lornera.jubao.ui.account.withdraw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.squareup.picasso.Picasso;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.EkBaseActivity;
import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.beans.MarketDrawPointCardBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.ScreenUtils;
import com.lornera.jubao.util.ViewUtil2;
import com.lornera.jubao.service.model.account.AccountType;
import com.lornera.jubao.ui.account.WalletInfoBean;
import com.lornera.jubao.ui.investment.recommend.RecommendView;
import com.lornera.jubao.ui.root.home.AppHomeActivity;
import com.lornera.jubao.view.fragment.AppBaseFrag;
import com.lornera.jubao.view.widget.ListMenuItem;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;
import org.aspectj.lang.JoinPoint;

/**
 * 提现页面
 */

public class WithdrawFrag extends AppBaseFrag implements WithdrawView {
    /**
     * These first three ids belong to a list-menu-item layout that shows the bank card; showDialog
     * fills them.
     */
    @BindView(R.id.iv_app_listMenuItem_icon)
    ImageView mIvBankIcon;
    @BindView(R.id.tv_app_listMenuItem_title)
    TextView mTvBankTitle;
    @BindView(R.id.tv_app_listMenuItem_remark)
    TextView mTvRemark;
    @BindView(R.id.et_depository_withdraw_money)
    EditText mEtMoney;
    @BindView(R.id.tv_depository_withdraw_all)
    TextView mTvWithdrawAll;
    @BindView(R.id.tv_depository_withdraw_balance)
    TextView mTvBalance;
    @BindView(R.id.tv_depository_withdraw_feetitle)
    TextView mTvFeeTitle;
    @BindView(R.id.tv_depository_withdraw_fee)
    TextView mTvFee;
    @BindView(R.id.item_depository_withdraw_card)
    ListMenuItem mLmWithdrawCard;
    @BindView(R.id.item_depository_withdraw_actual_money)
    ListMenuItem mLmActualMoney;
    @BindView(R.id.btn_depository_widthdraw_submit)
    Button mBtnSubmit;
    @BindView(R.id.view_recommend)
    View mRecommendView;
    @BindView(R.id.img_app_withdraw_ad)
    ImageView mImgAdvertise;

    /**
     * Created in initComponents. Every handler and onActivityResult dereference it, so they rely
     * on initComponents having run first.
     */
    private WithdrawPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_dep_withdraw1, container, false);
        // Binding must follow inflation; it fills the @BindView fields and attaches the click and
        // text handlers declared below.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void showAmount(double amount) {
        // Zero or negative amounts leave the input untouched. The "#.00" pattern with FLOOR
        // truncates rather than rounds, so 12.349 becomes "12.34", and 0.5 becomes ".50" because #
        // drops the leading zero. setText then triggers onMoneyInput.
        if (amount > 0) {
            DecimalFormat decimalFormat = new DecimalFormat("#.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
            decimalFormat.setRoundingMode(RoundingMode.FLOOR);
            mEtMoney.setText(decimalFormat.format(amount));
        }
    }

    @Override
    public void showCount(int count) {
        // Opens coupon selection with request code 100. onActivityResult handles any result that
        // carries data, whatever its request code.
        startActivityForResult(WithdrawCouponActivity.createIntent(getActivity(), count), 100);
    }

    @Override
    public void showPointCard(MarketDrawPointCardBean pointCard) {
        // The info icon is turned off whenever a card state is shown, and back on only in
        // showEmpty.
        mLmWithdrawCard.setEnableInfoIcon(false);
        if (pointCard != null) {
            mLmWithdrawCard.setInfo("已使用提现券");
        } else {
            mLmWithdrawCard.setInfo("无可用提现券 点击兑换");
        }
    }

    @Override
    public void showEmpty() {
        mLmWithdrawCard.setInfo("");
        mLmWithdrawCard.setEnableInfoIcon(true);
    }

    @Override
    public void showDialog(WithdrawPresenter.WithdrawLimit limit) {
        // limit, its bank info and its account info are dereferenced directly, so all three must
        // be non-null.
        WalletInfoBean.BankInfo bankInfo = limit.getBankInfo();
        // With no logo URL, the default card icon loads directly; with one, the same icon is only
        // the error fallback.
        if (!TextUtils.isEmpty(bankInfo.logo)) {
            Picasso.with(getActivity())
                    .load(bankInfo.logo)
                    .error(R.drawable.icon_app_account_value_bankcard)
                    .into(mIvBankIcon);
        } else {
            Picasso.with(getActivity())
                    .load(R.drawable.icon_app_account_value_bankcard)
                    .into(mIvBankIcon);
        }
        // The title is the bank name followed by CommonUtil.takeLastChars(cardNo, 4) in
        // parentheses.
        String bankName = String.format("%s(%s)", bankInfo.bankName, CommonUtil.takeLastChars(bankInfo
                .cardNo, 4));
        mTvBankTitle.setText(bankName);
        WalletInfoBean.AccountInfo accountInfo = limit.getAccountInfo();
        // Amounts go through String.valueOf first, so formatDecimalFloor receives the number's
        // text form.
        mTvRemark.setText(String.format("本次最多可提现%s元", CommonUtil.formatDecimalFloor
                (String.valueOf(accountInfo.platformQuotaBig))));
        mTvBalance.setText(CommonUtil.formatDecimalFloor(String.valueOf(accountInfo
                .availableAmount)));
        mEtMoney.setHint("最低可提现" + CommonUtil.formatAmount(limit.getMinAmount()) + "元");
    }

    @Override
    public void showResources(List<AppResourceBean> resources) {
        // Walks the list in order. A null type ends the loop at once, so later entries are
        // skipped. Only type 32 is handled; other types fall through the switch.
        for (int i = 0; i < resources.size(); i++) {
            AppResourceBean bean = resources.get(i);
            if (bean.type == null) {
                break;
            }
            switch (bean.type) {
                case 32: {
                    // Only the first data item is used; any further items are ignored.
                    if (bean.datalist != null && !bean.datalist.isEmpty()) {
                        mImgAdvertise.setVisibility(View.VISIBLE);
                        final AppResourceBean.AppResourceItem item = bean.datalist.get(0);
                        if (!TextUtils.isEmpty(item.img_src)) {
                            // The image spans the screen width with wrap-content height. The max
                            // height of three times the width caps tall images, so a 1080 px wide
                            // screen allows up to 3240 px.
                            int width = ScreenUtils.getScreenWidth(getActivity());
                            ViewGroup.LayoutParams layoutParams = mImgAdvertise.getLayoutParams();
                            layoutParams.width = width;
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            mImgAdvertise.setLayoutParams(layoutParams);
                            mImgAdvertise.setMaxWidth(width);
                            mImgAdvertise.setMaxHeight(width * 3);
                            Picasso.with(getActivity())
                                    .load(item.img_src)
                                    .into(mImgAdvertise);
                        }
                        // The click handler is attached even when img_src is empty. It passes the
                        // item to the home activity found through the app instance.
                        mImgAdvertise.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((AppHomeActivity) EkApp.getInstance().findActivity(AppHomeActivity.class))
                                        .handleAdItem(item);
                            }
                        });
                    } else {
                        // no advertisement data: hide the banner and stop processing
                        mImgAdvertise.setVisibility(View.GONE);
                        // return ends the whole method, not just this case, so no entry after an
                        // empty type-32 entry is examined.
                        return;
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void showBalanceState(boolean enableFee, double fee) {
        // Fee views go INVISIBLE rather than GONE, so the layout keeps their space.
        if (enableFee) {
            mTvFee.setVisibility(View.VISIBLE);
            mTvFeeTitle.setVisibility(View.VISIBLE);
            // A zero or negative fee shows fixed "0.00元" text instead of going through
            // formatAmount.
            if (fee > 0) {
                String formatFee = String.format(Locale.CHINA, "%s元", CommonUtil
                        .formatAmount(fee));
                mTvFee.setText(formatFee);
            } else {
                mTvFee.setText("0.00元");
            }
        } else {
            mTvFee.setVisibility(View.INVISIBLE);
            mTvFeeTitle.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public String getAmountText() {
        // Returns the trimmed amount text.
        return mEtMoney.getText().toString().trim();
    }

    @Override
    public void setBalance(double balance) {
        // Non-positive values show a dash placeholder instead of a formatted amount.
        if (balance > 0) {
            mLmActualMoney.setInfo(CommonUtil.formatAmount(balance));
        } else {
            mLmActualMoney.setInfo("- -.- -");
        }
    }

    @Override
    public void dismissLoading() {
        // This only re-enables submit. bindListeners disabled it, so the button stays off until
        // the presenter calls this.
        mBtnSubmit.setEnabled(true);
    }

    @Override
    public Context getContext() {
        // Returns the host activity, which is null while the fragment is detached.
        return getActivity();
    }

    @Override
    public void initComponents() {
        AccountType accountType = AccountType.createDefault();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // busId defaults to 2 only when arguments exist without the key; with no arguments at
            // all, createDefault's type is used.
            int busId = bundle.getInt("busId", 2);
            accountType = new AccountType(busId);
        }
        presenter = new WithdrawPresenter(this, accountType);
        // Resources are requested as the string "32", matching the only case showResources
        // handles.
        presenter.loadResources(String.valueOf(32));
    }

    static public WithdrawFrag newInstance(int busId) {
        Bundle bundle = new Bundle();
        bundle.putInt("busId", busId);
        WithdrawFrag fragment = new WithdrawFrag();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void bindListeners() {
        // setFilters replaces any filters set in the layout with this single ViewUtil2 decimal
        // filter.
        mEtMoney.setFilters(new InputFilter[] { ViewUtil2.createDecimalInputFilter(2) });
        // The host activity is cast to EkBaseActivity, so this fragment must be hosted by that
        // type.
        RecommendView.builder()
                .setContext((EkBaseActivity) getActivity())
                .setType("tt")
                .setRootView(mRecommendView)
                .setMarker(new RecommendView.RecommendMarker() {})
                .build()
                .refresh();
        // Submit is disabled before presenter.start(), so it cannot be tapped until dismissLoading
        // enables it.
        mBtnSubmit.setEnabled(false);
        presenter.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data changes nothing. A missing or non-numeric id becomes 0 through
        // parseIntOrDefault before it reaches the presenter.
        if (data != null) {
            String selectedCardId = data.getStringExtra("selectedDrawCardId");
            int drawCardId = CommonUtil.parseIntOrDefault(selectedCardId, 0);
            presenter.selectCard(drawCardId);
        }
    }

    @OnClick(R.id.btn_depository_widthdraw_submit)
    public void onWithdrawApply() {
        // Two analytics events are logged before the presenter submits, on every tap that gets
        // past debouncing.
        com.evtelin.analytics.AnalyticsTracker.onEvent(getActivity(), "Withdrawalnextbutton");
        com.evtelin.EventTracker.trackEvent(getActivity(), "账户", "确认转出", "按钮", 1);
        presenter.submitWithdraw();
    }

    @OnTextChanged(value = R.id.et_depository_withdraw_money)
    public void onMoneyInput() {
        presenter.refreshWithdrawAmount();
    }

    /**
     * Both click handlers only forward to the presenter, which holds the max-amount and
     * card-detail logic.
     */
    @OnClick({R.id.tv_depository_withdraw_all}) public void onSelectWithdrawTotal() {
        presenter.onMaxClick();
    }

    @OnClick({R.id.item_depository_withdraw_card}) public void onCouponSelectManually() {
        presenter.onCardDetailClick();
    }

    /** The body the view-creation closure runs: the fragment's own onCreateView. */
    static View inflateView(WithdrawFrag fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint joinPoint) {
        return fragment.onCreateView(inflater, container, savedInstanceState);
    }
}
