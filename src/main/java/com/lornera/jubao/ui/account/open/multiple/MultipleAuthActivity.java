/*
 * Screen for opening a depository account: the user enters name, ID number and bank card number by
 * typing or camera recognition, and a presenter looks up the card's bank and limits. On submit,
 * the presenter receives the collected request and returns a URL that is opened with form data.
 * initViews reads the type, binds views and starts presenter loads, and afterInitViews must create
 * textWatcher before initListeners attaches it. Results come back through the MultipleAuthView
 * callbacks. The shared bankCard field is set by showBankCard and cleared by showBankCardError and
 * hideBankCard, and it gates the submit button together with the field checks in
 * updateSubmitState.
 */
package com.lornera.jubao.ui.account.open.multiple;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.squareup.picasso.Picasso;
import com.lornera.jubao.R;
import com.lornera.jubao.beans.BankCardBean;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.permission.PermissionHelper;
import com.lornera.jubao.model.NoticeItem;
import com.lornera.jubao.ui.account.bindcard.WalletSupportBankListActivity;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.widget.SimpleTextWatcher;
import com.lornera.jubao.view.widget.SplitEditText;
import com.lornera.jubao.view.widget.notice.NoticeSectionHolder;
import com.sobot.chat.utils.ToastUtil;

import exocr.bankcard.EXBankCardInfo;
import exocr.exocrengine.EXIDCardResult;
import exocr.idcard.i;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 开通存管账户：填写实名信息并绑定银行卡
 */
@Route(path = "/account/edituserinfo")
public class MultipleAuthActivity extends TitleBarActivity implements MultipleAuthView {

    /**
     * The type extra selects the account kind and is read back in initViews, which uses 2 when the
     * extra is absent. Only 1 and 2 change the title.
     */
    public static void start(Context context, int type) {
        Intent starter = new Intent(context, MultipleAuthActivity.class);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    private ScrollView scrollView;
    private EditText idNumberEdit;
    private ImageView ocrIdButton;

    private EditText nameEdit;

    private TextView supportBanksText;

    private SplitEditText cardNoEdit;
    private ImageView cameraButton;
    private FrameLayout bankCardContainer;
    private ImageView bankLogo;
    private TextView bankDescText;
    private TextView errorTipText;

    private CheckBox authCheckBox;
    private RelativeLayout principalLayout;
    private CheckBox principalCheckBox;
    private TextView principalText;
    private TextView principalGrantText;

    private Button submitButton;
    private LinearLayout noticeLayout;
    private NoticeSectionHolder noticeView;
    /**
     * One instance is reused for every submit, and collectRequest overwrites its fields each time.
     */
    private MultiAuthRequestBean requestBean = new MultiAuthRequestBean();
    /**
     * Holds the card resolved for the current number. It stays null until showBankCard runs, and
     * submit stays disabled while it is null.
     */
    private BankCardBean bankCard;
    private TextWatcher textWatcher;
    /**
     * Starts empty and is replaced by setBankCards. It is passed as is to the supported-bank list
     * screen.
     */
    private List<BankCardBean> bankCardList = new ArrayList<>();
    private MultiAuthPresenter presenter = new MultiAuthPresenter(this);
    private int authType = 2;
    /**
     * 软键盘是否出现，true表示显示，false表示隐藏
     */
    private boolean keyboardShown;

    /**
     * Each of the first two protocols is shown only when both its name and URL are non-null. The
     * first reveals principalLayout and principalText, and the second only principalGrantText. An
     * empty list changes nothing, and an entry that fails the check keeps its previous visibility.
     */
    private void showProtocols(List<MultiAuthBean.Protocol> protocols) {
        if (protocols.size() > 0 &&
                protocols.get(0).protocolName != null &&
                protocols.get(0).protocolUrl != null) {
            principalLayout.setVisibility(View.VISIBLE);
            principalText.setVisibility(View.VISIBLE);
            principalText.setText(protocols.get(0).protocolName);
            principalText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the protocol URL with an empty title.
                    openWebPage("", protocols.get(0).protocolUrl);
                }
            });
        }
        if (protocols.size() > 1 &&
                protocols.get(1).protocolName != null &&
                protocols.get(1).protocolUrl != null) {
            principalGrantText.setVisibility(View.VISIBLE);
            principalGrantText.setText(protocols.get(1).protocolName);
            principalGrantText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWebPage("", protocols.get(1).protocolUrl);
                }
            });
        }
    }

    /**
     * Any type other than 1 or 2 leaves the title unchanged.
     */
    private void setTitleByType() {
        switch (authType) {
            case 1:
                setTitleText("开通示例金融网贷存管账户");
                break;

            case 2:
                setTitleText("开通示例财富存管账户");
                break;

            default:
                break;
        }
    }

    private void openBankList() {
        WalletSupportBankListActivity.start(this, bankCardList);
    }

    /**
     * Precondition: bankCard is non-null. The submit button is only enabled when updateSubmitState
     * has seen a card, and every place that nulls the card re-runs that check. Name and ID are
     * trimmed here, and cardType is fixed at 1.
     */
    private void collectRequest() {
        MultiAuthRequestBean.UserBean userBean = new MultiAuthRequestBean.UserBean();
        userBean.true_name = nameEdit.getText().toString().trim();
        userBean.card_number = idNumberEdit.getText().toString().trim();
        requestBean.userInfo = userBean;
        requestBean.cardType = 1;
        requestBean.bankCode = bankCard.bankCode;
        // The split field's raw text is sent rather than its displayed text.
        requestBean.cardNo = cardNoEdit.getRawText();
        requestBean.mobile = this.getAppUser().productName;
    }

    /**
     * Example: a non-empty name, an 18-character ID, a resolved card, card text "6222 0000 0000
     * 0000" and the principal box checked give 16 digits after removing spaces, so the button is
     * enabled. A 17-character ID, or 15 card digits, disables it. authCheckBox is not part of this
     * check; its state is sent separately on submit.
     */
    private void updateSubmitState() {
        boolean canSubmit = !CommonUtil.isEmpty(nameEdit.getText().toString());
        canSubmit = canSubmit && !CommonUtil.isEmpty(idNumberEdit.getText().toString());
        // The ID length counts the untrimmed text, so surrounding spaces count toward 15 or 18.
        int idCardLen = idNumberEdit.getText().toString().length();
        canSubmit = canSubmit && (idCardLen == 15 || idCardLen == 18);
        canSubmit = canSubmit && (bankCard != null);
        canSubmit = canSubmit && !CommonUtil.isEmpty(cardNoEdit.getText().toString());
        canSubmit = canSubmit && (cardNoEdit.getText().toString().replace(" ", "").length() >= 16);
        canSubmit = canSubmit && principalCheckBox.isChecked();
        submitButton.setEnabled(canSubmit);
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void showBankCard(BankCardBean bankCard) {
        // The container is shown and the card stored before re-checking submit, so the button can
        // become enabled at once.
        bankCardContainer.setVisibility(View.VISIBLE);
        this.bankCard = bankCard;
        updateSubmitState();
        Picasso.with(this).load(bankCard.bankLogo).into(bankLogo);
        String singleLimitText;
        String singleDayText;
        // Limits arrive as strings and are parsed with BigDecimal, so a non-numeric value throws
        // NumberFormatException. Zero or negative means no limit. Example: singleLimit "0" with a
        // positive singleDayLimit gives "单笔不限额" followed by ",单日限额" and the formatted daily
        // amount.
        if (new BigDecimal(bankCard.singleLimit).compareTo(BigDecimal.ZERO) <= 0) {
            singleLimitText = "单笔不限额";
        } else {
            singleLimitText = String.format("单笔限额%s", CommonUtil.formatCompactAmount(bankCard.singleLimit, true));
        }
        if (new BigDecimal(bankCard.singleDayLimit).compareTo(BigDecimal.ZERO) <= 0) {
            singleDayText = ",单日不限额";
        } else {
            singleDayText = String.format(",单日限额%s", CommonUtil.formatCompactAmount(bankCard.singleDayLimit, true));
        }
        bankDescText.setText(singleLimitText + singleDayText);
    }

    @Override
    public void showOpenUrl(UrlBean openUrl) {
        // An empty URL is ignored. Otherwise the URL and its form data go to openUrlWithForm under
        // the title "开户".
        if (!CommonUtil.isEmpty(openUrl.url)) {
            openUrlWithForm("开户", openUrl.url, openUrl.formData);
        }
    }

    @Override
    public void showAuthInfo(MultiAuthBean data) {
        // Only non-empty values are written, so blank server fields never erase what the user
        // typed. Text set on the name and ID fields also passes through textWatcher once it is
        // attached.
        if (!CommonUtil.isEmpty(data.name)) {
            nameEdit.setText(data.name);
        }
        if (!CommonUtil.isEmpty(data.idNumber)) {
            idNumberEdit.setText(data.idNumber);
        }
        if (!CommonUtil.isEmpty(data.cardNo)) {
            cardNoEdit.setText(data.cardNo);
            // A prefilled card number starts a lookup right away, because no focus change will
            // happen to trigger it.
            presenter.loadBankCard(data.cardNo, authType);
        }
        if (data.protocols != null) {
            showProtocols(data.protocols);
        }
        // The fields and scan buttons are locked only when canEdit is exactly 0. A null value or
        // any other number leaves them editable.
        if (data.canEdit != null && data.canEdit == 0) {
            nameEdit.setEnabled(false);
            idNumberEdit.setEnabled(false);
            cardNoEdit.setEnabled(false);
            ocrIdButton.setClickable(false);
            cameraButton.setClickable(false);
        }
    }

    @Override
    public void setBankCards(List<BankCardBean> bankCardList) {
        // The list reference is stored as given, not copied.
        this.bankCardList = bankCardList;
    }

    @Override
    public void showNotices(List<NoticeItem> appNoticeItems) {
        noticeView.bindNotices(this, appNoticeItems);
    }

    @Override
    public void initViews() {
        // The layout is set before super.initViews and before any findViewById call.
        setContentView(R.layout.activity_account_multiple_approve);
        super.initViews();
        scrollView = findViewById(R.id.ll_multi_wallet_bindcard_content);
        noticeLayout = findViewById(R.id.llayout_app_notice);
        noticeView = NoticeSectionHolder.bind(noticeLayout);
        idNumberEdit = findViewById(R.id.et_account_multi_approve_id);
        ocrIdButton = findViewById(R.id.iv_account_multi_approve_orc);
        nameEdit = findViewById(R.id.et_account_multi_approve_name);
        supportBanksText = findViewById(R.id.tv_multi_wallet_bind_card_support);
        cardNoEdit = findViewById(R.id.et_wallet_bind_card_account_multi);
        cameraButton = findViewById(R.id.iv_wallet_bind_card_camera);
        bankCardContainer = findViewById(R.id.ll_wallet_bind_card_bean);
        bankLogo = findViewById(R.id.iv_wallet_bind_card_bank);
        bankDescText = findViewById(R.id.tv_wallet_bind_card_bank_des);
        errorTipText = findViewById(R.id.tv_wallet_bind_card_error_tip);
        authCheckBox = findViewById(R.id.cb_open_multi_account_auth);
        principalLayout = findViewById(R.id.ll_account_multi_principal);
        principalCheckBox = findViewById(R.id.cb_multi_bindbank_principal);
        principalText = findViewById(R.id.tv_multi_bindbank_principal);
        principalGrantText = findViewById(R.id.tv_multi_bindbank_principal_grant);
        submitButton = findViewById(R.id.btn_account_multi_approve_submit);

        // authType must be read before the title is set and before the loads below, since all of
        // them use it.
        authType = this.getIntent().getIntExtra("type", 2);
        setTitleByType();
        presenter.loadMultiAuth(authType);
        presenter.loadBankCardList(authType);
    }

    @Override
    public void showBankCardError(String error) {
        // Only the card reference is cleared and the error shown. The card container keeps its
        // current visibility.
        bankCard = null;
        updateSubmitState();
        errorTipText.setVisibility(View.VISIBLE);
        errorTipText.setText(error);
    }

    @Override
    public void hideBankCard() {
        // Clears the card and hides both the card container and the error tip, so no stale limits
        // or message remain.
        bankCard = null;
        updateSubmitState();
        bankCardContainer.setVisibility(View.GONE);
        errorTipText.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This call is paired with the call in afterInitViews that passes this activity.
        exocr.a.a_2.a().b();
    }

    @Override
    public void initListeners() {
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // textWatcher is created in afterInitViews, so that method must already have run for a
        // real watcher to be attached here. The card field has no watcher; its changes reach the
        // submit state through the bank lookup callbacks.
        idNumberEdit.addTextChangedListener(textWatcher);
        nameEdit.addTextChangedListener(textWatcher);
        supportBanksText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBankList();
            }
        });
        principalCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateSubmitState();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is rebuilt from the current field values on every tap, and the auth
                // box state is passed alongside it.
                collectRequest();
                presenter.loadAuthUrl(requestBean, authCheckBox.isChecked(), authType);
            }
        });
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Moving focus onto the scroll view takes it away from cardNoEdit, which triggers
                // that field's bank lookup. Returning false lets the scroll view still handle the
                // touch for scrolling.
                scrollView.setFocusableInTouchMode(true);
                scrollView.requestFocus();
                return false;
            }
        });
        cardNoEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A lookup runs only when the field loses focus and its raw text is non-empty.
                if (!hasFocus) {
                    if (!CommonUtil.isEmpty(cardNoEdit.getRawText())) {
                        presenter.loadBankCard(cardNoEdit.getRawText(), authType);
                    }
                }
            }
        });
        keyboardShown = false;
        // The keyboard is treated as shown when the root view height minus the visible frame
        // bottom exceeds 200. Example: a root of 1920 and a bottom of 1100 give 820, so it is
        // shown. When the difference later drops to 200 or less, focus is cleared from cardNoEdit
        // once, which fires the lookup. keyboardShown makes sure this happens only on a
        // shown-to-hidden change.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        scrollView.getWindowVisibleDisplayFrame(r);
                        int heightDiff = scrollView.getRootView().getHeight() - r.bottom;
                        if (heightDiff > 200) {
                            keyboardShown = true;
                        } else {
                            if (keyboardShown) {
                                cardNoEdit.clearFocus();
                                keyboardShown = false;
                            }
                        }
                    }
                }
        );
        presenter.loadAccountList();
    }

    @Override
    public void afterInitViews() {
        // Every text change re-evaluates the submit state. The watcher is only attached later, in
        // initListeners.
        textWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }
        };
        // Registers this activity with the recognition library, and onDestroy makes the paired
        // call.
        exocr.a.a_2.a().a(this);
        ocrIdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recognition starts only after the camera permission is granted, and a denial
                // does nothing.
                PermissionHelper.requestPermission(MultipleAuthActivity.this, "android.permission.CAMERA",
                        new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // 扫描身份证，识别姓名和证件号
                        i.b().b(false);
                        // On success the name and ID fields are filled, and the watcher then
                        // re-checks submit. Both failure callbacks show a retry toast, and the
                        // status-only callback is ignored.
                        i.b().a(new i.a_2() {
                            @Override
                            public void a() {
                                ToastUtil.showToast(MultipleAuthActivity.this, "识别失败，请重试");
                            }

                            @Override
                            public void a(int status) {

                            }

                            @Override
                            public void a(int status, Bitmap bitmap) {
                                ToastUtil.showToast(MultipleAuthActivity.this, "识别失败，请重试");
                            }

                            @Override
                            public void a(int status, EXIDCardResult exidCardResult) {
                                nameEdit.setText(exidCardResult.f);
                                idNumberEdit.setText(exidCardResult.e);
                            }
                        }, MultipleAuthActivity.this, true);
                    }

                    @Override
                    public void onDenied() {

                    }
                });
            }
        });
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionHelper.requestPermission(MultipleAuthActivity.this, "android.permission.CAMERA",
                        new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // 扫描银行卡，识别卡号后查询所属银行
                        exocr.bankcard.a_2.o().b(false);
                        // On success the number is written into the field and looked up directly,
                        // because no focus change occurs to trigger the lookup. Both failure
                        // callbacks show a retry toast.
                        exocr.bankcard.a_2.o().a(new exocr.bankcard.d() {
                            @Override
                            public void a() {
                                ToastUtil.showToast(MultipleAuthActivity.this, "识别失败，请重试");
                            }

                            @Override
                            public void a(int status) {

                            }

                            @Override
                            public void a(int status, Bitmap bitmap) {
                                ToastUtil.showToast(MultipleAuthActivity.this, "识别失败，请重试");
                            }

                            @Override
                            public void a(int status, EXBankCardInfo exBankCardInfo) {
                                cardNoEdit.setText(exBankCardInfo.h);
                                presenter.loadBankCard(exBankCardInfo.h, authType);
                                Log.d("bankcard", "bank card recognized");
                            }
                        }, MultipleAuthActivity.this);
                    }

                    @Override
                    public void onDenied() {

                    }
                });
            }
        });

    }
}
