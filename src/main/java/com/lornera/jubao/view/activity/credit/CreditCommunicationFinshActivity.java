/*
 * Shows one of three result panels, chosen by the "code" extra the caller passes, and for success
 * or failure codes asks the server for status. afterInitViews builds the static handler first and
 * then picks the panel. The waiting panel schedules a delayed close through that handler, while
 * queryStatus runs a loader whose reply comes back to the same handler. The handler hides the
 * loading indicator for each message, sends what 1 to handleResultMessage and finishes the screen
 * on what 2.
 */
package com.lornera.jubao.view.activity.credit;

import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.credit.CreditCommunicationBean;
import com.lornera.jubao.credit.util.StringHolder;
import com.lornera.jubao.credit.model.CreditCommunicationRequest;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.CreditApi;
import com.lornera.jubao.view.activity.TitleBarActivity;

import org.greenrobot.eventbus.EventBus;

public class CreditCommunicationFinshActivity extends TitleBarActivity {
    @BindView(R.id.ll_credit_communication_wait)
    LinearLayout llCreditCommunicationWait;
    @BindView(R.id.ll_credit_communication_success)
    LinearLayout llCreditCommunicationSuccess;
    @BindView(R.id.ll_credit_communication_fail)
    LinearLayout llCreditCommunicationFail;
    @BindView(R.id.tv_failmsg)
    TextView tv_failmsg;

    /**
     * Obtained when the activity is constructed; the loader in queryStatus is its only caller
     * here.
     */
    private final CreditApi apiService = ServiceFactory.getCreditService();
    /**
     * Static field. Each run of afterInitViews replaces it, so it always belongs to the most
     * recent instance.
     */
    public static  ActivityHandler handler;



    @Override
    public void initViews() {
        setContentView(R.layout.activity_credit_communication_finsh);
        super.initViews();
        setTitleText("运营商认证");
        ButterKnife.bind(this);
    }

    @Override
    public void afterInitViews() {
        super.afterInitViews();
        handler = new ActivityHandler(CreditCommunicationFinshActivity.this) {
            @Override
            public void handleMessage(Message msg) {
                CreditCommunicationFinshActivity.this.hideLoading();
                // Any other what value is ignored, but hideLoading above has already run for it.
                switch (msg.what) {
                    case 1:
                        CreditCommunicationFinshActivity.this.handleResultMessage(msg);
                    break;
                    case 2:
                        CreditCommunicationFinshActivity.this.finish();
                    break;
                }

            }
        };
        // Dispatched once the handler exists: the waiting branch posts to it.
        // Callers must supply a "code" extra. If it is absent, the equals calls below throw.
        String code = getIntent().getStringExtra("code");
        // Codes are matched exactly. A code outside these nine changes no panel's visibility and
        // starts neither the close timer nor a status query.
        if (code.equals("1008") || code.equals("1011") || code.equals("1007")) {
            llCreditCommunicationWait.setVisibility(View.VISIBLE);
            // close the page after 10 seconds
            handler.sendEmptyMessageDelayed(2,10000);
        } else if (code.equals("0000")) {
            llCreditCommunicationSuccess.setVisibility(View.VISIBLE);
            // On success the static flag and the "promote" event are both set before the status
            // query starts.
            CreditPromoteAmountActivity.communicationFlag = "1";
            EventBus.getDefault().post(new StringHolder("promote"));
            queryStatus();
        } else if (code.equals("1004") || code.equals("1009") || code.equals("1010")) {
            llCreditCommunicationFail.setVisibility(View.VISIBLE);
            // The failure text is taken as-is from a second extra, "msg".
            tv_failmsg.setText(getIntent().getStringExtra("msg"));
            queryStatus();
        }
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
    }

    /**
     * Only a failed reply shows anything, a toast of the bare error message. A successful reply
     * changes nothing on screen.
     */
    private void handleResultMessage(Message msg) {
        // The unchecked cast relies on what 1 carrying the LoadResult<CreditCommunicationBean>
        // that the loader in queryStatus returns.
        LoadResult<CreditCommunicationBean> res = (LoadResult<CreditCommunicationBean>) msg.obj;
        if (!res.success) {
            // Prefixing "" means a null errorMessage shows as the text "null" rather than
            // throwing.
            showToast("" + res.errorMessage);
        }
    }
    private void queryStatus() {
        // The handler's hideLoading call undoes this when the reply message arrives.
        showLoading();

        CreditCommunicationRequest req = new CreditCommunicationRequest();
        req.cid = getAppUser().productCode;
        req.path = "notic";


        DataLoader<CreditCommunicationBean, CreditCommunicationRequest> dl = new DataLoader<CreditCommunicationBean, CreditCommunicationRequest>() {
            @Override
            public LoadResult<CreditCommunicationBean> load(CreditCommunicationRequest request) {
                return apiService.queryCommunication(request);
            }
        };
        // Replies go to the static handler, so it must already exist; afterInitViews creates it
        // before either branch calls here.
        new AsyncTaskRunner<CreditCommunicationBean, CreditCommunicationRequest>(handler, req).execute(dl, 1);
    }
}
