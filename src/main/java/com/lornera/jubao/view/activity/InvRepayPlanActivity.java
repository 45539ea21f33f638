/*
 * Shows the user's collection plan: the total amount due, one list row per repayment record, and
 * an optional prompt. afterInitViews connects the adapter to the records list and creates the
 * handler, and initListeners then starts the load, so the handler must exist before requestPlan
 * runs. The plan is fetched through AsyncTaskRunner and DataLoader, and the result comes back to
 * the handler as message 1, which goes to onPlanLoaded.
 */
package com.lornera.jubao.view.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.analytics.agent.AnalyticsTracker;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.InvRepayPlanBean;
import com.lornera.jubao.beans.InvRepayPlanRecordBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.InvestApi;
import com.lornera.jubao.view.adapter.RepayPlanAdapter;
import com.evtelin.AppConfig.EventTracker;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/account/repayplan")
public class InvRepayPlanActivity extends TitleBarActivity {
	private TextView totalMoneyText;
	private TextView warmPromptText;
	private ListView planList;

	private ActivityHandler handler;
	private RepayPlanAdapter adapter;
	/**
	 * The adapter shares this list, so every change to it must be followed by
	 * notifyDataSetChanged.
	 */
	private List<InvRepayPlanRecordBean> records = new ArrayList<>();
	private InvestApi repository = ServiceFactory.getProductService();

	@Override
	public void initViews() {
		setContentView(R.layout.activity_invest_repayplan);
		super.initViews();

		setTitleText("收款计划");
		setRightVisible(false);

		planList = (ListView) findViewById(R.id.listview_account_nextgather_list);
		totalMoneyText = (TextView) findViewById(R.id.tv_invest_repayplan_totalmoney);
		warmPromptText = (TextView) findViewById(R.id.tv_invest_repayplan_warmprompt);
	}

	@Override
	public void afterInitViews() {
		AnalyticsTracker.onEvent(this, "payment");
		EventTracker.trackEvent(this, "账户", "收款日历", "页面", 1);

		adapter = new RepayPlanAdapter(this, R.layout.item_invest_repayplan_list, records);
		planList.setAdapter(adapter);

		handler = new ActivityHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				hideLoading();
				// Loading is hidden for every message before dispatch, even when the what value
				// matches no case.
				switch (msg.what) {
					case 1:
						onPlanLoaded(msg);
						break;

					default:
						break;
				}
			}
		};
	}

	@Override
	public void initListeners() {
		setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		requestPlan();
	}

	private void requestPlan() {
		DataLoader<InvRepayPlanBean, ProductSummary> runner = new DataLoader<InvRepayPlanBean, ProductSummary>() {
			@Override
			public LoadResult<InvRepayPlanBean> load(ProductSummary params) {
				return repository.fetchRepayPlan(params);
			}
		};

		// The request carries the current user's summary, and request code 1 matches the handler
		// case that calls onPlanLoaded.
		AsyncTaskRunner task = new AsyncTaskRunner<InvRepayPlanBean,
				ProductSummary>(handler, getAppUser().toSummary());

		showLoading();
		task.execute(runner, 1);
	}

	private void onPlanLoaded(Message msg) {
		LoadResult<InvRepayPlanBean> result = (LoadResult<InvRepayPlanBean>) msg.obj;
		// On failure the error message is toasted and the total and list stay as they were.
		if (!result.success) {
			showToast(result.errorMessage);
			return;
		}

		InvRepayPlanBean data = result.data;
		if (null == data) {
			return;
		}

		totalMoneyText.setText(CommonUtil.formatAmount(data.repayAmt));
		// The total is shown even when there are no records; a missing or empty list leaves the
		// rows and the prompt untouched.
		if (data.repayRecord == null || data.repayRecord.isEmpty()) {
			return;
		}

		// Each record stores its position in the response, so the first record gets index 0 and
		// the third gets index 2.
		for (int i = 0, count = data.repayRecord.size(); i < count; i++) {
			InvRepayPlanRecordBean record = data.repayRecord.get(i);
			record.index = i;
		}

		// Records are appended to whatever the list already holds.
		records.addAll(data.repayRecord);
		adapter.notifyDataSetChanged();
		// The prompt changes only when the server sends non-empty text; otherwise the layout's own
		// text stays.
		if (!TextUtils.isEmpty(data.warmPrompt)) {
			warmPromptText.setText(data.warmPrompt);
		}
	}
}
