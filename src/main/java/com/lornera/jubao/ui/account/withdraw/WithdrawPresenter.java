/*
 * Runs a withdrawal screen. It works out the allowed amount range from the wallet held by the
 * hosting activity and tracks which withdrawal card is selected, using the card helper's
 * callbacks. It then checks and submits the entered amount. start() fills withdrawLimit through
 * refreshLimit() and only then asks the card helper to publish cards, so onCardsLoaded can read
 * that limit to raise the minimum before it refreshes the fee display. The state shared across
 * methods is withdrawLimit, cardList and selectedCard; most methods do nothing while withdrawLimit
 * is null. A submission that passes the checks fetches an authorization URL and opens it as a form
 * in the hosting activity.
 */
package com.lornera.jubao.ui.account.withdraw;

import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.beans.MarketDrawPointCardBean;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.appbase.EkBaseActivity;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.config.ValidationResult;
import com.lornera.jubao.service.model.account.AccountType;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.ui.AccountProvider;
import com.lornera.jubao.ui.account.WalletInfoBean;
import com.lornera.jubao.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

class WithdrawPresenter extends AccountProvider implements WithdrawPointPresenter.PointCardCallback {

    /**
     * Holds the amount bounds for one business account, together with the bank and account info
     * they came from. minAmount starts at 1.00 and works as a floor, since refreshLimit and
     * onCardsLoaded only ever raise it with Math.max. maxAmount stays 0 until setMaxAmount is
     * called.
     */
    static class WithdrawLimit {
        private final WalletInfoBean.BankInfo bankInfo;
        private double minAmount = 1.00;
        private double maxAmount;
        private final WalletInfoBean.AccountInfo accountInfo;

        WithdrawLimit(WalletInfoBean.BankInfo bank, WalletInfoBean.AccountInfo accountInfo) {
            this.bankInfo = bank;
            this.accountInfo = accountInfo;
        }

        synchronized double getMinAmount() {
            return minAmount;
        }

        synchronized void setMinAmount(double minAmount) {
            this.minAmount = minAmount;
        }

        double getMaxAmount() {
            return maxAmount;
        }

        void setMaxAmount(double maxAmount) {
            this.maxAmount = maxAmount;
        }

        WalletInfoBean.AccountInfo getAccountInfo() {
            return accountInfo;
        }

        WalletInfoBean.BankInfo getBankInfo() {
            return bankInfo;
        }
    }


    private final WithdrawView view;
    /**
     * Holds the latest card list from the card helper; onCardsLoaded replaces it whole and
     * findCardById searches it by id.
     */
    private final List<MarketDrawPointCardBean> cardList = new ArrayList<>();
    /**
     * Either an element of cardList or null. Null means no card is used, so the service charge may
     * apply and a card id of "0" is sent on submit.
     */
    private MarketDrawPointCardBean selectedCard;
    private AccountType bizTypeSource;//提现业务方
    private WithdrawPointPresenter cardHelper;

    /**
     * Null until refreshLimit finds an account of the current business type. Validation, the fee
     * display and the max button all depend on it.
     */
    private WithdrawLimit withdrawLimit;
    private MainApi apiService;

    /**
     * A linear search that returns the first card with this id. It returns null when no card
     * matches, which includes an empty cardList.
     */
    private MarketDrawPointCardBean findCardById(int id) {
        MarketDrawPointCardBean result = null;
        for (MarketDrawPointCardBean card : cardList) {
            if (card.id == id) {
                result = card;
                break;
            }
        }
        return result;
    }


    private void refreshLimit() {
        // view.getContext() must be a WithdrawIndexActivity, or this cast throws
        // ClassCastException.
        WalletInfoBean wallet = ((WithdrawIndexActivity) view.getContext()).getWalletInfo();
        WalletInfoBean.AccountInfo info = null;
        // The loop has no break, so when several accounts share the business type, the last one
        // wins.
        for (WalletInfoBean.AccountInfo ai : wallet.accountInfos) {
            if (this.bizTypeSource.getType() == ai.businessType) {
                info = ai;
            }
        }
        if (info != null) {
            this.withdrawLimit = new WithdrawLimit(wallet.bankInfo, info);
            double oneLimit = info.availableAmount;
            //公式：max=min(余额,总限额,银行限额)
            double maxAmount = Math.min(oneLimit, wallet.bankInfo.singleLimitWithdrawCash);
            if (info.platformQuotaBigType == 2) {
                maxAmount = Math.min(maxAmount, info.platformQuotaBig);
            }
            withdrawLimit.setMaxAmount(maxAmount);
            // Raises the 1.00 default floor to platformQuotaSmall when that is larger. A
            // platformQuotaSmall of 10 gives a min of 10, while 0.5 keeps 1.00.
            double minAmount = Math.max(info.platformQuotaSmall, withdrawLimit.getMinAmount());
            withdrawLimit.setMinAmount(minAmount);
        }
        // Runs whether or not an account matched, so the view receives the stored limit, which is
        // null if no account has ever matched.
        this.view.showDialog(withdrawLimit);
    }

    /**
     * The checks run in a fixed order and the first failure returns with its message: no limit, no
     * positive balance, empty input, below the minimum, above the maximum, then a required card
     * missing. Only the final path sets valid, and there message carries the parsed amount as
     * text, not a message for the user.
     */
    private ValidationResult validateAmount() {
        ValidationResult vr = new ValidationResult();
        if (this.withdrawLimit == null) {
            vr.message = "无可用提现余额";
            return vr;
        }
        WalletInfoBean.AccountInfo accountInfo = this.withdrawLimit.getAccountInfo();
        //可用余额判断
        if (accountInfo.availableAmount == null || accountInfo.availableAmount <= 0.00) {
            vr.message = "无可用提现余额";
            return vr;
        }
        String amountText = this.view.getAmountText();
        //提现金额非空判断
        if (CommonUtil.isEmpty(amountText)) {
            vr.message = "请输入提现金额";
            return vr;
        }
        //提现金额范围判断
        double amount = CommonUtil.parseDoubleOrDefault(amountText, 0.00);
        if (amount < this.withdrawLimit.getMinAmount()) {
            vr.message = "提现最低金额不得小于" + CommonUtil.formatAmount(this.withdrawLimit.getMinAmount()) + "元";
            return vr;
        }
        if (amount > this.withdrawLimit.getMaxAmount()) {
            vr.message = "最大可提现金额为:" + CommonUtil.formatAmount(this.withdrawLimit.getMaxAmount()) + "元";
            return vr;
        }
        //提现券使用判断
        if (2 == accountInfo.serviceChargeStatus
                && this.selectedCard == null) {
            vr.message = "可使用积分兑换或前往积分商城购买提现券进行提现";
            return vr;
        }
        vr.valid = true;
        vr.message = String.valueOf(amount);//准备好的提现金额
        return vr;
    }

    /**
     * 根据手续费和提现券计算，可到账金额
     */
    private double computeWithdrawAmount() {
        // Stays 0 when there is no limit, the input is empty, or the capped amount does not exceed
        // the fee.
        double arriveAmount = 0.00;
        if (this.withdrawLimit != null) {
            String amountText = this.view.getAmountText();
            if (!CommonUtil.isEmpty(amountText)) {
                double feeAmount = 0.00;
                if (1 == this.withdrawLimit.getAccountInfo().serviceChargeStatus
                        && this.selectedCard == null) {
                    feeAmount = this.withdrawLimit.getAccountInfo().serviceCharge;
                }
                // Input above the maximum is capped before the fee is taken. Example with max
                // 1500, charge 2, status 1 and no card: input 100 gives 98, input 3000 gives 1498,
                // and input 1.5 gives 0.
                double amount = Math.min(CommonUtil.parseDoubleOrDefault(amountText, 0.00), this.withdrawLimit.getMaxAmount());
                if (amount > feeAmount) {
                    arriveAmount = amount - feeAmount;
                }
            }
        }
        return arriveAmount;
    }

    private void refreshFeeView() {
        // Pushes the selected card, or null, to the view first; the fee and net amount are shown
        // only once a limit exists.
        this.view.showPointCard(this.selectedCard);
        if (this.withdrawLimit != null) {
            double fee = 0;
            if (selectedCard == null) {//没有选券才显示手续费
                fee = this.withdrawLimit.getAccountInfo().serviceCharge;
            }
            // The flag is true only for status 1, while the fee passed is the service charge
            // whenever no card is chosen, whatever the status.
            this.view.showBalanceState(1 == this.withdrawLimit.getAccountInfo().serviceChargeStatus, fee);
            this.view.setBalance(computeWithdrawAmount());
        }
    }

    /**
     * Acts when no card is selected or a different id is chosen; an id that is not in
     * the list leaves selectedCard null.
     */
    void selectCard(int selectedId) {
        if (this.selectedCard == null
                || selectedId != this.selectedCard.id) {
            this.selectedCard = findCardById(selectedId);
            refreshFeeView();
        }
    }

    /**
     * Fetches app resources of the given type through the main API and shows them only when the
     * list is non-empty. handleError returns true for every throwable.
     */
    public void loadResources(String type) {
        RxUtils.createObservable(new RxUtils.ResultSupplier<List<AppResourceBean>>() {
            @Override
            public LoadResult<List<AppResourceBean>> fetch() {
                return apiService.getAppResources(null, type);
            }
        }).compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(this.view))
                .subscribe(new BaseObserver(this.view, false) {
                    @Override
                    public void onNext(Object o) {
                        onResourcesLoaded((List<AppResourceBean>) o);
                    }

                    public void onResourcesLoaded(List<AppResourceBean> list) {
                        if (list.size() != 0) {
                            view.showResources(list);
                        }
                    }

                    @Override
                    public boolean handleError(Throwable throwable) {
                        return true;
                    }
                });
    }

    /**
     * Keeps the current card if its id is still in the new list, and otherwise falls back to the
     * first card. A null or empty list clears both the list and the selection. After that it may
     * raise the minimum, dismisses loading and refreshes the fee view.
     */
    @Override
    public void onCardsLoaded(List<MarketDrawPointCardBean> cards) {
        if (cards != null
                && !cards.isEmpty()) {
            this.cardList.clear();
            this.cardList.addAll(cards);
            if (this.selectedCard != null) {
                // Looks the card up again by id, so selectedCard points at the object in the new
                // list rather than the old one.
                this.selectedCard = findCardById(this.selectedCard.id);
                if (this.selectedCard == null) {
                    this.selectedCard = cards.get(0);
                }
            } else {
                this.selectedCard = cards.get(0);
            }
        } else {
            this.cardList.clear();
            this.selectedCard = null;
        }
        WalletInfoBean.AccountInfo accountInfo = this.withdrawLimit == null ? null : this.withdrawLimit.getAccountInfo();
        // Example: a min of 1.00 and a serviceCharge of 2, with no card and status 1, give a min
        // of 2, so amounts below the fee fail validation. Selecting a card later does not lower
        // the min again.
        if (this.selectedCard == null
                && accountInfo != null
                && accountInfo.serviceChargeStatus == 1) {
            //如果没有选中的提现券，并且该笔账户信息需要收取手续费的情况下，最小提现金额会被手续费的提现金额或者放开限制时的最小提现金额限制
            this.withdrawLimit.setMinAmount(Math.max(accountInfo.serviceCharge, this.withdrawLimit.getMinAmount()));
        }
        this.view.dismissLoading();
        refreshFeeView();
    }

    /**
     * The context must be an EkBaseActivity. The presenter registers itself as the card helper's
     * listener, so onCardsLoaded and onLoadStart reach it.
     */
    WithdrawPresenter(WithdrawView view, AccountType type) {
        this.view = view;
        this.bizTypeSource = type;
        this.cardHelper = new WithdrawPointPresenter(((EkBaseActivity) this.view.getContext()));
        this.cardHelper.setListener(this);
        this.apiService = ServiceFactory.getMainService();
    }

    /**
     * Does nothing without a session. refreshLimit runs before publishCards so that withdrawLimit
     * is already set when onCardsLoaded reads it to adjust the minimum.
     */
    void start() {
        if (getSession() != null) {
            refreshLimit();
            this.cardHelper.publishCards();
        }
    }

    /**
     * A failed check shows its message and sends no request. Otherwise it asks for an
     * authorization using the session's product, the entered text, the card id and the business
     * type.
     */
    void submitWithdraw() {
        ValidationResult vr = this.validateAmount();
        if (!vr.valid) {
            this.view.showMessage(vr.message);
            return;
        }
        RxUtils.createObservable(new RxUtils.ResultSupplier<UrlBean>() {
            @Override
            public LoadResult<UrlBean> fetch() {
                // Sends the raw input text, not the parsed amount that validateAmount put in
                // vr.message.
                String amount = view.getAmountText();
                String pid = selectedCard == null ? "0" : String.valueOf(selectedCard.id);
                ProductSummary product = getSession().toSummary();
                return ServiceFactory.getDataService().requestAuthorization(product, amount, pid, bizTypeSource.getType());
            }
        }).compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle(this.view))
                .subscribe(new BaseObserver(this.view, true) {
                    @Override
                    public void onNext(Object o) {
                        onUrlLoaded((UrlBean) o);
                    }

                    // Replaces any server message with one fixed failure text.
                    @Override
                    protected void onMessage(String message) {
                        view.showMessage("提现申请提交失败");
                    }

                    public void onUrlLoaded(UrlBean urlBean) {
                        if (selectedCard != null) {
                            WithdrawPointPresenter.loadCards();
                        }
                        // The form opens only when the context is an EkBaseActivity; otherwise the
                        // returned URL is not used.
                        if (view.getContext() instanceof EkBaseActivity) {
                            ((EkBaseActivity) view.getContext()).openUrlWithForm("提现", urlBean.url, urlBean.formData);
                        }
                    }
                });
    }

    /**
     * Recomputes the net amount shown, and does nothing until a limit exists.
     */
    void refreshWithdrawAmount() {
        if (this.withdrawLimit != null) {
            this.view.setBalance(computeWithdrawAmount());
        }
    }

    /**
     * Fills the input with the computed maximum, or reports that there is no balance when the
     * available amount is zero or negative.
     */
    void onMaxClick() {
        if (this.withdrawLimit != null) {
            if (this.withdrawLimit.getAccountInfo().availableAmount <= 0.00) {
                //可用余额判断
                this.view.showMessage("无可提现余额");
            } else
                this.view.showAmount(this.withdrawLimit.getMaxAmount());
        }
    }

    /**
     * With a card selected, it shows details for that card's id; otherwise it opens the card
     * helper's exchange dialog.
     */
    void onCardDetailClick() {
        if (this.selectedCard != null) {
            this.view.showCount(this.selectedCard.id);
        } else
            cardHelper.showExchangeDialog();
    }

    /**
     * The card helper signals that a load has started, and the view switches to its empty state.
     */
    @Override
    public void onLoadStart() {
        this.view.showEmpty();
    }
}
