/*
 * Tracks an investment order after payment. afterInitViews reads the order id, loads the result
 * once, and starts a thread that posts handler message 1 after 3 seconds. Each message 1 reloads
 * the result and schedules the next one 30 seconds later. showResult fills the three
 * PayResultProgress stages and, for status 0 or 3, sets finished and clears the queue, which ends
 * polling. onStop and onDestroy clear pending messages, and onRestart restarts polling unless the
 * order is finished.
 */
package com.lornera.jubao.ui.investment.p2p.collective.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.beans.collective.InvMyInvestCollectiveResultBean;
import com.lornera.jubao.beans.collective.InvMyInvestCollectiveResultStatusBean;
import com.lornera.jubao.model.StatisticsData;
import com.lornera.jubao.ui.root.home.AppHomeActivity;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.activity.TitleBarActivity;

public class PayResultActivity extends TitleBarActivity implements PayView {

    /**
     * Created with the activity on the main thread, so messages run there. The timing runs: first
     * load at once, polls at 3 s, 33 s, 63 s and so on. The finished check drops any message still
     * queued after a final status.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            if (finished) return;
            switch (m.what) {
                case 1:
                    presenter.loadInvestResult(orderId);
                    handler.sendEmptyMessageDelayed(1, 30000);
                    break;
            }
            super.handleMessage(m);
        }
    };
    /**
     * Stages 1 to 3 map to indexes 0 to 2 in getStage and in the result data list.
     */
    private PayResultProgress stage1;
    private PayResultProgress stage2;
    private PayResultProgress stage3;
    private Button backButton;
    private TextView warmPromptText;
    private LinearLayout containerLayout;

    public CollectivePayPresenter presenter;

    private Runnable pollTask;
    /**
     * Set once status 0 or 3 arrives; the handler and onRestart both read it to stop polling.
     */
    private boolean finished = false;
    private Thread pollThread; // 轮询线程
    private String orderId; // 投资订单id

    /**
     * Only indexes 0, 1 and 2 return a view; showResult stays inside that range because it
     * requires exactly three data entries.
     */
    private PayResultProgress getStage(int num) {
        if (num == 0)
            return stage1;
        else if (num == 1)
            return stage2;
        else if (num == 2)
            return stage3;
        else
            return null;
    }

    /**
     * 设置节点状态
     */
    private void setStages(int status) {
        // Status 0 marks the first two stages done and the third as failed. Status 1 marks the
        // first done and the rest not started. Status 2 marks the first done and the second in
        // progress. Status 3 marks all three done. Any other value leaves the icons as they were.
        switch (status) {
            case 0: {
                stage1.setStatus(PayResultProgress.RIGHT_PROCESS);
                stage2.setStatus(PayResultProgress.RIGHT_PROCESS);
                stage3.setStatus(PayResultProgress.ERROR_PROCESS);
                break;
            }
            case 1: {
                stage1.setStatus(PayResultProgress.RIGHT_PROCESS);
                stage2.setStatus(PayResultProgress.STASH_PROCESS);
                stage3.setStatus(PayResultProgress.STASH_PROCESS);
                break;
            }
            case 2: {
                stage1.setStatus(PayResultProgress.RIGHT_PROCESS);
                stage2.setStatus(PayResultProgress.ORANGE_PROCESS);
                stage3.setStatus(PayResultProgress.STASH_PROCESS);
                break;
            }
            case 3: {
                stage1.setStatus(PayResultProgress.RIGHT_PROCESS);
                stage2.setStatus(PayResultProgress.RIGHT_PROCESS);
                stage3.setStatus(PayResultProgress.RIGHT_PROCESS);
                break;
            }
        }
    }

    @Override
    public void showPayUrl(UrlBean arg0) {
    }

    @Override
    public void showResult(InvMyInvestCollectiveResultBean arg0) {
        //判断防止异常错误
        if (arg0 != null && arg0.data != null && arg0.data.size() == 3) {
            containerLayout.setVisibility(View.VISIBLE);
            warmPromptText.setText(CommonUtil.isEmpty(arg0.details) ? "" : Html.fromHtml(arg0.details));
            setStages(arg0.status);
            for (int i = 0; i < arg0.data.size(); i++) {
                InvMyInvestCollectiveResultStatusBean data = arg0.data.get(i);
                // The last stage drops its connecting line below it.
                if (i == arg0.data.size() - 1) getStage(i).hideLine();
                // The setters return the view, so the date, title and remark can be chained.
                getStage(i).setDate(data.time).setTitle(data.title).setRemark(String.valueOf(data.detail));
            }
            // Status 0 or 3 is final, so polling stops here.
            if (arg0.status == 0 || 3 == arg0.status) { // 状态为0或3时取消轮询任务
                finished = true;
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    @Override
    public void showAccount(StatisticsData arg0) {
    }

    @Override
    public void showMessage(String arg0, String arg1) {
    }

    @Override
    public void goCharge() {
    }

    @Override
    public void initViews() {
        // The content view is set before super.initViews so the base class works on this layout.
        this.setContentView(R.layout.activity_invest_collective_payresult);
        stage1 = (PayResultProgress) this.findViewById(R.id.prp_collective_payresult_stage1);
        stage2 = (PayResultProgress) this.findViewById(R.id.prp_collective_payresult_stage2);
        stage3 = (PayResultProgress) this.findViewById(R.id.prp_collective_payresult_stage3);
        backButton = (Button) this.findViewById(R.id.btn_collective_payresult_back);
        warmPromptText = (TextView) this.findViewById(R.id.tv_collective_payresult_warmprompt);
        containerLayout = (LinearLayout) this.findViewById(R.id.ll_collective_payres_container);
        super.initViews();
        setTitleText("投资结果");
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Polling pauses while the screen is not visible.
        handler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (!finished) {
            // Any queued message is removed first, so a restart never leaves two polling chains
            // running.
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void afterInitViews() {
        // The order id comes from the "orderid" intent extra.
        orderId = this.getIntent().getStringExtra("orderid");
        presenter = new CollectivePayPresenter(this);

        // The first load happens immediately when an order id is present.
        if (!CommonUtil.isEmpty(orderId)) presenter.loadInvestResult(orderId);

        pollTask = new PollTask();
        // The thread only posts the first delayed message; all loading runs on the handler's
        // thread.
        pollThread = new Thread(pollTask);
        pollThread.start(); // 启动线程

    }

    @Override
    public void initListeners() {
        this.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回首页并切换到账户页
                EkIntent intent = new EkIntent(PayResultActivity.this, AppHomeActivity.class);
                intent.putExtra("INTENT_HOME_PAGE_NAV", "INTENT_HOME_PAGE_NAV_ACCOUNT");
                PayResultActivity.this.startActivity(intent);
                // Pending polls are cleared before the screen closes.
                handler.removeCallbacksAndMessages(null);
                finish();
            }
        });

    }

    /**
     * 子线程
     */
    public class PollTask implements Runnable {
        @Override
        public void run() {
            handler.sendEmptyMessageDelayed(1, 3000);
        }
    }
}
