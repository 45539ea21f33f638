/*
 * Runs an early-repayment screen for a credit loan. It shows a trial calculation for the bill's
 * outstanding principal, lets the user pick a bank card and adjust the amount, and then submits
 * the repayment after a trade password is entered. afterInitViews reads the bill passed in,
 * creates the shared card list, the request object and the message handler, and starts the first
 * trial. onResume reloads the card list each time the screen returns. All three network calls run
 * through AsyncTaskRunner with a tag (1 for cards, 2 for confirm, 3 for trial) that the handler's
 * switch routes to the matching result method. submitRepay reads trialData, selectedBankCard and
 * repayRequest together, so a repayment goes out only after a trial has arrived and a card has
 * been chosen.
 */
package com.lornera.jubao.view.activity.credit;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.credit.BankCardInfoPojo;
import com.lornera.jubao.beans.credit.CreditAheadRepayTrialBean;
import com.lornera.jubao.beans.credit.CreditBankCardListBean;
import com.lornera.jubao.beans.credit.CreditRepayConfirmBean;
import com.lornera.jubao.beans.credit.data.CreditAheadRepayTrialDataBean;
import com.lornera.jubao.beans.credit.data.CreditQueryAdvanceBillRespPojo;
import com.lornera.jubao.config.ApiConfig;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.ScreenUtils;
import com.lornera.jubao.credit.model.RepayRequest;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.CreditApi;
import com.lornera.jubao.view.adapter.credit.BankCardListAdapter;
import com.lornera.jubao.view.activity.ActTradePwdRetrieveActivity;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.fragment.LoanTradePwdPopWindow;
import com.lornera.jubao.view.widget.ListMenuItem;
import com.lornera.jubao.view.widget.RatioDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 立即还款
 * <p>
 * 无银行卡时，界面显示添加银行卡，点击跳转到添加银行卡界面；
 * 有银行卡时，界面显示所选银行卡，点击弹出银行卡列表。
 */

public class CreditAheadRepayActivity extends TitleBarActivity {

    private final CreditApi service = ServiceFactory.getCreditService();
    /**
     * Holds the cards whose status is "1" from the last load. The popup adapter is given this same
     * list object, so it is cleared and refilled in place, never replaced.
     */
    private List<BankCardInfoPojo> bankCards;
    private BankCardListAdapter bankCardAdapter;
    private PopupWindow bankCardPopup;
    /**
     * The card shown in the menu row and sent with the request. A card load sets it to the first
     * eligible card, and setBankCards sets it to the last flagged card.
     */
    private BankCardInfoPojo selectedBankCard;
    @BindView(R.id.credit_ahead_repay_bankcard_description)
    TextView creditAheadRepayBankcardDescription;
    @BindView(R.id.btn_credit_aheadrepay_enter)
    Button btnCreditAheadrepayEnter;
    @BindView(R.id.listmenu_credit_repay_bank)
    ListMenuItem mMenuBankCard;
    @BindView(R.id.iv_editaccount)
    ImageView ivEditaccount;
    ;
    @BindView(R.id.listmenu_credit_repayout)
    ListMenuItem listmenuCreditRepayout;
    @BindView(R.id.gen_rl)
    RelativeLayout genRl;
    private RelativeLayout parentAccountLayout;
    /**
     * The unfiltered card list from the last response, used only as the source that bankCards is
     * filtered from.
     */
    private List<BankCardInfoPojo> bankCardList;
    private ListView bankCardListView;
    /**
     * The bill received as the screen's serializable parameter. It supplies the invoice id for the
     * trial and the remaining principal that caps the typed amount.
     */
    private CreditQueryAdvanceBillRespPojo advanceBill;
    /**
     * The last non-empty list that setBankCards scanned.
     */
    private List<BankCardInfoPojo> bankCardSelection;
    @BindView(R.id.tv_credit_aheadrepay_amount)
    TextView tvCreditAheadrepayAmount;
    @BindView(R.id.tv_credit_aheadrepay_interest)
    TextView tvCreditAheadrepayInterest;
    @BindView(R.id.tv_repayAmounted)
    TextView tvRepayAmounted;
    @BindView(R.id.tv_credit_aheadrepay_handamount)
    TextView tvCreditAheadrepayHandamount;
    @BindView(R.id.tv_credit_aheadrepay_totalamount)
    TextView tvCreditAheadrepayTotalamount;
    private EditText repayAmountEdit;
    private TextView backTv;
    private TextView confirmTv;
    private RatioDialog amountDialog;
    private ActivityHandler messageHandler;
    /**
     * The latest trial result. It is null while a trial is pending or after one fails, and
     * submitRepay treats null as not ready.
     */
    private CreditAheadRepayTrialDataBean trialData;
    /**
     * A single request instance is reused across submits. The password dialog writes payPassword
     * into it, and buildRepayRequest fills the remaining fields of that same object.
     */
    private RepayRequest repayRequest;

    /**
     * 交易密码弹出框
     */
    private LoanTradePwdPopWindow tradePwdDialog;

    /**
     * The listeners are attached again on every show and replace the earlier ones. A submit
     * reaches submitRepay only with a non-empty password. The loading shown here is later hidden
     * by the handler or by one of submitRepay's amount refusals.
     */
    private void showTradePwdDialog() {
        tradePwdDialog.show();
        tradePwdDialog.setSubmitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The password goes straight into the shared request. buildRepayRequest never
                // overwrites payPassword, so the value survives into the submitted request.
                repayRequest.payPassword = tradePwdDialog.getPwd();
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
                EkIntent intent = new EkIntent(CreditAheadRepayActivity.this, ActTradePwdRetrieveActivity.class);
                startActivity(intent);
            }
        });
    }

    //弹出选择银行卡列表
    private void showBankCardPopup() {
        // Each call inflates a fresh popup, footer and adapter over the same bankCards objects, so
        // earlier selections carry over through their isSelected flags.
        View popupView = LayoutInflater.from(CreditAheadRepayActivity.this).inflate(R.layout.bnakcardpopup, null);
        bankCardListView = (ListView) popupView.findViewById(R.id.lvzhanghuliebiao);
        parentAccountLayout = (RelativeLayout) popupView.findViewById(R.id.parent_account_rl);
        // The footer builder adds its row to bankCardListView, so that field must be assigned just
        // above, and the footer goes in before setAdapter runs.
        addAddCardFooter();
        int width = ScreenUtils.getScreenWidth(CreditAheadRepayActivity.this);
        int height = ScreenUtils.getScreenHeight(CreditAheadRepayActivity.this);
        // The popup spans the whole screen. parentAccountLayout fills it, so a tap anywhere
        // outside the list reaches the dismiss listener below.
        bankCardPopup = new PopupWindow(popupView, width, height);
        bankCardPopup.setAnimationStyle(R.style.AnimFade);
        bankCardPopup.setFocusable(true);
        bankCardPopup.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x30000000);
        bankCardPopup.setBackgroundDrawable(dw);
        //与布局相对其底部居中
        bankCardPopup.showAtLocation(genRl, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        bankCardPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        bankCardPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //扩大点击区域 用于关闭悬浮框
        parentAccountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bankCardPopup.dismiss();
            }
        });
        bankCardAdapter = new BankCardListAdapter(CreditAheadRepayActivity.this, R.layout.item_loan_repay_cardlist, bankCards);
        bankCardListView.setAdapter(bankCardAdapter);

        bankCardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Every flag is cleared first so that exactly one card ends up selected.
                // setBankCards then picks that card up as selectedBankCard. The item is read
                // through the view's own adapter, so the position is resolved against the list as
                // it is displayed.
                clearSelection(bankCards);
                BankCardInfoPojo bankCardInfo = (BankCardInfoPojo) adapterView.getAdapter().getItem(i);
                bankCardInfo.isSelected = true;
                setBankCards(bankCards);
                bankCardPopup.dismiss();
            }
        });
    }

    /**
     * Resets isSelected on every card and leaves a null or empty list untouched.
     */
    private void clearSelection(List<BankCardInfoPojo> bankCards) {
        if (bankCards != null && !bankCards.isEmpty()) {
            Iterator<BankCardInfoPojo> iterator = bankCards.iterator();
            while (iterator.hasNext()) {
                BankCardInfoPojo bankCardInfo = iterator.next();
                bankCardInfo.isSelected = false;
            }
        }
    }
	
    /**
     * Builds the "add bank card" row from the same item layout the cards use. It swaps in the
     * add-card logo, hides the remark and shows an arrow where the check mark would be. Tapping
     * the row opens the add-card screen and closes the popup.
     */
    private void addAddCardFooter() {
        View addCardView = View.inflate(this, R.layout.item_loan_repay_cardlist, null);
        ImageView logoImageView = (ImageView) addCardView.findViewById(R.id.iv_loan_repay_cardlist_icon);
        TextView cardNameTextView = (TextView) addCardView.findViewById(R.id.tv_loan_repay_cardlist_name);
        TextView remarkTextView = (TextView) addCardView.findViewById(R.id.tv_loan_repay_cardlist_remark);
        ImageView selectedImageView = (ImageView) addCardView.findViewById(R.id.iv_loan_repay_cardlist_check);
        logoImageView.setBackgroundResource(R.drawable.add_card_logo);
        cardNameTextView.setText("添加银行卡");
        remarkTextView.setVisibility(View.GONE);
        selectedImageView.setBackgroundResource(R.drawable.icon_app_arrow_gray_right);
        selectedImageView.setVisibility(View.VISIBLE);
        addCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EkIntent intent = new EkIntent(CreditAheadRepayActivity.this, CreditAddBankCardActivity.class);
                CreditAheadRepayActivity.this.startActivity(intent);
                bankCardPopup.dismiss();
            }
        });
        this.bankCardListView.addFooterView(addCardView);
    }

    /**
     * With no card, the menu row becomes an add-card prompt. Otherwise the placeholder icon is set
     * first and replaced by the bank logo only when a non-empty logo URL exists. The row then
     * shows the branch name with the masked account and, as its remark, the card's
     * single-transaction limit.
     */
    private void updateBankCardView() {
        if (selectedBankCard == null) {
            mMenuBankCard.getIconImageView().setBackgroundResource(R.drawable.add_card_logo);
            mMenuBankCard.setText("添加银行卡");
        } else {
            ImageView iconImageView = mMenuBankCard.getIconImageView();
            iconImageView.setBackgroundResource(R.drawable.icon_app_bank_holder);
            if (selectedBankCard.bankLogo != null && !selectedBankCard.bankLogo.isEmpty()) {
                Picasso.with(this).load(selectedBankCard.bankLogo).into(iconImageView);
            }
            mMenuBankCard.setText(selectedBankCard.branchName + CommonUtil.maskRepeated(selectedBankCard.account, "*", 0, 4));
            mMenuBankCard.setRemark("单笔限额" + CommonUtil.formatDecimalFloor(selectedBankCard.limitAmount) + "元");
        }
    }

    /**
     * Refills bankCards with the cards whose status is "1" and preselects the first, flagging it
     * so the popup shows it as checked. For example, statuses "1", "0", "1" keep the first and
     * third cards, and the first becomes selectedBankCard. When no card qualifies, only the view
     * is refreshed and the earlier selection is kept.
     */
    private void onBankCardsResult(Message msg) {
        LoadResult<CreditBankCardListBean> result = (LoadResult<CreditBankCardListBean>) msg.obj;
        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            // 显示银行卡列表
            bankCardList = result.data.data.bankCardInfoPojo;
            bankCards.clear();
            for (int i = 0; i < bankCardList.size(); i++) {
                if (bankCardList.get(i).status.equals("1")) {
                    bankCards.add(bankCardList.get(i));
                }
            }
            if (bankCards != null && bankCards.size() > 0) {
                selectedBankCard = bankCards.get(0);
                bankCards.get(0).isSelected = true;
                updateBankCardView();
            } else {
                updateBankCardView();
            }
        }
    }

    /**
     * Fills the result fields from the trial. The repay amount is shown as received, while
     * interest, fee and principal go through formatDecimalFloor; the principal lands in the total
     * field. buildRepayHint reads the trialData field, which onTrialResult assigns before calling
     * this.
     */
    private void showTrialResult(CreditAheadRepayTrialDataBean data) {
        tvCreditAheadrepayAmount.setText(data.trialRepayAmount);//还款金额
        tvCreditAheadrepayInterest.setText(CommonUtil.formatDecimalFloor(data.trialInterest));//利息
        tvCreditAheadrepayHandamount.setText(CommonUtil.formatDecimalFloor(data.trialRepaymentFee));//手续费
        tvCreditAheadrepayTotalamount.setText(CommonUtil.formatDecimalFloor(data.trialRepayPrincipalAmount));

        tvRepayAmounted.setTextSize(12);
        tvRepayAmounted.setText(buildRepayHint());
        tvRepayAmounted.setHighlightColor(0);
        tvRepayAmounted.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * When confirm succeeds with status true, opens the apply screen with the card's branch name
     * and account and the amount as displayed. A successful call with status false shows the
     * result's errorMessage instead.
     */
    private void onRepayConfirmResult(Message msg) {
        LoadResult<CreditRepayConfirmBean> result = (LoadResult<CreditRepayConfirmBean>) msg.obj;
        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            CreditRepayConfirmBean data = result.data;
            if (data.data.status) {
                EkIntent intent = new EkIntent(CreditAheadRepayActivity.this, CreditRepayApplyActivity.class);
                intent.putExtra("branchName", selectedBankCard.branchName);
                intent.putExtra("account", selectedBankCard.account);

                intent.putExtra("amount", tvCreditAheadrepayAmount.getText().toString());
                startActivity(intent);
            } else {
                showToast(result.errorMessage);
            }
        }
    }

    /**
     * Scans the list and takes the last flagged card as selectedBankCard. With a null or empty
     * list the previous selection stays. The view is refreshed in every case.
     */
    private void setBankCards(List<BankCardInfoPojo> bankCards) {
        if (bankCards != null && !bankCards.isEmpty()) {
            bankCardSelection = bankCards;
            Iterator<BankCardInfoPojo> iterator = bankCardSelection.iterator();
            while (iterator.hasNext()) {
                BankCardInfoPojo bankCard = iterator.next();
                if (bankCard.isSelected) {
                    selectedBankCard = bankCard;
                }
            }
        }
        updateBankCardView();
    }

    /**
     * On failure only a toast is shown, so trialData stays null and submits keep being refused.
     */
    private void onTrialResult(Message msg) {
        LoadResult<CreditAheadRepayTrialBean> result = (LoadResult<CreditAheadRepayTrialBean>) msg.obj;
        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            // 显示本次还款试算结果
            trialData = result.data.data;
            showTrialResult(trialData);
        }
    }

    /**
     * Clears trialData first so that a submit made while this trial is running is refused. The
     * loader ignores its argument and sends the user id, the bill's invoice id and the given
     * principal. Tag 3 routes the reply to onTrialResult.
     */
    private void requestTrial(final String principal) {
        trialData = null;
        showLoading();
        DataLoader<CreditAheadRepayTrialBean, String> loader = new DataLoader<CreditAheadRepayTrialBean, String>() {
            @Override
            public LoadResult<CreditAheadRepayTrialBean> load(String userId) {
                return service.queryAheadRepayTrial(getAppUser().owner.userId, advanceBill.loanInvoiceId, principal);
            }
        };
        new AsyncTaskRunner<CreditAheadRepayTrialBean, String>(messageHandler, "").execute(loader, 3);
    }

    /**
     * Builds the amount dialog once, sized by the ratios 0.8 and 0.5, and keeps its edit box and
     * two buttons in fields. initListeners attaches listeners to these views, so they must exist
     * before it runs.
     */
    private void initAmountDialog() {
        amountDialog = new RatioDialog(this, R.layout.dialog_editrepayamount, 0.8, 0.5);
        View dialogView = amountDialog.getContentView();
        repayAmountEdit = (EditText) dialogView.findViewById(R.id.et_repayamount);
        backTv = (TextView) dialogView.findViewById(R.id.back_tv);
        confirmTv = (TextView) dialogView.findViewById(R.id.tv_confirm);
    }

    /**
     * Colours only the amount inside the hint. The span starts after the four-character prefix and
     * ends after the amount. For example, a seven-character formatted amount such as "1200.00"
     * covers characters 4 to 11.
     */
    private SpannableString buildRepayHint() {
        String amount = CommonUtil.formatDecimalFloor(trialData.trialRepayAmount);
        SpannableString color = new SpannableString("未还总额" + amount + "元,单次还款金额不可大于还款银行卡单笔限额");
        int start = "未还总额".length();
        int end = "未还总额".length() + amount.length();
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#f44c48"));
        color.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return color;
    }

    /**
     * showLoading is skipped once the activity is finishing. The user id is read here and passed
     * to the runner, which hands it to load. Tag 1 routes the reply to onBankCardsResult.
     */
    private void loadBankCards() {
        if (!isFinishing()) {
            showLoading();
        }
        String userId = getAppUser().owner.userId;
        DataLoader<CreditBankCardListBean, String> loader = new DataLoader<CreditBankCardListBean, String>() {
            @Override
            public LoadResult<CreditBankCardListBean> load(String userId) {
                return service.queryBankCardList(userId);
            }
        };
        new AsyncTaskRunner<CreditBankCardListBean, String>(messageHandler, userId).execute(loader, 1);
    }

    /**
     * Closes the password dialog and checks the amount against the card and the trial. For
     * example, with a limit of 5000 and interest of 12.50, an amount of 300 is sent, 6000 is
     * refused for the limit, 0 is refused as zero, and 12 is refused for not exceeding the
     * interest. The three amount refusals hide the loading themselves; the accepted path leaves
     * that to the handler.
     */
    private void submitRepay() {
        tradePwdDialog.dismiss();
        if (trialData == null) {
            showToast("试算未完成，请重新输入金额或检查网络后重试");
            return;
        }
        repayRequest = buildRepayRequest();
        // The amounts are compared as doubles parsed from strings, so an empty or non-numeric
        // amount or limit makes parseDouble throw NumberFormatException here.
        if (Double.parseDouble(repayRequest.repayAmount) > Double.parseDouble(selectedBankCard.limitAmount)) {
            showToast("当前还款金额已超过银行卡单笔限额，请拆分多次还款或线下还款");
            hideLoading();
        } else if (Double.parseDouble(repayRequest.repayAmount) == 0) {
            showToast("还款金额不能为0");
            hideLoading();
        } else if (Double.parseDouble(repayRequest.repayAmount) <= Double.parseDouble(trialData.trialInterest)) {
            showToast("还款金额应大于利息");
            hideLoading();
        } else {
            DataLoader<CreditRepayConfirmBean, RepayRequest> loader = new DataLoader<CreditRepayConfirmBean, RepayRequest>() {
                @Override
                public LoadResult<CreditRepayConfirmBean> load(RepayRequest request) {
                    return service.confirmRepay(request);
                }
            };
            new AsyncTaskRunner<CreditRepayConfirmBean, RepayRequest>(messageHandler, repayRequest).execute(loader, 2);
        }
    }

    /**
     * Fills the shared request from the user, the last trial and the selected card. repayAmount
     * comes from the displayed amount field, so an amount edited in the dialog is what gets sent,
     * while the principal and fee come from the trial. Fields not set here, such as payPassword,
     * keep what was written earlier.
     */
    private RepayRequest buildRepayRequest() {
        repayRequest.userId = getAppUser().owner.userId;
        repayRequest.mobilePhone = getAppUser().productName;
        repayRequest.repayKind = "1";
        repayRequest.loanInvoiceIds = trialData.loanInvoiceId;
        repayRequest.repayAmount = tvCreditAheadrepayAmount.getText().toString().trim();
        repayRequest.repayPrincipalAmount = trialData.trialRepayPrincipalAmount;
        repayRequest.repayFeeAmount = trialData.trialRepayFeeAmount;
        repayRequest.personAccount = selectedBankCard.resourceId;
        repayRequest.personAccountName = selectedBankCard.accountName;
        repayRequest.trialAmount = trialData.trialRepayPrincipalAmount;
        repayRequest.token = getAppUser().groupName;
        return repayRequest;
    }


    @Override
    public void initViews() {
        // The content view must be in place before ButterKnife.bind, because its required lookups
        // throw when a view cannot be found.
        setContentView(R.layout.activity_credit_ahead_repay);
        super.initViews();
        setTitleText("立即还款");

        ButterKnife.bind(this);
        btnCreditAheadrepayEnter.setEnabled(true);
        tradePwdDialog = new LoanTradePwdPopWindow(this, R.layout.dialog_loan_tradepwd);
        listmenuCreditRepayout.setInfoTextColor(Color.parseColor("#0080C5"));

        initAmountDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume lets a card added on the add-card screen appear when the user
        // comes back.
        loadBankCards();
    }

    @Override
    public void afterInitViews() {
        super.afterInitViews();
        advanceBill = (CreditQueryAdvanceBillRespPojo) getSerializableParam();
        bankCards = new ArrayList<>();
        repayRequest = new RepayRequest();
        // The list, the request and this handler are created before the first trial, because
        // requestTrial posts its reply to messageHandler and the card load reads bankCards.
        messageHandler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // Loading is hidden for every reply before routing, so the result methods never
                // hide it themselves.
                if (!isFinishing()) {
                    hideLoading();
                }
                switch (msg.what) {
                    case 1:
                        onBankCardsResult(msg);
                        break;
                    case 2:
                        onRepayConfirmResult(msg);
                        break;
                    case 3:
                        onTrialResult(msg);
                        break;
                    default:
                        break;
                }
            }
        };
        // The first trial is calculated on the bill's full remaining principal.
        requestTrial(advanceBill.leftRepayPrincipal);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mMenuBankCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a selected card, the row opens the add-card screen; with one, it opens
                // the card list popup.
                if (selectedBankCard == null) {
                    EkIntent intent = new EkIntent(CreditAheadRepayActivity.this, CreditAddBankCardActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    showBankCardPopup();
                }
            }
        });
        //还款金额监听及控制
        repayAmountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two decimals. For example, "12.345" has three digits after the dot
                // at index 2, so it is cut to "12.34" and the caret moves to the end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        repayAmountEdit.setText(s);
                        repayAmountEdit.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the caret placed after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    repayAmountEdit.setText(s);
                    repayAmountEdit.setSelection(2);
                }
                // A leading zero must be followed by a dot. For example, "05" is reset to "0" with
                // the caret at 1, while "0.5" passes.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        repayAmountEdit.setText(s.subSequence(0, 1));
                        repayAmountEdit.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank or unparseable input counts as 0. Input above the bill's remaining
                // principal loses its last character. For example, with 100 remaining, typing
                // "1000" shows a toast and becomes "100".
                double inputvalue = CommonUtil.parseDoubleOrDefault(repayAmountEdit.getText().toString(), 0.0);
                double leftRepayPrincipal = CommonUtil.parseDoubleOrDefault(advanceBill.leftRepayPrincipal, 0.0);
                if (inputvalue > leftRepayPrincipal) {
                    showToast("输入金额大于应还总额");
                    CharSequence smallmes = s.subSequence(0, s.length() - 1);
                    repayAmountEdit.setText(smallmes.toString());
                    repayAmountEdit.setSelection(smallmes.length());
                }
            }
        });
        btnCreditAheadrepayEnter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A card is required before the password dialog opens, because submitRepay and
                // buildRepayRequest read selectedBankCard.
                if (selectedBankCard == null) {
                    showLongToast("请选择还款银行卡");
                } else {
                    showTradePwdDialog();
                }
            }
        });

        listmenuCreditRepayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebPage("我要还款", ApiConfig.current.getJBHWebHost() + "/mobilepage/small-loan-page");
            }
        });

        creditAheadRepayBankcardDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EkIntent intent = new EkIntent(CreditAheadRepayActivity.this, CreditBankCardDecriptionActivity.class);
                startActivity(intent);
            }
        });

        ivEditaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amountDialog.show();
                // Clearing these flags lets the dialog's edit box take focus and receive the soft
                // keyboard, which the visible input state then opens.
                amountDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                amountDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        });

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Applies a non-empty typed amount without requesting a new trial. The total field
                // shows the amount minus the last trial's interest and fee; for example, 500 −
                // 12.5 − 2 gives 485.5, formatted by formatAmount. The amount field keeps the
                // typed text, which buildRepayRequest later sends.
                if (repayAmountEdit.getText().toString().trim() != null
                        && !repayAmountEdit.getText().toString().trim()
                        .equals("")) {
                    amountDialog.dismiss();

                    Double inputAmount = Double.parseDouble(repayAmountEdit.getText().toString().trim());
                    double billInterest = Double.parseDouble(trialData.trialInterest);//利息
                    double billRepaymentFee = Double.parseDouble(trialData.trialRepaymentFee);//手续费
                    tvCreditAheadrepayAmount.setText(repayAmountEdit.getText().toString().trim());//还款金额
                    tvCreditAheadrepayTotalamount.setText(CommonUtil.formatAmount(inputAmount - billInterest - billRepaymentFee));
                }
            }
        });
        // Closes the dialog and leaves the displayed amounts unchanged.
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amountDialog.dismiss();
            }
        });

    }
}
