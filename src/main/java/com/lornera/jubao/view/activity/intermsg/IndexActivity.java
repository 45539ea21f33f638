/*
 * Shows the signed-in user's message categories in a pull-to-refresh list and opens a category's
 * message list on tap. loadMsgTypes fetches the categories off the UI thread, and the handler
 * built in afterInitViews passes the reply to handleLoadResult. That method turns each category
 * into a TransferRecord in msgTypes, the list the adapter was given, then refreshes the adapter.
 * Both pull directions simply reload the whole set, and the activity reports RESULT_OK to its
 * caller.
 */
package com.lornera.jubao.view.activity.intermsg;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.message.MsgTypeBean;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.model.transfer.TransferRecord;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.MessageApi;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.message.MsgIndexAdapter;
import com.lornera.jubao.view.widget.BadgeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知中心 首页
 */
public class IndexActivity extends TitleBarActivity {
    //--private
    private PullToRefreshListView listView;
    private MsgIndexAdapter adapter;
    /**
     * Rows backing the adapter. It is built in afterInitViews before the adapter, and
     * convertMsgTypes clears and refills it.
     */
    private List<TransferRecord> msgTypes;
    private ActivityHandler handler;
    private MessageApi messageRepository = ServiceFactory.getNotificationService();

    /**
     * Reuses TransferRecord fields for category data: fromAccount holds the type id, remark the
     * name, fromType the total count, toType the unread count, status the summary, createdAt the
     * latest time and toAccount the icon. The list is cleared first, so rows never pile up across
     * reloads.
     */
    private ArrayList<TransferRecord> convertMsgTypes(List<MsgTypeBean> items) {
        ArrayList<TransferRecord> imsgLstData = new ArrayList<TransferRecord>();
        msgTypes.clear();
        for(MsgTypeBean item : items){
            TransferRecord ttr = new TransferRecord();
            ttr.fromAccount = item.id;
            ttr.remark = item.typeName;
            ttr.fromType = item.msgCount;
            ttr.toType = item.newMsgCount;
            ttr.status = item.summary;
            ttr.createdAt = item.latestTime;
            ttr.toAccount = item.typeIcon;

            msgTypes.add(ttr);
        }
        adapter.notifyDataSetChanged();
        return imsgLstData;
    }

    private void loadMsgTypes() {
        DataLoader<List<MsgTypeBean>, ProductSummary> dataLoader = new DataLoader<List<MsgTypeBean>,ProductSummary>() {
            @Override
            public LoadResult<List<MsgTypeBean>> load(ProductSummary m) {
                return messageRepository.fetchMsgTypes(m);
            }
        };

        // Without a signed-in user nothing loads and no spinner is shown.
        if(getAppUser() != null){
            showLoading();
            ProductSummary m = getAppUser().toSummary();
            AsyncTaskRunner asyncTaskRunner = new AsyncTaskRunner(handler, m);
            asyncTaskRunner.execute(dataLoader, 1);
        }
    }

    /**
     * A missing message, a missing payload, or null or empty data leaves the current rows as they
     * are instead of clearing them.
     */
    public void handleLoadResult(Message rs){
        if(rs == null || rs.obj == null)
            return;

        LoadResult<List<MsgTypeBean>> lr = (LoadResult<List<MsgTypeBean>>)rs.obj;
        if(lr.data == null || lr.data.size() == 0)
            return;

        convertMsgTypes(lr.data);
    }

    //--Life Cycle Methods
    @Override
    public void initViews() {
        setContentView(R.layout.activity_intermsg_index);
        super.initViews();

        listView = (PullToRefreshListView)this.findViewById(R.id.listview_intermsg_list);

        setTitleText("消息中心");
        // Set here and again in onStop, so the caller sees RESULT_OK however the page is left.
        setResult(Activity.RESULT_OK);
    }

    @Override
    protected void onStop() {
        super.onStop();
        setResult(Activity.RESULT_OK);
    }

    @Override
    public void afterInitViews() {
        this.handler = new ActivityHandler(this) {
            public void handleMessage(Message msg) {
                // Completes the pull gesture and hides the spinner for every reply before
                // dispatching it.
                listView.onRefreshComplete();
                hideLoading();
                switch (msg.what) {
                    case 1:
                        handleLoadResult(msg);
                        break;
                }
            }
        };

        // Created here, before loadMsgTypes runs, because convertMsgTypes clears and fills this
        // list.
        msgTypes = new ArrayList<TransferRecord>();
        adapter = new MsgIndexAdapter(this, R.layout.item_intermsg_type_list,msgTypes);
        listView.setAdapter(adapter);

        this.loadMsgTypes();
    }

    @Override
    public void initListeners(){
        setLeftClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        // 查看消息列表
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Taps do nothing without a signed-in user. Otherwise the row's badge, kept as the
                // icon wrapper's tag, is hidden before the category's TransferRecord is passed to
                // MsgListActivity.
                if(getAppUser() != null){
                    FrameLayout iconWrapper = (FrameLayout)view.findViewById(R.id.flayout_intermsg_index_iconwrapper);
                    if(iconWrapper.getTag() != null)
                    ((BadgeView)(iconWrapper.getTag())).hide();

                    TransferRecord ttr = (TransferRecord) adapterView.getItemAtPosition(position);

                    // 跳转到消息列表页面
                    EkIntent intent = new EkIntent(IndexActivity.this, MsgListActivity.class);
                    intent.putParam(ttr);
                    IndexActivity.this.startActivity(intent);
                }
            }
        });

        // 绑定下拉刷新事件处理
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // There is no paging: both directions reload the full category list.
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMsgTypes();
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMsgTypes();
            }
        });
    }
}
