/*
 * Shows the redemption history of one order as a list. The order id, sub-order id and type come
 * from the launching intent in afterInitViews. initListeners builds the handler and then starts
 * the load, so the handler exists before loadRedeemDetails hands it to the runner. The result
 * comes back as a message with code 1, which handleResult turns into adapter rows or a toast.
 * While the adapter holds no rows, the list shows the empty view instead.
 */
package com.lornera.jubao.ui.investment.stable.order.newmonth;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.InvMyInvestNewMonthRedeemDetailBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.InvestApi;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.adapter.ArrayListAdapter;

import java.util.List;

/**
 * 赎回历史明细页
 */
public class InvNewMonthRedeemDetailActivity extends TitleBarActivity {
	private ListView listView;
	private InvestApi service;
	private ActivityHandler handler;
	private ArrayListAdapter<InvMyInvestNewMonthRedeemDetailBean> adapter;
	private String orderId;
	private String sonOrderId;
	private int type;
	
	private View emptyView;
	private TextView emptyTextView;

	/**
	 * Wraps the service call in a DataLoader and runs it through an AsyncTaskRunner bound to
	 * handler, so handler must already be set. The 1 passed to execute is the same code that
	 * handler's switch answers. The loading indicator shown here is hidden by the handler.
	 */
	private void loadRedeemDetails(){
		DataLoader<List<InvMyInvestNewMonthRedeemDetailBean>, String> loader = new DataLoader<List<InvMyInvestNewMonthRedeemDetailBean>, String>() {
			@Override
			public LoadResult<List<InvMyInvestNewMonthRedeemDetailBean>> load(String v) {
				// orderId and sonOrderId are null, and type is 0, when the intent lacked those
				// extras; they are passed on unchanged.
				return service.fetchRedeemDetails(getAppUser().toSummary(), orderId, sonOrderId, type);
			}
		};
		AsyncTaskRunner<List<InvMyInvestNewMonthRedeemDetailBean>, String> runner = new AsyncTaskRunner<List<InvMyInvestNewMonthRedeemDetailBean>, String>(handler, "");
		showLoading();
		runner.execute(loader, 1);
	}
	
	@SuppressWarnings("unchecked")
	protected void handleResult(Message msg) {
		LoadResult<List<InvMyInvestNewMonthRedeemDetailBean>> result = (LoadResult<List<InvMyInvestNewMonthRedeemDetailBean>>)msg.obj;
		// On failure only the error text is shown. On success with null data nothing is added, so
		// an empty list keeps showing the empty view.
		if(!result.success){
			showToast(result.errorMessage);
		}else if(result.data != null){
			this.adapter.addAll(result.data);
		}
	}
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_myinvest_new_month_redeem_detail);
		super.initViews();
		this.listView = (ListView)findViewById(R.id.new_month_redeem_detail_lv);
		//添加空视图
		emptyView = View.inflate(this, R.layout.view_myreinvest_empty, null);
		emptyTextView = (TextView)emptyView.findViewById(R.id.list_emptyview_tv_content);
	}
	
	@Override
	public void afterInitViews() {
		if(getIntent() != null){
			this.orderId = getIntent().getStringExtra("orderId");
			this.sonOrderId = getIntent().getStringExtra("sonOrderId");
			this.type = getIntent().getIntExtra("type", 0);
		}
		setTitleText("赎回明细");
		this.service = ServiceFactory.getProductService();
		
		emptyTextView.setText("当前投资周期无赎回记录");
		emptyTextView.setVisibility(View.VISIBLE);
		
		// Each row reuses convertView when given and fills time, share count and state from the
		// bean at that position. A null bean leaves a recycled view's old text in place.
		this.adapter = new ArrayListAdapter<InvMyInvestNewMonthRedeemDetailBean>() {
			@Override
			protected View getItemView(int position, View convertView, ViewGroup parent) {
				View view = convertView;
				if(view == null){
					view = View.inflate(getApplicationContext(), R.layout.item_myinvest_new_month_redeem_detail_list, null);
				}
				InvMyInvestNewMonthRedeemDetailBean bean = getItem(position);
				if(bean != null){
					((TextView)view.findViewById(R.id.redeem_detail_tv_time)).setText(CommonUtil.formatDate(CommonUtil.parseDate(bean.redemptionTime, "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss"));
					((TextView)view.findViewById(R.id.redeem_detail_tv_amount)).setText(String.format("申请赎回  %d 份", bean.redemptionShare));
					((TextView)view.findViewById(R.id.redeem_detail_tv_status)).setText(bean.state);
				}
				return view;
			}
		};
		this.listView.setAdapter(adapter);
		
		//添加空视图
		((ViewGroup)listView.getParent()).addView(emptyView);
		this.listView.setEmptyView(emptyView);
		
		super.afterInitViews();
	}
	
	@Override
	public void initListeners() {
		setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleBackPress();
			}
		});
		
		this.handler = new ActivityHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				// The indicator is hidden for every message, including codes the switch ignores.
				hideLoading();
				switch (msg.what) {
				case 1:
					handleResult(msg);
					break;
				}
			}
		};

		loadRedeemDetails();
		super.initListeners();
	}
}
