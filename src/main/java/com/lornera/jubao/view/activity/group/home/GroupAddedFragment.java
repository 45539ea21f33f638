/*
 * Shows the user's joined group and a paged list of group history inside a pull-to-refresh scroll
 * view. bindListeners starts two background loads, group info tagged 1 and history tagged 2, and
 * creating a group adds a third tagged 3. All replies come back to one ActivityHandler, which ends
 * the refresh and loading indicators and then dispatches to handleGroupInfo, handleHistory or
 * handleGroupAdd. pageIndex is shared by the pull gestures and the history loader: pull-down and
 * refreshOnResume reset it to 1 so the list is replaced, while pull-up advances it so the next
 * page is appended. initComponents creates the adapter and handler those loads use, so it has to
 * run before bindListeners.
 */
package com.lornera.jubao.view.activity.group.home;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.group.GroupAddedHistoryBean;
import com.lornera.jubao.beans.group.GroupJoinedGroupBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.PreferenceStore;
import com.lornera.jubao.util.ViewUtil2;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.AccountApi;
import com.lornera.jubao.net.service.GroupApi;
import com.lornera.jubao.view.adapter.ArrayListAdapter;
import com.lornera.jubao.view.activity.group.detail.GroupInfoActivity;
import com.lornera.jubao.view.activity.group.manager.GroupAddActivity;
import com.lornera.jubao.view.fragment.AppBaseFrag;
import com.lornera.jubao.view.widget.ListEmptyView;
import com.lornera.jubao.view.widget.PageGuidePopWindow;

import java.util.List;
import org.aspectj.lang.JoinPoint;

/**
 * 我的拼团页
 * */
public class GroupAddedFragment extends AppBaseFrag {

    private View rootView;
    private PullToRefreshScrollView refreshLayout;
    private GroupHomeActivity homeActivity;
    private FrameLayout rootFrame;
    private ImageView logoImage;
    private TextView nameText;
    private TextView statusText;
    private TextView noticeText;
    private TextView noGroupText;
    private RelativeLayout groupContainer;
    private LinearLayout myGroupLayout;
    private RelativeLayout listContainer;
    
    // join group container
    private RelativeLayout joinedLayout;
    // group info
    private RelativeLayout membersLayout;
    private RelativeLayout valuesLayout;
    private RelativeLayout createLayout;
    private TextView memberCountText;
    private TextView valueText;
    
    private GroupApi groupApi = ServiceFactory.getBankService();
    protected AccountApi accountApi = ServiceFactory.getAccountService();
    private ListView historyList;
    /**
     * Set from each successful group-info reply, either to the loaded group or to null when the
     * reply carries no group.
     */
    public GroupJoinedGroupBean groupInfo;
    private ArrayListAdapter<GroupAddedHistoryBean> historyAdapter;

    private ActivityHandler handler;
    /**
     * A 1-based history page number; loadHistory always asks for 10 rows per page.
     */
    protected int pageIndex = 1;
    /** Set by a pull-up until its history reply arrives. */
    private boolean loadingMore;
    /**
     * Levels 1 to 5 get their own badge icons; any other value, including 0 or a negative one,
     * falls back to the level-0 icon. Both the group header and each history row use this.
     */
    private int getVipLevelIcon(int vipLevel)
    {
        int res_id;
        switch (vipLevel) {
		case 1:
			res_id = R.drawable.icon_group_vip_level1;
			break;
		case 2:
			res_id = R.drawable.icon_group_vip_level2;
			break;
		case 3:
			res_id = R.drawable.icon_group_vip_level3;
			break;
		case 4:
			res_id = R.drawable.icon_group_vip_level4;
			break;
		case 5:
			res_id = R.drawable.icon_group_vip_level5;
			break;
		default:
			res_id = R.drawable.icon_group_vip_level0;
			break;
		}
        return res_id;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.frag_group_home_added, container, false);
        listContainer = (RelativeLayout)rootView.findViewById(R.id.group_home_RL_lvContainer);
        rootFrame = (FrameLayout) rootView.findViewById(R.id.group_home_fl_root);
        groupContainer = (RelativeLayout) rootView.findViewById(R.id.group_home_rl_group_containner);
        myGroupLayout = (LinearLayout)rootView.findViewById(R.id.ll_group_add_mygroup);
        logoImage = (ImageView) rootView.findViewById(R.id.group_home_iv_group_logo);
        statusText = (TextView) rootView.findViewById(R.id.group_home_tv_group_status);
        nameText = (TextView) rootView.findViewById(R.id.group_home_tv_group_name);
        noGroupText = (TextView) rootView.findViewById(R.id.group_home_tv_no_group);
        noticeText = (TextView) rootView.findViewById(R.id.group_home_tv_group_name_desc);
        memberCountText = (TextView) rootView.findViewById(R.id.group_home_tv_join_nums);
        valueText = (TextView) rootView.findViewById(R.id.group_home_tv_creat_value);
        membersLayout = (RelativeLayout) rootView.findViewById(R.id.group_home_rl_members_container);
        joinedLayout = (RelativeLayout) rootView.findViewById(R.id.group_home_rl_joined_container);
        valuesLayout = (RelativeLayout) rootView.findViewById(R.id.group_home_rl_values_container);
        createLayout = (RelativeLayout) rootView.findViewById(R.id.group_home_rl_creat_container);
        historyList = (ListView) rootView.findViewById(R.id.group_home_lv_group_history);
        
        refreshLayout = (PullToRefreshScrollView) rootView.findViewById(R.id.scrollview_group_home_added);

        return rootView;
    }

    /**
     * Switches the header between two states based on result.data. With a group, the name, notice,
     * status, member and value rows show, and clicking the header opens GroupInfoActivity. With no
     * group, the join and create entries and the no-group text show instead. A failed reply only
     * shows a toast and leaves the header untouched, and rootFrame is made visible only on a
     * successful reply.
     */
    private void handleGroupInfo(Message msg)
    {
    	LoadResult<GroupJoinedGroupBean> result = (LoadResult<GroupJoinedGroupBean>)msg.obj;
    	if (!result.success)
    		showToast(result.errorMessage);
    	else
    	{
    		createLayout.setVisibility(result.data == null ? View.VISIBLE : View.GONE);
    		joinedLayout.setVisibility(result.data == null ? View.VISIBLE : View.GONE);
    		membersLayout.setVisibility(result.data != null ? View.VISIBLE : View.GONE);
    		valuesLayout.setVisibility(result.data != null ? View.VISIBLE : View.GONE);
    		// The name uses INVISIBLE rather than GONE, so it keeps its space when there is no
    		// group, unlike the other toggled views.
    		nameText.setVisibility(result.data != null ? View.VISIBLE  : View.INVISIBLE);
    		noticeText.setVisibility(result.data != null ? View.VISIBLE  : View.GONE);
    		noGroupText.setVisibility(result.data == null ? View.VISIBLE  : View.GONE);
    		statusText.setVisibility(result.data != null ? View.VISIBLE  : View.GONE);
    		if (result.data != null)
    		{
    			groupInfo = result.data;
    			nameText.setText(groupInfo.groupName);
    			// Puts the level badge in drawable slot 2 of the name text, taking rankDist as the
    			// level.
    			ViewUtil2.setDrawableAt(nameText, getVipLevelIcon(groupInfo.rankDist), 2);
    			noticeText.setText(groupInfo.notice);
    			updateStatus(statusText, groupInfo.status);
    			memberCountText.setText(groupInfo.members);
    			valueText.setText(CommonUtil.formatAmountNoDecimal(groupInfo.values));
    			if (!TextUtils.isEmpty(groupInfo.logoImagURL))
    		        Picasso.with(this.homeActivity).load(groupInfo.logoImagURL)
    		                .placeholder(ContextCompat.getDrawable(homeActivity, R.drawable.icon_group_home_head_pic))
    		                .into(logoImage);
    		        else
    		            logoImage.setImageResource(R.drawable.icon_group_home_head_pic);
    			myGroupLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// start detail
						EkIntent intent =new EkIntent(getActivity(), GroupInfoActivity.class);
						startActivity(intent);
					}
				});
    			// A role of "1" turns the host activity's manager mode on; any other value,
    			// including null, turns it off.
    			homeActivity.setManager("1".equals(groupInfo.role));
    		}
    		else
    		{
    			// Cleared so that a group from an earlier reply does not linger after the server
    			// reports none.
    			groupInfo = null;
        		joinedLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						com.evtelin.analytics.AnalyticsTracker.onEvent(getActivity(), "DiscoveryGroupInvestAddGroupButton");
						// Joining switches the host activity to page 1 instead of opening a new
						// screen.
						homeActivity.setCurrentPage(1);
					}
				});
        		createLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						com.evtelin.analytics.AnalyticsTracker.onEvent(getActivity(), "DiscoveryGroupInvestCreateGroupButton");
						startCreateGroup();
					}
				});
        		logoImage.setImageResource(R.drawable.icon_group_home_head_pic);
        		// Removes the header click, so it no longer opens group details when there is no
        		// group.
        		myGroupLayout.setOnClickListener(null);
        		homeActivity.setManager(false);
    		}
    		rootFrame.setVisibility(View.VISIBLE);
    	}
    }
    /**
     * Status 1 and any unknown code both show 活动中, but only status 1 sets col and gets the red
     * background. Codes 2 and 3 and the default leave col at 0 and get the gray one. For example,
     * status 7 shows 活动中 on gray.
     */
    private void updateStatus(TextView statusText, int status)
    {
    	String ss = "";
    	int col = 0;
        switch (status) {
		case 1:
			ss = "活动中";
			col = 1;
			break;
		case 2:
			ss = "已发放";
			break;
		case 3:
			ss = "已到期";
			break;

		default:
			ss = "活动中";
			break;
		}
        statusText.setText(ss);
        statusText.setBackgroundResource(col != 0 ? R.drawable.shape_btn_solid_roundrect_red : R.drawable.shape_btn_solid_roundrectsmall_gray);
    }
    private void handleHistory(Message msg)
    {
    	LoadResult<List<GroupAddedHistoryBean>> result = 
    			(LoadResult<List<GroupAddedHistoryBean>>) msg.obj;
    	if (!result.success)
        {
            // A failed pull-up steps pageIndex back, so the next pull-up asks for that page again.
            if (loadingMore) pageIndex--;
            showToast(result.errorMessage);
        }
        else
        {
        	// Page 1 means a refresh, so the old rows are cleared before adding; any later page
        	// appends. For example, after pages 1 and 2 have loaded, a pull-down sets pageIndex to
        	// 1 and the list drops back to page 1's rows only.
        	if (pageIndex == 1) { // is refresh
        		historyAdapter.clear(); 
        	}
            historyAdapter.addAll(result.data);
            
            groupContainer.requestFocus();
            groupContainer.setFocusable(true);
            groupContainer.setFocusableInTouchMode(true);
        }
        // Cleared on both success and failure, so a later failed pull-down or resume reload does
        // not step pageIndex back.
        loadingMore = false;
    }
    /**
     * A successful reply opens GroupAddActivity; a failure hands the error code and message to the
     * host activity's handleAuthFailure.
     */
    private void handleGroupAdd(Message msg)
    {
    	LoadResult<String> result = (LoadResult<String>) msg.obj;
    	if (result.success)
    	{
    		startActivity(new EkIntent(homeActivity, GroupAddActivity.class));
    	}
    	else
    	{
			homeActivity.handleAuthFailure(result.errorCode, result.errorMessage);
    	}
    }	
    private void loadGroupInfo()
    {
    	showLoading();
    	DataLoader loader = new DataLoader<GroupJoinedGroupBean, String>()
		{
			@Override
			public LoadResult<GroupJoinedGroupBean> load(String param) {
				return groupApi.fetchJoinedGroup(getAppHelper().toSummary());
			}
		};
		// The 1 matches case 1 in the handler, which routes the reply to handleGroupInfo. The
		// loader does not use its parameter.
		new AsyncTaskRunner<>(handler, null).execute(loader, 1);
    }
    
    private void loadHistory()
    {
    	showLoading();
    	DataLoader loader = new DataLoader<List<GroupAddedHistoryBean>, String>()
		{
			@Override
			public LoadResult<List<GroupAddedHistoryBean>> load(String param) {
				// pageIndex is read when load runs, not when the loader is built, so it picks up
				// the value set by the gesture that started this load.
				return groupApi.fetchAddedHistory(getAppHelper().toSummary(), pageIndex, 10);
			}
		};
		// The 2 matches case 2 in the handler, which routes the page to handleHistory.
		new AsyncTaskRunner<>(handler, null).execute(loader, 2);
    }
    
    /**
     * Calls accountApi.queryByPage with the user's summary and 3 before a group can be created.
     * The reply is tagged 3 for handleGroupAdd, which opens GroupAddActivity only on success.
     */
    private void startCreateGroup()
    {
    	DataLoader loader = new DataLoader<String, ProductSummary>()
		{
			@Override
			public LoadResult<String> load(ProductSummary param) {
				return accountApi.queryByPage(param, 3);
			}
		};
		AsyncTaskRunner runner = new AsyncTaskRunner<>(handler, getAppHelper().toSummary());
		showLoading();
		runner.execute(loader, 3);
    }
    
    /**
     * pageIndex is reset to 1 here, so this reload replaces the list with the first page.
     */
    public void refreshOnResume() {
    	pageIndex = 1;
    	loadGroupInfo();
    	loadHistory();
        super.onResume();
    }
    
    /**
     * Builds the history adapter with view-holder reuse and attaches it to historyList along with
     * an empty-state view. handleHistory clears and fills historyAdapter, so this must run before
     * any history reply arrives, which is why initComponents calls it before creating the handler.
     */
    private void initHistoryList()
    {
    	historyAdapter = new ArrayListAdapter<GroupAddedHistoryBean>()
    	{

    	/**
         * 绑定小组项属性
         * @param holder 小组项容器
         * @param history  小组
         */
        private void bindHistoryItem(HistoryViewHolder holder, GroupAddedHistoryBean history) {
            // A row without an image URL gets the default head picture set directly, so a recycled
            // row does not keep the previous row's logo.
            if (!TextUtils.isEmpty(history.imageUrl))
                Picasso.with(homeActivity).load(history.imageUrl)
                        .placeholder(ContextCompat.getDrawable(homeActivity, R.drawable.icon_group_home_head_pic))
                        .into(holder.logoImage);
            else
                holder.logoImage.setImageResource(R.drawable.icon_group_home_head_pic);
            holder.vipLevelImage.setImageResource(getVipLevelIcon(history.vipLevel));
            holder.nameText.setText(history.name);
            holder.timeText.setText(history.time);
            updateStatus(holder.statusText, history.status);
        }
        
        @Override
        protected View getItemView(int position, View view, ViewGroup parent) {
            View rowView = view;
            HistoryViewHolder holder;
            // A null view means there is no row to recycle, so one is inflated and its child views
            // are cached in a holder stored as the tag. Otherwise the cached holder is reused and
            // the lookups are skipped.
            if (rowView == null) {
                rowView = View.inflate(homeActivity, R.layout.item_group_home_history_list, null);
                holder = new HistoryViewHolder();
                holder.logoImage = (ImageView) rowView.findViewById(R.id.item_group_home_iv_logo);
                holder.vipLevelImage = (ImageView) rowView.findViewById(R.id.item_group_home_iv_vip_level);
                holder.nameText = (TextView) rowView.findViewById(R.id.item_group_home_tv_name);
                holder.timeText = (TextView) rowView.findViewById(R.id.item_group_home_tv_time);
                holder.statusText = (TextView) rowView.findViewById(R.id.item_group_home_tv_status);
                rowView.setTag(holder);
            } else {
                holder = (HistoryViewHolder) rowView.getTag();
            }
            bindHistoryItem(holder, getItem(position));
            return rowView;
        }
    };
    historyList.setAdapter(historyAdapter);
    // Gives historyList an empty-state view with these two texts, shown while the user has no
    // history rows.
    ListEmptyView.builder().setContentText("你还没有加入过任何团").setDescText("立即加入，享受组团福利吧").build()
            .attachTo(historyList, getActivity());
    }
    
    @Override
    public void initComponents() {
    	com.evtelin.analytics.AnalyticsTracker.onEvent(getActivity(), "DiscoveryGroupInvestMainPage");
    	 homeActivity = (GroupHomeActivity) getActivity();
    	 initHistoryList();
    	 // Every reply first ends the pull-to-refresh animation and hides the loading indicator,
    	 // whatever its code. It is then dispatched by msg.what, and a code other than 1, 2 or 3
    	 // does nothing more.
    	 handler = new ActivityHandler(getActivity()) {
        	 @Override
 			public void handleMessage(Message msg) {
 		    	refreshLayout.onRefreshComplete();
 		    	hideLoading();
 				switch (msg.what) {
 				case 2:
 					handleHistory(msg);
 					break;
 				case 1:
 					handleGroupInfo(msg);
 					break;
 				case 3:
 					handleGroupAdd(msg);
 					break;
 				}
 			}
 		};
    }

    @Override
    public void bindListeners() {
    	// The first load asks for page 1 of both sections as soon as the listeners are bound.
    	loadGroupInfo();
    	loadHistory();
    	
    	refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				 // Resetting to 1 makes handleHistory clear the list before adding the reply.
				 pageIndex = 1;
				 loadGroupInfo();
				 loadHistory();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// get more history
				pageIndex++;
				// pageIndex is raised before the load so that the load requests the next page, and
				// loadingMore lets a failed reply step it back. For example, with page 1 shown, a
				// pull-up asks for page 2; if that fails, pageIndex returns to 1.
				loadingMore = true;
				loadHistory();
			}
		});
    	
    	// add page guide
    	boolean val = PreferenceStore.getBoolean("is_Fist_in_groupadd",true);
    	// The guide shows only on the first visit, because the flag defaults to true and is set to
    	// false right after the guide is shown.
    	if (val)
    	{
    		int[] groupResIds = {R.drawable.pic_group_home_recommend_guide};
    		PageGuidePopWindow pswindow = new PageGuidePopWindow.PageGuideBuilder()
    			.setImageResId(R.drawable.pic_group_home_add_guide)
    			.build(homeActivity).setGuideImages(groupResIds);
    		pswindow.show(rootView);
    		PreferenceStore.putBoolean("is_Fist_in_groupadd", false);
    	}
    }

    /**
     * Caches a history row's child views so getItemView looks them up only once per inflated row.
     */
    static class HistoryViewHolder {
    	ImageView logoImage;
    	ImageView vipLevelImage;
        TextView nameText;
        TextView timeText;
        TextView statusText;
    }

    /** The body the view-creation closure runs: the fragment's own onCreateView. */
    static View createView(GroupAddedFragment fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint joinPoint) {
        // Delegates straight to onCreateView, so the result is the inflated frag_group_home_added
        // layout with every view field assigned.
        return fragment.onCreateView(inflater, container, savedInstanceState);
    }
}
