/*
 * Shows the screen after an investment purchase succeeds. It reads the order id, a type flag and a
 * business type from the launching intent, and asks the presenter to load the order detail and, in
 * one combined request, the task progress and market data. The results come back through the
 * InvIncomeSuccessView callbacks. showInvestDetail stores the order bean and productType, which
 * later pick the target of the submit button and whether reinvest is offered. showProgress
 * animates a counter and bar and lets a tap open the progress window, and a web page opened from
 * that window reloads progress when it returns through onActivityResult.
 */
package com.lornera.jubao.ui.investment.purchase.success;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvolia.jubao.base.bean.WebViewSettingModel;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.beans.InvMyInvestDetailBean;
import com.lornera.jubao.beans.depository.DepAuthorizeInfoBean;
import com.lornera.jubao.ui.investment.purchase.confirmation.normal.InvIncomeOrderActivity;
import com.lornera.jubao.ui.investment.purchase.success.utils.InvestProgressBar;
import com.lornera.jubao.ui.investment.purchase.success.utils.InvestProgressWindow;
import com.lornera.jubao.ui.investment.purchase.success.utils.RiseNumberTextView;
import com.lornera.jubao.ui.investment.recommend.RecommendView;
import com.lornera.jubao.ui.investment.stable.detail.InvIncomeProductDetailActivity;
import com.lornera.jubao.ui.investment.stable.order.detail.InvMyInvestDetailActivity;
import com.lornera.jubao.ui.investment.stable.order.newmonth.InvMyInvestMonthActivity;
import com.lornera.jubao.ui.investment.transfer.detail.InvTransferProductDetailActivity;
import com.lornera.jubao.ui.root.home.AppHomeActivity;
import com.lornera.jubao.ui.sensor.SensorTracker;
import com.lornera.jubao.util.AuthorizeHelper;
import com.lornera.jubao.util.BigDecimalUtil;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.activity.InvMyInvestReinvestEditActivity;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.activity.UniversalJsWebViewActivity;
import com.lornera.jubao.view.activity.depository.DepositoryAuthorizeActivity;
import com.lornera.jubao.view.widget.dialog.BaseDialog;
import com.lornera.jubao.view.widget.dialog.DialogBuilder2;
import com.lornera.jubao.view.widget.dialog.MsgBoxBuilder2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InvIncomeSuccessActivity extends TitleBarActivity implements InvIncomeSuccessView {

    private LinearLayout interestLayout;
    private LinearLayout progressLayout;
    private LinearLayout reinvestLayout;
    private TextView dateView;
    private TextView interestView;
    private TextView moneyView;
    private TextView nameView;
    private Button submitButton;
    /**
     * Starts as the intent extra (default 0) and is replaced by the order's business type when
     * reinvest is tapped, so the authorization screen opened from showAuthorizeDialog gets the
     * order's value.
     */
    private int businessType;
    /**
     * Stays 0 until showInvestDetail runs, so a submit tap before the detail arrives goes to
     * InvMyInvestDetailActivity.
     */
    private int productType;
    private InvestProgressBar progressBar;
    private RiseNumberTextView riseNumberView;
    private InvIncomeSuccessPresenter presenter;
    private String orderId;
    private String type;
    /**
     * Request code for the web page started from the progress window; onActivityResult compares
     * incoming codes against this field, not its own parameter.
     */
    private int requestCode = 1;
    private View recommendView;
    private InvMyInvestDetailBean investDetail;

    /**
     * Stays 0.0 until showInvestDetail copies orderAmt, so a gift-bag callback that arrives first
     * reports 0.0.
     */
    private double investAmount;

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void afterInitViews() {
        com.evtelin.analytics.AnalyticsTracker.onEvent(this, "Payforsuccesspage");
        com.evtelin.EventTracker.trackEvent(this, "理财", "投资成功", "页面", 1);
        // The presenter must exist before initListeners runs, because that method starts both
        // loads through it.
        presenter = new InvIncomeSuccessPresenter(this);
        ((EkApp) getApplication()).finishActivities(InvIncomeProductDetailActivity.class, InvTransferProductDetailActivity.class, InvIncomeOrderActivity.class);
        orderId = getIntent().getStringExtra("orderid");
        type = getIntent().getStringExtra("type");
        businessType = getIntent().getIntExtra("businessType", 0);
        // This check has an empty body, so a missing order id still lets the loads run with that
        // id.
        if (CommonUtil.isEmpty(orderId)) {
        }
    }

    @Override
    public void initViews() {
        // The content view is set before super.initViews(), so the base class and the lookups
        // below work against this layout.
        setContentView(R.layout.activity_invest_success);
        super.initViews();
        dateView = (TextView) findViewById(R.id.tv_invest_success_date);
        interestView = (TextView) findViewById(R.id.tv_invest_success_interest);
        moneyView = (TextView) findViewById(R.id.tv_invest_success_money);
        nameView = (TextView) findViewById(R.id.tv_invest_success_name);
        submitButton = (Button) findViewById(R.id.btn_invest_success_submit);
        interestLayout = (LinearLayout) findViewById(R.id.ll_invest_success_interest);
        progressLayout = (LinearLayout) findViewById(R.id.ll_inv_progress);
        progressBar = (InvestProgressBar) findViewById(R.id.progress_invest_lead_progress);
        riseNumberView = ((RiseNumberTextView) findViewById(R.id.invest_progress_rise_num));
        recommendView = findViewById(R.id.view_recommend);
        reinvestLayout = (LinearLayout) findViewById(R.id.ll_invest_success_reinvest);
        setTitleText("支付成功");
    }

    @Override
    public void initListeners() {
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // A tap does nothing while orderId is empty. Otherwise it opens the order screen and
        // closes this one.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CommonUtil.isEmpty(orderId)) {
                    // productType 3 or 5 opens the month view and any other value opens the detail
                    // view. For example, 5 opens InvMyInvestMonthActivity and 1 opens
                    // InvMyInvestDetailActivity.
                    EkIntent intent = new EkIntent(InvIncomeSuccessActivity.this, (productType == 3 || productType == 5) ? InvMyInvestMonthActivity.class : InvMyInvestDetailActivity.class);
                    intent.putExtra("INTENT_KEY_PARAM_COMMEN", orderId);
                    // The product type is sent as a string, for example "3".
                    intent.putExtra("key_myinvest_month_product_type", String.valueOf(productType));
                    startActivityNeedUser(intent, true);
                    finish();
                }

            }
        });
        setRightTextColor(ContextCompat.getColor(this, R.color.primary_txt_red_thick));
        setRightText("完成");
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.evtelin.analytics.AnalyticsTracker.onEvent(InvIncomeSuccessActivity.this, "Payforsuccessfulcompletionofthebutton");
                // Closes this screen first, then switches home to investments. If home is already
                // on its home tab, showInvestTabAt(0) is called; otherwise the invest tab is
                // selected. If no AppHomeActivity is found, only the finish happens.
                finish();
                AppHomeActivity appHomeActivity = (AppHomeActivity) ((EkApp) getApplication()).findActivity(AppHomeActivity.class);
                if (appHomeActivity != null) {
                    if (appHomeActivity.getCurrentTabId() == R.id.tv_app_main_tab_home) {
                        appHomeActivity.showInvestTabAt(0);
                    } else {
                        appHomeActivity.onTabSelected(R.id.tv_app_main_tab_invest);
                    }
                }
            }
        });
        setRightVisible(true);
        // Both loads start here and run independently, so showInvestDetail and showProgress can
        // arrive in either order.
        presenter.loadInvestDetail(orderId);
        presenter.loadProgressAndMarket(orderId);
        // Broadcasts the user-dirty action so that any receiver registered for it can react to the
        // purchase.
        sendBroadcast(new Intent("com.lornera.jubao.view.user.dirty"));
        // Fills the recommendation area found in initViews, using type "zf".
        RecommendView.builder().setContext(this)
                .setType("zf")
                .setRootView(recommendView)
                .setMarker(new RecommendView.RecommendMarker() {
                })
                .build().refresh();

        reinvestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until showInvestDetail has stored the order.
                if (investDetail != null) {
                    businessType = investDetail.businessType;
                    // Checks authorization for the order's business type. When authorized, the
                    // reinvest editor opens with the order. When not, the list of missing
                    // authorizations is not used and a generic prompt is shown.
                    AuthorizeHelper.authorize(InvIncomeSuccessActivity.this, getAppUser().toSummary(), new AuthorizeHelper.AuthorizeCallback() {
                        @Override
                        public void onAuthorized() {
                            InvMyInvestReinvestEditActivity.start(InvIncomeSuccessActivity.this, investDetail, 0);
                        }

                        @Override
                        public void onUnauthorized(List<DepAuthorizeInfoBean> list) {

                            showAuthorizeDialog(InvIncomeSuccessActivity.this);
                        }
                    }, investDetail.businessType);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the web page from showProgressDialog uses this code, so returning from it reloads
        // progress. The presenter has already cleared its first-load flag, so the gift bag is not
        // offered again.
        if (requestCode == this.requestCode) {
            presenter.loadProgressAndMarket(orderId);
        }
    }

    @Override
    public void showInvestDetail(InvMyInvestDetailBean bean) {
        investDetail = bean;
        productType = bean.productype;
        nameView.setText(bean.productName);
        // The HTML entity &#165; renders as the yen sign ¥ in front of the formatted amount.
        moneyView.setText(Html.fromHtml("&#165;" + CommonUtil.formatAmount(bean.orderAmt)));
        // Type "2" hides the interest start date. Any other value, including null, shows it.
        if ("2".equals(type)) {
            interestLayout.setVisibility(View.GONE);
        } else {
            interestLayout.setVisibility(View.VISIBLE);
            interestView.setText(bean.startDate);
        }
        dateView.setText(String.valueOf(bean.repayDate));
        investAmount = bean.orderAmt;
        // The reinvest row is only ever made visible here and never hidden again, so a second
        // detail load cannot remove it.
        if (bean.isCanXt == 1) {
            reinvestLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGiftBagReceived(String url) {
        openUrlTransparent(url, true);
        JSONObject jsonProperties = new JSONObject();
        // If a put fails, the trace is printed and the event is still tracked with whatever
        // properties were added.
        try {
            jsonProperties.put("InvestmentMoney", investAmount);
            jsonProperties.put("ShareChannel", "Android");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SensorTracker.trackEventWithProps("ReceiveGiftBag", this, jsonProperties);
    }

    @Override
    public void showProgress(InvProgressTaskBean data) {
        progressLayout.setVisibility(View.VISIBLE);
        // The counter target is pass × 100 truncated to an int. For example, 0.456 becomes 45.6
        // and then 45.
        riseNumberView.setTargetNumber(new Float(BigDecimalUtil.multiply(data.pass, 100.0)).intValue());
        riseNumberView.setDuration(2000L);
        riseNumberView.startRise();
        progressBar.centerMiddleView((float) BigDecimalUtil.divideDefault(290.0, 302.0));
        progressBar.setDuration(2000L);
        float pass = data.pass;
        // When pass is exactly 0, the counter still rises to 0, but the bar is not animated and
        // the layout gets no click handler.
        if (BigDecimalUtil.compareDoubles(pass, 0.0) != 0) {
            // progress above 0.57 but not yet complete is drawn slightly lower
            if (BigDecimalUtil.compareDoubles(pass, 0.57) > 0 && BigDecimalUtil.compareDoubles(pass, 1.0) < 0) {
                // Example: 0.8 is drawn as 0.77, while 0.57 and 1.0 are drawn unchanged.
                pass = (float) BigDecimalUtil.subtract(pass, 0.03);
            }
            progressBar.animateToProgress(pass);
            progressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The window receives the original data.pass, not the lowered value used for
                    // the bar.
                    showProgressDialog(data.pass, data.amount, data.url);
                }
            });
        }
    }

    @Override
    public void showProgressDialog(float pass, Integer amount, String url) {
        final InvestProgressWindow progressWindow = new InvestProgressWindow(this, R.layout.dialog_inv_progress);
        progressWindow.show();
        // Progress is bound after show().
        progressWindow.bindProgress(pass, amount);
        progressWindow.setSubmitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exactly full progress opens the reward page for a result. Any other value sends
                // the user to home's invest tab and closes this screen.
                if (BigDecimalUtil.compareDoubles(pass, 1.0) == 0) {
                    WebViewSettingModel webViewSettingModel = new WebViewSettingModel();
                    webViewSettingModel.title = null;
                    webViewSettingModel.showTitle = true;
                    webViewSettingModel.showClose = true;
                    webViewSettingModel.url = url;
                    webViewSettingModel.formData = null;
                    webViewSettingModel.loadMethod = WebViewSettingModel.LOAD_METHOD_GET;
                    // Uses the field value so that onActivityResult recognises the return and
                    // reloads progress.
                    webViewSettingModel.requestCode = requestCode;
                    webViewSettingModel.enableZoom = false;
                    Intent intent = new Intent(InvIncomeSuccessActivity.this, UniversalJsWebViewActivity.class);
                    intent.putExtra("INTENT_KEY_PARAM_COMMEN", webViewSettingModel);
                    InvIncomeSuccessActivity.this.startActivityForResult(intent, webViewSettingModel.requestCode);
                } else {
                    AppHomeActivity appHomeActivity = (AppHomeActivity) ((EkApp) getApplication()).findActivity(AppHomeActivity.class);
                    if (appHomeActivity == null) {
                        // Returns before dismiss(), so the window and this screen stay open when
                        // no home activity is found.
                        return;
                    }
                    appHomeActivity.showInvestTabAt(0);
                    finish();
                }
                progressWindow.dismiss();
            }
        });
    }

    /**
     * Shown when reinvest authorization is missing. Cancel only closes the dialog. The positive
     * button opens DepositoryAuthorizeActivity with 1 and the businessType field, which the
     * reinvest tap has already set to the order's value.
     */
    public void showAuthorizeDialog(Context context) {
        DialogBuilder2.create(context, MsgBoxBuilder2.class).setStyle(2)
                .setTitle("授权操作")
                .setMessage("您的账号未授权设置续投，请设置授权").setNegativeButton("取消", new DialogBuilder2.OnButtonClickListener() {
            @Override
            public void onClick(BaseDialog dialog, View withTag) {
                dialog.dismiss();
            }
        }).setPositiveButton("去授权", new DialogBuilder2.OnButtonClickListener() {
            @Override
            public void onClick(BaseDialog dialog, View withTag) {
                DepositoryAuthorizeActivity.start(InvIncomeSuccessActivity.this, 1, businessType, null);
                dialog.dismiss();
            }
        }).build().show();
    }
}
