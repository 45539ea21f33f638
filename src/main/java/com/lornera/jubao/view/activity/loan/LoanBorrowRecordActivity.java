/*
 * Shows the user's borrow records as a paged list that can be pulled down to reload and pulled up
 * to load more, or an empty page when the first page has nothing. loadRecords runs a DataLoader
 * for the current pageIndex through AsyncTaskRunner, and the result comes back as a Message on the
 * ActivityHandler built in afterInitViews. That handler stops the refresh spinner and hides
 * loading on every message, then gives what 1 to handleLoadResult, which fills the shared records
 * list behind the adapter and moves pageIndex on. handler and records must exist before
 * initListeners starts the first load.
 */
package com.lornera.jubao.view.activity.loan;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.model.bean.BorrowRecordItem;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.LoanApi2;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.adapter.LoanBorrowRecordListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 借款记录Activity
 */
public class LoanBorrowRecordActivity extends TitleBarActivity {

	private PullToRefreshListView recordList;
	private LoanBorrowRecordListAdapter adapter;
	private List<BorrowRecordItem> records;
	/**
	 * Next page to request, counting from 1; it only moves forward after a page comes back with
	 * items, and a pull-down resets it to 1.
	 */
	private int pageIndex = 1;

	private ActivityHandler handler;
	private LinearLayout emptyLayout;

	/**
	 * A failure shows the error and leaves records and pageIndex as they are, so the next pull
	 * asks for the same page again.
	 */
	private void handleLoadResult(Message msg) {
		LoadResult<List<BorrowRecordItem>> result = (LoadResult<List<BorrowRecordItem>>) msg.obj;
		if (!result.success) {
			showToast(result.errorMessage);
			return;
		}
		if (result.data == null || result.data.isEmpty()) {
			// Only an empty first page swaps in the empty layout; an empty later page just means
			// there is nothing more, and pageIndex stays put.
			if (pageIndex <= 1) {
				// 显示空白页面
				recordList.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			}
			return;
		}
		// Page 1 replaces the list so a pull-down does not duplicate rows. For example, after the
		// first load pageIndex is 2, a pull-up fetches page 2 and makes it 3, and a pull-down
		// resets it to 1 and clears the list.
		if (pageIndex <= 1)
			records.clear();
		records.addAll(result.data);
		adapter.notifyDataSetChanged();
		pageIndex++;
	}

	private LoanApi2 repository = ServiceFactory.getLoanService();

	private void loadRecords() {
		DataLoader<List<BorrowRecordItem>, Integer> loader = new DataLoader<List<BorrowRecordItem>, Integer>() {
			@Override
			public LoadResult<List<BorrowRecordItem>> load(Integer pageIndex) {
				String userId = getAppUser().owner.userId;
				return repository.fetchRepayList(userId, pageIndex.intValue());
			}
		};
		// pageIndex is boxed here at call time, so the request uses the page current when it was
		// started; the loader's own pageIndex parameter hides the field.
		new AsyncTaskRunner<List<BorrowRecordItem>, Integer>(handler, Integer.valueOf(pageIndex)).execute(loader, 1);
	}

	@Override
	public void initViews() {

		setContentView(R.layout.activity_loan_borrow_record);
		super.initViews();

		recordList = (PullToRefreshListView) findViewById(R.id.listview_loan_borrow_record);
		recordList.setMode(PullToRefreshBase.Mode.BOTH);

		// 空白页面
		emptyLayout = (LinearLayout) findViewById(R.id.empty_ll);

		setTitleText("借款记录");

	}

	@Override
	public void afterInitViews() {

		records = new ArrayList<BorrowRecordItem>();

		adapter = new LoanBorrowRecordListAdapter(LoanBorrowRecordActivity.this, R.layout.item_loan_borrow_record_list, records);
		recordList.setAdapter(adapter);

		handler = new ActivityHandler(this) {
			@Override
			public void handleMessage(Message msg) {

				// Runs before the switch, so the pull spinner and loading indicator end even on
				// failure or an unhandled message.
				recordList.onRefreshComplete();
				LoanBorrowRecordActivity.this.hideLoading();

				switch (msg.what) {
				case 1:
					handleLoadResult(msg);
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
			public void onClick(View v) {
				finish();
			}
		});

		recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BorrowRecordItem item = (BorrowRecordItem) parent.getAdapter().getItem(position);
			}
		});

		recordList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				pageIndex = 1;
				loadRecords();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉加载
				loadRecords();
			}
		});

		// The first load runs as soon as listeners are set, with the loading indicator shown until
		// the handler gets a reply.
		showLoading();
		loadRecords();
	}
}
