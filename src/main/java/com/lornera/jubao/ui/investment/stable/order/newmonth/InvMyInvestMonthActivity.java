/*
 * Shows a user's monthly investment breakdown in a list. The data comes from one of two background
 * loads, chosen by the product type in the launching intent. The intent's parameter string and
 * product type are read into fields, then passed to the list adapter and to the loaders. A handler
 * receives each result, hides the loading indicator and routes by message code 1 or 2 to a method
 * that appends month entries to the list the adapter displays.
 */
package com.lornera.jubao.ui.investment.stable.order.newmonth;

import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.InvMyInvestDetailBean;
import com.lornera.jubao.beans.InvMyInvestMonthDetailBean;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.InvestApi;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.adapter.MonthInvestListAdapter;
import com.stat.agent.StatAgent;

import java.util.ArrayList;
import java.util.List;

public class InvMyInvestMonthActivity extends TitleBarActivity {
	private InvestApi api = ServiceFactory.getProductService();

	private ListView listView;

	private MonthInvestListAdapter adapter;

	private String commonParam;
	private String productType;

	private ActivityHandler handler;

	/**
	 * The adapter is given this same list instance. Both result methods append to it in place and
	 * then notify the adapter, and nothing here clears it.
	 */
	private List<InvMyInvestMonthDetailBean> monthDetails = new ArrayList<InvMyInvestMonthDetailBean>();

	/**
	 * On failure only the error text is toasted. A successful result with null data leaves the
	 * list unchanged.
	 */
	private void onMonthListMessage(Message msg) {
		LoadResult<List<InvMyInvestMonthDetailBean>> result = (LoadResult<List<InvMyInvestMonthDetailBean>>) msg.obj;
		if (!result.success) {
			showToast(result.errorMessage);
		} else {
			if (result.data != null) {
				monthDetails.addAll(result.data);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Takes the month entries nested inside the detail result. A null detail or null monthDetail
	 * is ignored without any message.
	 */
	private void onDetailMessage(Message msg) {
		LoadResult<InvMyInvestDetailBean> result = (LoadResult<InvMyInvestDetailBean>) msg.obj;
		if (!result.success) {
			showToast(result.errorMessage);
		} else {
			if (result.data != null) {
				if (result.data.monthDetail != null) {
					monthDetails.addAll(result.data.monthDetail);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	private void loadMonthList() {
		DataLoader<List<InvMyInvestMonthDetailBean>, String> dataLoader = new DataLoader<List<InvMyInvestMonthDetailBean>, String>() {
			@Override
			public LoadResult<List<InvMyInvestMonthDetailBean>> load(
					String param) {
				// The commonParam handed to the runner arrives here as param and is sent together
				// with the user's summary.
				return api.fetchMonthDetails(getAppUser().toSummary(), param);
			}
		};
		AsyncTaskRunner<List<InvMyInvestMonthDetailBean>, String> loader = new AsyncTaskRunner<List<InvMyInvestMonthDetailBean>, String>(handler,
				commonParam);
		showLoading();
		// Code 1 matches the msg.what value that the handler routes to onMonthListMessage.
		loader.execute(dataLoader, 1);
	}

	private void loadDetail() {
		DataLoader<InvMyInvestDetailBean, String> dataLoader = new DataLoader<InvMyInvestDetailBean, String>() {
			@Override
			public LoadResult<InvMyInvestDetailBean> load(String param) {
				return api.fetchInvestDetail(getAppUser().toSummary(), param);
			}
		};
		AsyncTaskRunner<InvMyInvestDetailBean, String> loader = new AsyncTaskRunner<InvMyInvestDetailBean, String>(handler,
				commonParam);
		showLoading();
		// Code 2 matches the msg.what value that the handler routes to onDetailMessage.
		loader.execute(dataLoader, 2);

	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_invest_myinvest_month);
		super.initViews();
		setTitleText("投资过程");
		listView = (ListView) findViewById(R.id.listview_invest_myinvest_month);
	}

	@Override
	public void afterInitViews() {
		StatAgent.onEvent(this, "AccountMyinvestmentPage");

		commonParam = getIntent().getStringExtra("INTENT_KEY_PARAM_COMMEN");
		
		productType=getIntent().getStringExtra("key_myinvest_month_product_type");
		
		adapter = new MonthInvestListAdapter(this,
				R.layout.item_invest_myinvest_month_list, monthDetails,productType,commonParam);
		listView.setAdapter(adapter);

	}

	@Override
	public void initListeners() {
		setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The handler is created before loadMonthList or loadDetail runs, because each load passes
		// it to its runner's constructor.
		handler = new ActivityHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				// Loading is hidden for every message, including codes other than 1 or 2.
				hideLoading();
				if (msg.what == 1) {
					onMonthListMessage(msg);
				}
				if (msg.what == 2) {
					onDetailMessage(msg);
				}
			}
		};
		// product type "5" loads the month list directly, others load it from the invest detail
		if("5".equals(productType)){
			loadMonthList();
		}else{
			loadDetail();
		}
	}
}
