/*
 * Lists investment funds in a pull-to-refresh list and opens a fund's detail page on tap.
 * initComponents logs analytics events, sets the adapter and creates the handler; bindListeners
 * then loads the list, so it relies on both. The first load and each pull-down refresh share
 * requestFunds: a background task calls the fund API and posts a LoadResult to the handler, which
 * ends loading and refresh state, then shows either the error or the fund contents.
 */
package com.lornera.jubao.view.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.InvFundProfile;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.FundApi;
import com.lornera.jubao.view.activity.InvFundDetailActivity;
import com.lornera.jubao.view.adapter.FundListAdapter;

import java.util.List;
import org.aspectj.lang.JoinPoint;

public class JbhInvestFundFrag extends AppBaseFrag {
	private PullToRefreshListView listView;
	
	private FundListAdapter adapter;
	private FundApi fundService;
	
	private ActivityHandler handler;
	public JbhInvestFundFrag() {
		// The API is fetched at construction, so it exists before any request.
		fundService = ServiceFactory.getTaskService();
	}
	

	@Override
	public void initComponents() {
		com.evtelin.analytics.AnalyticsTracker.onEvent(EkApp.getAppContext(), "fund_list");
		com.evtelin.EventTracker.trackEvent(EkApp.getAppContext(), "理财", "基金理财", "页面", 1);
		adapter = new FundListAdapter(getContext());
		listView.setAdapter(adapter);
		
		initHandler();
	}

	@Override
	public void bindListeners() {
		initData();
        //listview刷新
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				requestFunds();
			}
		});

		//listview点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 列表头部占一个位置
				int index = position - 1;
				EkIntent detailIntent = new EkIntent(getContext(), InvFundDetailActivity.class);
				detailIntent.putFromActivity(getActivity().getClass().getName());
				// The detail activity receives the tapped item's id, product id and name.
				detailIntent.putExtra("fund_type", Integer.valueOf(adapter.getItem(index).id).intValue());
				detailIntent.putExtra("product_id", Integer.valueOf((adapter.getItem(index).prod_id)));
				detailIntent.putExtra("short_desc", adapter.getItem(index).name);
				startActivityForUser(detailIntent, true);//跳转到基金详情页
			}
		});
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.subfrag_invest_fund,
				container, false);
		
		listView = (PullToRefreshListView) view.findViewById(R.id.inv_found_lv);
		// Only pull-down refresh is enabled, since requestFunds always fetches the whole list.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//不需要加载更多
		return view;
	}
	
	private void showFunds(List<InvFundProfile.Content> funds) {
		if (funds != null) {
			// Clear then addAll replaces the rows, so a refresh never duplicates them; a null list
			// keeps the current rows.
			adapter.clear();
			adapter.addAll(funds);
			listView.onRefreshComplete();
		}
	}

	private void initHandler() {
		handler = new ActivityHandler(getActivity()) {

			@Override
			public void handleMessage(Message msg) {
				// Both indicators reset for every message, so a failed load also stops the
				// pull-to-refresh animation.
				hideLoading();
				listView.onRefreshComplete();
				switch (msg.what) {
				case 1:
					LoadResult<InvFundProfile> result = (LoadResult<InvFundProfile>) msg.obj;
					if (!result.success) {
						showError(result.errorMessage);
					} else {
						// result.data is dereferenced directly, so a successful result must carry
						// data.
						showFunds(result.data.content);
					}
					break;
				}
			}
		};

	}
	
	private void initData() {
		// Only the first load shows the loading indicator; pull refreshes rely on the list's own
		// indicator.
		showLoading();
		requestFunds();
	}

	private void requestFunds() {

		DataLoader<InvFundProfile, ProductSummary> loader = new DataLoader<InvFundProfile, ProductSummary>() {

			@Override
			public LoadResult<InvFundProfile> load(ProductSummary param) {
				return fundService.fetchFundProfile(param);
			}
		};
		// With no app helper, the loader receives null as its parameter.
		ProductSummary param = getAppHelper() == null ? null : getAppHelper().toSummary();
		AsyncTaskRunner<InvFundProfile, ProductSummary> task = new AsyncTaskRunner<InvFundProfile, ProductSummary>(
				handler, param);
		// A new runner is built on each call, so a refresh while a load is pending starts a second
		// request.
		task.execute(loader, 1);

	}

	/** The body the view-creation closure runs: the fragment's own onCreateView. */
	static View createView(JbhInvestFundFrag fragment, LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState, JoinPoint joinPoint) {
		return fragment.onCreateView(inflater, container, savedInstanceState);
	}
}
