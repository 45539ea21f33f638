/*
 * Lets the user ask to redeem shares of an order. It reads the order ids and redeem type from the
 * launching intent, asks the presenter for the redeem data and fills the form from it. A text
 * watcher keeps the share count between 1 and the returned maximum and shows the count times the
 * per-share amount. Submitting checks the count, asks for confirmation and has the presenter send
 * it; the result opens a result screen and closes this one. The loaded bean is kept in redeemBean
 * and read by the watcher, the redeem-all link and the submit check.
 */
package com.lornera.jubao.ui.investment.stable.order.newmonth.request;

import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.beans.InvMyInvestNewMonthRedeemRequestBean;
import com.lornera.jubao.beans.InvMyInvestNewMonthRedeemResultBean;
import com.lornera.jubao.config.ValidationResult;
import com.lornera.jubao.ui.investment.stable.order.newmonth.InvNewMonthRedeemResultActivity;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.widget.SimpleTextWatcher;

/**
 * 申请赎回界面
 */
public class InvNewMonthRedeemRequestActivity extends TitleBarActivity implements InvNewMonthRedeemRequestView {
    //提示栏
    private TextView tipView;
    //用于展示最大赎回份额
    private TextView redemptionMaxView;
    //赎回金额
    private TextView amountView;
    //赎回份数输入框
    private EditText countEdit;
    //指定全部赎回操作显示
    private TextView redeemAllView;
    //最大赎回份额的说明链接
    private TextView urlView;
    //提交按钮
    private Button submitButton;
    //赎回请求数据
    private InvMyInvestNewMonthRedeemRequestBean redeemBean;
    //主订单号
    private String orderId;
    //子订单号
    private String subOrderId;
    //赎回类型
    private int type;

    /**
     * Created with this activity as its view, so presenter callbacks land in showRedeemInfo and
     * showRedeemResult.
     */
    private InvNewMonthRedeemRequestPresenter presenter = new InvNewMonthRedeemRequestPresenter(this);

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void afterInitViews() {
        setTitleText("申请赎回");
        if (getIntent() != null) {
            // The extra keys are used exactly as spelled here. type falls back to 0 when its extra
            // is absent. loadRedeemData is called from initListeners and closes the screen when
            // orderId is empty, so these values must be read before initListeners runs.
            orderId = getIntent().getStringExtra("orederid");
            subOrderId = getIntent().getStringExtra("sonOrederid");
            type = getIntent().getIntExtra("type", 0);
        }
        super.afterInitViews();
    }

    @Override
    public void initListeners() {
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackPress();
            }
        });
        countEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Edits are ignored until redeemBean arrives with a non-negative per-share amount,
                // so nothing is computed or enabled before the data loads.
                if(redeemBean != null && redeemBean.everyAmount != null && !(redeemBean.everyAmount < 0d)) {
                    // Clearing the field resets the amount and disables submit. The setText(null)
                    // calls below fire this watcher again and end up on this path.
                    if (TextUtils.isEmpty(s)) {
                        amountView.setText("0");
                        submitButton.setEnabled(false);
                    } else {
                        try {
                            // A number beyond int range makes parseInt throw, and the catch turns
                            // that into a cleared field and a disabled submit button.
                            int count1 = TextUtils.isEmpty(countEdit.getText().toString()) ? 0 : Integer.parseInt(countEdit.getText().toString());
                            if (count1 <= 0) {
                                showToast("份数必须大于0");
                                countEdit.setText(null);
                                amountView.setText("0");
                            } else {
                                // Example: with redemptionMax 10 and everyAmount 100, typing 12
                                // shows a toast and rewrites the field to 10. That rewrite runs
                                // the watcher again, takes the else branch, shows the formatted
                                // 1000 and enables submit. Typing 3 shows the formatted 300.
                                if (count1 > redeemBean.redemptionMax) {
                                    showToast("赎回份额不能超过最大可赎回份数");
                                    countEdit.setText(String.valueOf(redeemBean.redemptionMax));
                                    amountView.setText(CommonUtil.formatAmount(redeemBean.redemptionMax * redeemBean.everyAmount));
                                } else {
                                    amountView.setText(CommonUtil.formatAmount(count1 * redeemBean.everyAmount));
                                    submitButton.setEnabled(true);
                                }
                            }
                        } catch (Exception e) {
                            submitButton.setEnabled(false);
                            countEdit.setText(null);
                            amountView.setText("0");
                        }
                    }
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog opens only when validateInput accepts the count. Its
                // second line is the server's redeemPrompt, or nothing when no bean is loaded.
                ValidationResult vr = validateInput();
                if (vr.valid) {
                    String s = redeemBean != null ? redeemBean.redeemPrompt : null;
                    showDialogWithTwoTips("确定本次赎回吗？", s, "确认赎回", "我再想想", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelDialog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The raw count text is passed as the amount argument, and subOrderId
                            // rather than orderId identifies the order.
                            presenter.submitRedeem(type, countEdit.getText().toString(), subOrderId);
                        }
                    });
                }
            }
        });
        //加载赎回信息
        loadRedeemData();
        super.initListeners();
    }

    /**
     * orderId is only checked for presence; the request itself is keyed by subOrderId and type.
     */
    private void loadRedeemData() {
        if (TextUtils.isEmpty(orderId)) {
            showToast("数据初始化异常！");
            finish();
        } else {
            presenter.loadRedeemInfo(type, subOrderId);
        }
    }

    @Override
    public void showRedeemInfo(InvMyInvestNewMonthRedeemRequestBean data) {
        // Stored even when null, which keeps the text watcher inactive; with null data every view
        // keeps its current state.
        this.redeemBean = data;
        if (this.redeemBean != null) {
            if (this.redeemBean.announcement != null && !TextUtils.isEmpty(this.redeemBean.announcement)) {
                tipView.setVisibility(View.VISIBLE);
                tipView.setText(this.redeemBean.announcement);
            } else {
                tipView.setVisibility(View.GONE);
            }
            //处理赎回份额
            if (this.redeemBean.redemptionMax == null || this.redeemBean.redemptionMax <= 0) {
                redemptionMaxView.setText("0");
                countEdit.setEnabled(false);
                countEdit.setHint("暂无赎回份额");
                submitButton.setEnabled(false);

            } else {
                redemptionMaxView.setText(String.valueOf(this.redeemBean.redemptionMax));
                //type =1的情况下直接显示最大赎回份数
                if (this.redeemBean.type != null && this.redeemBean.type == 1) {
                    countEdit.setEnabled(false);
                    countEdit.setText(String.valueOf(redeemBean.redemptionMax));
                    countEdit.setTextColor(ActivityCompat.getColor(this, R.color.primary_txt_gray_mid));
                    if (redeemBean.everyAmount != null) {
                        amountView.setText(CommonUtil.formatAmount(redeemBean.redemptionMax * redeemBean.everyAmount));
                    }

                    redeemAllView.setVisibility(View.GONE);
                } else {
                    countEdit.setEnabled(true);
                    //显示指定全额操作
                    redeemAllView.setVisibility(View.VISIBLE);
                    // Writing the maximum into the field also runs the text watcher, which enables
                    // submit when the per-share amount is usable.
                    redeemAllView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            countEdit.setText(String.valueOf(redeemBean.redemptionMax));
                            if (redeemBean.everyAmount != null) {
                                amountView.setText(String.valueOf(redeemBean.redemptionMax * redeemBean.everyAmount));
                            }
                        }
                    });
                }

                submitButton.setEnabled(true);
            }
            //处理说明链接
            if (this.type == 1) {
                urlView.setVisibility(View.VISIBLE);
                urlView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (redeemBean.url != null && !TextUtils.isEmpty(redeemBean.url)) {
                            openWebPage("什么是最大赎回份额？", redeemBean.url);
                        } else {
                            showToast("链接还未生成,请稍候再试！");
                        }
                    }
                });
            } else {
                urlView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showRedeemResult(InvMyInvestNewMonthRedeemResultBean data) {
        //跳转到赎回结果页面
        EkIntent intent = new EkIntent(this, InvNewMonthRedeemResultActivity.class);
        // The result bean travels as the intent parameter, and finishing removes this form so
        // going back does not return to it.
        intent.putParam(data);
        startActivity(intent);
        finish();
    }

    /**
     * The input is accepted only when the maximum is not negative and the field holds a positive
     * integer; valid is set only in that branch. Example: an empty field or 0 gives the input
     * error message, and a negative maximum gives the server error message.
     */
    protected ValidationResult validateInput() {
        ValidationResult vr = new ValidationResult();
        if (this.redeemBean.redemptionMax < 0) {
            vr.message = "服务器数据返回错误！";
        } else {
            if (TextUtils.isEmpty(countEdit.getText().toString()) || Integer.parseInt(countEdit.getText().toString()) <= 0) {
                vr.message = "输入份数有误！";
            } else {
                vr.valid = true;
            }
        }
        return vr;
    }

    @Override
    public void initViews() {
        // The layout must be set before the findViewById calls below. countEdit and submitButton
        // must be bound before initListeners attaches their listeners.
        setContentView(R.layout.activity_invest_newmonth_redeem_request);
        super.initViews();
        this.tipView = (TextView) findViewById(R.id.new_month_redeem_request_tv_tip);
        this.redemptionMaxView = (TextView) findViewById(R.id.new_month_redeem_request_tv_count_max);
        this.amountView = (TextView) findViewById(R.id.new_month_redeem_request_tv_amount);
        this.urlView = (TextView) findViewById(R.id.new_month_redeem_request_tv_url);
        this.countEdit = (EditText) findViewById(R.id.new_month_redeem_request_et_count);
        this.redeemAllView = (TextView) findViewById(R.id.new_month_redeem_request_tv_redeem_all);
        this.submitButton = (Button) findViewById(R.id.new_month_redeem_request_btn_submit);

    }
}
