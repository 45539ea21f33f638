/*
 * Shows the signed-in user's invite summary (settled reward, total reward and invite count), with
 * entries to reward details, invite records, the rule page and a share screen. initListeners
 * registers the click handlers, creates messageHandler, and then calls loadInviteProfile. That
 * method runs fetchInviteProfile in the background through AsyncTaskRunner and hands the
 * LoadResult to the handler under code 1. handleInviteMessage caches the profile and fills the
 * list items, and the share button depends on that cached profile.
 */
package com.lornera.jubao.ui.market.invite;

import android.os.Message;
import android.view.View;

import com.analytics.agent.AnalyticsTracker;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.config.ApiConfig;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.MarketApi;
import com.lornera.jubao.ui.market.invite.beans.MarketMyInviteProfileBean;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.widget.ListMenuItem;

/**
 * 我的好友
 */

public class MarketMyFriendActivity extends TitleBarActivity {

    private MarketApi inviteApi = ServiceFactory.getRepayService();
    private ListMenuItem rewardDetailItem,inviteItem,ownRewardItem,totalRewardItem,ruleItem;
    private ActivityHandler messageHandler;

    /**
     * Null until a successful load returns data, and still null after a failed load, so the share
     * button keeps showing the loading toast.
     */
    private MarketMyInviteProfileBean profileBean;

    @Override
    public void initViews() {
        // The layout is set before the items are looked up below, because findViewById searches
        // the current content view.
        setContentView(R.layout.activity_market_myfriend);
        super.initViews();
        setTitleText("好友邀请");
        setRightText("立即邀请");
        setRightTextAppearance(R.style.primaryBlueTextViewStyle);

        rewardDetailItem = (ListMenuItem) findViewById(R.id.listmenu_market_myfriend_rewarddetail);
        inviteItem = (ListMenuItem) findViewById(R.id.listmenu_market_myfriend_myinvite);
        ownRewardItem = (ListMenuItem) findViewById(R.id.listmenu_market_myfriend_ownreward);
        totalRewardItem = (ListMenuItem) findViewById(R.id.listmenu_market_myfriend_totalreward);
        ruleItem = (ListMenuItem) findViewById(R.id.listmenu_market_myfriend_rule);
    }

    @Override
    public void initListeners() {
        AnalyticsTracker.onEvent(this,"reward");
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarketMyFriendActivity.this.finish();
            }
        });
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs the loaded profile, because it is passed to the share activity as
                // a parameter.
                if(profileBean == null){
                    showToast("正在加载邀请数据");
                }
                else{
                    EkIntent intent = new EkIntent(MarketMyFriendActivity.this, MarketMyFriendShareActivity.class);
                    intent.putParam(profileBean);
                    startActivityNeedUser(intent, true);
                }

            }
        });

        ruleItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebPage("奖励规则", ApiConfig.environment.getJBHWebHost()+"/invite-rule");
            }
        });


        rewardDetailItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EkIntent intent = new EkIntent(MarketMyFriendActivity.this, MarketMyFriendRewardDetailActivity.class);
                startActivityNeedUser(intent, true);
            }
        });

        inviteItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EkIntent intent = new EkIntent(MarketMyFriendActivity.this, MarketMyFriendInviteRecordActivity.class);
                startActivityNeedUser(intent, true);
            }
        });


        // Created here, before loadInviteProfile runs, because the runner is built with this
        // handler and its result would otherwise have nowhere to go.
        messageHandler = new ActivityHandler(this){
            @Override
            public void handleMessage(Message msg) {

                // Loading is hidden on every message, whatever its code, so the spinner from
                // loadInviteProfile also ends on failure.
                MarketMyFriendActivity.this.hideLoading();
                switch (msg.what) {
                    case 1:
                        handleInviteMessage(msg);
                        break;
                }
            }
        };

        loadInviteProfile();
    }


    private void handleInviteMessage(Message msg){

        LoadResult result = (LoadResult)msg.obj;

        if(!result.success){
            showToast(result.errorMessage);
        }else{
            // A success with null data leaves both the items and profileBean unchanged.
            if(result.data != null){
                this.profileBean = (MarketMyInviteProfileBean)result.data;
                this.ownRewardItem.setInfo(CommonUtil.formatDecimalFloor(profileBean.settledReward)+"元");
                this.totalRewardItem.setInfo(CommonUtil.formatDecimalFloor(profileBean.totalReward)+"元");
                // A null inviteCount shows as "-人"; otherwise a count of 3, for example, becomes
                // "3人".
                this.inviteItem.setInfo((profileBean.inviteCount == null ? "-" : profileBean.inviteCount)+"人");
            }

        }
    }

    private void loadInviteProfile(){

        DataLoader<MarketMyInviteProfileBean,ProductSummary> loader = new DataLoader<MarketMyInviteProfileBean,ProductSummary>(){

            @Override
            public LoadResult<MarketMyInviteProfileBean> load(ProductSummary param) {
                return inviteApi.fetchInviteProfile(param) ;
            }
        };
        // The request parameter is the current user's summary, taken once here when the runner is
        // built.
        AsyncTaskRunner<MarketMyInviteProfileBean,ProductSummary> runner = new AsyncTaskRunner<MarketMyInviteProfileBean,ProductSummary>(this.messageHandler,this.getAppUser().toSummary());
        this.showLoading();
        // The 1 is the message code that handleMessage switches on to reach handleInviteMessage.
        runner.execute(loader,1);
    }


}
