/*
 * Shows the amount due for one of three repayment modes, chosen by the intent's "flag" extra ("1"
 * current, "2" on schedule, "3" overdue), lets the user pick an enabled bank card, and submits the
 * repayment after a trade password is entered. Each onResume loads the card list; its result
 * filters and preselects a card and then loads the mode's detail, which fills the amount views.
 * The pay button opens the password dialog, and submitRepay builds the request and sends the
 * confirm call, whose success opens the apply screen. Every async result comes back through one
 * handler keyed by msg.what, and the repayRequest field is one object that both the detail screen
 * and the submission reuse.
 */
package com.lornera.jubao.view.activity.credit;

import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.config.ApiConfig;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.beans.credit.BankCardInfoPojo;
import com.lornera.jubao.beans.credit.CreditBankCardListBean;
import com.lornera.jubao.beans.credit.CreditCurrentRepayBean;
import com.lornera.jubao.beans.credit.CreditOnScheduleRepayDetailBean;
import com.lornera.jubao.beans.credit.CreditOverdueBean;
import com.lornera.jubao.beans.credit.CreditRepayConfirmBean;
import com.lornera.jubao.beans.credit.data.CreditCurrentRepayDataBean;
import com.lornera.jubao.beans.credit.data.CreditOnScheduleRepayDetailDataBean;
import com.lornera.jubao.beans.credit.data.CreditOverdueDataBean;
import com.lornera.jubao.beans.credit.data.CreditScheduleBillBean;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.CreditApi;
import com.lornera.jubao.credit.model.RepayRequest;
import com.lornera.jubao.model.account.AccountRequest;
import com.lornera.jubao.view.adapter.credit.BankCardAdapter;
import com.lornera.jubao.view.activity.ActTradePwdRetrieveActivity;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.fragment.LoanTradePwdPopWindow;
import com.lornera.jubao.view.widget.ListMenuItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 立即还款
 */
public class CreditCurrentRepayActivity extends TitleBarActivity {
    @BindView(R.id.tv_payment_credit)           TextView tvPaymentCredit;
    @BindView(R.id.tv_payment_description)     TextView tvPaymentDescription;
    @BindView(R.id.tv_real_paymentcredit)       TextView tvRealPaymentcredit;
    @BindView(R.id.bt_payment)                  Button btPayment;
    @BindView(R.id.tv_bankcard_description)     TextView tvBankcardDescription;
    @BindView(R.id.lv_repay_banklist)           ListView lvRepayBanklist;
    @BindView(R.id.listmenu_credit_repayout)    ListMenuItem listmenuCreditRepayout;

    /**
     * Routes each async result by msg.what: 1 card list, 2 repay confirm, 3 current detail, 4
     * on-schedule detail, 5 overdue detail.
     */
    private ActivityHandler handler;
    private List<BankCardInfoPojo> bankCards;                //全部银行卡
    private BankCardAdapter bankCardAdapter;                 //银行卡列表adapter
    private CreditCurrentRepayDataBean currentRepayData;     //即期还款
    private CreditOverdueDataBean overdueData;               //逾期还款
    private CreditOnScheduleRepayDetailDataBean onScheduleRepayDetail;  //按期还款
    private CreditScheduleBillBean scheduleBill;

    private LoanTradePwdPopWindow tradePwdDialog;
    /**
     * Replaced by the intent extra in afterInitViews; it picks the detail load, the request
     * builder and which data field is checked as missing.
     */
    private String flag = "";
    private LinearLayout addBankCardView; //添加银行卡
    private ListMenuItem footMenuItem;

    /**
     * The same list object is handed to the adapter in initBankCardList, then cleared and refilled
     * in place with cards whose status is "1", followed by notifyDataSetChanged.
     */
    private List<BankCardInfoPojo> enabledBankCards; //可用银行卡列表
    /**
     * Read from the intent with a default of 0 and used only by the current-repay detail query.
     */
    private long loanStartTime;   //贷款开始日期

    private final CreditApi service = ServiceFactory.getCreditService();
    private BankCardInfoPojo selectedBankCard;
    /**
     * One object mutated by all three build methods, which return it again, so fields a builder
     * does not set keep earlier values; payPassword set in the password dialog survives the
     * rebuild in submitRepay this way.
     */
    private RepayRequest repayRequest = new RepayRequest();

    @Override
    public void initViews() {
        // The layout is set before super.initViews and ButterKnife.bind, because binding looks up
        // views in it.
        setContentView(R.layout.activity_credit_current_repay);
        super.initViews();
        ButterKnife.bind(this);
        setTitleText("立即还款");
        tradePwdDialog = new LoanTradePwdPopWindow(this, R.layout.dialog_loan_tradepwd);
        rightText.setTextColor(Color.parseColor("#0080C5"));
        rightText.setVisibility(View.VISIBLE);
        setRightText("详情");
        listmenuCreditRepayout.setInfoTextColor(Color.parseColor("#0080C5"));
        View foot = View.inflate(this, R.layout.repay_bankcard_list_foot, null);
        View addBack = View.inflate(this, R.layout.credit_bankcard_bottom_add, null);
        addBankCardView = (LinearLayout) addBack.findViewById(R.id.rl_loan_bankcard_info_add);
        footMenuItem = (ListMenuItem) foot.findViewById(R.id.listmenu_credit_repayout);
        footMenuItem.setInfoTextColor(Color.parseColor("#0080C5"));
        // The add-card row is added before the repay-link footer, so the link is the last row; the
        // fixed listmenuCreditRepayout duplicates that footer and is hidden when the list bottom
        // is visible.
        lvRepayBanklist.addFooterView(addBack);
        lvRepayBanklist.addFooterView(foot);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadBankCards();
    }

    @Override
    public void afterInitViews() {
        super.afterInitViews();
        // The list must exist before initBankCardList, which gives it to the adapter.
        enabledBankCards = new ArrayList<>();
        initBankCardList();
        flag = getIntent().getStringExtra("flag");
        loanStartTime = getIntent().getLongExtra("loanStartTime", 0L);

        if (flag.equals("2")) {
            // Only the on-schedule mode reads the bill, and loadOnScheduleRepayDetail later reads
            // its invoice ids and start time.
            scheduleBill = (CreditScheduleBillBean) getSerializableParam();
        }

        // loadBankCards hands this handler to the runner, so it has to be created before onResume
        // starts the first load.
        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // Any result ends the loading indicator, unless the activity is already finishing.
                if (!isFinishing())
                    hideLoading();
                switch (msg.what) {
                    case 1:
                        onBankCardListResult(msg);
                        break;
                    case 2:
                        onRepayApplyResult(msg);
                        break;
                    case 3:
                        onCurrentRepayResult(msg);
                        break;
                    case 4:
                        onOnScheduleRepayResult(msg);
                        break;
                    case 5:
                        onOverdueRepayResult(msg);
                        break;
                }
            }
        };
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

        btPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paying needs a card; selectedBankCard stays null when no enabled card exists.
                if (null == selectedBankCard) {
                    showToast("请选择还款银行卡");
                } else {
                    showTradePwdInput();
                }
            }
        });

        listmenuCreditRepayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebPage("我要还款", ApiConfig.current.getJBHWebHost() + "/mobilepage/small-loan-page");
            }
        });

        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Details cannot be built until the detail for the active mode has loaded.
                if (isRepayDataMissing()) {
                    return;
                }
                switch (flag) {
                    case "1":
                        // The details screen gets loanInvoiceIds, while submitRepay uses
                        // confirmInvoiceIds instead.
                        repayRequest = buildCurrentRepayRequest();
                        repayRequest.loanInvoiceIds = currentRepayData.loanInvoiceIds;
                        break;
                    case "2":
                        repayRequest = buildOnScheduleRepayRequest();
                        repayRequest.loanInvoiceIds = onScheduleRepayDetail.loanInvoiceIds;
                        break;
                    case "3": //逾期
                        repayRequest = buildOverdueRepayRequest();
                        repayRequest.loanInvoiceIds = overdueData.loanInvoiceIds;
                        break;
                }
                EkIntent intent = new EkIntent(CreditCurrentRepayActivity.this, CreditRepayDetailActivity.class);
                intent.putExtra("flag", flag);
                intent.putParam(repayRequest);
                startActivity(intent);
            }
        });

        tvBankcardDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EkIntent intent = new EkIntent(CreditCurrentRepayActivity.this, CreditBankCardDecriptionActivity.class);
                startActivity(intent);
            }
        });

        lvRepayBanklist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions past the card list, such as the footer rows, are ignored by
                // selectBankCard, so the current selection is kept.
                selectBankCard(position);
                bankCardAdapter.notifyDataSetChanged();
                selectedBankCard = findSelectedBankCard();
            }
        });

        lvRepayBanklist.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // The fixed repay link is shown only while the footer copy of it is off screen.
                if (isListAtBottom())
                    listmenuCreditRepayout.setVisibility(View.GONE);
                else
                    listmenuCreditRepayout.setVisibility(View.VISIBLE);
            }
        });

        addBankCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EkIntent intent = new EkIntent(CreditCurrentRepayActivity.this, CreditAddBankCardActivity.class);
                startActivity(intent);
            }
        });

        footMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebPage("我要还款", ApiConfig.current.getJBHWebHost() + "/mobilepage/small-loan-page");
            }
        });
    }

    private void initBankCardList() {
        // The list is empty at this point, so the first visibility check reports the bottom and
        // hides the fixed link.
        bankCardAdapter = new BankCardAdapter(this, R.layout.item_credit_repaybankcard_list, enabledBankCards);
        lvRepayBanklist.setAdapter(bankCardAdapter);
        if (isListAtBottom()) {
            listmenuCreditRepayout.setVisibility(View.GONE);
        } else {
            listmenuCreditRepayout.setVisibility(View.VISIBLE);
        }
    }

    private BankCardInfoPojo findSelectedBankCard() {
        // Returns the first card flagged as selected, or null when there are no enabled cards or
        // none is flagged.
        if (!enabledBankCards.isEmpty()) {
            for (BankCardInfoPojo cardInfo : enabledBankCards) {
                if (cardInfo.isSelected) {
                    return cardInfo;
                }
            }
        }
        return null;
    }

    private void loadBankCards() {
        // Called from every onResume, so coming back from the add-card screen reloads the cards
        // and, through the result, the repayment detail.
        if (!isFinishing())
            showLoading();
        String accountId = getAppUser().owner.userId;
        DataLoader<CreditBankCardListBean, String> loader = new DataLoader<CreditBankCardListBean, String>() {
            @Override
            public LoadResult<CreditBankCardListBean> load(String accountId) {
                return service.queryBankCardList(accountId);
            }
        };
        new AsyncTaskRunner<CreditBankCardListBean, String>(handler, accountId).execute(loader, 1);
    }

    private void onBankCardListResult(Message msg) {
        LoadResult<CreditBankCardListBean> result = (LoadResult<CreditBankCardListBean>) msg.obj;
        // On failure only a toast is shown, and the detail load is never started.
        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            CreditBankCardListBean bankCardBean = result.data;
            bankCards = bankCardBean.data.bankCardInfoPojo;
            enabledBankCards.clear();
            for (int i = 0; i < bankCards.size(); i++) {
                //存储可用银行卡
                if (bankCards.get(i).status.equals("1")) {
                    enabledBankCards.add(bankCards.get(i));
                }
            }
            bankCardAdapter.notifyDataSetChanged();
            // Preselects the first enabled card; with no enabled cards, index 0 fails the range
            // check and selectedBankCard becomes null.
            selectBankCard(0);
            selectedBankCard = findSelectedBankCard();
            // The detail load is chained after the card list, so the amounts appear only once
            // cards have arrived.
            loadRepayDetail();
        }
    }

    private void loadRepayDetail() {
        // A flag other than "1", "2" or "3" loads nothing, and the amount views stay unset.
        switch (flag) {
            case "1":
                loadCurrentRepayDetail();
                break;
            case "2":
                loadOnScheduleRepayDetail();
                break;
            case "3":
                loadOverdueRepayDetail();
                break;
        }
    }

    private void loadCurrentRepayDetail() {
        // A fresh request carrying only the userId, with the result returned as message 3.
        AccountRequest request = new AccountRequest();
        request.userId = getAppUser().owner.userId;
        DataLoader<CreditCurrentRepayBean, AccountRequest> loader = new DataLoader<CreditCurrentRepayBean, AccountRequest>() {
            @Override
            public LoadResult<CreditCurrentRepayBean> load(AccountRequest request) {
                return service.queryCurrentRepay(request, loanStartTime);
            }
        };
        new AsyncTaskRunner<CreditCurrentRepayBean, AccountRequest>(handler, request).execute(loader, 3);
    }

    private void onCurrentRepayResult(Message msg) {
        LoadResult<CreditCurrentRepayBean> result = (LoadResult<CreditCurrentRepayBean>) msg.obj;
        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            currentRepayData = result.data.data;
            showCurrentRepayAmount(currentRepayData);
        }
    }

    private void loadOnScheduleRepayDetail() {
        DataLoader<CreditOnScheduleRepayDetailBean, String> loader = new DataLoader<CreditOnScheduleRepayDetailBean, String>() {
            @Override
            public LoadResult<CreditOnScheduleRepayDetailBean> load(String param) {
                // The values are read from the current user and scheduleBill directly; the empty
                // string passed to the runner is ignored by load.
                return service.queryOnScheduleRepayDetail(getAppUser().owner.userId, scheduleBill.loanInvoiceIds, scheduleBill.loanStartTime);
            }
        };
        new AsyncTaskRunner<CreditOnScheduleRepayDetailBean, String>(handler, "").execute(loader, 4);
    }

    private void onOnScheduleRepayResult(Message msg) {
        LoadResult<CreditOnScheduleRepayDetailBean> result = (LoadResult<CreditOnScheduleRepayDetailBean>) msg.obj;
        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            onScheduleRepayDetail = result.data.data;
            showOnScheduleRepayAmount(onScheduleRepayDetail);
        }
    }

    private void loadOverdueRepayDetail() {
        // The owner object itself is sent as the request, and the result is returned as message 5.
        AccountRequest request = getAppUser().owner;
        DataLoader<CreditOverdueBean, AccountRequest> loader = new DataLoader<CreditOverdueBean, AccountRequest>() {
            @Override
            public LoadResult<CreditOverdueBean> load(AccountRequest request) {
                return service.queryOverdue(request);
            }
        };
        new AsyncTaskRunner<CreditOverdueBean, AccountRequest>(handler, request).execute(loader, 5);
    }

    private void onOverdueRepayResult(Message msg) {
        LoadResult<CreditOverdueBean> result = (LoadResult<CreditOverdueBean>) msg.obj;
        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            overdueData = result.data.data;
            showOverdueRepayAmount(overdueData);
        }
    }

    private void showCurrentRepayAmount(CreditCurrentRepayDataBean currentRepayBean) {
        // The payable text is formatted with formatDecimalFloor and then copied into
        // tvRealPaymentcredit, so the two always match.
        tvPaymentCredit.setText(CommonUtil.formatDecimalFloor(currentRepayBean.repayAmout));
        // With billNums 3, the text reads "账单总额(共3笔):" followed by the same formatted amount and
        // "元".
        tvPaymentDescription.setText("账单总额(共" + currentRepayBean.billNums + "笔):" +
                CommonUtil.formatDecimalFloor(currentRepayBean.repayAmout) + "元");
        tvRealPaymentcredit.setText(tvPaymentCredit.getText().toString());
    }

    private void showOnScheduleRepayAmount(CreditOnScheduleRepayDetailDataBean bean) {
        tvPaymentCredit.setText(CommonUtil.formatDecimalFloor(bean.repayAmout));
        tvPaymentDescription.setText("账单总额(共" + bean.billNums + "笔):" + CommonUtil.formatDecimalFloor(bean.repayAmout) + "元");
        tvRealPaymentcredit.setText(tvPaymentCredit.getText().toString());
    }

    private void showOverdueRepayAmount(CreditOverdueDataBean bean) {
        tvPaymentCredit.setText(CommonUtil.formatDecimalFloor(bean.repayAmout));
        tvPaymentDescription.setText("账单总额(共" + bean.billNums + "笔):" + CommonUtil.formatDecimalFloor(bean.repayAmout) + "元");
        tvRealPaymentcredit.setText(tvPaymentCredit.getText().toString());
    }

    private void showTradePwdInput() {
        tradePwdDialog.show();
        // The listeners are set again on every show, replacing any earlier ones.
        tradePwdDialog.setSubmitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                repayRequest.payPassword = tradePwdDialog.getPwd();
                // An empty password only shows a toast, and the dialog stays open.
                if (CommonUtil.isEmpty(repayRequest.payPassword)) {
                    showToast("请输入交易密码");
                } else {
                    showLoading();
                    submitRepay();
                }
            }
        });

        tradePwdDialog.setForgetClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EkIntent intent = new EkIntent(CreditCurrentRepayActivity.this, ActTradePwdRetrieveActivity.class);
                startActivity(intent);
            }
        });
    }

    private void submitRepay() {
        // The dialog closes before any check, so a failed check below needs the user to press pay
        // again.
        tradePwdDialog.dismiss();
        // Loading was shown by the dialog's submit, so this early exit must hide it again.
        if (isRepayDataMissing()) {
            hideLoading();
            return;
        }
        switch (flag) {
            case "1":
                repayRequest = buildCurrentRepayRequest();
                repayRequest.loanInvoiceIds = currentRepayData.confirmInvoiceIds;
                break;
            case "2":
                repayRequest = buildOnScheduleRepayRequest();
                repayRequest.loanInvoiceIds = onScheduleRepayDetail.confirmInvoiceIds;
                break;
            case "3":
                repayRequest = buildOverdueRepayRequest();
                repayRequest.loanInvoiceIds = overdueData.confirmInvoiceIds;
                break;
        }

        // Compares the due amount with the selected card's single-payment limit; for example,
        // amount "5000.00" against limit "2000" gives 5000 > 2000, so a toast is shown and no
        // request is sent.
        if (Double.parseDouble(repayRequest.repayAmount) > Double.parseDouble(findSelectedBankCard().limitAmount)) {
            hideLoading();
            showToast("当前还款金额已超过银行卡单笔限额，请拆分多次还款或线下还款");
        } else {
            DataLoader<CreditRepayConfirmBean, RepayRequest> loader = new DataLoader<CreditRepayConfirmBean, RepayRequest>() {
                @Override
                public LoadResult<CreditRepayConfirmBean> load(RepayRequest request) {
                    return service.confirmRepay(request);
                }
            };
            // The confirm result comes back as message 2 and is handled in onRepayApplyResult.
            new AsyncTaskRunner<CreditRepayConfirmBean, RepayRequest>(handler, repayRequest).execute(loader, 2);
        }
    }

    private void onRepayApplyResult(Message msg) {
        LoadResult<CreditRepayConfirmBean> result = (LoadResult<CreditRepayConfirmBean>) msg.obj;
        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            EkIntent intent = new EkIntent(this, CreditRepayApplyActivity.class);
            // The card and amount passed on are the ones selected and displayed now, not values
            // taken from the response.
            intent.putExtra("branchName", selectedBankCard.branchName);
            intent.putExtra("account", selectedBankCard.account);
            intent.putExtra("amount", tvPaymentCredit.getText().toString());
            startActivity(intent);
        }
    }

    private RepayRequest buildCurrentRepayRequest() {
        repayRequest.accountId = getAppUser().owner.accountId;
        // userId is filled from productCode and token from groupName, as the request expects.
        repayRequest.userId = getAppUser().productCode;
        repayRequest.repayKind = "0";
        repayRequest.repayAmount = currentRepayData.repayAmout;          //合计金额
        repayRequest.repayPrincipalAmount = currentRepayData.repayPrincipal;      //提前还款本金
        // The fee amount is interest + fee + overdue fee + advance penalty; for example, 12.5 + 3
        // + 0 + 1.25 = 16.75, which is formatted as "16.75".
        double repayAmount = Double.parseDouble(currentRepayData.repayInterest) + Double.parseDouble(currentRepayData.repayFee)
                + Double.parseDouble(currentRepayData.repayOverdueFee) + Double.parseDouble(currentRepayData.advanceRepayPenalty);
        DecimalFormat fmt = new DecimalFormat("0.00");
        repayRequest.repayFeeAmount = fmt.format(repayAmount);
        // Without a selected card, the account fields keep whatever an earlier build left in them.
        if (selectedBankCard != null) {
            repayRequest.personAccount = selectedBankCard.resourceId;
            repayRequest.personAccountName = selectedBankCard.accountName;
        }
        // In current mode, trialAmount is the principal; the on-schedule builder uses the total
        // amount instead.
        repayRequest.trialAmount = currentRepayData.repayPrincipal;
        repayRequest.token = getAppUser().groupName;
        repayRequest.loanNo = currentRepayData.preRepayDate;
        return repayRequest;
    }

    private RepayRequest buildOnScheduleRepayRequest() {
        repayRequest.accountId = getAppUser().owner.accountId;
        repayRequest.userId = getAppUser().productCode;
        repayRequest.repayKind = "0";
        repayRequest.repayAmount = onScheduleRepayDetail.repayAmout; //按期还款
        repayRequest.repayPrincipalAmount = onScheduleRepayDetail.repayPrincipal;
        double repayAmount = Double.parseDouble(onScheduleRepayDetail.repayInterest) + Double.parseDouble(onScheduleRepayDetail.repayFee)
                + Double.parseDouble(onScheduleRepayDetail.repayOverdueFee) + Double.parseDouble(onScheduleRepayDetail.advanceRepayPenalty);
        DecimalFormat fmt = new DecimalFormat("0.00");
        repayRequest.repayFeeAmount = fmt.format(repayAmount);

        if (selectedBankCard != null) {
            repayRequest.personAccount = selectedBankCard.resourceId;
            repayRequest.personAccountName = selectedBankCard.accountName;
        }
        // The trial amount here is the total repay amount, unlike the current and overdue
        // builders, which use the principal.
        repayRequest.trialAmount = onScheduleRepayDetail.repayAmout;
        repayRequest.loanNo = onScheduleRepayDetail.preRepayDate;
        repayRequest.token = getAppUser().groupName;
        return repayRequest;
    }

    private RepayRequest buildOverdueRepayRequest() {
        repayRequest.accountId = getAppUser().owner.accountId;
        repayRequest.userId = getAppUser().productCode;
        // Overdue uses repayKind "2"; the other two modes send "0".
        repayRequest.repayKind = "2";
        repayRequest.repayAmount = overdueData.repayAmout;                  //合计金额
        repayRequest.repayPrincipalAmount = overdueData.repayPrincipal;
        // The sum has no advance-repay penalty term; for example, 10 + 2 + 5.5 gives "17.50".
        double repayAmount = Double.parseDouble(overdueData.repayInterest) + Double.parseDouble(overdueData.repayFee) + Double.parseDouble(overdueData.repayOverdueFee);
        DecimalFormat fmt = new DecimalFormat("0.00");
        repayRequest.repayFeeAmount = fmt.format(repayAmount);
        if (selectedBankCard != null) {
            repayRequest.personAccount = selectedBankCard.resourceId;
            repayRequest.personAccountName = selectedBankCard.accountName;
        }
        // loanNo is not set here, so it keeps any value from an earlier build.
        repayRequest.trialAmount = overdueData.repayPrincipal;
        repayRequest.token = getAppUser().groupName;
        return repayRequest;
    }

    private boolean isRepayDataMissing() {
        // True only when the detail for the active mode has not arrived; an unknown flag counts as
        // not missing.
        return ("1".equals(flag) && currentRepayData == null)
                || ("2".equals(flag) && onScheduleRepayDetail == null)
                || ("3".equals(flag) && overdueData == null);
    }

    //选择银行卡
    private void selectBankCard(int cardIndex) {
        // An index past the end, such as a footer row or 0 on an empty list, changes no flags; for
        // example, with 2 cards and index 3, both keep their state.
        if (cardIndex <= enabledBankCards.size() - 1) {
            for (int i = 0; i < enabledBankCards.size(); i++) {
                BankCardInfoPojo card = enabledBankCards.get(i);
                if (i == cardIndex)
                    card.isSelected = true;
                else
                    card.isSelected = false;
            }
        }
    }

    protected boolean isListAtBottom() {
        boolean rs = false;
        Adapter adapter = lvRepayBanklist.getAdapter();
        // An empty card list counts as being at the bottom, which hides the fixed repay link.
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        // Since footers were added before setAdapter, getAdapter returns the wrapping adapter, and
        // the count includes both footer rows; 3 cards give a last index of 4.
        int lastDataIndex = adapter.getCount() - 1;
        int visiblePos = lvRepayBanklist.getLastVisiblePosition();
        if (visiblePos >= lastDataIndex) {
            // Converts the adapter position to a child index; with last visible 4 and first
            // visible 1, the index is 3, capped at childCount - 1.
            int childIndex = visiblePos - lvRepayBanklist.getFirstVisiblePosition();
            int childCount = lvRepayBanklist.getChildCount();
            int index = Math.min(childIndex, childCount - 1);
            View lastVisibleChild = lvRepayBanklist.getChildAt(index);
            if (lastVisibleChild != null) { //某些情况下为null
                // Counts as the bottom only when the last child's bottom edge does not extend past
                // the list's bottom.
                rs = lastVisibleChild.getBottom() <= lvRepayBanklist.getBottom();
            }
        }
        return rs;
    }
}
