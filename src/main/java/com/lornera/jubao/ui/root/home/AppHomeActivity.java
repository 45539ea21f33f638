/*
 * Runs the app's main screen, which is a bottom tab bar fragment plus four page fragments (home,
 * invest, more and account) that share one container and are shown or hidden by tag. Each tab
 * switch hides every tagged page in one transaction, then shows the chosen page, or adds it if it
 * was never added. On each resume the current tab is re-selected and the launch intent is read
 * once: a push extra's url or a VIEW intent's data is matched by host and path to a tab, a
 * presenter load or a route dispatch, and a nav extra can pick the invest or account tab.
 * Presenter results come back through the HomeView methods. Resource items from the sign-on list
 * go through handleAdItem, which tracks the click and then picks a target by resource id.
 */
package com.lornera.jubao.ui.root.home;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.eking.curtain.swipbackhelper.SwipeBackManager;
import com.belvolia.jubao.base.bean.WebViewSettingModel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.beans.ActAssetsBean;
import com.lornera.jubao.beans.AppActivityBean;
import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.beans.AppUpdateBean;
import com.lornera.jubao.beans.ExpProjectBean;
import com.lornera.jubao.beans.JPushBean;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.JsonUtils;
import com.lornera.jubao.util.LocationUtils;
import com.lornera.jubao.util.LockPatternHelper;
import com.lornera.jubao.util.PreferenceStore;
import com.lornera.jubao.model.BankInfo;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.ui.account.AccountMainFrag;
import com.lornera.jubao.ui.account.assets.record.ActAssetRecordActivity;
import com.lornera.jubao.ui.account.income.ActInterestMonthChartActivity;
import com.lornera.jubao.ui.find.MoreFindFrag;
import com.lornera.jubao.ui.home.AppHomeFrag;
import com.lornera.jubao.ui.investment.calendar.InvRepayCalendarActivity;
import com.lornera.jubao.ui.investment.home.InvestMainFrag;
import com.lornera.jubao.ui.market.gifts.MyGiftPackActivity;
import com.lornera.jubao.ui.market.invite.MarketShareActivity;
import com.lornera.jubao.ui.market.mypoint.MarketMyPointActivity;
import com.lornera.jubao.ui.sensor.SensorConstants;
import com.lornera.jubao.ui.sensor.SensorTracker;
import com.lornera.jubao.view.activity.ActLoginActivity;
import com.lornera.jubao.view.activity.ActMyBankCardActivity;
import com.lornera.jubao.view.activity.AppLockPatternValidActivity;
import com.lornera.jubao.view.activity.InvFundDetailActivity;
import com.lornera.jubao.view.activity.InvMyReinvestActivity;
import com.lornera.jubao.view.activity.NoActionBarActivity;
import com.lornera.jubao.view.activity.group.home.GroupHomeActivity;
import com.lornera.jubao.view.event.IndexCallback;
import com.lornera.jubao.view.fragment.AppMainTabFrag;
import com.lornera.jubao.view.fragment.UpdateDialog;
import com.lornera.jubao.view.route.RouteDispatcher;
import com.lornera.jubao.view.route.RouteRequest;
import com.lornera.jubao.view.navigation.ARouterNavigator;
import com.lornera.jubao.view.widget.CustomerServiceLauncher;
import com.lornera.jubao.view.widget.RatioDialog;
import com.stats.agent.AnalyticsTracker;
import com.evtelin.EventTracker;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements HomeView so that the presenter built in the constructor has a view to report to. The
 * initViews, afterInitViews and initListeners hooks override the base activity.
 */
public class AppHomeActivity extends NoActionBarActivity
        implements HomeView {
    /**
     * The bottom tab bar. Its currentTab id decides what onResume, onWindowFocusChanged and the
     * tab callback treat as the visible tab.
     */
    private AppMainTabFrag tabFrag;
    /**
     * Each page fragment is added to the pager container under one of these tags. The getXFrag
     * helpers and hideAllFragments find pages only by tag, so a page counts as created once it has
     * been added with its tag.
     */
    private String homeFragTag = "fragTag_home";
    private String investFragTag = "fragTag_invest";
    private String accountFragTag = "fragTag_account";
    private String moreFragTag = "fragTag_more";
    /**
     * Assigned in afterInitViews. initListeners calls refresh on it, so that hook must run after
     * afterInitViews.
     */
    private MainApi dataLoader;
    /**
     * Both receivers are built in initReceivers, registered in initListeners and unregistered in
     * onDestroy. initReceivers therefore has to run before initListeners, or a null receiver would
     * be registered.
     */
    private BroadcastReceiver logoutReceiver;
    private BroadcastReceiver signonReceiver;
    private FragmentManager fragmentManager;
    /**
     * Route dispatcher for tag- or uri-based navigation. It is set in afterInitViews, so deep
     * links and HomeView callbacks that dispatch depend on that hook having run.
     */
    private RouteDispatcher pageRouter;

    private HomePresenter homePresenter;

    /**
     * The presenter is created at construction, before any lifecycle hook, so load calls made from
     * any hook or receiver already have it.
     */
    public AppHomeActivity() {
        homePresenter = new HomePresenter(this);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_app_main);
        fragmentManager = getSupportFragmentManager();
        // The tab bar goes into its own wrapper. The pages go into a separate pager container
        // through the show methods. commitAllowingStateLoss means the commit does not throw if
        // state was already saved.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        tabFrag = new AppMainTabFrag();
        transaction.add(R.id.flayout_app_main_tabwrapper, tabFrag);
        transaction.commitAllowingStateLoss();

        // Swipe-back is turned off here so the main screen cannot be swiped away.
        SwipeBackManager.getCurrentPage(this).setSwipeBackEnable(false);

        // The location is refreshed and registered with the tracker only when coarse location is
        // already granted. No permission request is made here.
        if (android.support.v4.content.ContextCompat
                .checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            LocationUtils.refreshLastLocation(this);
            SensorTracker.registerLocation(this, LocationUtils.getLastLocation());
        }

        // The flag defaults to false, so the privacy dialog appears until its close button stores
        // true.
        if (!PreferenceStore.getBoolean("IS_SHOW_PRIVATE", false)) {
            showPrivacyDialog();
        }
    }

    @Override
    public void afterInitViews() {
        AnalyticsTracker.onEvent(this, "index");
        dataLoader = ServiceFactory.getMainService();
        pageRouter = RouteDispatcher.getInstance(ARouterNavigator.getInstance());
        // isMainPage is an inherited flag that marks this activity as the main page for the base
        // class.
        isMainPage = true;
        showLauncherAd();
        // This only builds the receivers. Registration happens later, in initListeners.
        initReceivers();
    }

    @Override
    public void initListeners() {

        // Taps on the tab that is already current are ignored. Any other tab goes through
        // onTabSelected, which also updates the tracking entrance values.
        tabFrag.setCallback(new IndexCallback() {
            @Override
            public void onIndexChanged(int tabId) {
                if (tabFrag.currentTab != tabId) {
                    onTabSelected(tabId);
                }
            }
        });
        // Asks for update info. A result reaches showAppUpdate, which decides whether to show the
        // dialog.
        homePresenter.loadAppUpdate();
        registerReceivers();

        dataLoader.refresh();
    }

    @Override
    protected void onDestroy() {
        unregisterReceivers();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one so that the next onResume routes from the new
        // push extra, VIEW data or nav extra rather than the old ones.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        // The account tab is kept only while a user is logged in, so after a logout the home tab
        // is shown instead. Any other tab is re-selected through onTabSelected, which hides all
        // pages, reshows the current one and resets the entrance values. A logged-in account tab
        // is left as it is.
        if (tabFrag.currentTab == R.id.tv_app_main_tab_account) {
            if (!isUserLoggedIn()) {
                showHomeTab();
            }
        } else {
            onTabSelected(tabFrag.currentTab);
        }
        // The launch intent is read on every resume. It is safe to run repeatedly because the deep
        // link and nav extras are removed from the intent once they are handled.
        checkLaunchIntent();
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The first-run check runs only while the home tab is current. If the home page is not yet
        // added, getHomeFrag returns a new, unattached instance.
        if (hasFocus) {
            if(tabFrag.currentTab == R.id.tv_app_main_tab_home){
                getHomeFrag().checkFirstRun();
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the user saved by onSaveInstanceState under the same "appuser" key into the
        // application, so the login survives a recreated process.
        if (savedInstanceState != null) {
            ProductInfo user = (ProductInfo) savedInstanceState.get("appuser");
            if (user != null) {
                ((EkApp) getApplication()).login(user);
            }
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A user is saved only if one exists, and the restore side skips the login when the key is
        // absent.
        if (getAppUser() != null) {
            outState.putSerializable("appuser", getAppUser());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Both branches mark the activity unlocked. When the lock has timed out and the current user
     * has a pattern, the stored start time is reset to 0 and the pattern validation screen is
     * opened. That screen gets this activity's intent extras copied onto it, with the restart flag
     * set to false.
     */
    @Override
    public void checkLockPattern() {
        if (!isLockTimeout()) {
            isUnlocked = true;
        } else {
            isUnlocked = true;
            if (LockPatternHelper.hasPatternForCurrentUser()) {
                lockStartTime = 0L;
                PreferenceStore.putString("INTENT_KEY_LOCKPATTERN_STARTTIME", String.valueOf(lockStartTime));

                Intent intent = new EkIntent(this, AppLockPatternValidActivity.class);
                intent.putExtra("INTENT_KEY_LOCKPATTERN_ISRESTART", false);
                intent.putExtras(getIntent());
                startActivity(intent);
            }
        }
    }

    /**
     * The deep link is handled only when no validation screen would be due, meaning the lock has
     * not timed out or the user has no pattern. Otherwise the push extra and VIEW data stay on the
     * intent for a later resume. The home-page nav extra is applied in both cases.
     */
    private void checkLaunchIntent() {
        if (!isLockTimeout() || !LockPatternHelper.hasPatternForCurrentUser()) {
            handleDeepLink(getIntent());
        }
        handleHomePageNav();
    }

    /**
     * Switches to invest sub-tab 3, the index that fundTypeToTabIndex maps "fund" to. A logged-in
     * user also gets the fund detail screen, with fund_type 1 and product_id 113. openJianxinFund
     * differs only in using fund_type 0 and product_id 109.
     */
    private void openHuaxiaFund() {
        showInvestTabAt(3);
        if (getAppUser() != null) {
            EkIntent intent = new EkIntent(this, InvFundDetailActivity.class);
            intent.putExtra("short_desc", "华夏基金");
            intent.putExtra("fund_type", 1);
            intent.putExtra("product_id", 113);
            startActivity(intent);
        }
    }

    private void openJianxinFund() {
        showInvestTabAt(3);
        if (getAppUser() != null) {
            EkIntent intent = new EkIntent(this, InvFundDetailActivity.class);
            intent.putExtra("short_desc", "建信基金");
            intent.putExtra("fund_type", 0);
            intent.putExtra("product_id", 109);
            startActivity(intent);
        }
    }

    private void showLauncherAd() {
        // 预加载启动页广告图片，加载成功后清除标记
        final Boolean isLauncherAdDirty = PreferenceStore.getBoolean("SP_APP_LAUNCHER_DIRTY", true);
        if (isLauncherAdDirty) {
            AppActivityBean appActivityBean = PreferenceStore.getObject("SP_APP_LAUNCHER", AppActivityBean.class);
            if (appActivityBean != null) {
                Picasso.with(this).load(appActivityBean.imageUrl).resize(540, 960)
                        .fetch(new Callback() {
                            @Override
                            public void onSuccess() {
                                PreferenceStore.putBoolean("SP_APP_LAUNCHER_DIRTY", false);
                            }

                            @Override
                            public void onError() {

                            }
                        });
            }
        }
    }

    private AppHomeFrag getHomeFrag() {
        // Returns the page registered under the home tag, or a new unadded instance. Callers check
        // isAdded to choose between show and add. The investment, more and account getters below
        // follow the same rule with their own tags.
        Fragment homefrag = fragmentManager.findFragmentByTag(homeFragTag);
        return homefrag != null ? (AppHomeFrag) homefrag : new AppHomeFrag();
    }

    private InvestMainFrag getInvestFrag() {
        Fragment invfrag = fragmentManager.findFragmentByTag(investFragTag);
        return invfrag != null ? (InvestMainFrag) invfrag : new InvestMainFrag();
    }

    private MoreFindFrag getMoreFrag() {
        Fragment invfrag = fragmentManager.findFragmentByTag(moreFragTag);
        return invfrag != null ? (MoreFindFrag) invfrag : new MoreFindFrag();
    }

    private AccountMainFrag getAccountFrag() {
        Fragment actfrag = fragmentManager.findFragmentByTag(accountFragTag);
        return actfrag != null ? (AccountMainFrag) actfrag : new AccountMainFrag();
    }

    private void initReceivers() {
        logoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // logout from account,change to home view
                showHomeTab();
            }
        };

        signonReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // signon,get activity and banner
                homePresenter.loadResourceList(null, String.valueOf(16));
            }
        };
    }

    private void registerReceivers() {
        // The action strings must match the ones the logout and sign-on broadcasts are sent with,
        // or these receivers never fire.
        registerReceiver(logoutReceiver, new IntentFilter("com.lornera.jubao.view.user.logout"));
        registerReceiver(signonReceiver, new IntentFilter("com.lornera.jubao.view.user.signon"));
    }

    private void unregisterReceivers() {
        unregisterReceiver(logoutReceiver);
        unregisterReceiver(signonReceiver);
    }

    private void handleHomePageNav() {
        Intent intent = this.getIntent();
        if (intent != null) {
            String navTag = intent.getStringExtra("INTENT_HOME_PAGE_NAV");
            // The extra is removed once it is read, so a later resume with the same intent does
            // not switch tabs again.
            if (!CommonUtil.isEmpty(navTag)) {
                intent.removeExtra("INTENT_HOME_PAGE_NAV");
            }
            // The invest tag opens invest sub-tab 0. The account tag goes through showAccountTab,
            // which opens login instead if no user is logged in.
            if ("INTENT_HOME_PAGE_NAV_INVEST".equals(navTag)) {
                // go home->invest page
                showInvestTabAt(0);
            }
            if ("INTENT_HOME_PAGE_NAV_ACCOUNT".equals(navTag)) {
                // go home->account page
                showAccountTab();
            }
        }
    }

    private void handleDeepLink(Intent intent) {
        // A push extra with a non-empty url takes precedence over VIEW data. Both sources are
        // removed from the intent as they are read, so each link is handled once.
        JPushBean bean = extractJPushBean(intent);
        Uri uri = null;
        if (bean != null && !CommonUtil.isEmpty(bean.url)) {
            uri = Uri.parse(bean.url);
        } else {
            uri = this.getLaunchUri();
        }

        if (uri != null) {
            // Only uris on the app's own host are mapped to screens here. Any other host opens as
            // a web page using the full uri string.
            if ("appx.example".equals(uri.getHost())) {
                // need login
                switch (uri.getPath()) {
                    case "/account/myloan":
                    case "/account/mygoods":
                    case "/account/assert":
                    case "/account/interest":
                    case "/home/loan":
                    case "/invest/FixedDetail":
                    case "/invest/fund":
                    case "/home/newer":
                    case "/home/news":
                        if (!isUserLoggedIn()) {
                            showHomeTab();
                            return;
                        }
                }

                // A path outside the table keeps -1 and reaches the default case, which dispatches
                // the uri itself with a need-user flag. For example, "/invest/list?type=p2p" gives
                // indexType 1, and fundTypeToTabIndex turns "p2p" into invest sub-tab 1.
                int indexType = -1;
                switch (uri.getPath()) {
                    case "/main/home":
                        indexType = 0; // 首页
                        break;
                    case "/invest/list":
                        indexType = 1; // 理财/投资类
                        break;
                    case "/account/favourable":
                        indexType = 2; // 账户/优惠券
                        break;
                    case "/main/index":
                        indexType = 3; // 发现
                        break;
                    case "/main/account":
                        indexType = 4; // 账户
                        break;
                    case "/invest/fund":
                        indexType = 5; // 基金
                        break;
                    case "/home/newer":
                        indexType = 6; // 新手专享
                        break;
                    case "/home/news":
                        indexType = 7; // 资讯
                        break;
                    case "/account/assert":
                        indexType = 8; // 资产
                        break;
                    case "/account/interest":
                        indexType = 9; // 预期收益
                        break;
                    case "/home/loan": // 借款
                        indexType = 10;
                        break;
                    case "/account/myloan": // 我的借款
                        indexType = 11;
                        break;
                    case "/account/mygoods": // 我的商品
                        indexType = 12;
                }
                switch (indexType) {
                    case 0: { // 首页
                        showHomeTab();
                        break;
                    }
                    case 1: { // 理财/投资类
                        String typeStr = uri.getQueryParameter("type");
                        final int index = this.fundTypeToTabIndex(typeStr);
                        if (index != -1) {
                            // Tab switches requested from a deep link are deferred until the home
                            // page fragment exists, so they run after the first page is in place.
                            this.runWhenHomeReady(new Runnable() {
                                @Override
                                public void run() {
                                    showInvestTabAt(index);
                                }
                            });
                        }

                        break;
                    }
                    case 2: { // 账户/优惠券
                        final String type = uri.getQueryParameter("type");
                        this.runWhenHomeReady(new Runnable() {
                            @Override
                            public void run() {
                                openFavourable(type);
                            }
                        });
                        break;
                    }
                    case 3: { // 发现
                        runWhenHomeReady(new Runnable() {
                            @Override
                            public void run() {
                                showMoreTab();
                            }
                        });
                        break;
                    }
                    case 4: { // 账户
                        this.runWhenHomeReady(new Runnable() {
                            @Override
                            public void run() {
                                showAccountTab();
                            }
                        });
                        break;
                    }
                    case 5: {// 基金
                        // The "fundtype" query picks a fund detail screen or, when it is empty or
                        // unknown, fund sub-tab 3.
                        String fundtype = uri.getQueryParameter("fundtype");
                        this.openFundByType(fundtype);
                        break;
                    }
                    case 6: { // 新手专享
                        if (isUserLoggedIn()) {
                            homePresenter.loadExpProjects();
                        }
                        break;
                    }
                    case 7: { // 资讯
                        // Category 10 matches what showFeaturedResources looks for, a type-10
                        // resource with an "information" item.
                        homePresenter.loadResourcesByCategory(
                                String.valueOf(10));
                        break;
                    }
                    case 8: { // 资产
                        if (isUserLoggedIn()) {
                            // The path is passed through the presenter and comes back in
                            // showActAssets, which routes to that same path with the loaded
                            // assets.
                            homePresenter.loadActAssets("/account/assert");
                        }
                        break;
                    }
                    case 9: { // 预期收益
                        if (isUserLoggedIn()) {
                            homePresenter.loadActAssets("/account/interest");
                        }
                        break;
                    }
                    case 10: // 我要借款
                    case 11: {// 我的借款
                        if (isUserLoggedIn()) {
                            // Page 7 returns through showPageIndex, which dispatches the loan
                            // route.
                            homePresenter.loadPage(7);
                        }
                        break;
                    }
                    case 12: {// 我的商品
                        this.openClubOrder("club_order");
                        break;
                    }
                    default:
                        // Unknown paths on the app's host are left to the router. The need-user
                        // flag goes along with the uri.
                        pageRouter.dispatch(RouteRequest.builder().setUri(uri).putBoolean("INTENT_KEY_NEEDUSER", true).build());
                        break;
                }
            } else {
                // open url in web
                pageRouter.dispatch(RouteRequest.builder().setTag("/activity/web")
                        .putSerializable("INTENT_KEY_PARAM_COMMEN", buildUrlWebModel(uri.toString())).build());
            }
        }
    }

    // 等待首页fragment创建后在主线程执行
    private void runWhenHomeReady(final Runnable task) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (fragmentManager.findFragmentByTag(homeFragTag) == null) {
                }
                AppHomeActivity.this.runOnUiThread(task);
            }
        }).start();
    }

    /**
     * Reads the push extra as a JSON string and removes it from the intent so it is handled once.
     * A missing or empty value yields null, which sends handleDeepLink to the VIEW data.
     */
    private JPushBean extractJPushBean(Intent intent) {
        JPushBean bean = null;
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey("cn.jpush.android.EXTRA")) {
            String val = bundle.getString("cn.jpush.android.EXTRA");
            intent.removeExtra("cn.jpush.android.EXTRA");

            if (!CommonUtil.isEmpty(val)) {
                bean = JsonUtils.fromJson(val, JPushBean.class);
            }
        }
        return bean;
    }

    @Override
    public void showActAssets(ActAssetsBean bean, String path) {
        // An empty path means there is nowhere to route, so the loaded assets are dropped.
        if (!CommonUtil.isEmpty(path)) {
            pageRouter.dispatch(RouteRequest.builder().setTag(path)
                    .putSerializable("INTENT_KEY_PARAM_COMMEN", bean).build());
        }
    }

    @Override
    public void showAppUpdate(AppUpdateBean bean) {
        // The dialog is skipped when the bean or its update type is null, or when the type is 3.
        // Every other type shows the update dialog.
        if (bean != null && bean.updateType != null && bean.updateType.intValue() != 3) {
            new UpdateDialog(this, R.layout.dialog_app_update, bean).show();
        }
    }

    @Override
    public void showError(String message) {
        // 跳转到我的银行卡页面
        startActivityNeedUser(new EkIntent(this, ActMyBankCardActivity.class), true);
    }

    @Override
    public void showResult(BankInfo appUser) {
        // 跳转到H5页面
        pageRouter.dispatch(RouteRequest.builder().setTag("/activity/web")
                .putSerializable("INTENT_KEY_PARAM_COMMEN", buildWebModel(appUser.cardNo, appUser.bankName, true)).build());
    }

    @Override
    public void showUrl(UrlBean urlBean) {
        // 跳转到H5页面
        openWebPage("会员权益", urlBean.url);
    }

    @Override
    public void showFeaturedResources(List<AppResourceBean> beaList) {
        // 通过categry=10获取资讯界面
        if (beaList != null) {
            // Every "information" item inside a type-10 resource dispatches its own web route with
            // a fixed title, so several matches open several pages. A null list does nothing.
            for (AppResourceBean resourceBean : beaList) {
                if (resourceBean.type != null && resourceBean.type.intValue() == 10
                        && resourceBean.datalist != null) {
                    for (AppResourceBean.AppResourceItem item : resourceBean.datalist) {
                        if ("information".equals(item.resource_id)) {
                            // 跳转到资讯页
                            pageRouter.dispatch(RouteRequest.builder().setTag("/activity/web")
                                    .putSerializable("INTENT_KEY_PARAM_COMMEN", buildTitledWebModel("咨询匯", item.url)).build());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void showExpProjects(List<ExpProjectBean> beanList) {
        // 新手专享
        if (beanList.size() == 0) {
            showToast("暂无体验金产品");
        } else {
            pageRouter.dispatch(RouteRequest.builder().setTag("/home/newer")
                    .putSerializable("INTENT_KEY_PARAM_COMMEN", beanList.get(0)).build());
        }
    }

    @Override
    public void showResourceList(List<AppResourceBean> m) {
        // 查找签到活动
        AppResourceBean.AppResourceItem item = null;
        for (AppResourceBean resourceBean : m) {
            if (resourceBean.type != null && 16 == resourceBean.type.intValue() &&
                    (resourceBean.datalist != null && !resourceBean.datalist.isEmpty())) {
                AppResourceBean.AppResourceItem first = resourceBean.datalist.get(0);
                if ("activity_signon".equals(first.resource_id)) {
                    item = first;
                    break;
                }
            }
        }

        if (item != null) {
            handleAdItem(item);
        }
    }

    @Override
    public void showPageIndex(int page) {
        // Only page 7, the loan page, is routed. Any other page number is ignored.
        switch (page) {
            case 7:
                // H5借款界面
                pageRouter.dispatch(RouteRequest.builder().setTag("/home/loan").build());
                break;
            default:
                break;
        }
    }

    @Override
    public void showPageContent(String key, String content) {
        // Both of these callbacks hand their key and content straight to the base class's
        // auth-failure handling.
        super.handleAuthFailure(key, content);
    }

    @Override
    public void showDetailResult(String key, String content) {
        super.handleAuthFailure(key, content);
    }

    @Override
    public Context getContext() {
        return null;
    }

    private int fundTypeToTabIndex(String fundType) {
        // Maps a product type to an invest sub-tab: "p2p" goes to 1, "transfer" to 2 and "fund" to
        // 3. "income", an empty value or any unknown value leaves 0, so the result is always
        // between 0 and 3.
        int tabIndex = 0;

        if (!CommonUtil.isEmpty(fundType)) {
            switch (fundType) {
                case "fund": // 基金类型
                    tabIndex = 3;
                    break;
                case "income": // 收益类
                    break;
                case "p2p": // 借款类
                    tabIndex = 1;
                    break;
                case "transfer": // 转让类
                    tabIndex = 2;
                    break;
                default:
                    break;
            }
        }

        return tabIndex;
    }

    private void openFavourable(String type) {
        // Navigates through the navigator directly rather than pageRouter. The type can be null
        // when the link has no "type" query.
        ARouterNavigator.getInstance().navigate(this, RouteRequest.builder()
                .setTag("/account/favourable").putSerializable("INTENT_KEY_PARAM_COMMEN", type).build());
    }

    /**
     * Does nothing when logged out. Otherwise it builds a resource item with the user's
     * productCode as userId and the member-club channel, then opens it with the same false flag
     * that handleResourceItem uses for items other than activity1.
     */
    private void openClubOrder(String resourceid) {
        if (isUserLoggedIn()) {
            AppResourceBean.AppResourceItem item = new AppResourceBean.AppResourceItem();
            item.resource_id = resourceid;
            item.userId = getAppUser().productCode;
            item.channel = "MemberClub";
            homePresenter.openResource(item, false);
        }
    }

    /**
     * An empty or unrecognised fund type falls back to fund sub-tab 3 without opening a detail
     * screen.
     */
    private void openFundByType(String fundtype) {
        if (CommonUtil.isEmpty(fundtype)) {
            showInvestTabAt(3);
        } else {
            switch (fundtype) {
                case "jianxin": // 建信
                    openJianxinFund();
                    break;
                case "huaxia": // 华夏
                    openHuaxiaFund();
                    break;
                default:// 基金
                    showInvestTabAt(3);
                    break;
            }
        }
    }

    /**
     * Only a VIEW action yields a uri. The data is cleared after it is read, so the same link is
     * not routed again on a later resume.
     */
    public Uri getLaunchUri() {
        Uri uri = null;
        Intent intent = getIntent();

        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            uri = intent.getData();
            intent.setData(null);
        }

        return uri;
    }

    /**
     * The three builders differ only in which fields they set. Every field left unset keeps
     * WebViewSettingModel's default.
     */
    private Serializable buildWebModel(String title, String url, boolean showClose) {
        WebViewSettingModel settingModel = new WebViewSettingModel();
        settingModel.url = url;
        settingModel.title = title;
        settingModel.showClose = showClose;
        return settingModel;
    }

    private Serializable buildTitledWebModel(String title, String url) {
        WebViewSettingModel settingModel = new WebViewSettingModel();
        settingModel.url = url;
        settingModel.title = title;
        settingModel.showTitle = true;
        return settingModel;
    }

    private Serializable buildUrlWebModel(String url) {
        WebViewSettingModel settingModel = new WebViewSettingModel();
        settingModel.url = url;
        return settingModel;
    }

    // 切换到首页tab
    public void showHomeTab() {
        // Selects the tab button, hides every page in one commit, then shows or adds the home page
        // in a second commit. This is the same sequence every tab switch uses.
        tabFrag.selectTab(R.id.tv_app_main_tab_home);
        hideAllFragments();

        AppHomeFrag homeFrag = getHomeFrag();
        Log.d("bug", "showHomeTab--homefrag:" + (homeFrag == null));
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (homeFrag.isAdded()) {
            transaction.show(homeFrag);
        } else {
            transaction.add(R.id.flayout_app_main_pagerwrapper, homeFrag, homeFragTag);
        }
        transaction.commitAllowingStateLoss();
    }

    // 切换到理财tab
    public void showInvestTabAt(int tabIndex) {
        tabFrag.selectTab(R.id.tv_app_main_tab_invest);
        hideAllFragments();

        InvestMainFrag invFrag = getInvestFrag();
        Log.d("bug", "showInvestTab--invFrag:" + (invFrag == null));
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (invFrag.isAdded()) {
            invFrag.selectTab(tabIndex);
            transaction.show(invFrag);
        } else {
            if (tabIndex >= 0) {
                Bundle args = new Bundle();
                args.putInt("tabIndex", tabIndex);
                invFrag.setArguments(args);
            }

            transaction.add(R.id.flayout_app_main_pagerwrapper, invFrag, investFragTag);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * This is like showInvestTabAt, but an existing page is also told whether to reload. A new
     * page additionally gets isFromIndex true, and only when the index is 0 or more.
     */
    public void showInvestTab(int tabIndex, boolean reload) {
        tabFrag.selectTab(R.id.tv_app_main_tab_invest);
        hideAllFragments();

        InvestMainFrag invFrag = getInvestFrag();
        Log.d("bug", "showInvestTab--invFrag:" + (invFrag == null));
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (invFrag.isAdded()) {
            invFrag.selectTabAndRefresh(tabIndex, reload);
            transaction.show(invFrag);
        } else {
            if (tabIndex >= 0) {
                Bundle args = new Bundle();
                args.putInt("tabIndex", tabIndex);
                args.putBoolean("isFromIndex", true);
                invFrag.setArguments(args);
            }

            transaction.add(R.id.flayout_app_main_pagerwrapper, invFrag, investFragTag);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Same show-or-add sequence, using the more tag.
     */
    private void showMoreTab() {
        tabFrag.selectTab(R.id.tv_app_main_tab_more);
        hideAllFragments();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        MoreFindFrag invFrag = getMoreFrag();
        if (invFrag.isAdded()) {
            transaction.show(invFrag);
        } else {
            transaction.add(R.id.flayout_app_main_pagerwrapper, invFrag, moreFragTag);
        }
        transaction.commitAllowingStateLoss();
    }

    // 切换到用户tab
    public void showAccountTab() {
        if (!isUserLoggedIn()) {
            EkIntent loginActIntent = new EkIntent(this, ActLoginActivity.class);
            loginActIntent.putFromActivity(this.getClass().getName());
            startActivity(loginActIntent);
        } else {
            tabFrag.selectTab(R.id.tv_app_main_tab_account);
            hideAllFragments();

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            AccountMainFrag actFrag = getAccountFrag();
            if (actFrag.isAdded()) {
                transaction.show(actFrag);
            } else {
                transaction.add(R.id.flayout_app_main_pagerwrapper, actFrag, accountFragTag);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Hides each of the four tagged pages that exist, all in a single transaction. Tags with no
     * page are skipped.
     */
    private void hideAllFragments() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Fragment homefrag = fragmentManager.findFragmentByTag(homeFragTag);
        Log.d("bug", "hideall--homefrag:" + (homefrag == null));
        if (homefrag != null)
            transaction.hide(homefrag);

        Fragment invfrag = fragmentManager.findFragmentByTag(investFragTag);
        Log.d("bug", "hideall--invFrag:" + (invfrag == null));
        if (invfrag != null)
            transaction.hide(invfrag);

        Fragment morefrag = fragmentManager.findFragmentByTag(moreFragTag);
        Log.d("bug", "hideall--moreFrag:" + (morefrag == null));
        if (morefrag != null)
            transaction.hide(morefrag);

        Fragment actfrag = fragmentManager.findFragmentByTag(accountFragTag);
        Log.d("bug", "hideall--actFrag:" + (actfrag == null));
        if (actfrag != null)
            transaction.hide(actfrag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * After switching, it records the tab name as the first tracking entrance. Invest also copies
     * the current product type into the second entrance, and every other tab clears it. Unknown
     * ids do nothing. The account entrance is recorded even when showAccountTab opens login
     * instead.
     */
    public void onTabSelected(int tabId) {
        switch (tabId) {
            case R.id.tv_app_main_tab_home:
                showHomeTab();
                SensorConstants.FirstEntrance = "示例理财"; // 记录tab页
                SensorConstants.SecondEntrance = null;
                break;
            case R.id.tv_app_main_tab_invest:
                showInvestTabAt(-1);
                SensorConstants.FirstEntrance = "投资"; // 记录tab页
                SensorConstants.SecondEntrance = SensorConstants.ProductType;
                break;
            case R.id.tv_app_main_tab_more:
                showMoreTab();
                SensorConstants.FirstEntrance = "发现"; // 记录tab页
                SensorConstants.SecondEntrance = null;
                break;
            case R.id.tv_app_main_tab_account:
                showAccountTab();
                SensorConstants.FirstEntrance = "我的"; // 记录tab页
                SensorConstants.SecondEntrance = null;
                break;
            default:
                break;
        }
    }

    public int getCurrentTabId() {
        return tabFrag.currentTab;
    }

    /**
     * A null item is ignored. The click is tracked first, so it is counted even when login is then
     * required. Items that need identity send a logged-out user to login. Otherwise a jump_type of
     * 2 goes to handleResourceItem and any other value goes to handleResourceClick.
     */
    public void handleAdItem(AppResourceBean.AppResourceItem item) {
        if (item != null) {
            trackResourceClick(item.resource_id);

            JSONObject propert = new JSONObject();
            try {
                // 广告模块类型
                propert.put("AdModuleType", item.BelongsTitleSource);
                // 广告模块名称
                propert.put("AdModuleName", item.BelongsTitleSource);
                // 广告模块位置描述
                propert.put("AdModulePositionDescription", item.BelongsTitleSource);
                // 广告模块内容
                propert.put("AdModuleContent", item.title);
            } catch (JSONException e) {
                // A failed put is only logged. The event is still sent with whatever properties
                // were already added.
                e.printStackTrace();
            }

            SensorTracker.trackEventWithProps("PromotionPageVisit", this, propert);
            // 登陆鉴权
            if (item.useIdentity.intValue() == 1 && !isUserLoggedIn()) {
                EkIntent loginActIntent = new EkIntent(this, ActLoginActivity.class);
                startActivity(loginActIntent);
            } else if ("2".equals(String.valueOf(item.jump_type))) {
                handleResourceItem(item);
            } else {
                handleResourceClick(item);
            }
        }
    }

    /*
     * 打开资源项关联的页面
     * @param item
     */
    private void handleResourceClick(AppResourceBean.AppResourceItem item) {
        // Ids are compared lowercased, so "Fund" and "fund" both open invest sub-tab 3. An empty
        // id does nothing, and an unknown id shows a placeholder toast.
        if (CommonUtil.isEmpty(item.resource_id)) {
            return;
        }
        String resourceid = item.resource_id;
        if ("fixed investment".equals(resourceid.toLowerCase())) {
            // 切换到固定投资tab
            showInvestTabAt(0);
        } else if ("invitation".equals(resourceid.toLowerCase())) {
            // 切换到好友邀请
            startActivityNeedUser(new EkIntent(this, MarketShareActivity.class), true);
        } else if ("fund".equals(resourceid.toLowerCase())) {
            // 切换到基金tab
            showInvestTabAt(3);
        } else if ("borrowing".equals(resourceid.toLowerCase())) {
            // 借款
            homePresenter.loadPage(7);
        } else if ("novice".equals(resourceid.toLowerCase())) {
            // 新手专享
            homePresenter.loadExpProjects();
        } else if ("transfer".equals(resourceid.toLowerCase())) {
            // 转让列表
            showInvestTabAt(2);
        } else if ("productlist_p2p".equals(resourceid.toLowerCase())) {
            // 产品列表-p2p
            showInvestTab(1, true);
        } else if ("productlist_insurance".equals(resourceid.toLowerCase())) {
            // 保险理财
            showInvestTabAt(4);
        } else if ("customerservice".equals(resourceid.toLowerCase())) {
            // 客服
            CustomerServiceLauncher.startChat(getAppUser(), getApplicationContext());
        } else if ("found- information".equals(resourceid.toLowerCase())) {
            // 咨询：需要登陆
            startActivityNeedUser(new EkIntent(this, GroupHomeActivity.class), true);
        } else if ("activity_calendar".equals(resourceid.toLowerCase())) {
            // 回款日历,resource_id=activity_calendar
            AnalyticsTracker.onEvent(this, "AccountNextcollectionIcon");
            // startActivityNeedUser with true is the pattern used for screens that require a
            // logged-in user. Those launches share this flag.
            startActivityNeedUser(new EkIntent(this, InvRepayCalendarActivity.class), true);
        } else if ("activity_preferences".equals(resourceid.toLowerCase())) {
            // 优惠券,resource_id=activity_preferences
            AnalyticsTracker.onEvent(this, "AccountPrivilegeIcon");
            // Coupons open through the base navigateTo with the same path that deep links use.
            navigateTo("/account/favourable");
        } else if ("activity_reinvest".equals(resourceid.toLowerCase())) {
            // 我的续投,resource_id=activity_reinvest
            AnalyticsTracker.onEvent(this, "AccountMyContinueInvestIcon");
            EventTracker.trackEvent(this, "账户", "我的续投", "按钮", 1);
            startActivityNeedUser(new EkIntent(this, InvMyReinvestActivity.class), true);

        } else if ("activity_score".equals(resourceid.toLowerCase())) {
            // 我的积分,resource_id=activity_score
            AnalyticsTracker.onEvent(this, "AccountIntegralIcon");
            startActivityNeedUser(new EkIntent(this, MarketMyPointActivity.class), true);
        } else if ("activity_benefits".equals(resourceid.toLowerCase())) {
            // 财富值, resource_id=activity_benefits
            AnalyticsTracker.onEvent(this, "AccountWealthvalueIcon");
            EventTracker.trackEvent(EkApp.getAppContext(), "账户", "财富值", "按钮", 1);
            // 获取H5链接
            homePresenter.loadUrl("club_fund");

        } else if ("activity_bankcard".equals(resourceid.toLowerCase())) {
            // 绑卡/提现, resource_id=activity_bankcard
            homePresenter.loadDetail(1);
        } else if ("activity_assetrecord".equals(resourceid.toLowerCase())) {
            // 资金记录, resource_id=activity_assetrecord
            AnalyticsTracker.onEvent(this, "AccountMoneyRecordButton");
            EventTracker.trackEvent(EkApp.getAppContext(), "账户", "资金记录", "按钮", 1);
            startActivityNeedUser(new EkIntent(this, ActAssetRecordActivity.class), true);
        } else if ("activity_giftbag".equals(resourceid.toLowerCase())) {
            // 我的礼包, resource_id=activity_giftbag
            startActivityNeedUser(new EkIntent(this, MyGiftPackActivity.class), true);
        } else if ("activity_monthbill".equals(resourceid.toLowerCase())) {
            startActivityNeedUser(new EkIntent(this, ActInterestMonthChartActivity.class), true);
        } else {
            // 其他资源暂未开放
            showToast("敬请期待！");
        }
    }

    /*
     * 处理 jump_type 为 2 的资源项
     * @param item
     */
    private void handleResourceItem(AppResourceBean.AppResourceItem item) {
        // Signed items open through the presenter. Only "activity1" passes true, and other items
        // get the member-club channel when none is set. Unsigned items open their url in a titled
        // web page with a close option, and nothing happens if the url is empty.
        if ("1".equals(item.is_sign)) {
            if ("activity1".equals(item.resource_id)) {
                homePresenter.openResource(item, true);
            } else {
                if (CommonUtil.isEmpty(item.channel)) {
                    item.channel = "MemberClub";
                }
                homePresenter.openResource(item, false);
            }
        } else {
            if (!CommonUtil.isEmpty(item.url)) {
                openWebPageTitled(item.title, true, item.url);
            }
        }
    }

    /*
     * 跟踪统计来源
     * @param resourceId
     */
    private void trackResourceClick(String resourceId) {
        // Matching is lowercased, as in handleResourceClick. Ids with no entry, including the
        // sign-on item, send no event.
        if (!CommonUtil.isEmpty(resourceId)) {
            if ("activity1".equals(resourceId.toLowerCase())) {
                //首页-活动流量
                AnalyticsTracker.onEvent(this, "HomeActivityTrafficIcon");
            } else if ("fixed investment".equals(resourceId.toLowerCase())) {
                // 固定投资
                AnalyticsTracker.onEvent(this, "Solidcharge");
                EventTracker.trackEvent(this, "首页", "固收", "按钮", 1);
            } else if ("invitation".equals(resourceId.toLowerCase())) {
                // 好友邀请
                AnalyticsTracker.onEvent(this, "Friendrequest");
                EventTracker.trackEvent(this, "首页", "好友邀请", "按钮", 1);
            } else if ("fund".equals(resourceId.toLowerCase())) {
                // 基金
                AnalyticsTracker.onEvent(this, "fund");
                EventTracker.trackEvent(this, "首页", "基金", "按钮", 1);
            } else if ("borrowing".equals(resourceId.toLowerCase())) {
                // 借款
                AnalyticsTracker.onEvent(this, "borrowing");
                EventTracker.trackEvent(this, "首页", "借款", "按钮", 1);
            } else if ("novice".equals(resourceId.toLowerCase())) {
                // 新手
                AnalyticsTracker.onEvent(this, "Anovice");
                EventTracker.trackEvent(this, "首页", "新手", "按钮", 1);
            } else if ("transfer".equals(resourceId.toLowerCase())) {
                // 转让
                AnalyticsTracker.onEvent(this, "Thetransfer");
                EventTracker.trackEvent(this, "首页", "转让", "按钮", 1);
            } else if ("information".equals(resourceId.toLowerCase())) {
                // 资讯
                AnalyticsTracker.onEvent(this, "Informationtransfer");
            } else if ("club".equals(resourceId.toLowerCase())) {
                // 俱乐部
                AnalyticsTracker.onEvent(this, "Theclub");
                EventTracker.trackEvent(this, "首页", "俱乐部", "按钮", 1);
            }
        }
    }

    private void showPrivacyDialog() {
        // The dialog takes 0.9 of the screen in both ratios. JavaScript is enabled for the policy
        // page.
        RatioDialog dialog = new RatioDialog(this, R.layout.dialog_private_app_main, 0.9, 0.9);
        final View contentView = dialog.getContentView();
        WebView privacy = (WebView) contentView.findViewById(R.id.wb_private_app_main);
        WebSettings settings = privacy.getSettings();
        settings.setJavaScriptEnabled(true);
        privacy.loadUrl("https://testwap.example/app/action/policy.html");
        // Links tapped inside the policy stay in the same WebView instead of opening another app.
        privacy.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;//返回true，在当前WebView内加载
            }
        });
        Button close = (Button) contentView.findViewById(R.id.bt_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this button stores the flag. Since the dialog is set not cancelable,
                // closing it this way is the only way to stop it appearing on later launches.
                dialog.dismiss();
                PreferenceStore.putBoolean("IS_SHOW_PRIVATE", true);
            }
        });

        dialog.show();
        dialog.setCancelable(false);
    }
}
