/*
 * Shows the bank-card repayment-limit list one page at a time. Each pull-up raises pageIndex, and
 * loadBankCards fetches that page off the main thread, returning it to the handler as message 1.
 * Successful pages are appended to dataList, the same list the adapter displays, so earlier pages
 * stay visible. The first load, started in initListeners, needs the handler and adapter created in
 * afterInitViews.
 */
package com.lornera.jubao.view.activity.credit;

import android.os.Message;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.credit.CreditBankCardDescriptionBean;
import com.lornera.jubao.beans.credit.CreditBankCardDescriptionpojoListBean;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.CreditApi;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.adapter.credit.CreditBankCardDescriptionAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 银行卡还款限额说明
 * 
 */
public class CreditBankCardDecriptionActivity extends TitleBarActivity {

	private ActivityHandler handler;
	private final CreditApi creditApi = ServiceFactory.getCreditService();
	@BindView(R.id.lv_bankcard_description)
	PullToRefreshListView lvBankcardDescription;
	
	/**
	 * The adapter holds this same list, so appended items appear after notifyDataSetChanged.
	 */
	private List<CreditBankCardDescriptionpojoListBean> dataList;
	private CreditBankCardDescriptionAdapter adapter;
	/**
	 * The page to fetch on the next load. It starts at 0, rises by one on each pull-up, and drops
	 * back when that page fails.
	 */
	private int pageIndex = 0;

	private void onBankCardResult(Message msg) {

		@SuppressWarnings("unchecked")
		LoadResult<CreditBankCardDescriptionBean> result = (LoadResult<CreditBankCardDescriptionBean>) msg.obj;

		if (!result.success) {

			// A failed later page is stepped back, so the next pull-up asks for it again.
			if (pageIndex > 0) {
				pageIndex -= 1;
			}
			showToast(result.errorMessage);
		} else {
			// pojoList must not be null, because addAll throws NullPointerException on a null
			// collection.
			List<CreditBankCardDescriptionpojoListBean> newDataList = result.data.data.pojoList;
			dataList.addAll(newDataList);
			adapter.notifyDataSetChanged();
		}
	}

	private void loadBankCards() {

		// Skipped while the activity is finishing, so no overlay is opened on a closing screen.
		if (!isFinishing()) {

			showLoading();
		}

		String accountId = getAppUser().owner.accountId;
		DataLoader<CreditBankCardDescriptionBean, String> dataLoader = new DataLoader<CreditBankCardDescriptionBean, String>() {

			@Override
			public LoadResult<CreditBankCardDescriptionBean> load(String data) {

				return creditApi.queryBankCardDescription(data);
			}
		};

		// The page number reaches load as data, and the 1 given to execute matches the handler's
		// case 1.
		new AsyncTaskRunner<CreditBankCardDescriptionBean, String>(handler, String.valueOf(pageIndex))
				.execute(dataLoader, 1);
	}

	@Override
	public void initViews() {

		super.initViews();
		setContentView(R.layout.activity_credit_bankcard_decription);
		ButterKnife.bind(this);

		setTitleText("银行卡还款限额");

		// Only pulling from the end is enabled, which matches the pull-up paging set in
		// initListeners.
		lvBankcardDescription.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
	}

	@Override
	public void afterInitViews() {

		super.afterInitViews();
		dataList = new ArrayList<CreditBankCardDescriptionpojoListBean>();
		adapter = new CreditBankCardDescriptionAdapter(this,R.layout.item_bankcard_description_list,dataList);
		lvBankcardDescription.setAdapter(adapter);

		handler = new ActivityHandler(this) {

			@Override
			public void handleMessage(Message msg) {

				// The overlay and the refresh indicator are closed for every message before the
				// result is handled, so a failed page also stops the spinner.
				if (!isFinishing()) {
					hideLoading();
				}
				lvBankcardDescription.onRefreshComplete();
				
				switch (msg.what) {
				case 1:
					onBankCardResult(msg);
					break;
				}
			}
		};
	}

	@Override
	public void initListeners() {
		super.initListeners();

		setLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				finish();
			}
		});
		
		lvBankcardDescription.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				pageIndex += 1;
				loadBankCards();
			}
		});
		
		// Page 0 loads here, relying on the handler and adapter that afterInitViews created.
		loadBankCards();
	}
}
