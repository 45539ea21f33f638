/*
 * Shows one fund's figures and a line chart of its seven_info series, drawn first from a JSON copy
 * kept in main shared preferences and then refreshed from the server on each resume. fundType (0
 * or 1) picks the cache key and the request keys used throughout. getJJData saves and redraws only
 * when the decoded response differs from the cache, then always hands off to doRequestForChange,
 * which can schedule another fetch after a recent amount change. The roll-in and roll-out buttons
 * fetch data and open the next screen, or go through doCheck when the server answers "104" and
 * fundType is 1.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.DefaultYAxisValueFormatter;
import com.google.gson.Gson;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.MyJJParserBean;
import com.lornera.jubao.domain.UserInfoParserBean;
import com.lornera.jubao.view.custom.CustomDialog;
import com.lornera.jubao.view.custom.MyMarkerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * 基金详情Activity
 */
public class FundDetailActivity extends BaseActivity
{
	private LinearLayout contentLayout;//整体布局
	private LinearLayout noticeLayout;//公告布局
	private LinearLayout bottomLayout;//底部布局
	private TextView yestodayTV;//昨日收益值
	private TextView zjeTV;//总金额值
	private TextView ljsyTV;//累计收益值
	private TextView mountMillionTV;//万份收益值
	private TextView noticeTV;//公告
	private LineChart mChart;//折线图
	/**
	 * True while all_price_lay is shown; onClick flips it each time the toggle icon is tapped.
	 */
	private boolean lay_show = true;
	private CustomDialog customDialog;
	private MyJJParserBean jjBean;
	/**
	 * Read from the intent in initData; only 0 and 1 select a cache key or request key, so any
	 * other value leaves those unset.
	 */
	private int fundType = 0;// 基金默认为0
	private LinearLayout all_price_lay;
	private ImageView open_dismiss_allpricelay;
	/**
	 * Set in initData and cleared in back(); doRequestForChange does nothing while it is false,
	 * which ends the retry chain once the user leaves.
	 */
	private boolean needDoRequest = false;
	
	@Override
	protected void initView()
	{
		setContentView(R.layout.activity_fund_detail);
		contentLayout = (LinearLayout) findViewById(R.id.fund_detail_content_layout);
		noticeLayout = (LinearLayout) findViewById(R.id.fund_detail_notice_layout);
		noticeTV = (TextView) findViewById(R.id.fund_detail_notice);
		yestodayTV = (TextView) findViewById(R.id.yesterday_forfit);
		zjeTV = (TextView) findViewById(R.id.all_price);
		ljsyTV = (TextView) findViewById(R.id.fund_detail_ljsy);
		mountMillionTV = (TextView) findViewById(R.id.fund_detail_wfsy);
		mChart = (LineChart) findViewById(R.id.chart1);
		all_price_lay = (LinearLayout) $(R.id.all_price_lay);
		open_dismiss_allpricelay = (ImageView) $(R.id.open_dismiss_allpricelay);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_lay);
		
		open_dismiss_allpricelay.setOnClickListener(this);
		findViewById(R.id.fund_roll_out).setOnClickListener(this);
		findViewById(R.id.fund_roll_in).setOnClickListener(this);
		findViewById(R.id.fund_rule_lay).setOnClickListener(this);
		all_price_lay.setOnClickListener(this);
	}
	
	@Override
	protected void initData(){
		this.setTitle(this.getIntent().getStringExtra("KEY_NAME"));
		this.showBackBtn();
		// The listener reads fundType when tapped, not when created, so it sees the value assigned
		// a few lines later.
		this.showRightIv(R.drawable.icon_more_list,new View.OnClickListener(){
			@Override
			public void onClick(View v){
				startActivity(new Intent(FundDetailActivity.this, TransactionDdetailsActivity1.class)
					.putExtra("KEY_PRODUCT_ID",getIntent().getStringExtra("KEY_PRODUCT_ID"))
					.putExtra("KEY_FUND_TYPE",fundType));
			}
		});
		fundType = getIntent().getIntExtra("KEY_FUND_TYPE",0);
		customDialog = new CustomDialog(this);
		needDoRequest = true;
		// Showing the cached bean before any request lets the screen fill at once; with no cache
		// the content and bottom layouts stay as the layout defines them until getJJData succeeds.
		String oldCache = null;
		switch (fundType){
		case 0:
			oldCache = Utility.getStringFromMainSP(this,"SP_MAIN_CACHE_JIJIN_0");
			break;
		case 1:
			oldCache = Utility.getStringFromMainSP(this,"SP_MAIN_CACHE_JIJIN_1");
			break;
		}
		if(Utility.isNotNull(oldCache)){
			jjBean = new Gson().fromJson(oldCache, MyJJParserBean.class);
			setContent();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// 转出
		case R.id.fund_roll_out:
			getRollOutData();
			break;
		// 转入
		case R.id.fund_roll_in:
			getRollInData();
			break;
		// 展开和收起总金额布局
		case R.id.open_dismiss_allpricelay:
			// The icon takes the old lay_show value, so it is selected exactly while the amount
			// panel is hidden.
			open_dismiss_allpricelay.setSelected(lay_show);
			if (lay_show == true)
			{
				all_price_lay.setVisibility(View.GONE);
			} else
			{
				all_price_lay.setVisibility(View.VISIBLE);
			}
			lay_show = lay_show != true;
			break;
			// 收益规则
		case R.id.fund_rule_lay:
			startActivity(new Intent(this , EarningsRuleActivity.class).putExtra("KEY_FUND_TYPE",fundType).putExtra("KEY_FLAG", 2));
			break;
		}
	}

	/**
	 * 折线图相关
	 */
	@SuppressWarnings("unchecked")
	private void initChart()
	{
		mChart.setDrawGridBackground(true);
		
		mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
		
		mChart.setDescription("");// 不显示图表描述
		mChart.setNoDataTextDescription("还没有记录哦");
		// enable touch gestures
		mChart.setTouchEnabled(true);
		
		// create a custom MarkerView (extend MarkerView) and specify the layout
		// to use for it
		MyMarkerView mv = new MyMarkerView(this,R.layout.custom_marker_view);
		mChart.setMarkerView(mv);
		
		mChart.setBorderColor(Color.parseColor("#dfdfdf"));
		mChart.setDrawBorders(true);

		mChart.getAxisRight().setEnabled(false);
		// Three left-axis labels with two decimals; the right axis is hidden so only one scale
		// shows.
		mChart.getAxisLeft().setLabelCount(3, false);
		mChart.getAxisLeft().setValueFormatter(new DefaultYAxisValueFormatter(2));
		// 坐标轴文字的从左到右显示的间距，如果把x轴的一些坐标关闭就会出现左右两边字体重叠，文字比较多看起来很密集的时候可以调整这个间距，否则有一个默认间距
		mChart.getXAxis().setSpaceBetweenLabels(1);
		mChart.setDragEnabled(false);
		mChart.setScaleEnabled(false);
		
		// Without a forced zero baseline the axis fits the data range, so small day-to-day changes
		// stay visible.
		mChart.getAxisLeft().setStartAtZero(false);
		mChart.animateXY(1000, 1000);
		mChart.getLegend().setEnabled(false);
		
		ArrayList<LineDataSet> sets = (ArrayList<LineDataSet>) mChart.getData().getDataSets();
		for (LineDataSet set : sets)
		{
			set.setDrawValues(false);
		}
		
		ArrayList<LineDataSet> sets1 = (ArrayList<LineDataSet>) mChart.getData().getDataSets();
		for (LineDataSet set : sets1)
		{
			set.setDrawFilled(true);
		}
		mChart.invalidate();
	}
	
	/**
	 * xArray and points are parallel arrays of the same length; each point becomes an Entry whose
	 * x index is its position, e.g. points {"2.1","2.3"} give (2.1 at 0) and (2.3 at 1). A point
	 * that is not a number makes parseFloat throw, which reaches the caller.
	 */
	private void setData(String[] xArray,String[] points)
	{
		ArrayList<Entry> yVals = new ArrayList<Entry>();
		
		for(int i = 0 ; i<points.length ; i++){
			yVals.add(new Entry(Float.parseFloat(points[i]), i));
		}
		// create a dataset
		LineDataSet set1 = new LineDataSet(yVals, null/* 图例标签 */);
		set1.setColor(Color.parseColor("#fe7c7c"));
		set1.setCircleColor(Color.parseColor("#ff6666"));
		set1.setLineWidth(2f);
		set1.setCircleSize(5f);
		set1.setDrawCircleHole(true);
		set1.setValueTextSize(9f);
		set1.setFillAlpha(95);
		set1.setFillColor(Color.parseColor("#fe8989"));
		
		// create a data object with the datasets
		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(set1);
		
		LineData data = new LineData(xArray, dataSets);
		
		// set data
		mChart.setData(data);
	}

	/**
	 * Requires jjBean to be set; each section is skipped when its part of the bean is null, and
	 * the chart is only rebuilt when seven_info has entries.
	 */
	private void setContent()
	{
		if (jjBean.getProduct_info() != null)
		{
			mountMillionTV.setText(jjBean.getProduct_info().getMount_million());
		}
		if (jjBean.getPerson_info() != null)
		{
			// An empty or zero yesterday income shows the zanwushouyi string instead; e.g. "0.00"
			// parses to 0 and shows that string.
			yestodayTV.setText(Utility.isNotNull(jjBean.getPerson_info().getYd_income()) && Double.parseDouble(jjBean.getPerson_info().getYd_income()) !=0?jjBean.getPerson_info().getYd_income():getResources().getString(R.string.zanwushouyi));
			zjeTV.setText(Utility.isNotNull(jjBean.getPerson_info().getSum_amount())?jjBean.getPerson_info().getSum_amount():"0");
			ljsyTV.setText(Utility.isNotNull(jjBean.getPerson_info().getSum_income())?jjBean.getPerson_info().getSum_income():"0");
		}
		if ( jjBean.getSeven_info()!= null && jjBean.getSeven_info().size() > 0 ){
			// Day labels and goal values are copied in list order into parallel arrays for
			// setData.
			String[] xArray = new String[jjBean.getSeven_info().size()];
			String[] points = new String[jjBean.getSeven_info().size()];
			for ( int i = 0; i<jjBean.getSeven_info().size(); i++ ){
				xArray[i] = jjBean.getSeven_info().get(i).getDay();
				points[i] = jjBean.getSeven_info().get(i).getGoal();
			}
			// setData must come before initChart so the chart has data sets to style.
			setData(xArray,points);
			initChart();
		}
		// Layouts are revealed only after the texts and chart are filled, so the screen never
		// shows empty fields from this path.
		contentLayout.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
	}
	
	// 获取基金数据
	private void getJJData(final boolean inSilence)
	{
		try
		{
			RequestBean requestBean = new RequestBean();
			LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
			// uid is added only when an account exists, so a signed-out user still gets product
			// data with product_id alone.
			if ( Utility.getCurrentAccount(this) != null ){
				requestDataMap.put("uid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			}
			requestDataMap.put("product_id", Des2.encode(this.getIntent().getStringExtra("KEY_PRODUCT_ID")));
			requestBean.setRequestDataMap(requestDataMap);
			requestBean.setContext(this);
			requestBean.setKey("fundplatformHxfundappjijinInfo");
			serverDataManager.getDataFromServerSoapMagento(requestBean, new DataCallback<Object>()
			{
				
				@Override
				public void processData(int paramInt, Object paramObject, String value)
				{
					try
					{
						// A non-200 code or an empty body leaves the current display and cache as
						// they are.
						if ( paramInt == 200 && Utility.isNotNull(value)){
							String newcache = Des2.decodeValue(value);
							String oldCache = null ;
							switch (fundType){
							case 0:
								oldCache = Utility.getStringFromMainSP(FundDetailActivity.this,"SP_MAIN_CACHE_JIJIN_0");
								break;
							case 1:
								oldCache = Utility.getStringFromMainSP(FundDetailActivity.this,"SP_MAIN_CACHE_JIJIN_1");
								break;
							}
							
							// Parsing and redrawing happen only on a changed response, so an
							// identical reply does not restart the chart animation.
							if ( Utility.isNull(oldCache) || !oldCache.equals(newcache)){
								switch (fundType){
								case 0:
									Utility.saveStringToMainSP(FundDetailActivity.this,"SP_MAIN_CACHE_JIJIN_0", newcache);
									break;
								case 1:
									Utility.saveStringToMainSP(FundDetailActivity.this,"SP_MAIN_CACHE_JIJIN_1", newcache);
									break;
								}
								jjBean = new Gson().fromJson(newcache, MyJJParserBean.class);
								setContent();
							}
						}
					}catch(Exception e){
						LogTool.e(TAG, e);
					}finally{
						// Runs in finally, so the retry check happens after success, failure or a
						// parse error alike.
						doRequestForChange();
					}
				}
			},inSilence);
		}
		catch (Exception e)
		{
			LogTool.e(TAG, e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// jjBean is null only before any cache or response was parsed, so the first load
			// without cache uses the non-silent request.
			getJJData(jjBean != null);
		}catch (Exception e){
			LogTool.e(TAG,e);
		}
	}

	// 金额变动后的一段时间内，若总金额尚未更新则延时重新请求
	private void doRequestForChange(){
		if(needDoRequest){
			String changTimeStr = Utility.getStringFromMainSP(this,"SP_MAIN_JUBAO_GOLD_CHANGE_INFO");
			if(Utility.isNotNull(changTimeStr)){
				String[] s = changTimeStr.split("\\|");
				String price = s[0];
				long changTime = Long.parseLong(s[1]);
				long currentTime = new Date().getTime();
				long wasteMill = currentTime - changTime;
				// A negative difference (stored time ahead of the device clock) falls to the else
				// branch and clears the entry.
				if ( wasteMill > 0 && wasteMill < 20000L &&
						( Utility.isNull(zjeTV.getText().toString()) || price.equals(zjeTV.getText().toString()))){
					// The posted message only calls getJJData; whether it polls again is decided
					// afresh by needDoRequest in the next pass.
					new Handler() {
						@Override
						public void handleMessage(Message msg) {
							getJJData(jjBean != null);
						}
					}.sendEmptyMessageDelayed(0, 5000L);
				}else{
					Utility.removeValueFromMainSP(this,"SP_MAIN_JUBAO_GOLD_CHANGE_INFO");
				}
			}
		}
	}

	// 转入请求
	private void getRollInData()
	{
		try
		{
			RequestBean requestBean = new RequestBean();
			LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
			requestDataMap.put("uid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			requestDataMap.put("product_id", Des2.encode(this.getIntent().getStringExtra("KEY_PRODUCT_ID")));
			requestBean.setRequestDataMap(requestDataMap);
			requestBean.setContext(this);
			switch (fundType){
			case 0:
				requestBean.setKey("totalTotalappRollinFund");
				break;
			case 1:
				requestBean.setKey("fundplatformHxfundappRollinFund");
				break;
			}
			serverDataManager.getDataFromServerSoapMagento(requestBean, new DataCallback<Object>(){
				@Override
				public void processData(int paramInt, Object paramObject, String paramString){
					try{
						if (paramInt == 200){
							if (Utility.isNotNull(paramString)){
								String decodeValue = Des2.decodeValue(paramString);
								// On "104", fund type 0 only shows a toast, while type 1 starts
								// the account-opening check.
								if (decodeValue.equals("104")){
									switch (fundType){
									case 0:
										showToastShort("您尚未开通聚宝金账户，请先到聚宝匯官网开通");
										break;
									case 1:
										doCheck(true);
										break;
									}
								}else{
									// The decoded JSON and the total currently shown are handed to
									// IntoMoneyActivity so it can work without fetching them
									// again.
									startActivity(new Intent(FundDetailActivity.this, IntoMoneyActivity.class)
										.putExtra("KEY_PRODUCT_ID",getIntent().getStringExtra("KEY_PRODUCT_ID"))
										.putExtra("KEY_FUND_TYPE",fundType)
										.putExtra("KEY_JSON",decodeValue)
										.putExtra("KEY_PRICE",zjeTV.getText().toString()));
								}
							}
						}else{
							showToastShort("获取转入信息失败");
						}
					}catch (Exception e){
						LogTool.e(TAG,e);
					}
				}
			},false);
		}catch(Exception e){
			LogTool.e(TAG,e);
		}
	}
	
	// 转出请求
	private void getRollOutData()
	{
		try
		{
			RequestBean requestBean = new RequestBean();
			LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
			requestDataMap.put("uid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			requestDataMap.put("product_id", Des2.encode(this.getIntent().getStringExtra("KEY_PRODUCT_ID")));
			requestBean.setRequestDataMap(requestDataMap);
			requestBean.setContext(this);
			switch (fundType){
			case 0:
				requestBean.setKey("totalTotalappRolloutFund");
				break;
			case 1:
				requestBean.setKey("fundplatformHxfundappRolloutFund");
				break;
			}
			serverDataManager.getDataFromServerSoapMagento(requestBean, new DataCallback<Object>(){
				@Override
				public void processData(int paramInt, Object paramObject, String paramString){

					try{
						if (paramInt == 200){
							if (Utility.isNotNull(paramString))
							{
								String decodeValue = Des2.decodeValue(paramString);
								if (decodeValue.equals("104")){
									switch (fundType){
									case 0:
										showToastShort("您尚未开通聚宝金账户，请先到聚宝匯官网开通");
										break;
									case 1:
										doCheck(true);
										break;
									}
								}else{
									startActivity(new Intent(FundDetailActivity.this, RollOutActivity.class)
										.putExtra("KEY_PRODUCT_ID",getIntent().getStringExtra("KEY_PRODUCT_ID"))
										.putExtra("KEY_FUND_TYPE",fundType)
										.putExtra("KEY_JSON",decodeValue)
										.putExtra("KEY_PRICE",zjeTV.getText().toString()));
								}
							}
						}else{
							showToastShort("获取转出信息失败");
						}
					}catch (Exception e){
						LogTool.e(TAG,e);
					}
				}
			},false);
		}catch(Exception e){
			LogTool.e(TAG,e);
		}
	}
	
	// 用户开通检测
	private void doCheck(final boolean doKH){
		try{
			RequestBean requestBean = new RequestBean();
			LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
			requestDataMap.put("mobile", Des2.encode(Utility.getCurrentAccount(this).getMobile()));
			requestBean.setRequestDataMap(requestDataMap);
			requestBean.setContext(this);
			requestBean.setKey("totalTotalappuserinfo");
			serverDataManager.getDataFromServerSoapMagento(requestBean, new DataCallback<Object>(){
				@Override
				public void processData(int paramInt, Object paramObject, String paramString){
					try{
						String deString ;
						// A fresh non-empty response replaces the cached user info; an empty one
						// falls back to whatever was cached before.
						if (Utility.isNotNull(paramString)){
							deString = Des2.decodeValue(paramString);
							Utility.saveStringToMainSP(FundDetailActivity.this,"SP_MAIN_CACHE_USER_INFO", deString);
						}else{
							deString = Utility.getStringFromMainSP(FundDetailActivity.this,"SP_MAIN_CACHE_USER_INFO");
						}
						if (Utility.isNotNull(deString)){
							UserInfoParserBean userbean = new Gson().fromJson(deString, UserInfoParserBean.class);
							// The profile counts as complete only when mobile, real name and card
							// number are all non-empty; then the user goes to bank card entry,
							// otherwise to AccountActivity to fill them in.
							boolean complete = true;
							if (Utility.isNull(userbean.getMobile())){
								complete = false;
							}
							if (Utility.isNull(userbean.getRealname())){
								complete = false;
							}
							if (Utility.isNull(userbean.getCard_number())){
								complete = false;
							}
							if ( complete ){
								showToastShort("您尚未开通聚宝金账户");
								startActivity(new Intent(FundDetailActivity.this, AddBankCardInfoActivity.class)
								.putExtra("KEY_PRODUCT_ID", getIntent().getStringExtra("KEY_PRODUCT_ID"))
								.putExtra("KEY_FUND_TYPE",fundType)
								.putExtra("KEY_FROM",doKH ? 20 : 10));
							}else{
								showToastShort("您尚未开通聚宝金账户，请先完善信息");
								startActivity(new Intent(FundDetailActivity.this, AccountActivity.class));
							}
						}else{
							showToastShort(getResources().getString(R.string.Failed_user_information));
						}
					}catch(Exception e){
						LogTool.e(TAG, e);
						// A parse or other error still shows the not-opened toast, so the user
						// gets some response to the tap.
						showToastShort("您尚未开通聚宝金账户");
					}
				}
			},false);
		}catch(Exception e){
			LogTool.e(TAG, e);
		}
	}

	@Override
	protected void back() {
		super.back();
		// Stops the delayed refetch loop in doRequestForChange after leaving this screen.
		needDoRequest = false;
	}
}
