/*
 * Runs the loan confirmation screen. The user picks a loan purpose, ticks the agreement, picks a
 * receiving bank card and enters a trade password, and then the loan request is submitted. Each
 * remote call runs through an AsyncTaskRunner with a message code. The single ActivityHandler
 * hides the loading indicator and then routes code 1 to onBorrowResult, 2 to onBankCardListResult
 * and 3 to onDictionaryResult. Loading is chained: onResume fetches the card list, each card
 * display refresh then fetches the loan purpose dictionary, and the purpose popup is built from
 * whatever dictionary has arrived by then.
 */
package com.lornera.jubao.view.activity.credit;

import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.credit.BankCardInfoPojo;
import com.lornera.jubao.beans.credit.CreditBankCardListBean;
import com.lornera.jubao.beans.credit.CreditBorrowConfirmBean;
import com.lornera.jubao.beans.credit.CreditDictionaryBean;
import com.lornera.jubao.beans.credit.CreditDictionaryItemBean;
import com.lornera.jubao.beans.credit.data.CreditBankCarkListDataBean;
import com.lornera.jubao.config.ApiConfig;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.ScreenUtils;
import com.lornera.jubao.credit.util.PopupHelper;
import com.lornera.jubao.credit.util.StringHolder;
import com.lornera.jubao.request.OptionItem;
import com.lornera.jubao.credit.model.BorrowConfirmRequest;
import com.lornera.jubao.credit.model.CreditBorrowApplyInfo;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.CreditApi;
import com.lornera.jubao.view.activity.ActTradePwdRetrieveActivity;
import com.lornera.jubao.view.activity.ActTradePwdSetActivity;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.adapter.credit.BankCardListAdapter;
import com.lornera.jubao.view.adapter.credit.TextItemAdapter;
import com.lornera.jubao.view.fragment.LoanTradePwdPopWindow;
import com.lornera.jubao.view.widget.ListMenuItem;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 借款确认
 */
public class CreditBorrowAffirmActivity extends TitleBarActivity {

    //账户管理布局
    private PopupWindow bankCardPopup;
    private ListView bankCardListView;
    private RelativeLayout bankCardParentLayout;
    //借款用途布局
    private View popupView;
    private ListView borrowDateListView;
    private RelativeLayout popupParentLayout;
    private LinearLayout popupContainer;
    private TextView popupCancelView;
    /**
     * Read from the "isCredit" extra with a default of 0. It picks which contract page
     * tvBorrowContract opens.
     */
    private int creditType;// 0贷款协议 1金融服务协议
    @BindView(R.id.btn_credit_borrowaffirm_enter)
    Button btnCreditBorrowaffirmEnter;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    @BindView(R.id.listmenu_credit_borrow_purpose)
    ListMenuItem listmenuCreditBorrowPurpose;
    @BindView(R.id.credit_check_box)
    CheckBox creditCheckBox;
    @BindView(R.id.tv_borrow_contract)
    TextView tvBorrowContract;
    @BindView(R.id.listmenu_credit_repay_bank)
    ListMenuItem mMenuBankCard;

    /**
     * Points at the most recent instance whose afterInitViews ran. It is assigned only there and
     * is never cleared in this class.
     */
    public static CreditBorrowAffirmActivity currentInstance;
    public ActivityHandler handler;
    private LoanTradePwdPopWindow tradePwdDialog;
    /**
     * bankCardsFromServer keeps the last non-empty list received. bankCards is the list the popup
     * adapter shows; it is cleared and refilled on each successful load.
     */
    private List<BankCardInfoPojo> bankCardsFromServer;
    private List<BankCardInfoPojo> bankCards;
    /**
     * This card is used for both payout and repayment. It is null until a list with cards arrives,
     * and the submit button checks it.
     */
    private BankCardInfoPojo selectedBankCard;
    private CreditBorrowApplyInfo borrowInfo;
    /**
     * One request object is reused for every submit. payPassword is written into it before
     * buildBorrowRequest fills the rest, so buildBorrowRequest must not create a new object.
     */
    private BorrowConfirmRequest borrowRequest = new BorrowConfirmRequest();
    private BankCardListAdapter bankCardAdapter;
    private List<BankCardInfoPojo> selectedBankCardList;
    /**
     * Stays null until a purpose is picked in the popup. The submit button refuses to continue
     * while it is null.
     */
    private String loanPurposeCode;
    private ArrayList<OptionItem> purposeItems;
    /**
     * Filled by onDictionaryResult. While it is null, the purpose popup opens with an empty list.
     */
    private ArrayList<CreditDictionaryItemBean> loanPurposeDictionary;

    private final CreditApi creditService = ServiceFactory.getCreditService();

    public CreditBorrowAffirmActivity() {
        // Registers the activity with the app-wide EkApp instance as soon as it is constructed.
        EkApp.getInstance().addActivity(this);
    }

    @Override
    public void initViews() {
        // The layout is set before ButterKnife.bind, because bind looks the annotated views up
        // inside this content view.
        setContentView(R.layout.activity_credit_borrow_affirm);
        super.initViews();
        ButterKnife.bind(this);
        tradePwdDialog = new LoanTradePwdPopWindow(this, R.layout.dialog_loan_tradepwd);

        setTitleText("借款申请");

        // Builds the purpose popup views once; the listeners set later are attached to these same
        // instances.
        initPopupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so a card added in CreditAddBankCardActivity appears on return.
        // The first card becomes selected again.
        loadBankCards();
    }

    @Override
    public void afterInitViews() {
        super.afterInitViews();
        currentInstance = this;
        bankCards = new ArrayList<>();

        // borrowInfo comes from the launching intent. buildBorrowRequest and onBorrowResult read
        // it.
        borrowInfo = (CreditBorrowApplyInfo) getSerializableParam();
        creditType = getIntent().getIntExtra("isCredit", 0);

        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // Runs before dispatch, so every result, whether success or failure, ends the
                // loading indicator that its request started.
                hideLoading();

                switch (msg.what) {

                    case 1:
                        onBorrowResult(msg);
                        break;

                    case 2:
                        onBankCardListResult(msg);
                        break;

                    case 3:
                        onDictionaryResult(msg);
                        break;
                    default:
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
        btnCreditBorrowaffirmEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: purpose chosen, then agreement ticked, then a card chosen,
                // then the trade password step. Only the first failing check is reported.
                if (loanPurposeCode == null) {
                    showToast("请选择借款用途");
                } else if (!creditCheckBox.isChecked()) {
                    showToast("请勾选《借款协议》");
                } else if (selectedBankCard == null) {
                    showToast("请添加银行卡");
                } else {
                    checkTradePassword();
                }
            }
        });
        mMenuBankCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no cards, the user goes straight to the add-card screen with isMain=1. The
                // popup footer opens the same screen without that extra.
                if (bankCards.size() == 0) {
                    //没有账户信息时候
                    EkIntent intent = new EkIntent(CreditBorrowAffirmActivity.this, CreditAddBankCardActivity.class);
                    intent.putExtra("isMain", 1);
                    startActivity(intent);
                } else {
                    showBankCardPopup();
                }
            }
        });
        //借款用途点击响应
        listmenuCreditBorrowPurpose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PopupHelper.popupWindow is a shared static, so any popup still open is dismissed
                // before a new one is shown.
                if (PopupHelper.popupWindow != null && PopupHelper.popupWindow.isShowing()) {
                    PopupHelper.popupWindow.dismiss();
                }

                // The options are rebuilt from the dictionary on each click. If the dictionary has
                // not loaded, the popup is still shown, but empty.
                purposeItems = new ArrayList<>();
                purposeItems.clear();
                for (int i = 0; loanPurposeDictionary != null && i < loanPurposeDictionary.size(); i++) {
                    CreditDictionaryItemBean bean = loanPurposeDictionary.get(i);
                    purposeItems.add(new OptionItem(bean.itemName, bean.itemKey));
                }
                TextItemAdapter dateAdapter;
                dateAdapter = new TextItemAdapter(CreditBorrowAffirmActivity.this, R.layout.item_credit_borrowdate_pop, purposeItems);
                borrowDateListView.setAdapter(dateAdapter);
                PopupHelper.show(llParent, popupView);
            }
        });
        borrowDateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                OptionItem item = (OptionItem) adapterView.getAdapter().getItem(i);
                // The item value becomes the code sent as loanPurpose. Showing its name in the
                // menu fires the text watcher below, which enables the submit button.
                loanPurposeCode = String.valueOf(item.value);
                listmenuCreditBorrowPurpose.setInfo(String.valueOf(item.name));
                PopupHelper.popupWindow.dismiss();
            }
        });
        popupParentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupHelper.popupWindow.dismiss();
            }
        });
        popupCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupHelper.popupWindow.dismiss();
            }
        });
        listmenuCreditBorrowPurpose.addInfoTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any change to the purpose text enables submit. Nothing in this class disables
                // the button again.
                btnCreditBorrowaffirmEnter.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        tvBorrowContract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Value 0 opens the loan protocol page and 1 opens the financial service protocol
                // page; any other value does nothing.
                switch (creditType) {
                    case 0:
                        openUrlZoom("借款合同", ApiConfig.environment.getCreditContractApiHost() + "loanProtocol.html");
                        break;
                    case 1:
                        openUrlZoom("借款合同", ApiConfig.environment.getCreditContractApiHost() + "financialProtocol.html");
                        break;
                }
            }
        });
    }

    /**
     * Shows either the add-card prompt or the selected card's logo, branch and last four digits.
     * It always ends with loadLoanPurposes, so every card list load or card choice also refetches
     * the purpose dictionary.
     */
    private void refreshBankCardDisplay() {
        if (null == selectedBankCard) {
            mMenuBankCard.getIconImageView().setBackgroundResource(R.drawable.add_card_logo);
            mMenuBankCard.setText("添加银行卡");
        } else {
            String account = selectedBankCard.account;

            ImageView iconImage = mMenuBankCard.getIconImageView();
            iconImage.setBackgroundResource(R.drawable.icon_app_bank_holder);
            // The holder drawable is set as the background. Picasso loads the logo as the image on
            // top only when the URL is non-empty, so the holder stays visible otherwise.
            if (selectedBankCard.bankLogo != null && !selectedBankCard.bankLogo.isEmpty()) {
                Picasso.with(this).load(selectedBankCard.bankLogo).into(iconImage);
            }

            mMenuBankCard.setText("收款账户");
            mMenuBankCard.setRemark(selectedBankCard.branchName);
            // The account needs at least four characters or substring throws. For example,
            // "12345678" is shown as "尾号5678".
            mMenuBankCard.setInfo("尾号" + account.substring(account.length() - 4, account.length()));

        }
        loadLoanPurposes();
    }

    private void checkTradePassword() {
        // When the user's deleted flag is false, a set-password prompt is shown instead of
        // password entry. The first listener only closes that dialog; the second opens
        // ActTradePwdSetActivity through startActivityNeedUser.
        if (!getAppUser().deleted) {
            showDialogWithTwoTips("设置交易密码",
                    "您尚未设置交易密码，为了便于购物和借钱，赶快设置吧",
                    "去设置", "暂不设置", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelDialog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EkIntent intent = new EkIntent(CreditBorrowAffirmActivity.this, ActTradePwdSetActivity.class);
                            startActivityNeedUser(intent, true);
                        }
                    });
        } else {
            tradePwdDialog.show();
            tradePwdDialog.setSubmitClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty password keeps the dialog open and shows a toast. Otherwise
                    // submitBorrow dismisses the dialog and sends the request.
                    borrowRequest.payPassword = tradePwdDialog.getPwd();
                    if (CommonUtil.isEmpty(borrowRequest.payPassword)) {
                        showToast("请输入交易密码");
                    } else {
                        submitBorrow();
                    }
                }
            });
            tradePwdDialog.setForgetClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EkIntent intent = new EkIntent(CreditBorrowAffirmActivity.this, ActTradePwdRetrieveActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Builds a new full-screen popup on every open. Its adapter wraps the bankCards list itself,
     * so selection flags set here change the shared card objects.
     */
    private void showBankCardPopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.bnakcardpopup, null);
        bankCardListView = (ListView) contentView.findViewById(R.id.lvzhanghuliebiao);

        bankCardParentLayout = (RelativeLayout) contentView.findViewById(R.id.parent_account_rl);
        // The footer is added before setAdapter, which ListView requires on older Android
        // versions.
        addAddCardFooter();

        int w = ScreenUtils.getScreenWidth(this);
        int h = ScreenUtils.getScreenHeight(this);
        bankCardPopup = new PopupWindow(contentView, w, h);
        bankCardPopup.setAnimationStyle(R.style.AnimFade);

        bankCardPopup.setFocusable(true);
        bankCardPopup.setOutsideTouchable(true);
        // A non-null background is what lets the outside-touch setting dismiss the popup on older
        // Android versions.
        ColorDrawable dw = new ColorDrawable(0x30000000);// 实例化一个ColorDrawable颜色为半透明
        bankCardPopup.setBackgroundDrawable(dw);         // 将颜色显示
        bankCardPopup.showAtLocation(llParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //防止虚拟软键盘被弹出菜单遮住
        bankCardPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        bankCardPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Tapping the dimmed area around the list closes the popup without changing the selection.
        bankCardParentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bankCardPopup.dismiss();
            }
        });

        bankCardAdapter = new BankCardListAdapter(CreditBorrowAffirmActivity.this, R.layout.item_loan_repay_cardlist, bankCards);
        bankCardListView.setAdapter(bankCardAdapter);
        bankCardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // All flags are cleared first and then the tapped card is marked. setBankCards
                // therefore finds exactly one selected card and refreshes the display.
                clearSelection(bankCards);
                ((BankCardInfoPojo) adapterView.getAdapter().getItem(i)).isSelected = true;
                setBankCards(bankCards);
                bankCardPopup.dismiss();
            }
        });
    }

    private void addAddCardFooter() {
        View addCalItem = View.inflate(this, R.layout.item_loan_repay_cardlist, null);
        ImageView iconImage = (ImageView) addCalItem.findViewById(R.id.iv_loan_repay_cardlist_icon);
        TextView nameText = (TextView) addCalItem.findViewById(R.id.tv_loan_repay_cardlist_name);
        TextView remarkText = (TextView) addCalItem.findViewById(R.id.tv_loan_repay_cardlist_remark);
        ImageView checkImage = (ImageView) addCalItem.findViewById(R.id.iv_loan_repay_cardlist_check);

        iconImage.setBackgroundResource(R.drawable.add_card_logo);
        nameText.setText("添加银行卡");
        remarkText.setVisibility(View.GONE);
        checkImage.setBackgroundResource(R.drawable.icon_app_arrow_gray_right);
        checkImage.setVisibility(View.VISIBLE);

        // Opens the add-card screen and closes the popup. The onResume reload then picks up the
        // new card.
        addCalItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EkIntent intent = new EkIntent(CreditBorrowAffirmActivity.this, CreditAddBankCardActivity.class);
                startActivity(intent);
                bankCardPopup.dismiss();
            }
        });

        bankCardListView.addFooterView(addCalItem);
    }

    private void onBorrowResult(Message msg) {
        // The cast relies on message code 1 carrying only the borrow confirmation result.
        LoadResult<CreditBorrowConfirmBean> result = (LoadResult<CreditBorrowConfirmBean>) msg.obj;

        // On failure the server errorMessage is shown and the screen stays. On success the next
        // screen receives the same borrowInfo this one was opened with.
        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            // A sticky post is kept by EventBus, so subscribers that register later still receive
            // it.
            EventBus.getDefault().postSticky(new StringHolder("borrowsu"));
            // The success page shows the receiving card as bankName(bankCardNo).
            borrowInfo.bankName = selectedBankCard.branchName;
            // Keeps only the last four characters; for example, "12345678" becomes "5678".
            borrowInfo.bankCardNo = selectedBankCard.account.substring(selectedBankCard.account.length() - 4);
            EkIntent intent = new EkIntent(this, CreditBorrowSuccessActivity.class);
            intent.putParam(borrowInfo);
            startActivity(intent);
        }
    }


    /**
     * Picks the last card flagged isSelected. A null or empty list leaves the current selection
     * unchanged, and the display is refreshed either way.
     */
    private void setBankCards(List<BankCardInfoPojo> bankCardPojosFromServer) {
        if (bankCardPojosFromServer != null && !bankCardPojosFromServer.isEmpty()) {
            selectedBankCardList = bankCardPojosFromServer;
            for (BankCardInfoPojo bankCard : selectedBankCardList) {
                if (bankCard.isSelected) {
                    selectedBankCard = bankCard;
                }
            }
        }

        refreshBankCardDisplay();
    }

    private void onBankCardListResult(Message msg) {
        LoadResult<CreditBankCardListBean> result = (LoadResult<CreditBankCardListBean>) msg.obj;

        // On failure, the list, selection and display stay as they were, and no dictionary reload
        // follows.
        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            // The list is cleared even when the server returns no cards. selectedBankCard is
            // replaced only when at least one card arrives.
            bankCards.clear();
            //请求返回的银行卡列表集合
            if (result.data.data != null) {
                CreditBankCarkListDataBean bankCardBean = result.data.data;
                if (bankCardBean.bankCardInfoPojo != null && bankCardBean.bankCardInfoPojo.size() > 0) {
                    bankCardsFromServer = bankCardBean.bankCardInfoPojo;
                    bankCards.addAll(bankCardsFromServer);
                    // Each load makes the first card the selection, which discards a choice made
                    // earlier in the popup.
                    selectedBankCard = bankCards.get(0);
                    bankCards.get(0).isSelected = true;
                }
            }
            refreshBankCardDisplay();
        }
    }

    /**
     * Resets every card's flag; a null or empty list is left untouched.
     */
    private void clearSelection(List<BankCardInfoPojo> PojoList) {
        if (PojoList != null && !PojoList.isEmpty()) {
            for (BankCardInfoPojo bankCardPojo : PojoList) {
                bankCardPojo.isSelected = false;
            }
        }
    }

    private void onDictionaryResult(Message msg) {
        LoadResult<CreditDictionaryBean> result = (LoadResult<CreditDictionaryBean>) msg.obj;
        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            // Stored as returned. On failure, the previous dictionary, if any, stays in use.
            loanPurposeDictionary = result.data.data.items;
        }
    }

    private void initPopupViews() {
        popupView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_credit_borrow, null);
        popupContainer = (LinearLayout) popupView.findViewById(R.id.ll_popup);
        popupParentLayout = (RelativeLayout) popupView.findViewById(R.id.parent_account_rl);
        ViewGroup.LayoutParams lp = popupContainer.getLayoutParams();
        // For example, a 1920-pixel-high screen gives the popup container 960 pixels.
        lp.height = (int) (CommonUtil.getScreenHeight() * 0.5); // 高度设置为屏幕的0.5
        popupContainer.setLayoutParams(lp);
        popupCancelView = (TextView) popupView.findViewById(R.id.tv_credit_borrow_popup_cancel);
        borrowDateListView = (ListView) popupView.findViewById(R.id.lv_borrowndate_pop);
    }

    /**
     * Fills the shared borrowRequest from borrowInfo, the selected card, the chosen purpose and
     * the current user. The same card resourceId is used as both the payout and the repayment
     * account.
     */
    private BorrowConfirmRequest buildBorrowRequest() {
        borrowRequest.businessNo = borrowInfo.businessNo;
        borrowRequest.userId = getAppUser().owner.userId;//userid
        //借款信息
        borrowRequest.payLoanAccountId = selectedBankCard.resourceId;//账户
        borrowRequest.loanAmount = borrowInfo.amount;//借款金额
        borrowRequest.loanPeriod = borrowInfo.loanTerm;//借款期数
        borrowRequest.days = borrowInfo.days;//借款天数
        borrowRequest.applyType = "18";//借款申请类型
        borrowRequest.applyId = borrowInfo.applyId;//借款申请ID
        //还款账户
        borrowRequest.repaymentAccountId = selectedBankCard.resourceId;
        //借款用途
        borrowRequest.loanPurpose = loanPurposeCode;
        //借款服务费导购员
        borrowRequest.serviceFeeNo = borrowInfo.serviceFeeNo;//借款服务费编号
        // serviceFee and loanProtocol are overwritten only when non-empty. An empty value leaves
        // whatever the reused request already held.
        if (borrowInfo.serviceFee != null && !borrowInfo.serviceFee.isEmpty()) {
            borrowRequest.serviceFee = borrowInfo.serviceFee;//借款服务费
        }
        //导购员
        borrowRequest.guideId = getAppUser().owner.guideId;//guideId
        borrowRequest.clientInfo = getAppUser().toSummary();
        // 审核信息
        borrowRequest.auditNo = borrowInfo.auditNo;//审核编号
        if (borrowInfo.loanProtocol != null && !borrowInfo.loanProtocol.isEmpty()) {
            borrowRequest.loanProtocol = borrowInfo.loanProtocol;//贷款协议
        }
        return borrowRequest;
    }

    private void submitBorrow() {
        // The dialog is dismissed before the request is built, and the loading indicator stays up
        // until the handler receives code 1.
        tradePwdDialog.dismiss();
        showLoading();
        BorrowConfirmRequest request = buildBorrowRequest();
        DataLoader<CreditBorrowConfirmBean, BorrowConfirmRequest> dataLoader = new DataLoader<CreditBorrowConfirmBean, BorrowConfirmRequest>() {
            @Override
            public LoadResult<CreditBorrowConfirmBean> load(BorrowConfirmRequest request) {
                return creditService.confirmBorrow(request);
            }
        };

        // Code 1 is what the handler's switch routes to onBorrowResult.
        AsyncTaskRunner<CreditBorrowConfirmBean, BorrowConfirmRequest> runner = new AsyncTaskRunner<CreditBorrowConfirmBean, BorrowConfirmRequest>(handler, request);
        runner.execute(dataLoader, 1);
    }

    private void loadBankCards() {
        // The loading indicator is skipped while the activity is finishing, though the request
        // still runs.
        if (!isFinishing()) {
            showLoading();
        }

        String userId = getAppUser().owner.userId;

        DataLoader<CreditBankCardListBean, String> dataLoader = new DataLoader<CreditBankCardListBean, String>() {
            @Override
            public LoadResult<CreditBankCardListBean> load(String userId) {
                return creditService.queryBankCardList(userId);
            }
        };

        AsyncTaskRunner<CreditBankCardListBean, String> runner = new AsyncTaskRunner<CreditBankCardListBean, String>(handler, userId);
        // Code 2 routes the result to onBankCardListResult.
        runner.execute(dataLoader, 2);
    }

    private void loadLoanPurposes() {
        showLoading();
        DataLoader<CreditDictionaryBean, String> dataLoader = new DataLoader<CreditDictionaryBean, String>() {
            @Override
            public LoadResult<CreditDictionaryBean> load(String dictionaryType) {
                return creditService.queryDictionary(dictionaryType);
            }
        };

        // "loan_purpose" is passed as the dictionary type to queryDictionary, and code 3 routes
        // the result to onDictionaryResult.
        AsyncTaskRunner<CreditDictionaryBean, String> runner = new AsyncTaskRunner<CreditDictionaryBean, String>(handler, "loan_purpose");
        runner.execute(dataLoader, 3);
    }
}
