/*
 * Shows the user's invite records as a paged pull-to-refresh list. afterInitViews binds the
 * adapter to the records list and creates messageHandler. initListeners then starts the first
 * load, so it relies on afterInitViews having run first. loadRecords fetches page pageIndex in the
 * background, and handleRecordMessage either replaces or appends the results and advances the
 * page. Pulling down restarts at page 1, and pulling up asks for the next page.
 */
package com.lornera.jubao.ui.market.invite;

import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.MarketMyInviteRecordBean;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.MarketApi;
import com.lornera.jubao.view.adapter.InviteRecordAdapter;
import com.lornera.jubao.view.activity.TitleBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的好友邀请记录
 */

public class MarketMyFriendInviteRecordActivity extends TitleBarActivity {

    /**
     * The next page to request, starting at 1; it advances only after a non-empty page arrives.
     */
    private int pageIndex = 1;
    private PullToRefreshListView recordListView;
    private MarketApi inviteApi = ServiceFactory.getRepayService();
    private List<MarketMyInviteRecordBean> records = new ArrayList<MarketMyInviteRecordBean>();
    private InviteRecordAdapter recordAdapter;
    private ActivityHandler messageHandler;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_market_myfriend_inviterecord);
        super.initViews();
        setTitleText("邀请记录");

        this.recordListView = (PullToRefreshListView) findViewById(R.id.listview_market_myfriend_inviterecord);
        // BOTH enables pull-down refresh as well as pull-up loading of further pages.
        this.recordListView.setMode(PullToRefreshBase.Mode.BOTH);

    }

    @Override
    public void afterInitViews() {

        this.recordAdapter = new InviteRecordAdapter(this,R.layout.item_market_myfriend_inviterecord,this.records);
        this.recordListView.setAdapter(this.recordAdapter);


        messageHandler = new ActivityHandler(this){
            @Override
            public void handleMessage(Message msg) {
                MarketMyFriendInviteRecordActivity.this.hideLoading();
                // Ending the refresh on every message stops the pull indicator even when the load
                // fails.
                MarketMyFriendInviteRecordActivity.this.recordListView.onRefreshComplete();

                switch (msg.what) {
                    case 1:
                        handleRecordMessage(msg);
                        break;
                }
            }
        };
    }

    @Override
    public void initListeners() {
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarketMyFriendInviteRecordActivity.this.finish();
            }
        });


        this.showLoading();
        this.loadRecords();

        this.recordListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes the next successful result clear the list before adding to
                // it.
                MarketMyFriendInviteRecordActivity.this.pageIndex = 1;
                MarketMyFriendInviteRecordActivity.this.loadRecords();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                MarketMyFriendInviteRecordActivity.this.loadRecords();
            }
        });

    }


    private void handleRecordMessage(Message msg){

        LoadResult<List<MarketMyInviteRecordBean>> data = (LoadResult<List<MarketMyInviteRecordBean>>)msg.obj;

        if(!data.success){
            this.showToast(data.errorMessage);
        }else {
            if(data.data != null && !data.data.isEmpty()){

                // Page 1 replaces the list and later pages append to it. For example, page 1
                // brings 10 records and pageIndex becomes 2; a pull up then loads page 2, appends
                // it and moves to 3.
                if(this.pageIndex <= 1){
                    this.records.clear();
                }

                // An empty or failed page leaves pageIndex as it is, so the next pull up requests
                // the same page again.
                this.pageIndex++;
                this.records.addAll(data.data);
                this.recordAdapter.notifyDataSetChanged();
            }
        }
    }

    private void loadRecords(){

        DataLoader<List<MarketMyInviteRecordBean>,Integer> loader = new DataLoader<List<MarketMyInviteRecordBean>,Integer>(){

            @Override
            public LoadResult<List<MarketMyInviteRecordBean>> load(Integer param) {
                return inviteApi.fetchInviteRecords(getAppUser().toSummary(), param);
            }
        };

        // The runner takes pageIndex's value at this point, so a later change to the field does
        // not alter this request.
        AsyncTaskRunner<List<MarketMyInviteRecordBean>,Integer> runner = new AsyncTaskRunner<List<MarketMyInviteRecordBean>,Integer>(this.messageHandler,pageIndex);
        runner.execute(loader,1);

    }
}
