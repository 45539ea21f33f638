/*
 * Shows the withdrawal success page. It first fills the bank, amount, date and message views from
 * the launch intent's extras. When a user is logged in, it then fetches the bank card info in the
 * background and replaces the bank text with the card's bank name and number tail. The handler
 * created in afterInitViews receives that result, hides the loading indicator and passes it to
 * handleBankCardResult. The page also refreshes a recommendation block of type "tx", hides the
 * back action, and offers a 完成 action that opens AppHomeActivity.
 */
package com.lornera.jubao.ui.account.withdraw;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evtelin.EventTracker;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.depository.DepBankCardInfoBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.DepositoryApi;
import com.lornera.jubao.ui.investment.recommend.RecommendView;
import com.lornera.jubao.ui.root.home.AppHomeActivity;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.pagetrack.core.AnalyticsTracker;

public class DepWithdrawSuccessActivity extends TitleBarActivity {
    /**
     * The what code for the bank card request; the handler dispatches only this value to
     * handleBankCardResult.
     */
    private final static int MSG_FETCH_BANK_CARD_RESULT = 1;
    private TextView bankView;
    private TextView dateView;
    private TextView moneyView;
    private TextView msgView;
    private DepositoryApi repository;
    private ActivityHandler handler;
    private View recommendView;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_depository_withdraw_success);
        super.initViews();
        setTitleText("提现成功");
        bankView = (TextView) findViewById(R.id.tv_withdraw_suc_bank);
        moneyView = (TextView) findViewById(R.id.tv_withdraw_suc_money);
        dateView = (TextView) findViewById(R.id.tv_withdraw_suc_date);
        msgView = (TextView) findViewById(R.id.tv_depository_withdraw_success_msg1);
        recommendView = findViewById(R.id.view_recommend);
    }

    @Override
    public void afterInitViews() {
        AnalyticsTracker.trackPage(this, "Withdrawalsuccesspage");
        EventTracker.track(this, "账户", "提现成功", "页面", 1);
        super.afterInitViews();
        repository = ServiceFactory.getDataService();
        // Every message hides the loading indicator before dispatch, even one with another what
        // code, which pairs it with the showLoading in loadBankCardInfo.
        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                hideLoading();
                switch (msg.what) {
                    case MSG_FETCH_BANK_CARD_RESULT:
                        handleBankCardResult(msg);
                        break;
                }
            }
        };
        // Extras fill the views at once, so the page shows content before the card request
        // returns; the views it writes to must already exist from initViews.
        loadIntentExtras();
    }

    @Override
    public void initListeners() {
        // With back hidden, the 完成 action is the page's own way out.
        setLeftVisible(false);
        setRightAction("完成", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EkIntent intent = new EkIntent(DepWithdrawSuccessActivity.this, AppHomeActivity.class);
                startActivity(intent);
            }
        });

        super.initListeners();
        // Uses repository and handler, which afterInitViews assigns, so that method must already
        // have run.
        loadBankCardInfo();
        // The recommendation block is bound to view_recommend from initViews; the marker passed is
        // an empty anonymous implementation.
        RecommendView.builder()
                .setContext(this)
                .setType("tx")
                .setRootView(this.recommendView)
                .setMarker(new RecommendView.RecommendMarker() {
                })
                .build()
                .refresh();
    }

    private void handleBankCardResult(Message msg) {
        // Assumes msg.obj is the LoadResult made for this request; any other object would fail
        // this cast.
        LoadResult<DepBankCardInfoBean> result = (LoadResult<DepBankCardInfoBean>)msg.obj;
        // On failure the error message is shown as a toast. The bank text from the extras stays, as
        // it also does when data is null.
        if(!result.success) {
            showToast(result.errorMessage);
        }
        else {
            DepBankCardInfoBean cardInfo = result.data;
            if(cardInfo != null) {
                // Replaces the bank text taken from the extras with the card's bank name and the
                // tail that CommonUtil.truncateWithSuffix cuts from cardNo with count -4, in the
                // form name（尾号tail）.
                String bankName = String.format("%s（尾号%s）", cardInfo.bankName, CommonUtil.truncateWithSuffix(cardInfo.cardNo, "", -4));
                bankView.setText(bankName);
            }
        }
    }

    private void loadIntentExtras(){
        // Each extra is applied only when it is non-empty, so a missing key keeps the layout's
        // text; callers must use these exact keys, and the date comes from "line2".
        String msg = getIntent().getStringExtra("msg");
        String money = getIntent().getStringExtra("money");
        String bank = getIntent().getStringExtra("bank");
        String date = getIntent().getStringExtra("line2");
        if (!TextUtils.isEmpty(bank)) {
            bankView.setText(bank);
        }
        if (!TextUtils.isEmpty(money)) {
            moneyView.setText(CommonUtil.formatDecimalFloor(money));
        }
        if (!TextUtils.isEmpty(date)) {
            dateView.setText(date);
        }
        if (!TextUtils.isEmpty(msg)) {
            msgView.setText(msg);
        }
    }

    private void loadBankCardInfo() {
        // With no app user, no request is made and loading is never shown, so the bank text from
        // the extras stays.
        if(this.getAppUser() != null){
            DataLoader<DepBankCardInfoBean, ProductSummary> loader = new DataLoader<DepBankCardInfoBean, ProductSummary>() {
                @Override
                public LoadResult<DepBankCardInfoBean> load(ProductSummary requester) {
                    return repository.fetchBankCardInfo(requester);
                }
            };
            // The user's summary is the requester that loader.load receives, and the result is
            // expected back on handler under MSG_FETCH_BANK_CARD_RESULT.
            AsyncTaskRunner<DepBankCardInfoBean, ProductSummary> task = new AsyncTaskRunner<DepBankCardInfoBean, ProductSummary>(handler, this.getAppUser().toSummary());
            showLoading();
            task.execute(loader, MSG_FETCH_BANK_CARD_RESULT);
        }
    }
}
