/*
 * Shows the recommended-groups page: a pull-to-refresh scroll view holding a list of groups, where
 * each row has either a join button or a joined label. Loading is a chain on one handler.
 * loadJoinedGroup (code 3) stores the user's current group id in selectedGroupId, and then
 * loadRecommendList (code 1) refills the adapter. Tapping join runs joinGroup (code 2), which on
 * success records the new group id and reloads the list. selectedGroupId is the state that decides
 * each row's buttons, so it is always set before the list is reloaded. The host activity must be a
 * GroupHomeActivity, because onCreateView casts it to one.
 */
package com.lornera.jubao.view.activity.group.home;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.group.GroupJoinBean;
import com.lornera.jubao.beans.group.GroupJoinedGroupBean;
import com.lornera.jubao.beans.group.GroupRecommendBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.GroupApi;
import com.lornera.jubao.view.activity.group.detail.GroupInfoActivity;
import com.lornera.jubao.view.adapter.ArrayListAdapter;
import com.lornera.jubao.view.fragment.AppBaseFrag;
import com.lornera.jubao.view.widget.ListEmptyView;

import java.util.List;
import org.aspectj.lang.JoinPoint;

public class GroupRecommendFragment extends AppBaseFrag {
    /**
     * Used as the Context for inflating rows, loading images and starting the group info screen.
     */
    private GroupHomeActivity homeActivity;
    private PullToRefreshScrollView refreshLayout;
    private ListView listView;
    private View rootView;
    private GroupApi groupService = ServiceFactory.getBankService();
    private ArrayListAdapter<GroupRecommendBean> adapter;
    private ActivityHandler uiHandler;
    /**
     * An empty value means the user is in no group, so every row shows a join button. The initial
     * "" gives that state until the first result arrives.
     */
    private String selectedGroupId = "";

    public void refresh() {
        // Restarts the whole chain rather than only the list, so the joined group is read again
        // first.
        loadJoinedGroup();
    }

    @Override
    public void initComponents() {
        com.evtelin.analytics.AnalyticsTracker.onEvent(getActivity(), "DiscoveryGroupInvestTodayRecommendPage");
        // initAdapter sets the adapter on listView, which onCreateView assigns, so it needs the
        // view to exist already.
        initAdapter();
        setupUiHandler();
    }

    @Override
    public void bindListeners() {
        // The first load starts when the listeners are bound, and a pull-to-refresh reruns the
        // same chain from the joined-group step.
        loadJoinedGroup();
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> scrollViewPullToRefreshBase) {
                loadJoinedGroup();
            }
        });
    }

    /**
     * Handles the code-3 result. On success it records the user's group id and then loads the
     * list. On failure it only shows a toast, and the list is left as it was.
     */
    private void handleSelectedGroup(Message msg) {
        LoadResult<GroupJoinedGroupBean> result = (LoadResult)msg.obj;
        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            if (result.data != null) {
                // A gid that is itself null or empty is treated the same as having no group,
                // because rows test it with TextUtils.isEmpty.
                selectedGroupId = result.data.gid;
            } else {
                selectedGroupId = "";
            }
            loadRecommendList();
        }
    }

    private void handleRecommendList(Message msg) {
        LoadResult<List<GroupRecommendBean>> result = (LoadResult)msg.obj;
        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            // Clearing before adding replaces the rows instead of appending duplicates on each
            // refresh.
            adapter.clear();
            adapter.addAll(result.data);
        }
    }

    /**
     * groupId is final so that the anonymous loader can capture it for the background call.
     */
    private void joinGroup(final String groupId) {
        showLoading();
        DataLoader<GroupJoinBean,String> loader = new DataLoader<GroupJoinBean, String>() {
            @Override
            public LoadResult<GroupJoinBean> load(String param) {
                return groupService.joinGroup(getAppHelper().toSummary(), groupId, 2);
            }
        };
        new AsyncTaskRunner<GroupJoinBean, String>(uiHandler, null).execute(loader, 2);
    }

    private void handleJoinResult(Message msg) {
        //msg.what == 2
        LoadResult<GroupJoinBean> result = (LoadResult)msg.obj;
        if (!result.success) {
            showToast(result.errorMessage);
        } else if (result.data != null) {
            // Status 1 means the join succeeded, and any other status shows the failure toast. A
            // successful result with null data shows nothing at all.
            if (result.data.status == 1) {
                EkIntent intent = new EkIntent(homeActivity, GroupInfoActivity.class);
                intent.putExtra("INTENT_KEY_PARAM_COMMEN", true);
                startActivity(intent);
                showToast("加入团成功！");
                // Stored before the reload so the redrawn rows hide their join buttons and mark
                // the new group as joined.
                selectedGroupId = result.data.gid;
                loadRecommendList();
            } else {
                showToast("抱歉，加入团失败！");
            }
        }
    }

    private void loadJoinedGroup() {
        showLoading();
        DataLoader<GroupJoinedGroupBean,String> loader = new DataLoader<GroupJoinedGroupBean, String>() {
            @Override
            public LoadResult<GroupJoinedGroupBean> load(String param) {
                // The result is posted with code 3 and goes to handleSelectedGroup.
                return groupService.fetchJoinedGroup(getAppHelper().toSummary());
            }
        };
        new AsyncTaskRunner<GroupJoinedGroupBean, String>(uiHandler, null).execute(loader,3);
    }

    private void loadRecommendList() {
        showLoading();
        DataLoader<List<GroupRecommendBean>, String> loader = new DataLoader<List<GroupRecommendBean>, String>() {
            @Override
            public LoadResult<List<GroupRecommendBean>> load(String params) {
                // The result is posted with code 1 and goes to handleRecommendList.
                return groupService.fetchGroupRecommendations(EkApp.getUserIdentity(), 0, 0);
            }
        };
        new AsyncTaskRunner<List<GroupRecommendBean>, String>(uiHandler, null).execute(loader,1);
    }

    private void initAdapter() {
        adapter = new ArrayListAdapter<GroupRecommendBean>() {
            @Override
            protected View getItemView(int position, View contentView, ViewGroup parent) {
                ViewHolder viewHolder;
                // A recycled row keeps its ViewHolder in its tag, so the findViewById lookups
                // happen only once for each inflated row.
                if (contentView == null) {
                    contentView = View.inflate(homeActivity, R.layout.item_group_home_recommend_list, null);
                    viewHolder = new ViewHolder();
                    viewHolder.logoImage = (ImageView)contentView.findViewById(R.id.item_group_home_iv_logo);
                    viewHolder.vipIcon = (ImageView)contentView.findViewById(R.id.item_group_home_iv_vip_level);
                    viewHolder.nameText = (TextView)contentView.findViewById(R.id.item_group_home_tv_name);
                    viewHolder.timeText = (TextView)contentView.findViewById(R.id.item_group_home_tv_time);
                    viewHolder.membersText = (TextView)contentView.findViewById(R.id.item_group_home_tv_members);
                    viewHolder.valuesText = (TextView)contentView.findViewById(R.id.item_group_home_tv_values);
                    viewHolder.joinButton = (Button)contentView.findViewById(R.id.item_group_home_btn_join);
                    viewHolder.joinedText = (TextView)contentView.findViewById(R.id.item_group_home_tv_joined);
                    contentView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder)contentView.getTag();
                }
                bindItem(viewHolder, getItem(position));
                return contentView;
            }

            private void bindItem(ViewHolder viewHolder, final GroupRecommendBean item) {
                // An empty imageUrl gets the default head picture directly. Otherwise Picasso
                // shows that picture as a placeholder until the image loads.
                if (!TextUtils.isEmpty(item.imageUrl)) {
                    Picasso.with(homeActivity)
                            .load(item.imageUrl)
                            .placeholder(ContextCompat.getDrawable(homeActivity, R.drawable.icon_group_home_head_pic))
                            .into(viewHolder.logoImage);
                } else {
                    viewHolder.logoImage.setImageResource(R.drawable.icon_group_home_head_pic);
                }
                viewHolder.nameText.setText(item.name);
                viewHolder.timeText.setText(item.time);
                viewHolder.membersText.setText(String.valueOf(item.number));
                // Formats the value through CommonUtil.formatAmountNoDecimal, so no decimal places
                // are shown.
                viewHolder.valuesText.setText(CommonUtil.formatAmountNoDecimal(item.value));
                viewHolder.vipIcon.setImageResource(getVipLevelIcon(item.vipLevel));
                // Visibility and listeners are set on every bind, because a recycled row may carry
                // the state of another item.
                if (TextUtils.isEmpty(selectedGroupId)) {
                    viewHolder.joinButton.setVisibility(View.VISIBLE);
                    viewHolder.joinedText.setVisibility(View.GONE);
                    // The listener captures this row's item, so a recycled button joins the group
                    // it currently shows.
                    viewHolder.joinButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            joinGroup(item.gid);
                        }
                    });
                } else {
                    viewHolder.joinButton.setVisibility(View.GONE);
                    // Once the user has a group, only the row whose gid matches selectedGroupId
                    // shows the joined label.
                    viewHolder.joinedText.setVisibility(
                            TextUtils.equals(selectedGroupId, item.gid)
                                    ? View.VISIBLE : View.GONE);
                }
            }

            private int getVipLevelIcon(Integer vipLevel) {
                // Levels 1 to 5 map to their own icons and any other value gets level 0. For
                // example, vipLevel 7 falls to the default case and gets the level 0 icon.
                int levelId = R.drawable.icon_group_vip_level0;
                switch (vipLevel) {
                    case 1: {
                        levelId = R.drawable.icon_group_vip_level1;
                        break;
                    }
                    case 2: {
                        levelId = R.drawable.icon_group_vip_level2;
                        break;
                    }
                    case 3: {
                        levelId = R.drawable.icon_group_vip_level3;
                        break;
                    }
                    case 4: {
                        levelId = R.drawable.icon_group_vip_level4;
                        break;
                    }
                    case 5: {
                        levelId = R.drawable.icon_group_vip_level5;
                        break;
                    }
                    default: {
                        levelId = R.drawable.icon_group_vip_level0;
                    }
                }
                return levelId;
            }
        };
        listView.setAdapter(adapter);
        // Attaches a placeholder view with the "no groups yet" text to the list.
        ListEmptyView.builder().setContentText("目前没有任何团").build().attachTo(listView, getActivity());
    }

    private void setupUiHandler() {
        this.uiHandler = new ActivityHandler(getActivity()) {
            @Override
            public void handleMessage(Message msg) {
                // Every message ends the pull-to-refresh and hides the loading indicator,
                // including the intermediate code-3 result. loadRecommendList then shows the
                // indicator again.
                refreshLayout.onRefreshComplete();
                hideLoading();
                switch (msg.what) {
                    case 1: {
                        handleRecommendList(msg);
                        break;
                    }
                    case 2: {
                        handleJoinResult(msg);
                        break;
                    }
                    case 3:
                        // After handling, case 3 continues into default, which only breaks.
                        handleSelectedGroup(msg);
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_group_home_recommend, container, false);
        listView = (ListView)rootView.findViewById(R.id.group_recommend_lv_recommend);
        refreshLayout = (PullToRefreshScrollView)rootView.findViewById(R.id.scrollview_group_home_recommend);
        // The cast requires the host to be a GroupHomeActivity, and it throws ClassCastException
        // for any other host.
        homeActivity = (GroupHomeActivity)getActivity();
        return rootView;
    }

    /**
     * Caches a row's child views so that recycled rows skip the lookups.
     */
    static class ViewHolder {
        ImageView logoImage;
        TextView nameText;
        TextView timeText;
        TextView membersText;
        TextView valuesText;
        ImageView vipIcon;
        Button joinButton;
        TextView joinedText;
    }

    /** The body the view-creation closure runs: the fragment's own onCreateView. */
    static View createRecommendView(GroupRecommendFragment fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint joinPoint) {
        // Passes the three arguments straight to onCreateView and does not read the join point.
        return fragment.onCreateView(inflater, container, savedInstanceState);
    }
}
