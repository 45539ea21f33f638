/*
 * Runs the group home screen: a tab strip bound to a two-page ViewPager whose pages come from
 * GroupPagerAdapter, plus a title bar with a back icon and a more-menu icon. The menu popup offers
 * create or manage, ranking and rules actions. The rules and join-status lookups run through
 * AsyncTaskRunner and post their results to uiHandler, which routes them by message code 1 or 2.
 * initViews must run before afterInitViews, because the latter wires the adapter into contentPager
 * and tabLayout and only then creates the handler and the popup.
 */
package com.lornera.jubao.view.activity.group.home;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.group.GroupJoinedGroupBean;
import com.lornera.jubao.beans.group.GroupRuleBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.AccountApi;
import com.lornera.jubao.net.service.GroupApi;
import com.lornera.jubao.view.activity.NoActionBarActivity;
import com.lornera.jubao.view.activity.group.manager.GroupAddActivity;
import com.lornera.jubao.view.activity.group.manager.GroupManagerActivity;
import com.lornera.jubao.view.activity.group.manager.GroupRankingActivity;
import com.lornera.jubao.view.group.GroupPagerAdapter;

@Route(path = "/market/group/index")
public class GroupHomeActivity extends NoActionBarActivity {
    /**
     * Lets onResume skip the page refresh the first time the activity resumes and refresh on every
     * later resume.
     */
    private boolean isFirstResume=true;
    private  ViewPager contentPager;
    private ImageView titleLeftIcon;
    private ImageView titleRightIcon;
    private TabLayout tabLayout;
    private GroupPagerAdapter pagerAdapter;
    private View moreMenuView;
    private PopupWindow moreMenuPopup;
    protected AccountApi groupApi;
    private GroupApi groupService;
    private ActivityHandler uiHandler;
    /**
     * Read both when the menu is bound and when a join-status result arrives, so a value changed
     * in between is seen at result time.
     */
    private boolean isManager;

    public void setCurrentPage(int pageIndex) {
        // The true flag makes the pager scroll smoothly to the page instead of jumping.
        contentPager.setCurrentItem(pageIndex, true);
    }

    public void setManager(boolean isManager) {
        this.isManager = isManager;
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_group_home);
        titleLeftIcon = (ImageView)findViewById(R.id.group_home_title_iv_left);
        titleRightIcon = (ImageView)findViewById(R.id.group_home_title_iv_right);
        tabLayout = (TabLayout)findViewById(R.id.group_home_title_tl);
        contentPager = (ViewPager)findViewById(R.id.group_hoome_content_vp_container);
    }

    @Override
    protected void onResume() {
        // The casts rely on the adapter returning a GroupAddedFragment at position 0 and a
        // GroupRecommendFragment at position 1. The recommend page already loads its own data when
        // its listeners are bound.
        if(!isFirstResume){
            ((GroupAddedFragment) pagerAdapter.getItem(0)).refreshOnResume();
            ((GroupRecommendFragment) pagerAdapter.getItem(1)).refresh();
        }
        isFirstResume=false;
        super.onResume();
    }

    @Override
    public void afterInitViews() {
        // Both services must be set before any menu action, since the loaders use them on the
        // background task.
        groupService = ServiceFactory.getBankService();
        groupApi = ServiceFactory.getAccountService();
        pagerAdapter = new GroupPagerAdapter(getSupportFragmentManager(), this);
        contentPager.setAdapter(pagerAdapter);
        // The tabs are built from the adapter's pages, so the adapter must be set on the pager
        // first.
        tabLayout.setupWithViewPager(contentPager);
        // The handler must exist before any menu click can start a load, because every runner
        // posts its result to it.
        initUiHandler();
        initMorePopup();
        super.afterInitViews();
    }

    private void initUiHandler() {
        this.uiHandler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // Every result hides the loading indicator first, whether it succeeded or not.
                hideLoading();
                switch (msg.what) {
                    case 1: {
                        handleRuleMessage(msg);
                        break;
                    }
                    case 2: {
                        handleJoinMessage(msg);
                        break;
                    }
                }
            }
        };
    }
    private void handleJoinMessage(Message msg) {
        LoadResult<String> result = (LoadResult)msg.obj;
        if (!result.success) {
            // A join failure goes through handleAuthFailure with both message and code. A rule
            // failure only toasts the message.
            handleAuthFailure(result.errorCode, result.errorMessage);
        } else {
            // This runs only after the join-status query succeeds. A manager goes to group
            // management and anyone else goes to group creation.
            this.startActivity(new EkIntent(this, isManager
                    ? GroupManagerActivity.class
                    : GroupAddActivity.class));
        }
    }

    public GroupJoinedGroupBean getJoinedGroup() {
        // Returns whatever groupInfo the first page currently holds. Callers check both it and its
        // gid for null or empty.
        return ((GroupAddedFragment) pagerAdapter.getItem(0)).groupInfo;
    }

    private void handleRuleMessage(Message msg) {
        LoadResult<GroupRuleBean> result = (LoadResult)msg.obj;
        if (!result.success) {
            showToast(result.errorMessage);
        } else if(result.data==null||TextUtils.isEmpty(result.data.hurl)){
            showToast("抱歉，链接还没有生成!");
        } else {
            openWebPage("活动规则", result.data.hurl);
        }
    }

    @Override
    public void initListeners() {
        titleLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBackPress();
            }
        });
        titleRightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs an analytics event before opening the menu.
                com.evtelin.analytics.AnalyticsTracker.onEvent(GroupHomeActivity.this,"DiscoveryGroupInvestFiltrateButton");
                showMoreMenu(view);
            }
        });
        super.initListeners();
    }

    private void loadRule() {
        // The loading indicator is shown here and hidden by uiHandler when the code-1 result
        // arrives.
        showLoading();
        DataLoader<GroupRuleBean,String> loader = new DataLoader<GroupRuleBean, String>() {
            @Override
            public LoadResult<GroupRuleBean> load(String params) {
                return groupService.fetchGroupRule();
            }
        };
        // The runner parameter is null because the loader ignores its argument. Code 1 routes the
        // result to handleRuleMessage.
        new AsyncTaskRunner<GroupRuleBean, String>(uiHandler,null).execute(loader,1);
    }

    private void loadJoinStatus() {
        DataLoader<String, ProductSummary> loader = new DataLoader<String, ProductSummary>() {
            @Override
            public LoadResult<String> load(ProductSummary product) {
                return groupApi.queryByPage(product, 3);
            }
        };
        // The current user's summary is the runner parameter, and the runner hands it to the
        // loader as product.
        AsyncTaskRunner<String, ProductSummary> runner = new AsyncTaskRunner<String, ProductSummary>(uiHandler, getAppUser().toSummary());
        showLoading();
        runner.execute(loader,2);
    }

    private void initMorePopup() {
        Context context= GroupHomeActivity.this;
        moreMenuView = LayoutInflater.from(context).inflate(R.layout.view_group_home_pop_window_more, null);
        // The popup is 150dp wide, wraps its content in height, and is focusable so that it can
        // take touches and be dismissed.
        moreMenuPopup = new PopupWindow(moreMenuView, CommonUtil.dpToPx(150.0F), WindowManager.LayoutParams.WRAP_CONTENT, true);
        moreMenuPopup.setTouchable(true);
        moreMenuPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });
        moreMenuPopup.setBackgroundDrawable(new BitmapDrawable()); // 要为popWindow设置一个背景才有效
    }
    private void showMoreMenu(View view) {
        // Closes any showing instance before the items are rebound and the popup is shown again.
        if (moreMenuPopup != null) {
            moreMenuPopup.dismiss();
        }
        // The items are rebound on every show because isManager may have changed since the last
        // time.
        bindMenuItems(moreMenuView, moreMenuPopup);

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Right-aligns the popup 5dp past the icon's right edge, just below the icon. For example,
        // an icon at x=900 with width 60, a 450px popup and 5dp=15px gives x=900-450+60+15=525.
        // The popup then ends at 975, which is 15px past the icon's right edge at 960.
        moreMenuPopup.showAtLocation(view, Gravity.NO_GRAVITY,
                location[0] - moreMenuPopup.getWidth() + view.getWidth() + CommonUtil.dpToPx(5.0F),
                location[1] + view.getHeight());
    }
    private void bindMenuItems(View view, final PopupWindow popup) {
        TextView groupCrreat = (TextView)view.findViewById(R.id.group_home_pop_tv_creat);
        TextView groupBound = (TextView)view.findViewById(R.id.group_home_pop_tv_bound);
        TextView groupRule = (TextView)view.findViewById(R.id.group_home_pop_tv_rule);

        // The same item reads "manage group" for a manager and "create group" otherwise.
        groupCrreat.setText(isManager ? "管理团" : "创建团");
        groupCrreat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isManager) {
                    startActivity(new EkIntent(GroupHomeActivity.this, GroupManagerActivity.class));
                } else {
                    GroupJoinedGroupBean groupInfo=getJoinedGroup();
                    // A non-manager who already has a group with a non-empty gid is refused with a
                    // toast. Otherwise the join status is queried, and a successful query opens
                    // group creation.
                    if (groupInfo!=null && !TextUtils.isEmpty(groupInfo.gid)) {
                        showToast("您当前已经加入了某团，不能创建");
                    } else {
                        loadJoinStatus();
                    }
                }
                // The popup closes on every path, including the refusal toast.
                popup.dismiss();
            }
        });
        groupBound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.evtelin.analytics.AnalyticsTracker.onEvent(GroupHomeActivity.this, "DiscoveryGroupInvestRankButton");
                // Logs an analytics event and then opens the ranking screen.
                GroupHomeActivity.this.startActivity(new EkIntent(GroupHomeActivity.this, GroupRankingActivity.class));
                popup.dismiss();
            }
        });
        groupRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.evtelin.analytics.AnalyticsTracker.onEvent(GroupHomeActivity.this, "DiscoveryGroupInvestRuleButton");
                // Logs an analytics event and then starts the rules lookup, whose result either
                // opens a web page or shows a toast.
                GroupHomeActivity.this.loadRule();
                popup.dismiss();
            }
        });
    }
}
