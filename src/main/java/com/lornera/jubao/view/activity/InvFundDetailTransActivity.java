/*
 * Shows a pull-to-refresh list of fund transactions for the product id passed in the intent, with
 * a drop-down popup that picks which transaction type to request. initViews binds the views and
 * builds the adapter, popup and handler, and afterInitViews then starts the first load. Every load
 * goes through loadTransactions. It runs fetchFundTransactions via AsyncTaskRunner and posts the
 * result to the ActivityHandler, tagged 1 for a full refresh or 2 for pull-up. The popup, the
 * refresh listener and the handler share selectedIndex and pageIndex.
 */
package com.lornera.jubao.view.activity;

import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.InvFundTransProfile;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.FundApi;
import com.lornera.jubao.view.adapter.FundTransactionListAdapter;
import com.lornera.jubao.view.widget.NormalPopupWindow2;

import java.util.List;

public class InvFundDetailTransActivity extends NoActionBarActivity{
	private PullToRefreshListView listView;
	private FundTransactionListAdapter adapter;
	private ImageButton backBtn;
	private TextView emptyView;
	private ToggleButton filterToggle;
	private ImageView arrowImage;
	private NormalPopupWindow2 filterPopup;
	private LinearLayout popupLayout;
	/**
	 * Position of the chosen popup option, from 0 to 3. It starts at 0, matching the option that
	 * initPopup marks as selected.
	 */
	protected int selectedIndex;
	private FundApi fundService;
	private int productId;

	private ActivityHandler handler;
	/**
	 * Set to 1 on pull-down and incremented after each successful refresh; its value at the moment
	 * a load starts is handed to AsyncTaskRunner.
	 */
	protected int pageIndex;
	@Override
	public void initViews() {
		setContentView(R.layout.activity_invest_fund_transaction_detail);
		
		filterToggle = findView(R.id.common_title_toggleBtn_title);
		arrowImage = findView(R.id.common_title_iv_isOpen);
		listView = findView(R.id.transaction_detail_listView);
		emptyView = findView(R.id.transaction_detail_tv_noData);
		backBtn = findView(R.id.common_title_btn_back);
		
		initList();
	}

	@Override
	public void afterInitViews() {
		super.afterInitViews();
	
		loadTransactions(normalizeType(selectedIndex), true);
	}
	
	@Override
	public void initListeners() {
		super.initListeners();
		
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While the filter popup is open, back only closes it, so a second press is needed
				// to leave the screen.
				if(filterPopup != null && filterPopup.isShowing()){
					filterPopup.dismiss();
				}else{
					finish();
				}
			}
		});
		
		filterToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isOpen) {
				// Runs both when the user taps the toggle and when the popup's dismiss listener
				// unchecks it, so the arrow always returns to the off icon when the popup closes.
				arrowImage.setImageDrawable(isOpen	? 
						getResources().getDrawable(R.drawable.icon_invest_fund_triangle_on)	: 
						getResources().getDrawable(R.drawable.icon_invest_fund_triangle_off));
				
				if(isOpen){
					showFilterPopup();
				}
			}
		});
		
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> lstView) {
				pageIndex = 1;
				loadTransactions(normalizeType(selectedIndex), true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> lstView) {
				// Pull-up passes false, so the result is tagged 2 and reaches the handler's "no
				// more data" branch instead of being added to the list.
				loadTransactions(normalizeType(selectedIndex), false);
			}
		});
	}
	
	// 第一个筛选项（索引0）对应类型4
	private int normalizeType(int i){
		// Indices 1 to 3 pass through unchanged, so options 0 to 3 request types 4, 1, 2 and 3.
		return i == 0 ? 4 : i;
	}
	
	private void initList() {
		filterToggle.setVisibility(View.VISIBLE);
		arrowImage.setVisibility(View.VISIBLE);
		backBtn.setVisibility(View.VISIBLE);
		
		// BOTH enables pull-down and pull-up, and the two refresh callbacks in initListeners rely
		// on that.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new FundTransactionListAdapter(InvFundDetailTransActivity.this);
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyView);

		fundService = ServiceFactory.getTaskService();
		
		productId = getIntent().getIntExtra("product_id", 0);
		
		initPopup();
	    initHandler();
  	}

	private void initPopup() {
		popupLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_invest_fund_trans_pw_layout, null);
		popupLayout.getChildAt(0).setSelected(true);
		filterPopup = new NormalPopupWindow2(popupLayout);
		filterPopup.setOutsideTouchable(true);
		filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Unchecking here keeps the toggle in step however the popup closes: by an option,
				// an outside touch, the back button or a tap on the layout.
				filterToggle.setChecked(false);
			}
		});
		
		popupLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				filterPopup.dismiss();
			}
		});
	}
    
	private void showFilterPopup() {
		// Options sit at child positions 0, 2, 4 and 6 of the popup layout, and each gets its
		// index as a tag; the listeners are attached again on every showing.
		for(int i = 0; i <= 3; i++){
			TextView optionTv = (TextView) popupLayout.getChildAt(i*2);
			optionTv.setTag(i);
			optionTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					filterPopup.dismiss();
					
					// The tag is read back through its string form. For example, the third option
					// gives 2, which maps to child 4.
					int clickedIndex = Integer.parseInt(String.valueOf(v.getTag()));
					// Tapping the option that is already chosen only closes the popup, without
					// reloading.
					if(clickedIndex != selectedIndex){
						popupLayout.getChildAt(selectedIndex*2).setSelected(false);
						selectedIndex = clickedIndex;
						popupLayout.getChildAt(selectedIndex*2).setSelected(true);

						String option = ((TextView) popupLayout.getChildAt(selectedIndex*2)).getText().toString();
						// Setting text, textOff and textOn together keeps the toggle label the
						// same in both checked states.
						filterToggle.setText(option);
						filterToggle.setTextOff(option);
						filterToggle.setTextOn(option);
						
						loadTransactions(normalizeType(selectedIndex), true);
					}
				}
			});
		}
		
		filterPopup.showAsDropDown(filterToggle);
	}

	private void initHandler() {
		handler = new ActivityHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				// Loading and the refresh spinner are stopped before the null check, so they end
				// even when no result arrives.
				hideLoading();
				listView.onRefreshComplete();
				LoadResult<List<InvFundTransProfile>> ret = (LoadResult<List<InvFundTransProfile>>) msg.obj;
				if (ret == null)
					return;
				if (!ret.success) {
					showToast(ret.errorMessage);
				} else
					switch (msg.what) {
					case 1: // 刷新列表
						appendTransactions(ret.data, true);
						break;
					case 2: // 上拉加载更多
						showToast("没有更多数据了！");
						listView.onRefreshComplete();
						break;
					}
			}
		};
	}
	
	protected void appendTransactions(List<InvFundTransProfile> data, boolean refresh) {
		// A refresh empties the adapter first, so the new rows replace the list instead of
		// extending it.
		if(refresh){
			adapter.clear();
		}
		
		adapter.addAll(data);
		listView.onRefreshComplete();
		
		// Pull-down sets pageIndex to 1 and this step then makes it 2; the first load moves it
		// from 0 to 1.
		pageIndex++;
	}

	public <T> T findView(int id) {
		// Unchecked cast: the caller's target type decides the view type, and a mismatch fails
		// only at the assignment with ClassCastException.
		return (T) findViewById(id);
	}
	
	private void loadTransactions(final int type, boolean pullToRefresh) {
		showLoading();
		
		// The final argument becomes msg.what: 1 for a refresh and 2 for pull-up.
		new AsyncTaskRunner<List<InvFundTransProfile>, Integer>(handler, pageIndex).execute(new DataLoader<List<InvFundTransProfile>, Integer>() {
			@Override
			public LoadResult<List<InvFundTransProfile>> load(Integer x) {
				ProductSummary user = getAppUser().toSummary();
				return fundService.fetchFundTransactions(user, productId, type);
			}
		}, pullToRefresh ? 1 : 2);
	}
}
