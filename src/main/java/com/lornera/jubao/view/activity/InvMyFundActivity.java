/*
 * Loads the signed-in user's fund holdings in the background and shows them as a banner header
 * (yesterday's income, total amount, total income) above a list of funds. afterInitViews creates
 * the list, its adapter and the handler. initListeners then shows the loading indicator and starts
 * the load, so it depends on the handler already existing. The runner posts its result as message
 * 1. The handler hides the loading indicator and passes the message to handleResult, which updates
 * the banner and appends the returned funds. Tapping a fund row opens InvFundDetailActivity with
 * that fund's ids and name.
 */
package com.lornera.jubao.view.activity;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eventstat.core.AnalyticsTracker;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.InvFundProfile;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.FundApi;
import com.lornera.jubao.view.adapter.MyFundListAdapter;
import com.evtelin.EventTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的基金
 * 查询用户基金信息
 */
@Route(path = "/account/myfund")
public class InvMyFundActivity extends NoActionBarActivity {
    /**
     * These banner fields live in the list header view, not in the activity layout, which is why
     * they are looked up on bannerView.
     */
    private TextView yesterdayInterestText;
    private TextView totalInterestText;
    private TextView totalAmountText;
    private InvFundProfile fundProfile;
    /**
     * The adapter is built over this same list, so adding to it and calling notifyDataSetChanged
     * is how rows appear.
     */
    private List<InvFundProfile.Content> contents;
    private View bannerView;
    private ListView listView;
    private ImageButton backButton;
    private MyFundListAdapter adapter;
    private ActivityHandler handler;
    /**
     * Obtained once when the activity is constructed and used from the loader's load method.
     */
    private FundApi fundService = ServiceFactory.getTaskService();

    /**
     * 载入基金投资信息
     * @param message handler消息
     */
    private void handleResult(Message message) {
        // message.obj must be a LoadResult. On failure the error message is toasted and the figures
        // keep their current values.
        LoadResult<InvFundProfile> result = (LoadResult) message.obj;
        if (!result.success) {
            showToast(result.errorMessage);
        } else if (result.data != null) {
            fundProfile = result.data;
            yesterdayInterestText.setText(CommonUtil.formatAmount(fundProfile.yd_income));
            totalAmountText.setText(CommonUtil.formatAmount(fundProfile.sum_amount));
            totalInterestText.setText(CommonUtil.formatAmount(fundProfile.sum_income));
            // Funds are appended, not replaced, so the list grows with each successful result; an
            // empty or null content list leaves the rows unchanged.
            if (fundProfile.content != null && !fundProfile.content.isEmpty()) {
                this.contents.addAll(fundProfile.content);
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 加载基金数据
     */
    private void loadFundProfile() {
        // The loader only forwards the user summary to fetchFundProfile and returns its LoadResult
        // unchanged.
        DataLoader<InvFundProfile, ProductSummary> dataLoader = new DataLoader<InvFundProfile, ProductSummary>() {
            @Override
            public LoadResult<InvFundProfile> load(ProductSummary paramT) {
                return fundService.fetchFundProfile(paramT);
            }
        };
        // The 1 passed here matches case 1 in the handler, which routes the result to
        // handleResult; the parameter is the current user's summary.
        new AsyncTaskRunner(this.handler, this.getAppUser().toSummary()).execute(dataLoader, 1);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_invest_myfund);
        this.listView = (ListView) findViewById(R.id.listview_invest_myfund_list);
        // Inflated against the list for its layout parameters but not attached, because
        // addHeaderView below adds it to the list.
        this.bannerView = this.getLayoutInflater().inflate(R.layout.frag_invest_myfund_banner, this.listView, false);
        this.yesterdayInterestText = (TextView) this.bannerView.findViewById(R.id.tv_invest_myfund_yesterdayInterest);
        this.totalAmountText = (TextView) this.bannerView.findViewById(R.id.tv_invest_myfund_totalAmt);
        this.totalInterestText = (TextView) this.bannerView.findViewById(R.id.tv_invest_myfund_totalInterest);
        this.backButton = (ImageButton) this.bannerView.findViewById(R.id.imgBtn_invest_myfund_titleLeftBar);
        // As a header the banner takes list position 0, so item positions in the click listener
        // are shifted by one relative to contents.
        this.listView.addHeaderView(this.bannerView);
    }

    @Override
    public void afterInitViews() {
        //统计事件
        AnalyticsTracker.trackEvent(this, "my_fund");
        //统计页面
        EventTracker.trackPage(this, "账户", "我的基金", "页面", 1);
        this.contents = new ArrayList<>();
        this.adapter = new MyFundListAdapter(this, R.layout.item_invest_myfund_list, this.contents);
        this.listView.setAdapter(this.adapter);

        this.handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message message) {
                // The loading indicator is hidden for every message, whatever its what value.
                InvMyFundActivity.this.hideLoading();
                switch(message.what) {
                    case 1:
                        InvMyFundActivity.this.handleResult(message);
                        break;
                }
            }
        };
    }

    @Override
    public void initListeners() {
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InvMyFundActivity.this.finish();
            }
        });
        // Loading starts here, after afterInitViews has created the handler that receives the
        // result.
        this.showLoading();
        this.loadFundProfile();
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                InvFundProfile.Content content = (InvFundProfile.Content) adapterView.getAdapter().getItem(position);
                // Tapping the banner header yields no item data, and the null check stops it from
                // opening a detail screen.
                if (content == null) {
                    return;
                }
                //跳转基金明细
                EkIntent fundDetail = new EkIntent(InvMyFundActivity.this, InvFundDetailActivity.class);
                // fund_type comes from content.id and product_id from content.prod_id, with -1 and
                // 0 passed as the default values.
                int fund_type = CommonUtil.parseIntOrDefault(content.id, -1);
                int product_id = CommonUtil.parseIntOrDefault(content.prod_id, 0);
                fundDetail.putExtra("fund_type", fund_type);
                fundDetail.putExtra("product_id", product_id);
                fundDetail.putExtra("short_desc", content.name);
                InvMyFundActivity.this.startActivityNeedUser(fundDetail, true);
            }
        });
    }
}
