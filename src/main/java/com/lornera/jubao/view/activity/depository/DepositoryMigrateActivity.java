/*
 * Shows the signed-in user's masked identity and the bank card returned by the depository service,
 * then on confirm asks the service to sign the contract and opens the returned URL with its form
 * data. afterInitViews builds one ActivityHandler and then starts the card lookup. Both requests
 * run through AsyncTaskRunner and report back to that handler. The handler hides the loading
 * indicator and dispatches on msg.what, where 1 means the card lookup and 2 means the open-account
 * request. The handler must be assigned before any request starts, because each runner is
 * constructed with it.
 */
package com.lornera.jubao.view.activity.depository;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.analytics.event.AnalyticsTracker;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.beans.depository.DepBankCardInfoBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.DepositoryApi;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.widget.ListMenuItem;

public class DepositoryMigrateActivity extends TitleBarActivity {
    private ListMenuItem fullNameItem;
    private ListMenuItem idNumberItem;
    private ListMenuItem bankCardItem;
    private ListMenuItem bankNameItem;

    private Button confirmButton;

    /**
     * Assigned in afterInitViews and used by both loaders, so neither request may start before
     * that.
     */
    private DepositoryApi depositoryService;

    /**
     * Shared by both requests; the mode passed to execute is expected to come back as msg.what.
     */
    private ActivityHandler activityHandler;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_depository_transfer);
        super.initViews();
        setTitleText("开户");

        fullNameItem = (ListMenuItem) findViewById(R.id.depository_transfer_full_name);
        idNumberItem = (ListMenuItem) findViewById(R.id.depository_transfer_id_number);
        bankCardItem = (ListMenuItem) findViewById(R.id.depository_transfer_bankcard_number);
        bankNameItem = (ListMenuItem) findViewById(R.id.depository_transfer_bank_name);
        confirmButton = (Button) findViewById(R.id.depository_transfer_confirm_correct);
    }

    @Override
    public void afterInitViews() {
        AnalyticsTracker.trackEvent(this, "Openthedepositoryaccountpage");
        depositoryService = ServiceFactory.getDataService();
        activityHandler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // Loading is hidden for every message, including unknown codes, so each
                // showLoading call is matched here.
                DepositoryMigrateActivity.this.hideLoading();

                switch (msg.what) {
                    case 1:
                        handleVerifyResult(msg);
                        break;
                    case 2:
                        handleOpenAccountResult(msg);
                        break;
                    default:
                        break;
                }
            }
        };
        // Started last, after the handler field is set, because the runner is constructed with it.
        requestBankCardInfo();
    }

    @Override
    public void initListeners() {
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackEvent(DepositoryMigrateActivity.this, "Verifythebutton");
                // Each tap starts a new request and shows loading again; its result arrives as
                // code 2.
                requestOpenAccount();
            }
        });
    }

    private void handleVerifyResult(Message msg) {
        // Unchecked cast: msg.obj is assumed to hold the LoadResult produced by the code-1 loader.
        LoadResult<DepBankCardInfoBean> result = (LoadResult<DepBankCardInfoBean>) msg.obj;
        if (!result.success) {
            showToast(result.errorMessage);
            return;
        }

        // A missing body or empty card number leaves the items as laid out, with no toast.
        if (result.data == null || TextUtils.isEmpty(result.data.cardNo)) {
            return;
        }

        // Replaces the first character with "*", e.g. "abc" becomes "*bc"; an empty value gives
        // just "*", and a null value would throw.
        fullNameItem.setInfo("*" + getAppUser().startDate.substring(1));
        // credential type: 1 ID card, 2 passport, 3 Taiwan compatriot permit, others
        switch (getAppUser().rate) {
            case 1:
                setIdInfo("身份证号", 5, 3);
                break;
            case 2:
                setIdInfo("护照号", 1, 4);
                break;
            case 3:
                setIdInfo("台胞证号", 1, 4);
                break;
            default:
                setIdInfo("其他证件", 1, 4);
                break;
        }
        // String.valueOf turns a null card number into "null"; the masking lengths here are 4 and
        // 4.
        bankCardItem.setInfo(CommonUtil.maskRepeated(String.valueOf(result.data.cardNo), null, 4, 4));
        bankNameItem.setInfo(result.data.bankName);
    }

    /**
     * Sets the label and passes the user's bankName value to CommonUtil.maskRepeated with the
     * given prefix and suffix lengths (5/3 for code 1, 1/4 otherwise); a null value becomes the
     * text "null".
     */
    private void setIdInfo(String name, int prefixLen, int suffixLen) {
        idNumberItem.setText(name);
        idNumberItem.setInfo(CommonUtil.maskRepeated(String.valueOf(getAppUser().bankName), null, prefixLen, suffixLen));
    }

    private void handleOpenAccountResult(Message msg) {
        LoadResult<UrlBean> result = (LoadResult<UrlBean>) msg.obj;

        if (!result.success) {
            showToast(result.errorMessage);
            return;
        }

        // The form can only be posted with both a URL and form data, so a partial reply is dropped
        // silently.
        if (result.data == null || TextUtils.isEmpty(result.data.url) || TextUtils.isEmpty(result.data.formData)) {
            return;
        }
        openUrlWithForm("开户", result.data.url, result.data.formData);
        // Finishes after handing off to the form page, so back navigation does not return to this
        // screen.
        finish();
    }

    private void requestBankCardInfo() {
        // Sent as the task mode and must stay equal to the handler's case 1.
        final int MODE_BANK_CARD_INFO = 1;
        DataLoader<DepBankCardInfoBean, String> loader = new DataLoader<DepBankCardInfoBean, String>() {
            @Override
            public LoadResult<DepBankCardInfoBean> load(String data) {
                // The String argument is ignored; the request is built only from the current
                // user's summary.
                return depositoryService.fetchBankCardInfo(DepositoryMigrateActivity.this.getAppUser().toSummary());
            }
        };
        AsyncTaskRunner<DepBankCardInfoBean, String> task = new AsyncTaskRunner<DepBankCardInfoBean, String>(activityHandler, null);

        showLoading();
        task.execute(loader, MODE_BANK_CARD_INFO);
    }

    private void requestOpenAccount() {
        // Must stay equal to the handler's case 2.
        final int MODE_OPEN_ACCOUNT = 2;
        DataLoader<UrlBean, String> loader = new DataLoader<UrlBean, String>() {
            @Override
            public LoadResult<UrlBean> load(String data) {
                return depositoryService.requestSignContract(DepositoryMigrateActivity.this.getAppUser().toSummary());
            }
        };
        AsyncTaskRunner<UrlBean, String> task = new AsyncTaskRunner<UrlBean, String>(activityHandler, null);

        showLoading();
        task.execute(loader, MODE_OPEN_ACCOUNT);
    }
}
