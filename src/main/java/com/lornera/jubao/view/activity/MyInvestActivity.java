/*
 * Shows the user's investments in two tabs, held and history. Each tab has a two-page pager of
 * totals above a list of orders. initView binds the views, and initData wires the pager listener,
 * places the indicator line and requests tab 0. getData sends a signed request with status 7 or 8,
 * and its callback stores the reply in syBean and calls setContent, which builds that tab's
 * adapter and, if the tab is still selected, rebuilds the pager and list. Tab clicks reuse cached
 * adapter1/adapter2 and fetch only when the tab's adapter is still null.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.common.ViewUtil;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.control.adapter.MyIncomeAdapter;
import com.lornera.jubao.view.adapter.ViewListPagerAdapter;
import com.lornera.jubao.domain.OrderSYParserBean;
import com.lornera.jubao.view.custom.MyScrollView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MyInvestActivity extends BaseActivity {
	private MyScrollView msv;
	private ViewPager topVP;
	private LinearLayout topPointLayout;
	private Animation animation = null;
	private ImageView line_flag;
	int screenW;
	private TextView invest_hold, invest_history;
	/**
	 * 0 is the held tab and 1 the history tab; also selects which adapter, titles and totals are
	 * used.
	 */
	private int currIndex = 0;// 当前页卡编号
	/**
	 * Pixel width of the indicator line and the distance it slides between the two tabs, both set
	 * in initImageView.
	 */
	private int linewidth, one_step;
	private LinearLayout noMsgLayout ;
	private int galleryWidth, galleryHeight;
	private ArrayList<View> pageViews;
	private ViewListPagerAdapter pageAdapter;
	/**
	 * adapter1 serves tab 0 and adapter2 tab 1; each stays null until that tab's response arrives.
	 */
	private MyIncomeAdapter adapter1,adapter2;
	private ImageView btn_next, btn_last;
	/**
	 * Order matches currIndex, so index 0 is the held tab.
	 */
	private int[] tabids = { R.id.invest_hold, R.id.invest_history };
	/**
	 * Latest server reply for either tab; setTopData reads its assets for the current tab's
	 * totals.
	 */
	private OrderSYParserBean syBean;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_myinvest_page);
		pageViews = new ArrayList<View>();
		msv = (MyScrollView) findViewById(R.id.myinvest_page_msv);
		topVP = (ViewPager) findViewById(R.id.home_top_vp);
		topPointLayout = (LinearLayout) findViewById(R.id.home_top_point_layout);
		line_flag = (ImageView) $(R.id.line_flag);
		galleryWidth = ViewUtil.autoLengthBy720(this, 720);
		galleryHeight =ViewUtil.autoLengthBy720(this, 300);
		topVP.setLayoutParams(new FrameLayout.LayoutParams(galleryWidth, galleryHeight));
		noMsgLayout=(LinearLayout) findViewById(R.id.my_invest_no_msg);
		invest_hold = (TextView) findViewById(R.id.invest_hold);
		invest_hold.setOnClickListener(this);
		invest_history = (TextView) findViewById(R.id.invest_history);
		invest_history.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.my_listView);
		// Keeps the list from taking focus when it is laid out inside the scroll view.
		listView.setFocusable(false);
		btn_last = (ImageView) findViewById(R.id.btn_last);
		btn_next=(ImageView)findViewById(R.id.btn_next);
		btn_last.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		
	}

	@Override
	protected void initData() {
		showBackBtn();
		setTitle("我的投资");
		topVP.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// With two pages, page 0 shows only the next arrow and page 1 only the last arrow;
				// the visibility is reset on each pass but ends the same.
				for (int i = 0; i < topPointLayout.getChildCount(); i++) {
					ImageView iv = (ImageView) topPointLayout.getChildAt(i);
					iv.setImageResource(i == position ? R.drawable.icon_point_sel_3
							: R.drawable.icon_point_3);
					if (position == 0) {
						btn_last.setVisibility(View.GONE);
						btn_next.setVisibility(View.VISIBLE);
					} else {
						btn_last.setVisibility(View.VISIBLE);
						btn_next.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int status) {
				
			}
		});
		// Must run before any tab click, since changeSelected slides the line by one_step.
		initImageView();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The tapped order's id comes from the current tab's adapter and is read back as
				// KEY_ID by the detail screen.
				startActivity(new Intent(MyInvestActivity.this,MyInvestDetailActivity.class).putExtra("KEY_ID", getCurrentAdapter().getItem(position).getId()));
			}
		});
		getData(0);

	}

	/**
	 * Builds two dots with the first selected, matching the two pages setTopData always adds.
	 */
	private void setTopPoints() {
		try {
			topPointLayout.removeAllViews();
			for (int i = 0; i < 2; i++) {
				ImageView iv = new ImageView(this);
				if (i == 0) {
					iv.setImageResource(R.drawable.icon_point_sel_3);
				} else {
					iv.setImageResource(R.drawable.icon_point_3);
				}
				topPointLayout.addView(iv, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			topVP.setCurrentItem(1);
			break;
		case R.id.btn_last:
			topVP.setCurrentItem(0);
			break;
		case R.id.invest_hold:
			if (currIndex == 0) {
				return;
			} else if (currIndex == 1) {
				// Slides the line from the history position back to 0; currIndex is changed before
				// setTopData because getViewpageView picks titles by currIndex.
				changeSelected(R.id.invest_hold, one_step, 0);
				currIndex = 0;
				setTopData();
				hideNoMsg();
				// No data yet for this tab: the list is emptied so the other tab's rows don't show
				// while the request runs.
				if (adapter1 == null) {
					listView.setAdapter(null);
					getData(0);
				} else {
					listView.setAdapter(adapter1);
					if (adapter1.getCount() <= 0) {
						showNoMsg();
					}
				}
			}
			break;
		case R.id.invest_history:
			if (currIndex == 1) {
				return;
			} else if (currIndex == 0) {
				// Same steps as the held tab, with the line moving from 0 to one_step.
				changeSelected(R.id.invest_history, 0, one_step);
				currIndex = 1;
				setTopData();
				hideNoMsg();
				if (adapter2 == null) {
					listView.setAdapter(null);
					getData(1);
				} else {
					listView.setAdapter(adapter2);
					if (adapter2.getCount() <= 0) {
						showNoMsg();
					}
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Can return null when the current tab's data has not arrived.
	 */
	private MyIncomeAdapter getCurrentAdapter(){
		MyIncomeAdapter adapter=null;
		try {
			adapter=currIndex==0?adapter1:adapter2;
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
		return adapter;
	}

	/**
	 * Title depends on currIndex and page index: page 0 shows income, page 1 principal. The
	 * formatted amount must contain a '.', since it is split there: "1,234.56" gives "1,234" in
	 * the large text and ".56" after it.
	 */
	private View getViewpageView(int index,String pricestr) {
		View v = LayoutInflater.from(this).inflate(R.layout.item_viewpager_myinvest, null);
		TextView titleTV=(TextView) v.findViewById(R.id.title);
		TextView priceTV=(TextView) v.findViewById(R.id.price);
		TextView endTV=(TextView) v.findViewById(R.id.price_end);
		if(currIndex==0){
			titleTV.setText(index==0?"待收收益(元)":"待收本金(元)");
		}else{
			titleTV.setText(index==0?"历史收益(元)":"历史本金(元)");
		}
		String price=Utility.getSepValue(pricestr);
		priceTV.setText(price.substring(0, price.indexOf(".")));
		endTV.setText(price.substring(price.indexOf(".")));
		return v;
	}

	// 初始化指示线位置
	private void initImageView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);// 获取分辩率
		screenW = dm.widthPixels;
		linewidth = Utility.dip2px(this, 88);
		// Half the screen width minus 40dp, one tab's width. Example on a 720px screen at density
		// 2: one_step = (720 - 80) / 2 = 320, linewidth = 176, left = (320 - 176) / 2 + 40 = 112,
		// centring the line under the first tab.
		one_step = (Utility.getScreenWidth(this) - Utility.dip2px(this, 40)) / 2;
		System.out.println("screenW / 6 : " + screenW / 6);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				linewidth, Utility.dip2px(this, 2));
		int left = (((Utility.getScreenWidth(this) - Utility.dip2px(this, 40)) / 2) - linewidth) / 2
				+ Utility.dip2px(this, 20);
		lp.setMargins(left, 0, 0, 0);
		line_flag.setLayoutParams(lp);
	}

	void changeSelected(int id, int from_x, int to_x) {
		for (int i = 0; i < tabids.length; i++) {
			if (id == tabids[i]) {
				findViewById(tabids[i]).setSelected(true);
			} else {
				findViewById(tabids[i]).setSelected(false);
			}
		}

		// Offsets are relative to the margin set in initImageView, so 0 is under the held tab and
		// one_step under the history tab.
		animation = new TranslateAnimation(from_x, to_x, 0, 0);
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		line_flag.startAnimation(animation);
	}
	
	private void setTopData(){
		// Without assets the old pages stay as they are.
		if(syBean==null || syBean.getAssets()==null){
			return;
		}
		pageViews.clear();
		// Held tab uses the current interest and card values plus current principal; history uses
		// the ln_ values. Each call builds a fresh adapter, and the dots are rebuilt to match.
		String p1=Utility.getPriceValue(syBean.getAssets().getCur_interest()+syBean.getAssets().getCur_card());
		String p2=Utility.getPriceValue(syBean.getAssets().getCur_amt());
		String p3=Utility.getPriceValue(syBean.getAssets().getLn_interest()+syBean.getAssets().getLn_card());
		String p4=Utility.getPriceValue(syBean.getAssets().getLn_amt());
		switch (currIndex) {
		case 0:
			pageViews.add(getViewpageView(0,p1));
			pageViews.add(getViewpageView(1,p2));
			break;
		case 1:
			pageViews.add(getViewpageView(0,p3));
			pageViews.add(getViewpageView(1,p4));
			break;
		default:
			break;
		}
		
		pageAdapter = new ViewListPagerAdapter(pageViews);
		topVP.setAdapter(pageAdapter);
		setTopPoints();
	}
	
	/**
	 * Always caches the adapter for the requested tab, even if the user has switched away; visible
	 * views change only when that tab is still current. Missing orders become an empty list, which
	 * shows the no-message layout.
	 */
	private void setContent(int index){
		try {
			List<OrderSYParserBean.OrderSYContentParserBean> list=syBean.getOrders();
			if(list==null){
				list=new ArrayList<OrderSYParserBean.OrderSYContentParserBean>();
			}
			switch (index) {
			case 0:
				adapter1 = new MyIncomeAdapter(this, list,false);
				if(currIndex==0){
					setTopData();
					listView.setAdapter(adapter1);
					if(adapter1.getCount()>0){
						hideNoMsg();
					}else{
						showNoMsg();
					}
				}
				break;
			case 1:
				adapter2 = new MyIncomeAdapter(this, list,true);
				if(currIndex==1){
					setTopData();
					listView.setAdapter(adapter2);
					if(adapter2.getCount()>0){
						hideNoMsg();
					}else{
						showNoMsg();
					}
				}
				break;
			default:
				break;
			}
			// The scroll view is revealed once the first reply has been applied.
			msv.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	private void hideNoMsg(){
		listView.setVisibility(View.VISIBLE);
		noMsgLayout.setVisibility(View.GONE);
	}
	
	private void showNoMsg(){
		listView.setVisibility(View.GONE);
		noMsgLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Requests only page 1 with a limit of 100; status 7 is sent for the held tab and 8 for
	 * history.
	 */
	private void getData(final int index) {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			
			map.put("usrId", Utility.getCurrentAccount(this).getCustomerId());
			map.put("page",1);
			map.put("limit",100);
			
			switch (index) {
			case 0:
				map.put("status",7);
				break;
			case 1:
				map.put("status",8);
				break;
			default:
				break;
			}
			
			map.put("order","invm_proj_typ:desc");
			
			StringBuffer buffer=new StringBuffer();
			// Sign input is the values in the same order as the map fields: user id, 1, 100,
			// status, order. It must change whenever the parameters do.
			buffer.append(Utility.getCurrentAccount(this).getCustomerId()).append(1).append(100).append((map.get("status"))).append((map.get("order")));
			Utility.addSign(map, buffer.toString());
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setRequestUrl("mobile/api/ordersList");
			bean.setHttpType(2);
			bean.setNeedEncrypting(false);
			bean.setParseClass(OrderSYParserBean.class);
			serverDataManager.getDataFromServerHttpGet(bean,
					new DataCallback<OrderSYParserBean>() {
						@Override
						public void processData(int paramInt,
								OrderSYParserBean paramObject, String paramString) {
							// A null reply is ignored and the screen keeps its last state.
							if (paramObject != null) {
								try {
									syBean=paramObject;
									setContent(index);
								} catch (Exception e) {
									LogTool.e(TAG, e);
								}
							}
						}
					}, false);

		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

}
