/*
 * Drives the discovery screen: a pull-to-refresh scroll view holding a grid menu and a banner area
 * filled by an AppHomeBannerFrag. initComponents builds a handler and starts three loads, a cached
 * banner from preferences, then menu and banner fetches run through AsyncTaskRunner, whose results
 * arrive as messages with codes 1 and 2. The handler refills the shared menuItems list and stores
 * banner data in preferences before showing it, and a pull-to-refresh repeats the same three
 * loads. The handler touches views and lists that onCreateView creates, so onCreateView must run
 * before any result arrives.
 */
package com.lornera.jubao.view.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkBaseActivity;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.beans.AppResourceBean.AppResourceItem;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.PreferenceStore;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.ui.account.AppMenuAdapter;
import com.lornera.jubao.ui.root.home.AppHomeActivity;
import com.lornera.jubao.view.widget.StaticGridView;
import com.stats.analytics.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;
import org.aspectj.lang.JoinPoint;

/**
 * 发现
 *
 */
public class MoreMainFrag extends AppBaseFrag{
	private PullToRefreshScrollView refreshScrollView; //滚动
	private StaticGridView menuGrid; //菜单
	private AppMenuAdapter menuAdapter;
	private List<AppResourceItem> menuItems;

	private MainApi mainApi = ServiceFactory.getMainService(); //公共api
	private ActivityHandler handler;

	private AppHomeBannerFrag bannerFrag;
	private String bannerFragTag = "fragTag_moreBanner"; //避免fragment被回收后再点击发现 找不到fragment

	@Override
	public void initComponents() {
		// The what codes 1 and 2 handled here match the values that loadMenu and loadBanner pass
		// to runner.execute.
		handler = new ActivityHandler(getActivity()) {
			@Override
			public void handleMessage(Message msg) {
				// Every message ends the refresh and hides loading, even a failed one, so
				// whichever request finishes first hides the indicator while the other may still
				// be running; the host must be an EkBaseActivity or this cast throws.
				refreshScrollView.onRefreshComplete();
				((EkBaseActivity)getActivity()).hideLoading();

				switch (msg.what) {
					case 1: //菜单
						LoadResult<List<AppResourceBean>> appResult = (LoadResult<List<AppResourceBean>>) msg.obj;
						// Only the first bean's datalist is used; a failed or empty result leaves
						// the current menu untouched instead of clearing it.
						if (appResult.success && appResult.data != null
								&& appResult.data.size() != 0) {
							// The same list object passed to the adapter in onCreateView is
							// cleared and refilled in place, and then the adapter is notified.
							menuItems.clear();
							menuItems.addAll(appResult.data.get(0).datalist);
							menuAdapter.notifyDataSetChanged();
						}
						break;
					case 2: //banner
						LoadResult<List<AppResourceBean>> bannerResult = (LoadResult<List<AppResourceBean>>) msg.obj;
						if (bannerResult.success && bannerResult.data != null
								&& bannerResult.data.size() != 0) {
							// The fresh banner list is shown only after it is saved under the key
							// that loadCachedBanner reads, so the next refresh or start first
							// shows these items.
							boolean isSaved = PreferenceStore.putObject("SP_APP_HOME_BANNER",
									bannerResult.data.get(0).datalist);

							if (isSaved)
								showBanner(bannerResult.data.get(0).datalist);
						}
						break;
				}
			}
		};

		// The cached banner is shown at once, and the network result replaces it later if the
		// fetch succeeds and can be saved.
		loadCachedBanner();
		loadBanner();
		loadMenu();
	}

	@Override
	public void bindListeners() {
		menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item is taken from the adapter at the clicked position, so it is always the
				// entry the grid displays.
				AppResourceItem item = (AppResourceItem) parent.getAdapter().getItem(position);

				handleItemClick(item);
			}
		});

		refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// A pull repeats the initial loads; onRefreshComplete in the handler is what ends
				// the pull gesture.
				showLoading();
				loadCachedBanner();
				loadBanner();
				loadMenu();
			}
		});
	}
	
	private void handleItemClick(final AppResourceItem item) {
		// Tracking runs before navigation; the host must be an AppHomeActivity, because
		// handleAdItem is called through that cast.
		trackMenuClick(item.title);
		((AppHomeActivity)getActivity()).handleAdItem(item);
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View frag = inflater.inflate(R.layout.frag_more_main, container, false);
		refreshScrollView = (PullToRefreshScrollView)frag.findViewById(R.id.root_moremain);
		menuGrid = (StaticGridView)frag.findViewById(R.id.gv_app_moremain_menu);
		//initialize menu
		menuItems = new ArrayList<AppResourceItem>();
		menuAdapter = new AppMenuAdapter(getContext(), R.layout.item_app_menu, menuItems, 25);
		menuAdapter.setTextSize(11);
		menuGrid.setAdapter(menuAdapter);
		return frag;
	}

	private void showBanner(List<AppResourceItem> bannerItems) {
		// Each call builds a new banner fragment, and replace swaps out whatever sits in the
		// container, so showing the cache and then the fetched list leaves only the latter.
		bannerFrag = new AppHomeBannerFrag();
		Bundle bundle = new Bundle();
		// Passed as Serializable, so the list must really be an ArrayList or this cast throws.
		bundle.putSerializable("INTENT_KEY_BUNDLE_HOME_BANNER", (ArrayList<AppResourceItem>)bannerItems);
		bannerFrag.setArguments(bundle);
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.flayout_app_find_banner, bannerFrag, bannerFragTag);
		// Allowing state loss lets this commit even when a result arrives after the state is
		// saved, at the cost that the swap may be lost on restore.
		transaction.commitAllowingStateLoss();
	}

	private void trackMenuClick(String title){
		// A null or empty title records no event.
		if(CommonUtil.isEmpty(title)){
			return;
		}
		String iconId = "";
		// Titles not listed leave iconId empty, so no event is sent; a title of 签到, for example,
		// sends DiscoverySignedClubIcon.
		switch (title) {
			case "常见问题":
				iconId = "DiscoveryCommonProblemIcon";
				break;
			case "在线客服":
				iconId = "DiscoveryOnlineServiceIcon";
				break;
			case "资讯匯":
				iconId = "DiscoveryInformationtransferIcon";
				break;
			case "签到":
				iconId = "DiscoverySignedClubIcon";
				break;
			case "组团购":
				iconId = "DiscoveryGroupInvestIcon";
				break;
			case "会员俱乐部":
				iconId = "DiscoveryMemberClubIcon";
				break;
			case "公益":
				iconId = "DiscoveryBenefitIcon";
				break;
		}
		if(!CommonUtil.isEmpty(iconId)){
			AnalyticsTracker.trackEvent(getActivity(), iconId);
		}
	}

	private void loadMenu() {
		DataLoader loader = new DataLoader<List<AppResourceBean>, String>() {
			@Override
			public LoadResult<List<AppResourceBean>> load(String param) {
				return mainApi.fetchResources(null, param);
			}
		};

		showLoading();
		// Both loaders make the same fetchResources call; the menu and banner requests differ only
		// in the string handed to the runner, 14 here and 15 in loadBanner, and in their message
		// code.
		AsyncTaskRunner<List<AppResourceBean>, String> runner = new AsyncTaskRunner<List<AppResourceBean>, String>(
				handler, String.valueOf(14));
		runner.execute(loader, 1);
	}

	private void loadCachedBanner() {
		List<AppResourceItem> banners = PreferenceStore.getObject("SP_APP_HOME_BANNER", new TypeReference<List<AppResourceBean.AppResourceItem>>() {});

		// If nothing is cached the getObject result is null or empty, and the banner area stays as
		// it is until the fetch returns.
		if (banners != null && !banners.isEmpty()) {
			showBanner(banners);
		}
	}

	private void loadBanner() {
		DataLoader loader = new DataLoader<List<AppResourceBean>, String>() {
			@Override
			public LoadResult<List<AppResourceBean>> load(String param) {
				return mainApi.fetchResources(null, param);
			}
		};

		showLoading();
		AsyncTaskRunner<List<AppResourceBean>, String> runner = new AsyncTaskRunner<List<AppResourceBean>, String>(
				handler, String.valueOf(15));
		runner.execute(loader, 2);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		FragmentManager fm = getFragmentManager();
		// The banner fragment is looked up by tag instead of through the field, so the instance
		// the manager holds after recreation is found; hiding does nothing to it, and only showing
		// commits a show transaction.
		Fragment frag = fm.findFragmentByTag(bannerFragTag);
		if (frag != null) {
			bannerFrag = (AppHomeBannerFrag) frag;
			if (!hidden) {
				FragmentTransaction transaction = fm.beginTransaction();
				transaction.show(bannerFrag);
				transaction.commitAllowingStateLoss();
			}
		}
	}

	/** The body the view-creation closure runs: the fragment's own onCreateView. */
	static View onCreateViewAroundBody(MoreMainFrag fragment, LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, JoinPoint joinPoint) {
		return fragment.onCreateView(inflater, container, savedInstanceState);
	}
}
