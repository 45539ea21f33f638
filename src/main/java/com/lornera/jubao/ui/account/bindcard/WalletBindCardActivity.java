/*
 * Lets the user type or camera-scan a bank card number, resolves it to a bank through
 * BindCardPresenter, and then requests a bind URL that is opened with form data. The presenter is
 * built in the constructor and reports back through the WalletBindCardView callbacks, which set
 * selectedBankCard and refresh the next button. Each edit disables that button. A card lookup runs
 * when the number field loses focus, which happens on touching the content area or when the
 * keyboard closes, and it also runs directly after a scan. Submitting copies the form into
 * bankCardInfo, validates it, calls loadBindUrl and records an analytics event.
 */
package com.lornera.jubao.ui.account.bindcard;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.squareup.picasso.Picasso;
import com.lornera.jubao.R;
import com.lornera.jubao.config.PreferenceUtils;
import com.lornera.jubao.config.ValidationResult;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.beans.BankCardBean;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.beans.depository.DepBankCardInfoBean;
import com.lornera.jubao.model.NoticeItem;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.permission.PermissionHelper;
import com.lornera.jubao.ui.sensor.SensorTracker;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.widget.SimpleTextWatcher;
import com.lornera.jubao.view.widget.SplitEditText;
import com.lornera.jubao.view.widget.notice.NoticeSectionHolder;
import com.sobot.chat.utils.ToastUtil;

import exocr.bankcard.EXBankCardInfo;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered under this ARouter path so other screens can open it by path rather than by class.
 */
@Route(path = "/account/bindbankcard")
public class WalletBindCardActivity extends TitleBarActivity implements WalletBindCardView {

    /**
     * Bank the current number resolved to; null until showBankCard runs, and reset by
     * clearBankCard and showError, and the next button stays disabled while it is null.
     */
    private BankCardBean selectedBankCard;
    private BindCardPresenter presenter;
    private ImageView bankLogoView;
    private TextView bankDesText;
    private LinearLayout cardInfoLayout;
    private SplitEditText accountInput;
    private TextView errorTipText;
    private Button submitButton;
    /**
     * Supported banks handed over by setBankCardList; null until that call, and passed as is to
     * the support list screen.
     */
    private List<BankCardBean> bankCardList;
    private LinearLayout noticeLayout;
    private NoticeSectionHolder noticeView;
    private LinearLayout authLayout;
    private TextView authWarnText;
    private CheckBox autoAuthCheck;
    /**
     * Created on the first fillCardInfo call and then updated in place on later submits.
     */
    private DepBankCardInfoBean bankCardInfo;
    private TextView supportText;
    private LinearLayout contentLayout;
    private CheckBox principalCheck;
    private LinearLayout principalLayout;
    private TextView principalText,principalGrantText;
    /**
     * Whether the last layout pass saw the keyboard open, so that its closing is acted on only
     * once.
     */
    private boolean keyboardShown;
    private TextWatcher textWatcher;
    private ImageView cameraView;

    public WalletBindCardActivity() {
        // Created in the constructor so it already exists before any lifecycle callback calls into
        // it.
        presenter = new BindCardPresenter(this);
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void initViews() {
        // The layout has to be inflated before the findViewById calls below, and showAuthWarn at
        // the end needs authLayout already bound.
        setContentView(R.layout.activity_wallet_bindcard);
        super.initViews();
        supportText = (TextView) findViewById(R.id.tv_wallet_bindcard_support);
        accountInput = (SplitEditText) findViewById(R.id.et_wallet_bindcard_account);
        submitButton = (Button) findViewById(R.id.btn_wallet_bindcard_submit);
        principalLayout = (LinearLayout) findViewById(R.id.ll_principal);
        principalCheck = (CheckBox) findViewById(R.id.cbx_wallet_bindbank_principal);
        principalText = (TextView) findViewById(R.id.tv_wallet_bindbank_principal);
        principalGrantText=  (TextView) findViewById(R.id.tv_wallet_bindbank_principal_grant);//授权书
        cameraView = (ImageView) findViewById(R.id.iv_wallet_bindcard_camera);
        setTitleText("绑定银行卡");
            noticeLayout = (LinearLayout) findViewById(R.id.llayout_app_notice);
        authLayout = (LinearLayout) findViewById(R.id.ll_wallet_bind_card_auth);
        authWarnText = (TextView) findViewById(R.id.tv_open_account_auto_auth_warn);
        autoAuthCheck = (CheckBox) findViewById(R.id.cb_open_account_auto_auth_warn);
        // 卡号相关视图
        cardInfoLayout = (LinearLayout) findViewById(R.id.ll_wallet_bindcard_cardbean);
        bankLogoView = (ImageView) findViewById(R.id.iv_wallet_bindcard_bank);
        bankDesText = (TextView) findViewById(R.id.tv_wallet_bindcard_bankdes);
        errorTipText = (TextView) findViewById(R.id.tv_wallet_bindcard_errortip);
        contentLayout = (LinearLayout) findViewById(R.id.ll_wallet_bindcard_content);
        noticeView = NoticeSectionHolder.bind(noticeLayout);
        showAuthWarn();
    }

    /**
     * 是否显示授权提示
     */
    private void showAuthWarn() {
        // Only a present user whose hidden flag is false gets the warning shown; otherwise these
        // views keep whatever visibility the layout gives them.
        if (getAppUser() != null && !getAppUser().hidden) {
            authLayout.setVisibility(View.VISIBLE);
            authWarnText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterInitViews() {
        com.evtelin.analytics.AnalyticsTracker.onEvent(this,"Bindingbankcardpage");

        // Any edit disables submit, and it only comes back on when a later lookup calls
        // showBankCard, which re-runs refreshSubmitButton.
        textWatcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1,
                                      int i2) {
                submitButton.setEnabled(false);
            }
        };

    }

    @Override
    public void initListeners() {
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // textWatcher is assigned in afterInitViews, so that must run before this line or a null
        // watcher is added.
        accountInput.addTextChangedListener(textWatcher);

        initAgreementLinks();

        supportText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSupportBankList();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.evtelin.analytics.AnalyticsTracker.onEvent(WalletBindCardActivity.this,"Bindthenextbutton");

                // The button is enabled only while selectedBankCard is non-null, and fillCardInfo
                // relies on that when it reads the bank code.
                fillCardInfo();
                ValidationResult result = validateInput(bankCardInfo);
                if (!result.valid) {
                    showToast(result.message);
                } else {
                    // The auto-auth checkbox state is sent along with the card info; the result
                    // comes back later through openBindUrl.
                    presenter.loadBindUrl(bankCardInfo,
                            autoAuthCheck.isChecked());
                    // Tracked only after validation passes, so a rejected submit sends no event.
                    trackBindEvent();
                }
            }
        });

        cameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner starts only once camera permission is granted; a denial does
                // nothing.
                PermissionHelper.requestPermission(WalletBindCardActivity.this, Manifest.permission.CAMERA, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        //识银行卡sdk用法
                        exocr.bankcard.a_2.o().b(false);
                        exocr.bankcard.a_2.o().a(new exocr.bankcard.d() {
                            @Override
                            public void a(int i,EXBankCardInfo exBankCardInfo) {
                                // Setting the text alone would only disable the button through the
                                // watcher and fires no focus change, so the lookup is also started
                                // here.
                                accountInput.setText(exBankCardInfo.h);
                                presenter.loadBankCard(exBankCardInfo.h);
                                Log.d("bankcard", "scan result " + i);
                            }
                            @Override
                            public void a(int i, Bitmap bitmap) {
                                ToastUtil.showToast(WalletBindCardActivity.this, "识别失败，请重试");
                            }
                            @Override
                            public void a(int i) {

                            }
                            @Override
                            public void a() {
                                ToastUtil.showToast(WalletBindCardActivity.this, "识别失败，请重试");
                            }
                        },WalletBindCardActivity.this);
                    }
                    @Override
                    public void onDenied() {

                    }
                });

            }
        });


        // Touching the empty content area moves focus off the number field, which fires the lookup
        // in the focus listener below; returning false lets the touch carry on as usual.
        contentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                contentLayout.setFocusableInTouchMode(true);
                contentLayout.requestFocus();
                return false;
            }
        });
        accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Runs only when focus is lost with text present, so leaving an empty field starts
                // no lookup.
                if (!b && !CommonUtil.isEmpty(accountInput.getRawText())) {
                    presenter.loadBankCard(accountInput.getRawText());
                }
            }
        });
        // 检测键盘显示/隐藏
        keyboardShown = false;
        contentLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                Rect r = new Rect();
                                contentLayout
                                        .getWindowVisibleDisplayFrame(r);
                                int heightDiff = contentLayout.getRootView()
                                        .getHeight() - r.bottom;
                                // A visible frame more than 200 px shorter than the root view
                                // counts as an open keyboard. Example: root 1920 and frame bottom
                                // 1100 give 820, so keyboardShown turns true. When the bottom is
                                // back at 1920 the difference is 0, so focus is cleared, which
                                // starts the card lookup, and the flag resets so this happens once
                                // per close.
                                if (heightDiff > 200) {
                                    keyboardShown = true;
                                } else if (keyboardShown) {
                                    accountInput.clearFocus();
                                    keyboardShown = false;
                                }
                            }
                        });
        // Both requests start once the listeners are in place; their results arrive through the
        // WalletBindCardView callbacks such as setBankCardList and showNoticeList.
        presenter.loadSupportedBanks();
        presenter.loadBankCards();
    }

    /**
     * 初始化各协议链接的点击动作
     *
     */
    private void initAgreementLinks() {
        // Both URLs come from preferences with an empty default, so a missing key keeps its link
        // hidden.
        final String contractUrl = PreferenceUtils.getString("acctContract", "");
        final String authContractUrl = PreferenceUtils.getString("acctAuthContract", "");
        // The container shows if either URL exists, and validateInput later uses its visibility to
        // decide whether the agreement box must be ticked.
        if (!CommonUtil.isEmpty(contractUrl) || !CommonUtil.isEmpty(authContractUrl)) {
            principalLayout.setVisibility(View.VISIBLE);
        }
        if (!CommonUtil.isEmpty(contractUrl)) {
            principalText.setVisibility(View.VISIBLE);
            principalText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The URLs are captured as final locals, so a click opens the value read here
                    // even if the preference changes later.
                    openWebPage("", contractUrl);
                }
            });
        }
        if (!CommonUtil.isEmpty(authContractUrl)) {
            principalGrantText.setVisibility(View.VISIBLE);
            principalGrantText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openWebPage("", authContractUrl);
                }
            });
        }
    }

    /**
     * 打开支持银行列表页
     */
    private void openSupportBankList() {
        // bankCardList is still null if setBankCardList has not run yet.
        WalletSupportBankListActivity.start(this, this.bankCardList);
    }

    /**
     * 输入完成，显示卡号信息
     */
    @Override
    public void showBankCard(BankCardBean bankCard) {
        this.cardInfoLayout.setVisibility(View.VISIBLE);
        this.selectedBankCard = bankCard;
        // Re-checks the button now that a bank is known; it turns on only if the field holds 16 or
        // more digits.
        refreshSubmitButton();
        Picasso.with(this).load(bankCard.bankLogo)
                .into(bankLogoView);
        String limitText = "";
        // A limit of zero or below means no limit. Example: singleLimit 0 and singleDayLimit 50000
        // give 单笔不限额 followed by ,单日限额 and the compact form of 50000, and only the daily part
        // starts with a comma.
        if (new BigDecimal(bankCard.singleLimit).compareTo(
                BigDecimal.ZERO) <= 0) {
            limitText += "单笔不限额";
        } else {
            limitText += String.format("单笔限额%s", CommonUtil
                    .formatCompactAmount(bankCard.singleLimit, true));
        }
        if (new BigDecimal(bankCard.singleDayLimit).compareTo(
                BigDecimal.ZERO) <= 0) {
            limitText += ",单日不限额";
        } else {
            limitText += String.format(
                    ",单日限额%s",
                    CommonUtil.formatCompactAmount(bankCard.singleDayLimit,
                            true));
        }
        bankDesText.setText(limitText);
    }

    /**
     * 重置银行卡信息
     */
    @Override
    public void clearBankCard() {
        // Cleared before the refresh so that refreshSubmitButton disables the button.
        this.selectedBankCard = null;
        refreshSubmitButton();
        this.cardInfoLayout.setVisibility(View.GONE);
        this.errorTipText.setVisibility(View.GONE);
    }

    /**
     * 显示卡信息输入错误提示
     */
    @Override
    public void showError(String tip) {
        // An error also drops the selected bank, so submit stays off until a new lookup succeeds.
        this.selectedBankCard = null;
        refreshSubmitButton();
        this.errorTipText.setVisibility(View.VISIBLE);
        this.errorTipText.setText(tip);
    }

    /**
     * 根据界面填入的数据更新实体
     */
    private void fillCardInfo() {
        if (bankCardInfo == null) {
            bankCardInfo = new DepBankCardInfoBean();
        }
        ProductInfo user = this.getAppUser();
        bankCardInfo.bankCode = selectedBankCard.bankCode;
        bankCardInfo.cardNo = accountInput.getRawText();
        bankCardInfo.mobile = user.productName;
    }

    /**
     * 根据实体刷新“下一步”按钮状态
     */
    private void refreshSubmitButton() {
        // Example: "6222 0212 3456 7890" has 16 digits once spaces are removed, so the button is
        // enabled; dropping one digit leaves 15 and disables it. Unlike the rest of this class,
        // this check reads the displayed text with its spaces, not the raw text.
        boolean enabled = true;
        if (selectedBankCard == null) {
            enabled = false;
        } else if (CommonUtil.isEmpty(accountInput.getText().toString())) {
            enabled = false;
        } else if (accountInput.getText().toString().replace(" ", "").length() < 16) {
            enabled = false;
        }
        submitButton.setEnabled(enabled);
    }

    @Override
    public void openBindUrl(UrlBean urlBean) {
        // A null bean or an empty url is treated as a failed bind.
        if (urlBean == null || TextUtils.isEmpty(urlBean.url)) {
            showToast("对不起！绑卡失败");
        } else {
            // The page title follows the user's hidden flag, and getAppUser is expected to return
            // a user here.
            openUrlWithForm(getAppUser().hidden ? "绑定银行卡" : "开户",
                    urlBean.url, urlBean.formData);
        }

    }

    @Override
    public void setBankCardList(List<BankCardBean> bankCardList) {
        this.bankCardList = bankCardList;
    }

    @Override
    public void showNoticeList(List<NoticeItem> articles) {
        noticeView.bindNotices(this, articles);
    }

    private ValidationResult validateInput(DepBankCardInfoBean bankCardBean) {
        ValidationResult result = new ValidationResult();
        // Checks run in this order and only the first failing message is returned; valid is set
        // true only in the final branch.
        if (bankCardBean == null) {
            result.message = "请输入银行卡号";
        } else if (CommonUtil.isEmpty(bankCardBean.bankCode)) {
            result.message = "请选择银行";
        } else if (CommonUtil.isEmpty(bankCardBean.cardNo)) {
            result.message = "请输入银行卡号";
        } else if (principalLayout.getVisibility() == View.VISIBLE && !principalCheck.isChecked()) {
            result.message = "请选择是否阅读并接受《平台专属账户管理系统开户协议》";
        } else {
            result.valid = true;
        }
        return result;
    }


    /**
     * 绑卡按钮点击神策追踪
     */
    private void trackBindEvent() {
        JSONObject props = new JSONObject();
        // A JSONException is only printed, and the event is still sent with whatever properties
        // were added before it.
        try {
            props.put("BankName", selectedBankCard.bankName);
            props.put("BankAccountNumber", accountInput.getRawText());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The event name follows the same hidden flag that picks the bind page title.
        if (getAppUser().hidden) {
            SensorTracker.trackEventWithProps("BindingCards", this, props);
        } else {
            SensorTracker.trackEventWithProps("OpenBankDepository", this, props);
        }
    }
}
