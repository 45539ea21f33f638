/*
 * Runs the credit application entry screen. Pressing apply either reports an earlier submission,
 * commits directly, or asks the server which step the user has reached and opens that step's
 * screen. Requests go through AsyncTaskRunner and return to messageHandler as code 1 for a commit
 * and 2 for a step query. A commit result posts a sticky StringHolder, so the loan list screen
 * reloads when it next registers with the event bus.
 */
package com.lornera.jubao.view.activity.credit;

import android.os.Message;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.credit.CreditCommitBean;
import com.lornera.jubao.beans.credit.CreditSearchStepBean;
import com.lornera.jubao.beans.credit.data.CreditSearchStepDataBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.PreferenceStore;
import com.lornera.jubao.credit.util.StringHolder;
import com.lornera.jubao.credit.model.CommitRequest;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.CreditApi;
import com.lornera.jubao.view.activity.TitleBarActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 嗨贷
 *
 */
public class CreditMagmyToRealActivity extends TitleBarActivity {

    @BindView(R.id.bt_apply)
    Button btApply;
    /**
     * Read from the "productId" intent extra in afterInitViews; it is null when the screen is
     * opened without it, as from a loan list click when there are no orders.
     */
    private String productId;
    private ActivityHandler messageHandler;
    /**
     * "0" is sent when the step query reports step 4, and "1" when the user's status is "02".
     */
    private String defaultCommitType = "0";
    private String altCommitType = "1";
    private final CreditApi creditService = ServiceFactory.getCreditService();

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.activity_credit_magmy_to_real);
        ButterKnife.bind(this);
        setTitleText("嗨贷申请");
    }

    @Override
    public void afterInitViews() {
        super.afterInitViews();
        productId = getIntent().getStringExtra("productId");
        messageHandler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        handleCommitResult(msg);
                        break;
                    case 2:
                        handleStepResult(msg);
                        break;

                }
            }
        };
    }

    private void handleStepResult(Message msg) {
        LoadResult<CreditSearchStepBean> data = (LoadResult<CreditSearchStepBean>) msg.obj;
        // On failure the loading indicator is hidden and the screen stays open; on success
        // routeByStep hides it for the steps that open a screen.
        if (data.success) {
            CreditSearchStepBean stepBean = data.data;
            routeByStep(stepBean.data);
        } else {
            hideLoading();
            showToast(data.errorMessage);
        }
    }

    private void routeByStep(CreditSearchStepDataBean step) {
        // Steps 0 to 3 each open a screen and hide loading. Step 4 submits a commit with the
        // default type and leaves loading shown until handleCommitResult. Any other value opens
        // nothing.
        switch (step.step) {
            case 0:
                startActivity(new EkIntent(CreditMagmyToRealActivity.this, CreditAmountApplyActivity.class));
                hideLoading();
                break;
            case 1:
                startActivity(new EkIntent(CreditMagmyToRealActivity.this, CreditIDCardActivity.class));
                hideLoading();
                break;
            case 2:
                startActivity(new EkIntent(CreditMagmyToRealActivity.this, CreditApplyIdentityFaceInfoActivity.class));
                hideLoading();
                break;
            case 3:
                startActivity(new EkIntent(CreditMagmyToRealActivity.this, CreditApplyIdentityInfoActivity.class));
                hideLoading();
                break;
            case 4:
                submitCommit(defaultCommitType);
                break;
        }
        // finish runs for every step value, including 4 and unmatched values, so this screen
        // closes after routing.
        finish();
    }

    private void handleCommitResult(Message msg) {
        hideLoading();
        LoadResult<CreditCommitBean> result = (LoadResult<CreditCommitBean>) msg.obj;
        if (!result.success) {
           // The sticky event is posted on both failure and success, so the loan screen reloads
           // either way; only success also closes this screen.
           EventBus.getDefault().postSticky(new StringHolder("borrowsu"));
            showToast(result.errorMessage);

        }else {
            EventBus.getDefault().postSticky(new StringHolder("borrowsu"));
            finish();
        }
    }

    private CommitRequest buildCommitParam(String type) {
        CommitRequest param = new CommitRequest();
        param.userId = getAppUser().owner.userId;
        param.productId = productId;
        param.combinationType = getAppUser().owner.productCombinationTypeCode;
        param.commitType = type;
        // The user id and combination type come from the current app user, and deviceOs is filled
        // from CommonUtil.getDeviceId().
        param.deviceOs = CommonUtil.getDeviceId();
        return param;
    }

    private void submitCommit(final String type) {
        CommitRequest params = buildCommitParam(type);
        DataLoader<CreditCommitBean, CommitRequest> loader = new DataLoader<CreditCommitBean, CommitRequest>() {

            @Override
            public LoadResult<CreditCommitBean> load(CommitRequest input) {
                return creditService.commitCredit(input);
            }
        };
        // The request is built before the runner starts and passed as its input, which load
        // receives and forwards to commitCredit.
        new AsyncTaskRunner<CreditCommitBean, CommitRequest>(messageHandler, params).execute(loader, 1);
    }

    private void queryStep() {
        DataLoader<CreditSearchStepBean, String> loader = new DataLoader<CreditSearchStepBean, String>() {
            @Override
            public LoadResult<CreditSearchStepBean> load(String input) {
                // The "" input is ignored; userId and productNo are read from the app user when
                // load runs.
                return creditService.searchStep(getAppUser().owner.userId, getAppUser().owner.productNo);
            }
        };
        new AsyncTaskRunner<CreditSearchStepBean, String>(messageHandler, "").execute(loader, 2);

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

        btApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the "IS_COOMMIT" preference is true, only a toast appears and no request is
                // made; nothing in this class sets that preference.
                if (PreferenceStore.getBoolean("IS_COOMMIT", false)) {
                    showToast("授信申请已提交，请耐心等待审核结果");
                } else {
                    showLoading();
                    // Status "02" skips the step query and commits with "1"; any other status
                    // queries the step. Both paths follow the showLoading above and rely on their
                    // result handlers to hide it.
                    if (getAppUser().owner.status.equals("02")) {
                        submitCommit(altCommitType);
                    } else {
                        queryStep();
                    }
                }


            }
        });
    }
}
