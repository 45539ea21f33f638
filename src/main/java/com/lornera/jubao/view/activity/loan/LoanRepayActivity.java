/*
 * Drives a loan repayment screen: it shows the repayment items passed in as the activity
 * parameter, lets the user pick one through a banner fragment, and keeps track of the bank card
 * used to pay. Card data comes from a background load, from the add-card screen or from the
 * card-list screen, and is drawn on one menu item. Network work runs through AsyncTaskRunner with
 * a DataLoader and reports to a shared ActivityHandler, whose message codes route each result to
 * its handler. A successful SMS request opens a confirmation dialog, its code submits the
 * repayment, and success moves on to the success screen.
 */
package com.lornera.jubao.view.activity.loan;

import android.content.Intent;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.loan.LoanBaseBean;
import com.lornera.jubao.beans.loan.LoanRepayApplyBean;
import com.lornera.jubao.beans.loan.LoanRepayBankCardBean;
import com.lornera.jubao.beans.loan.LoanRepayBankCardProfileBean;
import com.lornera.jubao.config.ApiConfig;
import com.lornera.jubao.config.ValidationResult;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.loan.dict.RepayRequest;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.model.bean.BankCard;
import com.lornera.jubao.model.bean.LoanDetail;
import com.lornera.jubao.model.bean.LoanSummary;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.LoanApi2;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.event.ResultCallback;
import com.lornera.jubao.view.fragment.LoanRepayConfirmWindow;
import com.lornera.jubao.view.fragment.LoanRepayFrag;
import com.lornera.jubao.view.widget.ListMenuItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoanRepayActivity extends TitleBarActivity {

    /**
     * Shared by every loader in this class, and also used to convert bank card beans into BankCard
     * objects.
     */
    private LoanApi2 loanService = ServiceFactory.getLoanService();
    private LoanRepayFrag bannerFragment;
    private TextView borrowDateText;
    private TextView borrowMoneyText;
    private TextView borrowTermText;
    private TextView currentRepayText;
    private TextView fineText;
    private TextView repayDateText;
    /**
     * List handed to the card-list screen; replaced by the background load or by the list screen's
     * result, and appended to when a card is added.
     */
    private ArrayList<BankCard> bankCards;
    private ListMenuItem bankMenuItem;
    private EditText moneyInput;
    private List<LoanDetail> repayItems;
    /**
     * Item last shown by showRepayItem; its name goes into the repay request, so a blank name
     * fails validation.
     */
    private LoanDetail selectedItem;
    private Button submitButton;
    private TextView infoText;
    /**
     * Card used for payment; null makes the menu item offer to add a card and makes validation
     * fail.
     */
    private BankCard selectedCard;
    /**
     * Set by onApplySubmitted; applyRepay and submitRepay both read its applyId, so it must be
     * non-null before either runs.
     */
    private LoanRepayApplyBean applyResult;
    private LoanRepayConfirmWindow smsDialog;
    /**
     * Stored by the submit button only after validation passes, then handed to the success screen
     * by onRepaySubmitted.
     */
    private RepayRequest repayRequest;
    /**
     * Created in afterInitViews; every runner here is built with it, so it must exist before any
     * load starts.
     */
    private ActivityHandler handler;

    /*
     * 弹出短信对话框
     */
    private void showSmsDialog() {
        String tip = String.format("本次交易需要短信确认，验证码已发送至您手机%s",
                CommonUtil.maskRepeated(selectedCard.bankMobile, "*", 3, 4));
        // When the dialog is already open, for example after its SMS button asked for a new code,
        // only the SMS button and tip are reset, so the listeners are not attached a second time.
        if (smsDialog.isShowing()) {
            smsDialog.resetSmsButton();
            smsDialog.setInfoText(tip);
        } else {
            smsDialog.show();
            smsDialog.resetSmsButton();
            smsDialog.setInfoText(tip);
            // An empty code keeps the dialog open with a toast; otherwise the dialog closes and
            // the code is sent through submitRepay.
            smsDialog.setSubmitClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String code = smsDialog.getCode();
                    if (CommonUtil.isEmpty(code)) {
                        showToast("请输入短信验证码");
                    } else {
                        smsDialog.dismiss();
                        submitRepay(code);
                    }
                }
            });
            // Repeats applyRepay; on success onSmsResult calls showSmsDialog again, which takes
            // the branch above.
            smsDialog.setSmsClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyRepay();
                }
            });
        }
    }

    /**
     * 请求发送短信验证码
     */
    private void applyRepay() {
        DataLoader<LoanBaseBean, String> loader = new DataLoader<LoanBaseBean, String>() {
            @Override
            public LoadResult<LoanBaseBean> load(String loanNo) {
                return loanService.fetchLoanBaseByNo(loanNo);
            }
        };

        // The runner passes applyResult.applyId to the loader as loanNo.
        AsyncTaskRunner runner = new AsyncTaskRunner<LoanBaseBean, String>(handler, applyResult.applyId);
        showLoading();
        // Code 3 matches the handler case that hides loading and calls onSmsResult.
        runner.execute(loader, 3);
    }

    /**
     * 加载银行卡信息
     */
    private void loadBankCards() {
        DataLoader<LoanRepayBankCardProfileBean, LoanSummary> loader = new DataLoader<LoanRepayBankCardProfileBean, LoanSummary>() {
            @Override
            public LoadResult<LoanRepayBankCardProfileBean> load(LoanSummary detail) {
                // The card number comes from the user detail given to the runner, so
                // getAppUser().detail must be non-null.
                return loanService.fetchBankCardProfile(detail.cardNo);
            }
        };

        AsyncTaskRunner runner = new AsyncTaskRunner<LoanRepayBankCardProfileBean, LoanSummary>(handler, getAppUser().detail);
        showLoading();
        // Code 1 routes the result to onBankCardsLoaded.
        runner.execute(loader, 1);
    }

    /**
     * 提交还款
     */
    private void submitRepay(final String loanCode) {
        DataLoader<LoanBaseBean, String> loader = new DataLoader<LoanBaseBean, String>() {
            @Override
            public LoadResult<LoanBaseBean> load(String code) {
                // Here code is the applyId given to the runner and loanCode is the SMS code typed
                // in the dialog; both are sent with the user's card number.
                return loanService.fetchLoanSummary(getAppUser().detail.cardNo, code, loanCode);
            }
        };

        AsyncTaskRunner runner = new AsyncTaskRunner<LoanBaseBean, String>(handler, applyResult.applyId);
        showLoading();
        // Code 4 routes the result to onRepaySubmitted.
        runner.execute(loader, 4);
    }

    /**
     * Also creates the SMS dialog and the banner fragment, which showSmsDialog and setupRepayItems
     * use later.
     */
    private void findViews() {
        borrowDateText = (TextView) findViewById(R.id.tv_loan_repay_borrowdate);
        borrowMoneyText = (TextView) findViewById(R.id.tv_loan_repay_borrowmoney);
        borrowTermText = (TextView) findViewById(R.id.tv_loan_repay_borrowterm); // 期数
        currentRepayText = (TextView) findViewById(R.id.tv_loan_repay_currepay);
        fineText = (TextView) findViewById(R.id.tv_loan_repay_fine);
        repayDateText = (TextView) findViewById(R.id.tv_loan_repay_repaydate);
        bankMenuItem = (ListMenuItem) findViewById(R.id.listmenu_loan_repay_bank);
        moneyInput = (EditText) findViewById(R.id.et_loan_repay_money);
        submitButton = (Button) findViewById(R.id.btn_loan_repay_submit);
        infoText = (TextView) findViewById(R.id.tv_loan_repay_info);
        // No card is selected yet, so this draws the add-card state.
        refreshBankCard();

        smsDialog = new LoanRepayConfirmWindow(this, R.layout.dialog_loan_repay_confirm);
        bannerFragment = new LoanRepayFrag();
        // The fragment only gets its items and selection callback later, in setupRepayItems.
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.add(R.id.flayout_loan_repay_banner, bannerFragment);
        trans.commit();
    }

    private void refreshBankCard() {
        if (selectedCard == null) {
            // With no card the item becomes an add-card prompt, and a click opens the add-card
            // screen.
            bankMenuItem.getIconImageView().setBackgroundResource(R.drawable.icon_loan_repay_addcard);
            bankMenuItem.setText("添加银行卡");
        } else {
            ImageView iconImage = bankMenuItem.getIconImageView();
            // The holder drawable stays as background while Picasso loads the bank logo into the
            // same view.
            iconImage.setBackgroundResource(R.drawable.icon_app_bank_holder);
            Picasso.with(this).load(selectedCard.bankLogo).into(iconImage);
            bankMenuItem.setText(selectedCard.bankName + CommonUtil.maskRepeated(selectedCard.cardNo, "*", 0, 4));
            bankMenuItem.setRemark("单笔限额" + CommonUtil.formatAmount(selectedCard.onceLimit) + "元");
        }
    }

    @Override
    public void initViews() {
        // The layout is set first so that findViewById here and in findViews can resolve the
        // views.
        setContentView(R.layout.activity_loan_repay);
        super.initViews();
        submitButton = (Button) findViewById(R.id.btn_loan_repay_submit);
        setTitleText("还款申请");
        findViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled child screen leaves the card state unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        Serializable param = data.getSerializableExtra("INTENT_KEY_PARAM_COMMEN");
        if (param != null) {
            // Request 0 is the add-card screen and 1 is the card-list screen, matching the codes
            // used in the bank menu item listener.
            if (requestCode == 0) {
                onCardAdded(param);
            } else if (requestCode == 1) {
                onCardsReturned(param);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void onCardsReturned(Serializable param) {
        @SuppressWarnings("unchecked")
        ArrayList<BankCard> cards = (ArrayList<BankCard>) param;
        // A null or empty list keeps the old cards; otherwise the last card flagged isSelected
        // becomes the selection, and if none is flagged the previous selection stays.
        if (cards != null && !cards.isEmpty()) {
            bankCards = cards;
            for (BankCard card : bankCards) {
                if (card.isSelected) {
                    selectedCard = card;
                }
            }
        }
        // Redrawn in every case, even when nothing changed.
        refreshBankCard();
    }

    private void onCardAdded(Serializable param) {
        BankCard card = (BankCard) param;
        // A list is created on the first add when none was loaded.
        if (bankCards == null) {
            bankCards = new ArrayList<BankCard>();
        }
        // The new card becomes the selection and is appended; the menu item is then redrawn.
        selectedCard = card;
        selectedCard.isSelected = true;
        bankCards.add(selectedCard);
        refreshBankCard();
    }

    @Override
    public void afterInitViews() {
        Serializable param = getSerializableParam();
        if (param == null) {
            showToast("暂无需还款项");
            finish();
        }
        // The cast list is shown at once, and its first item becomes the selected one.
        repayItems = (List<LoanDetail>) param;
        setupRepayItems(repayItems);
        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // Cases match the codes given to runner.execute; case 2 leaves hideLoading to
                // onApplySubmitted, which hides it only on failure.
                switch (msg.what) {
                    case 1:
                        hideLoading();
                        onBankCardsLoaded(msg);
                        break;
                    case 2:
                        onApplySubmitted(msg);
                        break;
                    case 3:
                        // 申请短信
                        hideLoading();
                        onSmsResult(msg);
                        break;
                    case 4:
                        // 提交还款
                        hideLoading();
                        onRepaySubmitted(msg);
                        break;
                }
            }
        };
    }

    /*
     * 提交还款结果
     */
    private void onRepaySubmitted(Message msg) {
        LoadResult<LoanBaseBean> result = (LoadResult<LoanBaseBean>) msg.obj;
        // On failure the server message is shown and the user stays on this screen.
        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            // to success page
            EkIntent intent = new EkIntent(this, LoanRepaySuccessActivity.class);
            // The request saved by the submit button is passed to the success page before this
            // screen closes.
            intent.putParam(repayRequest);
            startActivityNeedUser(intent, true);
            finish();
        }
    }

    /**
     * 获取短信验证码结果
     */
    private void onSmsResult(Message msg) {
        LoadResult<LoanBaseBean> result = (LoadResult<LoanBaseBean>) msg.obj;
        // On success the SMS dialog is opened or, if already open, refreshed.
        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            showSmsDialog();
        }
    }

    /*
     * 还款申请提交结果
     */
    private void onApplySubmitted(Message msg) {
        LoadResult result = (LoadResult) msg.obj;
        if (!result.success) {
            hideLoading();
            showToast(result.errorMessage);
        } else {
            // The result's data is cast to LoanRepayApplyBean and kept for the SMS and submit
            // steps.
            applyResult = (LoanRepayApplyBean) result.data;
            // A missing bean or blank applyId counts as failure, since both later calls need
            // applyId; on success loading stays visible because applyRepay shows it again at once.
            if (applyResult == null || CommonUtil.isEmpty(applyResult.applyId)) {
                hideLoading();
                showToast("提交还款申请失败");
            } else {
                // 申请短信
                applyRepay();
            }
        }
    }

    /*
     * 设置待还项目
     */
    private void setupRepayItems(List<LoanDetail> items) {
        // A null or empty list leaves the fragment without items and the detail fields blank.
        if (items == null || items.isEmpty()) {
            return;
        }
        bannerFragment.setLoanList(items);
        // Tapping a banner item shows its details and makes it the selected item.
        bannerFragment.setResultCallback(new ResultCallback() {
            @Override
            public void onResult(LoanDetail data) {
                showRepayItem(data);
            }
        });
        showRepayItem(items.get(0));
    }

    /*
     * 显示待还项目详情
     */
    private void showRepayItem(LoanDetail item) {
        if (item == null) {
            return;
        }
        // Slashes become dashes, so "a/b/c" shows as "a-b-c"; a null value leaves the old text in
        // place.
        if (item.unit != null) {
            borrowDateText.setText(item.unit.replace("/", "-"));
        }
        if (item.channel != null) {
            repayDateText.setText(item.channel.replace("/", "-"));
        }
        borrowMoneyText.setText(CommonUtil.formatAmount(item.principal));
        // A null count shows an empty string.
        borrowTermText.setText(item.count == null ? "" : String.valueOf(item.count));
        currentRepayText.setText(CommonUtil.formatAmount(item.fee));
        fineText.setText(CommonUtil.formatAmount(item.rate));
        // The selection is set only after the fields are filled, and a null item above leaves the
        // old selection.
        selectedItem = item;
    }

    /*
     * 获取银行卡列表
     */
    private void onBankCardsLoaded(Message msg) {
        LoadResult<LoanRepayBankCardProfileBean> result = (LoadResult<LoanRepayBankCardProfileBean>) msg.obj;
        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            // Only a non-empty list replaces the cards; the first converted card is selected and
            // flagged, dropping any earlier selection, while a failure shows the message and keeps
            // the existing cards.
            if (result.data != null && result.data.bankCardList != null
                    && !result.data.bankCardList.isEmpty()) {
                bankCards = new ArrayList<BankCard>();
                for (LoanRepayBankCardBean bean : result.data.bankCardList) {
                    BankCard card = loanService.convertBankCard(bean);
                    bankCards.add(card);
                }
                selectedCard = bankCards.get(0);
                selectedCard.isSelected = true;
                refreshBankCard();
            }
        }
    }

    /*
     * 组装还款请求
     */
    private RepayRequest buildRepayRequest() {
        // Without a card every field stays unset, so validateRequest stops at its bank card check.
        RepayRequest request = new RepayRequest();
        if (selectedCard != null) {
            ProductInfo appUser = getAppUser();
            request.bankCard = selectedCard;
            request.repayType = "0";
            request.bankName = appUser.bankName;
            request.rate = appUser.rate == null ? "" : String.valueOf(appUser.rate);
            request.mobile = selectedCard.bankMobile;
            request.itemName = selectedItem == null ? "" : selectedItem.name;
            // The amount is trimmed, so "  12.5 " becomes "12.5" before validation.
            request.amount = moneyInput.getText().toString().trim();
            // The user's detail must be non-null here, as in loadBankCards.
            request.cardNo = appUser.detail.cardNo;
            request.startDate = appUser.startDate;
        }
        return request;
    }

    @Override
    public void initListeners() {
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        infoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开web
                openWebPage("还款", ApiConfig.environment.getJBHWebHost() + "/article/index/appnewsdetail/newsid/217");
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断合法性
                RepayRequest request = buildRepayRequest();
                // The first failing check supplies the toast text.
                ValidationResult result = validateRequest(request);
                if (!result.valid) {
                    showToast(result.message);
                    return;
                }
                // Only a request that passed validation is kept for the success page.
                repayRequest = request;
            }
        });
        bankMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 添加银行卡
                if (selectedCard == null) {
                    EkIntent intent = new EkIntent(LoanRepayActivity.this, LoanRepayAddCardActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    // 跳转到银行卡列表
                    EkIntent intent = new EkIntent(LoanRepayActivity.this, LoanRepayCardListActivity.class);
                    intent.putParam(bankCards);
                    startActivityForResult(intent, 1);
                }
            }
        });
        // Starts the card load; it posts to handler, so handler must already be set.
        loadBankCards();
    }

    /*
     * 参数合法性校验
     */
    private ValidationResult validateRequest(RepayRequest request) {
        // Checks run in order and the first failure sets the message; valid is set true only after
        // every check passes.
        ValidationResult result = new ValidationResult();
        // 银行卡不能为空
        if (request.bankCard == null) {
            result.message = "请选择银行卡";
            // 还款项不能为空
        } else if (CommonUtil.isEmpty(request.itemName)) {
            result.message = "请选择还款项";
            // 金额不能为空
        } else if (CommonUtil.isEmpty(request.amount)) {
            result.message = "请输入还款金额";
            // 金额不能小于零
        } else if (CommonUtil.parseFloatOrDefault(request.amount, -1.0F) < 0.0F) {
            result.message = "还款金额需大于零";
        } else {
            result.valid = true;
        }

        return result;
    }
}
