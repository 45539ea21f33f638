/*
 * Runs the repayment screen: it reads the loan item or record from the launching intent, loads the
 * user's bank cards, lets the user pick a card and type an amount, gets a trial calculation from
 * the server and submits the repayment after a trade password. Every server call is a DataLoader
 * run by an AsyncTaskRunner that posts its LoadResult to the static handler, and handleMessage
 * routes each message code to one result method. Views are bound in initViews, afterInitViews
 * creates the handler, and the first card query in initListeners hands the runner the handler as
 * it is at that moment. Result handlers write shared fields such as selectedCard, applyTryBean and
 * applyInfo, and the request builders read them.
 */
package com.lornera.jubao.view.activity.loan;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lornera.jubao.config.ApiConfig;
import com.lornera.jubao.config.ValidationResult;
import com.lornera.jubao.beans.loan.LoanRepayApplyTryBean;
import com.lornera.jubao.beans.loan.LoanRepayBankCardBean;
import com.lornera.jubao.beans.loan.LoanRepayBankCardProfileBean;
import com.lornera.jubao.net.service.LoanApi2;
import com.lornera.jubao.request.BankCardBindRequest;
import com.lornera.jubao.loan.dict.RepayRequest;
import com.lornera.jubao.model.bean.BankCard;
import com.lornera.jubao.model.bean.BorrowRecordItem;
import com.lornera.jubao.model.bean.LoanDetail;
import com.lornera.jubao.model.bean.LoanFlag;
import com.lornera.jubao.model.bean.LoanSummary;
import com.lornera.jubao.model.BankCardInfo;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.ScreenUtils;
import com.lornera.jubao.view.adapter.LoanRepayCardAdapter;
import com.lornera.jubao.view.activity.ActTradePwdRetrieveActivity;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.fragment.LoanRepayConfirmWindow;
import com.lornera.jubao.view.fragment.LoanTradePwdPopWindow;
import com.lornera.jubao.view.widget.ListMenuItem;
import com.lornera.jubao.view.widget.SimpleTextWatcher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*立即还款活动*/
public class LoanRepayImmdActivity extends TitleBarActivity {

    /**
     * Static so loaders can post results back. Each result arrives as a Message whose "what"
     * selects the branch in handleMessage: 1 or 11 for the card list, 2 for submit, 5 for the
     * trial, 6 for bind info and 7 for the contract check. It is set in afterInitViews and
     * released in onDestroy.
     */
    public static ActivityHandler handler;
    /**
     * Shows the selected card or an add-card prompt; refreshBankCardView rewrites it on each
     * selection change, and a click opens either the add-card screen or the card popup.
     */
    @BindView(R.id.listmenu_loan_repay_bank)
    ListMenuItem mMenuBankCard;
    /**
     * The watcher in initListeners keeps this text to two decimals and no more than maxAmount, and
     * each accepted edit schedules a trial.
     */
    @BindView(R.id.edt_repayAmount)
    EditText edtRepayAmount;
    @BindView(R.id.tv_repayone)
    TextView tvRepayone;
    /**
     * Shows maxAmount, the ceiling the amount watcher enforces.
     */
    @BindView(R.id.tv_repayAmounted)
    TextView tvRepayAmounted;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @BindView(R.id.tv_repayInterest)
    TextView tvRepayInterest;
    @BindView(R.id.relativeLayout2)
    RelativeLayout relativeLayout2;
    @BindView(R.id.tv_repayHandamount)
    TextView tvRepayHandamount;
    @BindView(R.id.relativeLayout3)
    RelativeLayout relativeLayout3;
    /**
     * Holds the floored trial total; when its text is "0.00", handleApplyTryResult disables the
     * confirm button.
     */
    @BindView(R.id.tv_loan_repay_sum)
    TextView tvLoanRepaySum;
    @BindView(R.id.relativeLayout4)
    RelativeLayout relativeLayout4;
    @BindView(R.id.parent_rl)
    RelativeLayout parentRl;
    @BindView(R.id.btn_repayEnter)
    Button btnRepayEnter;
    @BindView(R.id.tv_loan_repay_problem)
    TextView tvLoanRepayProblem;
    @BindView(R.id.gen_rl)
    RelativeLayout genRl;
    /**
     * Opens the authorization letter page; it is shown and hidden together with the checkbox.
     */
    @BindView(R.id.repay_letter)
    TextView repay_letter;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.linearLayout2)
    LinearLayout linearLayout2;
    /**
     * Its visibility, set from the selected card's auStatus, picks the confirm path: hidden goes
     * straight to the password dialog, and visible requires it to be checked and runs the
     * bind-info check first.
     */
    @BindView(R.id.ck_loan_repay_agree)
    CheckBox ckLoanRepayAgree;
    @BindView(R.id.textView16)
    TextView textView16;
    @BindView(R.id.textView15)
    TextView textView15;
    @BindView(R.id.textView20)
    TextView textView20;
    @BindView(R.id.textView18)
    TextView textView18;
    @BindView(R.id.textView19)
    TextView textView19;
    /**
     * Cards kept by the filter in handleBankCardListResult; rebuilt on each non-empty list result.
     */
    private ArrayList<BankCard> cardList;
    /**
     * Refers to the same ArrayList as cardList once cardList exists, so isSelected flags set
     * through the popup are seen through both fields.
     */
    private ArrayList<BankCard> popupCards;
    private LoanRepayCardAdapter cardAdapter;
    /**
     * null means no card is chosen, which puts the menu into the add-card state and fails
     * validation.
     */
    private BankCard selectedCard;
    /**
     * Upper bound for the typed amount. It comes from the chosen item's amount or the record's
     * remainAmount, and it is unboxed in afterTextChanged, so it must be set before any text
     * arrives.
     */
    private Double maxAmount;
    private PopupWindow cardPopup;
    private ListView cardListView;
    private RelativeLayout popupParentRl;
    private int selectedPosition;
    /**
     * Set only in list mode; buildRepayRequest uses whether it is null to choose between it and
     * repayProfile.
     */
    private LoanDetail selectedItem;
    private List<LoanDetail> repayItems;
    /**
     * Set only when the intent flag is non-zero, where one record is repaid instead of a list
     * item.
     */
    private BorrowRecordItem repayProfile;
    private Serializable extraData; //通过intent传进来的数据
    private BankCardInfo applyInfo; //银行卡绑定信息
    private LoanTradePwdPopWindow tradePwdDialog;
    private LoanRepayConfirmWindow confirmDialog;
    private final LoanApi2 repository = ServiceFactory.getLoanService();
    /**
     * Latest successful trial result. While it is null, request.repayAmount stays unset and
     * validation reports a missing amount or a trial in progress.
     */
    private LoanRepayApplyTryBean applyTryBean;

    /**
     * Redraws the card menu from selectedCard. With a card, the holder drawable is set as the
     * background and Picasso loads the bank logo into the same ImageView, so the holder stays
     * behind the logo.
     */
    private void refreshBankCardView() {
        if (this.selectedCard == null) { //没有选中银行卡
            mMenuBankCard.getIconImageView().setBackgroundResource(R.drawable.icon_loan_repay_addcard);
            mMenuBankCard.setText("添加银行卡");
        } else {
            ImageView iconImageView = mMenuBankCard.getIconImageView();
            iconImageView.setBackgroundResource(R.drawable.icon_app_bank_holder);
            Picasso.with(this).load(selectedCard.bankLogo).into(iconImageView);
            mMenuBankCard.setText(selectedCard.bankName + CommonUtil.maskRepeated(selectedCard.cardNo, "*", 0, 4));
            mMenuBankCard.setRemark("单笔限额" + CommonUtil.formatAmount(selectedCard.onceLimit) + "元    单日限额" + CommonUtil.formatAmount(selectedCard.dayLimit) + "元");
            // auStatus equal to "1" hides the authorization checkbox and letter link; null or any
            // other value shows them.
            if (this.selectedCard.auStatus != null && this.selectedCard.auStatus.equals("1")) {
                ckLoanRepayAgree.setVisibility(View.GONE);
                repay_letter.setVisibility(View.GONE);
            } else {
                ckLoanRepayAgree.setVisibility(View.VISIBLE);
                repay_letter.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Built fresh for every trial, validation and success page. repayAmount (the amount the success
     * page shows) is set only after a trial has succeeded, and inputAmount is the raw text. itemName comes from the chosen detail
     * in list mode and from repayProfile otherwise.
     */
    private RepayRequest buildRepayRequest() {
        RepayRequest request = new RepayRequest();
        ProductInfo productInfo = getAppUser();
        request.bankCard = selectedCard;
        request.repayMode = "0";
        request.bankName = productInfo.bankName;
        // A null rate becomes an empty string, not "null".
        request.rate = productInfo.rate == null ? "" : String.valueOf(productInfo.rate);
        if (selectedCard != null) {
            request.cardId = selectedCard.cardId;
        }
        // In list mode the chosen detail's name is used; otherwise repayProfile must be non-null.
        request.itemName = selectedItem == null ? repayProfile.name : selectedItem.name;
        if (applyTryBean != null) {
            // amount and repayAmount both take the trial's figure, so the server's computed total
            // is what gets submitted, while inputAmount keeps the typed text.
            request.repayAmount = request.amount = applyTryBean.repayAmount;
        }
        // getAppUser().detail must be non-null here.
        request.cardNo = productInfo.detail.cardNo;
        request.summary = productInfo.toSummary();
        request.startDate = productInfo.startDate;
        request.inputAmount = edtRepayAmount.getText().toString();
        return request;
    }

    /**
     * Handles message 7, the contract check: success opens the password dialog, and failure shows
     * the server message.
     */
    private void handleValidateResult(Message message) {
        LoadResult result = (LoadResult) message.obj;
        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            showTradePwdDialog();
        }
    }

    /**
     * Sends the final repayment, password included, off the main thread; the result returns as
     * message 2. The loading view shown here is hidden when handleMessage receives any message.
     */
    private void submitRepay(RepayRequest request) {
        DataLoader<LoanFlag, RepayRequest> loader = new DataLoader<LoanFlag, RepayRequest>() {

            @Override
            public LoadResult<LoanFlag> load(RepayRequest request) {
                return repository.fetchRepayDetail(request);
            }

        };
        AsyncTaskRunner<LoanFlag, RepayRequest> runner = new AsyncTaskRunner<LoanFlag, RepayRequest>(handler, request);
        showLoading();
        runner.execute(loader, 2);
    }

    @Override
    protected void onDestroy() {
        // Drops any pending message 10 and clears the static reference, so this instance can no
        // longer be reached through it.
        if (handler != null) {
            handler.removeMessages(10);
            handler = null;
        }
        super.onDestroy();
    }

    /**
     * Asks for the contract check on the bind request and answers with message 7. No loading view
     * is shown here, because this runs from the message 6 handler.
     */
    private void requestRepayCheck(BankCardBindRequest request) {
        DataLoader<String, BankCardBindRequest> loader = new DataLoader<String, BankCardBindRequest>() {

            @Override
            public LoadResult<String> load(BankCardBindRequest request) {
                return repository.fetchContractText(request);
            }

        };
        AsyncTaskRunner<String, BankCardBindRequest> runner = new AsyncTaskRunner<String, BankCardBindRequest>(handler, request);
        runner.execute(loader, 7);
    }

    /**
     * Unsets isSelected on every card so that, after a popup tap, only the tapped card carries the
     * flag; a null or empty list is ignored.
     */
    private void clearCardSelection(ArrayList<BankCard> cardlist) {
        if (cardlist != null && !cardlist.isEmpty()) {
            for (BankCard item : cardlist) {
                item.isSelected = false;
            }
        }
    }

    /*卡信息校验*/
    private ValidationResult validateCardInfo(BankCardBindRequest request) {
        ValidationResult result = new ValidationResult();
        if (request.cardNo == null) {
            result.message = "无银行卡信息";
        } else if (request.openBankBranch == null || request.openBankName == null) {
            result.message = "无开户行信息";
        } else {
            result.valid = true;
        }
        return result;
    }

    // 查询卡信息/银行卡列表
    private void queryBankCardProfile(int what) {
        DataLoader<LoanRepayBankCardProfileBean, LoanSummary> loader = new DataLoader<LoanRepayBankCardProfileBean, LoanSummary>() {

            @Override
            public LoadResult<LoanRepayBankCardProfileBean> load(LoanSummary loan) {
                return repository.fetchBankCardProfile(loan.cardNo);
            }

        };
        // getAppUser().detail is the LoanSummary whose cardNo the loader reads.
        AsyncTaskRunner<LoanRepayBankCardProfileBean, LoanSummary> runner = new AsyncTaskRunner<LoanRepayBankCardProfileBean, LoanSummary>(handler, getAppUser().detail);
        showLoading();
        switch (what) {
            case 1: // 卡信息
                runner.execute(loader, 1);
                break;
            case 10: // 银行卡列表
                runner.execute(loader, 11);
                break;
        }
    }

    /**
     * Handles message 6. On success with bind info it builds and validates the check request, then
     * starts the contract check. A successful result with null data ends the chain with no
     * message.
     */
    private void handleApplyResult(Message message) {
        LoadResult result = (LoadResult) message.obj;
        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            applyInfo = (BankCardInfo) result.data;
            if (applyInfo != null) {
                BankCardBindRequest request = buildCheckRequest();
                ValidationResult check = validateCardInfo(request);
                if (!check.valid) {  //卡绑定信息校验失败，提示
                    showToast(check.message);
                } else {
                    requestRepayCheck(request);
                }
            }
        }
    }

   /**
    * Runs the trial calculation, which answers with message 5; message 3 from the amount watcher
    * triggers it.
    */
   private void applyRepayTry(RepayRequest request) {
       DataLoader<LoanRepayApplyTryBean, RepayRequest> loader=new DataLoader<LoanRepayApplyTryBean, RepayRequest>() {
           @Override
           public LoadResult<LoanRepayApplyTryBean> load(RepayRequest request) {
               return repository.applyRepayTry(request);
           }
       };
       AsyncTaskRunner<LoanRepayApplyTryBean, RepayRequest> runner = new AsyncTaskRunner<LoanRepayApplyTryBean, RepayRequest>(handler, request);
       runner.execute(loader, 5);
   }

    /**
     * Takes a list whose flags were just set and makes its last flagged card the selection; if
     * none is flagged, selectedCard keeps its old value. The view is refreshed even for a null or
     * empty list.
     */
    private void selectCard(ArrayList<BankCard> cards) {
        if (cards != null && !cards.isEmpty()) {
            cardList = cards;
            for (BankCard card : cardList) {
                if (card.isSelected) {
                    selectedCard = card;
                }
            }
        }
        refreshBankCardView();
    }

    /**
     * The layout is set before ButterKnife.bind, which looks up every annotated view in it; the
     * bound fields stay null until then.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_loan_repay_immd);
        super.initViews();
        ButterKnife.bind(this);
        tradePwdDialog = new LoanTradePwdPopWindow(this, R.layout.dialog_loan_tradepwd);
        confirmDialog = new LoanRepayConfirmWindow(this, R.layout.dialog_loan_repay_confirm);
        setTitleText("还款");
        // Digits with the decimal flag but no signed flag, so a minus sign cannot be typed.
        edtRepayAmount.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        repay_letter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page URL is the loan API host with "gateway" replaced by the page path; a
                // host without that substring passes through unchanged.
                openWebPage("授权委托书", ApiConfig.environment.getLoanApiHost().replace("gateway", "pdf/contract03.html"));
            }
        });

    }

    /**
     * Returns the first failure in order: no card, no item name, typed amount parsing to 0 (empty
     * or unparsable text defaults to 0), no trial amount yet, then a negative trial amount. For
     * example, "0.00" fails at the third check even when a trial exists.
     */
    private ValidationResult validateRepayRequest(RepayRequest request) {
        ValidationResult result = new ValidationResult();
        if (request.bankCard == null) {
            result.message = "请选择银行卡";
        } else if (CommonUtil.isEmpty(request.itemName)) {
            result.message = "请选择还款项";
        } else if (CommonUtil.parseFloatOrDefault(edtRepayAmount.getText().toString(), 0) == 0) {
            result.message = "还款金额不能为0";
        } else if (CommonUtil.isEmpty(request.repayAmount)) {
            if (edtRepayAmount.getText().toString().isEmpty()) {
                result.message = "请输入还款金额";
            } else {
                result.message = "试算中，请稍后";
            }
        } else if (CommonUtil.parseFloatOrDefault(request.repayAmount, -1) < 0) {
            result.message = "还款金额需大于零";
        } else {
            result.valid = true;
        }
        return result;
    }

    /**
     * Handles message 2. On success the request is rebuilt from current state, without the trade
     * password, and handed to the success screen, and this activity finishes.
     */
    private void handleRepaySubmitResult(Message message) {

        LoadResult result = (LoadResult) message.obj;
        if (!result.success) {
            hideLoading();
            showToast(result.errorMessage);
        } else {
            EkIntent intent = new EkIntent(this, LoanRepaySuccessActivity.class);
            intent.putParam(buildRepayRequest());
            startActivityNeedUser(intent, true);
            finish();
            hideLoading();
        }
    }

    /**
     * Handles message 5. A failure shows the server message, except for one error code that is
     * dropped. Success stores the trial, shows floored interest, fees and total, and enables
     * confirm only when the shown total is not "0.00".
     */
    private void handleApplyTryResult(Message msg) {
        LoadResult result = (LoadResult) msg.obj;
        if (!result.success) {
            if(!result.errorCode.equals("0LE328001006"))
            showToast(result.errorMessage);
        }  else {
            applyTryBean=(LoanRepayApplyTryBean) result.data;
            tvRepayInterest.setText( CommonUtil.formatDecimalFloor(applyTryBean.interestAmount));
            tvRepayHandamount.setText(CommonUtil.formatDecimalFloor(applyTryBean.totalFees));
            tvLoanRepaySum.setText(CommonUtil.formatDecimalFloor(applyTryBean.repayAmount));
            if (tvLoanRepaySum.getText().equals("0.00")) {
                btnRepayEnter.setBackgroundColor(Color.parseColor("#CCCCCC"));
                btnRepayEnter.setEnabled(false);
            } else {
                btnRepayEnter.setBackgroundColor(Color.parseColor("#f44c48"));
                btnRepayEnter.setEnabled(true);
            }
        }
    }

    /**
     * Handles messages 1 and 11. A card is kept when its status is non-null and either it is type
     * "0" with status "1", auStatus "1" and bindStatus not "3", or it is type "1" with status "1".
     * For example, a type "1" card with status "1" is kept whatever its auStatus. A null or empty
     * server list leaves the cards, selection and view as they were.
     */
    private void handleBankCardListResult(Message message) {
        LoadResult result = (LoadResult) message.obj;
        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            if (result.data != null) {
                LoanRepayBankCardProfileBean bankCardProfile = (LoanRepayBankCardProfileBean) result.data;
                if (bankCardProfile.bankCardList != null && !bankCardProfile.bankCardList.isEmpty()) {
                    cardList = new ArrayList<BankCard>();
                    for (LoanRepayBankCardBean bankcardbean : bankCardProfile.bankCardList) {
                        if (repository.convertBankCard(bankcardbean).status != null) {
                            if (repository.convertBankCard(bankcardbean).cardType.equals("0") && repository.convertBankCard(bankcardbean).status.equals("1") && repository.convertBankCard(bankcardbean).auStatus!=null&&repository.convertBankCard(bankcardbean).auStatus.equals("1") && !repository.convertBankCard(bankcardbean).bindStatus.equals("3")) {
                                cardList.add(repository.convertBankCard(bankcardbean));
                            }
                            if (repository.convertBankCard(bankcardbean).cardType.equals("1") && repository.convertBankCard(bankcardbean).status.equals("1")) {
                                cardList.add(repository.convertBankCard(bankcardbean));
                            }
                        }
                    }
                    // If the filter keeps no card, selectedCard keeps its earlier value.
                    if (cardList != null && cardList.size() > 0) {
                        selectedCard = cardList.get(0);
                        selectedCard.isSelected = true;
                    }
                    // Only the list request (message 11) opens the popup; the first load just
                    // selects.
                    if (message.what == 11) {
                        showCardPopup();
                    }
                    refreshBankCardView();
                }
            }
        }
    }

    /**
     * Copies the bind info into a check request, so applyInfo must be non-null, which
     * handleApplyResult ensures. bindType and sourceType are fixed at "1".
     */
    private BankCardBindRequest buildCheckRequest() {
        BankCardBindRequest request = new BankCardBindRequest();
        request.cardNo = applyInfo.cardNo;
        request.holderName = applyInfo.holderName;
        request.summary = getAppUser().toSummary();
        request.openBankBranch = applyInfo.openBankBranch;
        request.openBankName = applyInfo.openBankName;
        request.idCardNo = applyInfo.idCardNo;
        request.mobile = applyInfo.mobile;
        request.bankArea = applyInfo.bankArea;
        request.accountCardNo = getAppUser().detail.cardNo;
        request.bindType = "1";
        request.sourceType = "1";
        return request;
    }

    //获取银行卡绑定信息
    private void requestLoanApply() {
        showLoading();
        DataLoader<BankCardInfo, ProductInfo> loader = new DataLoader<BankCardInfo, ProductInfo>() {

            @Override
            public LoadResult<BankCardInfo> load(ProductInfo params) {
                return repository.fetchUserAgreement(params.toSummary(), params.detail);
            }

        };
        AsyncTaskRunner<BankCardInfo, ProductInfo> runner = new AsyncTaskRunner<BankCardInfo, ProductInfo>(handler, getAppUser());
        runner.execute(loader, 6);
    }

    /**
     * Builds a screen-sized popup that lists popupCards plus an add-card footer, anchored at the
     * bottom of genRl. A new popup and adapter are created on each call; touching the backing area
     * or picking a card dismisses it.
     */
    private void showCardPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.bnakcardpopup, null);
        cardListView = (ListView) view.findViewById(R.id.lvzhanghuliebiao);
        popupParentRl = (RelativeLayout) view.findViewById(R.id.parent_account_rl);
        // The footer is added before setAdapter below, which older Android versions require for
        // footer views.
        addAddCardFooter();
        int width = ScreenUtils.getScreenWidth(this);
        int height = ScreenUtils.getScreenHeight(this);
        cardPopup = new PopupWindow(view, width, height);
        cardPopup.setAnimationStyle(R.style.AnimFade);
        cardPopup.setFocusable(true);
        cardPopup.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x30000000);
        cardPopup.setBackgroundDrawable(dw);
        cardPopup.showAtLocation(genRl, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // 弹出窗体需要软键盘
        cardPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // 软键盘弹出时调整大小
        cardPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 点击弹窗的整个父窗口区域，关闭弹窗
        popupParentRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardPopup.dismiss();
            }
        });
        // If cardList is still null, popupCards keeps its previous value, which may be null.
        if (cardList != null) {
            popupCards = cardList;
        }
        cardAdapter = new LoanRepayCardAdapter(LoanRepayImmdActivity.this, R.layout.item_loan_repay_cardlist, popupCards);
        cardListView.setAdapter(cardAdapter);
        // 选择一张银行卡
        cardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clears every flag, flags the tapped card from the adapter, then lets selectCard
                // find it; selectCard also updates cardList.
                clearCardSelection(popupCards);
                BankCard selectedCard = (BankCard) adapterView.getAdapter().getItem(i);
                selectedCard.isSelected=true;
                selectCard(popupCards);
                cardPopup.dismiss();
            }
        });
    }

    /**
     * Reuses the card row layout as an add-card row, with the remark hidden and an arrow in place
     * of the check mark. A tap opens the add-card screen with request code 0 and closes the popup,
     * which showCardPopup has already created by then.
     */
    private void addAddCardFooter() {
        View attachedView = View.inflate(this, R.layout.item_loan_repay_cardlist, null);
        ImageView iconImageView = (ImageView) attachedView.findViewById(R.id.iv_loan_repay_cardlist_icon);
        TextView nameTextView = (TextView) attachedView.findViewById(R.id.tv_loan_repay_cardlist_name);
        TextView remarkTextView = (TextView) attachedView.findViewById(R.id.tv_loan_repay_cardlist_remark);
        ImageView checkImageView = (ImageView) attachedView.findViewById(R.id.iv_loan_repay_cardlist_check);
        iconImageView.setBackgroundResource(R.drawable.icon_loan_repay_addcard);
        nameTextView.setText("添加银行卡");
        remarkTextView.setVisibility(View.GONE);
        checkImageView.setBackgroundResource(R.drawable.icon_app_arrow_gray_right);
        checkImageView.setVisibility(View.VISIBLE);
        attachedView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EkIntent intent = new EkIntent(LoanRepayImmdActivity.this, LoanRepayAddCardActivity.class);
              startActivityForResult(intent, 0);
                cardPopup.dismiss();
            }
        });
        cardListView.addFooterView(attachedView);
    }

    /**
     * Shows the password dialog and sets its listeners again each time it opens. Submit rebuilds
     * and revalidates the request, so card or amount changes made since confirm are picked up, and
     * it requires a non-empty password before submitting.
     */
    private void showTradePwdDialog() {
        tradePwdDialog.show();
        tradePwdDialog.setSubmitClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                RepayRequest request = buildRepayRequest();
                request.tradePwd = tradePwdDialog.getPwd();
                ValidationResult result = validateRepayRequest(request);
                if (!result.valid) {
                    showToast(result.message);
                } else if (CommonUtil.isEmpty(request.tradePwd)) {
                    showToast("请输入交易密码");
                } else {
                    submitRepay(request);
                }
            }
        });
        tradePwdDialog.setForgetClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                EkIntent intent = new EkIntent(LoanRepayImmdActivity.this, ActTradePwdRetrieveActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * An intent flag of 0 (or absent) means a LoanDetail list plus a position, and any other flag
     * means one BorrowRecordItem whose remainAmount is parsed as the maximum. The handler that all
     * loaders post to is created afterwards.
     */
    @Override
    public void afterInitViews() {
        super.afterInitViews();
        if (getIntent().getIntExtra("flag", 0) == 0) {//判断是否批量
            extraData = getSerializableParam();
            selectedPosition = getIntent().getIntExtra("position", 0);
            repayItems = (List<LoanDetail>) extraData;
            selectedItem = repayItems.get(selectedPosition);
            maxAmount = repayItems.get(selectedPosition).amount;
            tvRepayAmounted.setText(CommonUtil.formatAmount(maxAmount));
        } else {
            repayProfile = (BorrowRecordItem) getSerializableParam();
            maxAmount = Double.parseDouble(repayProfile.remainAmount);
            tvRepayAmounted.setText(CommonUtil.formatDecimalFloor(repayProfile.remainAmount));
        }
        // finish does not stop this method, so the handler below is still created.
        if (extraData == null && repayProfile == null) {
            showToast("暂无需还款项");
            finish();
        }
            // Each message first hides the loading view, so every network result closes the loader
            // started for it.
            handler = new ActivityHandler(LoanRepayImmdActivity.this) {
                @Override
                public void handleMessage(Message message) {
                    hideLoading();
                    switch (message.what) {
                        case 1: // 卡数据
                            handleBankCardListResult(message);
                            break;
                        case 2://提交还款
                            handleRepaySubmitResult(message);
                            break;
                        case 3: //还款试算
                            // Message 3 comes from the amount watcher; the trial uses the text and
                            // card current when the message is handled, not when it was posted.
                            RepayRequest request = buildRepayRequest();
                            applyRepayTry(request);
                            break;
                        case 4: //关闭加载框
                            hideLoading();
                            break;
                        case 5:// 还款试算结果
                            handleApplyTryResult(message);
                            break;
                        case 6: // 银行卡绑定信息
                            handleApplyResult(message);
                            break;
                        case 7: //校验结果
                                handleValidateResult(message);
                            break;
                        case 10: // 卡信息/银行卡列表
                            // Message 10 runs the list query, whose result comes back as 11 and
                            // opens the popup.
                            queryBankCardProfile(message.what);
                            break;
                        case 11: // 银行卡列表
                            handleBankCardListResult(message);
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
            public void onClick(View v) {
                finish();
            }
        });
        edtRepayAmount.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cuts input to two decimals: "12.345" has 6 - 1 - 2 = 3 digits after the point,
                // which is more than 2, so it becomes "12.34".
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        edtRepayAmount.setText(s);
                        edtRepayAmount.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor placed after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    edtRepayAmount.setText(s);
                    edtRepayAmount.setSelection(2);
                }
                // A leading zero must be followed by a point: "05" is cut back to "0".
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        edtRepayAmount.setText(s.subSequence(0, 1));
                        edtRepayAmount.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // An amount above maxAmount loses its last character with a warning; for example,
                // with a maxAmount of 500, "5000" goes back to "500". setText re-enters this
                // watcher. Otherwise, empty text included, a trial is posted three seconds later,
                // and earlier pending trials are not removed.
                if (edtRepayAmount.getText().toString() != null && !edtRepayAmount.getText().toString().isEmpty() && Double.parseDouble(edtRepayAmount.getText().toString()) > maxAmount) {
                    showToast("输入金额大于本金");
                    CharSequence sequence = s.subSequence(0, s.length() - 1);
                    edtRepayAmount.setText(sequence.toString());
                    edtRepayAmount.setSelection(sequence.length());
                } else {
                    handler.sendEmptyMessageDelayed(3, 3000);
                }
            }
        });
        // After validation, the trial amount must not floor to "0.00" or "0". A hidden checkbox
        // leads straight to the password dialog; a visible one must be checked and starts the
        // bind-info, contract-check and password chain.
        btnRepayEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RepayRequest request = buildRepayRequest();
                ValidationResult result = validateRepayRequest(request);
                if (!result.valid) {
                    showToast(result.message);
                } else {
                    if (request.repayAmount != null && !CommonUtil.formatDecimalFloor(request.repayAmount).equals("0.00") && !CommonUtil.formatDecimalFloor(request.repayAmount).equals("0") && !request.repayAmount.isEmpty()) {
                        if(ckLoanRepayAgree.getVisibility()==View.GONE){
                            showTradePwdDialog();
                        }else{
                            if (ckLoanRepayAgree.isChecked()) {
                                requestLoanApply();
                            } else {
                                showToast("请选择授权");
                            }
                        }

                    }

                }
            }
        });
        mMenuBankCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no card chosen, the add-card screen opens with request code 0; otherwise
                // the popup lists the known cards.
                if (selectedCard == null) {
                    EkIntent intent = new EkIntent(LoanRepayImmdActivity.this, LoanRepayAddCardActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    showCardPopup();
                }
            }
        });
        textView18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebPage("还款", ApiConfig.environment.getJBHWebHost() + "/mobilepage/small-loan-page");
            }
        });
        tvLoanRepayProblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebPageTitled("常见问题", true, ApiConfig.environment.getJBHWebHost() + "/mobilepage/small-loan/FAQ");
            }
        });
        //查询卡信息/银行卡列表
        queryBankCardProfile(1);
    }
}
