/*
 * Shows a fund product's screen with its headline figures, the holder's totals and a seven-day
 * chart. The data comes first from cached JSON in the main shared preferences, with one cache per
 * fund type, and is then refreshed from the server each time the screen resumes. initView binds
 * views and click listeners, initData reads the fund type and renders any cache, and onResume
 * calls getJJData. That callback saves a changed reply, rebuilds jjBean, calls setContent and ends
 * in doRequestForChange, which may schedule another getJJData. The roll-in and roll-out buttons
 * fetch data for the next screen, and a "104" reply leads to a toast or to doCheck.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.common.ViewUtil;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.MyJJParserBean;
import com.lornera.jubao.domain.UserInfoParserBean;
import com.lornera.jubao.view.custom.CustomDialog;
import com.lornera.jubao.view.custom.LineView;

import java.util.Date;
import java.util.LinkedHashMap;

/**
 * 聚宝金Activity
 *
 */
public class JubaoGoldActivity extends BaseActivity {
	/**
	 * Read from the intent in initData. Values 0 and 1 pick the cache key and the server keys; any
	 * other value matches no case, so no cache is read and the roll-in and roll-out requests keep
	 * no key.
	 */
	private int fundType = 0;
	
	private LineView lineView;
	private TextView tv_SevenDay, mountMillionTV, zjeTV, ljsyTV, yestodayTV;
	private FrameLayout mxLayout,loginFrayout, buyNowFlayout;//交易明细
	private LinearLayout goldItemLayout, questionsLayout, shouyiLayout;
	
	private Button rollinBtn, rolloutBtn, buynowBtn;// 转入 转出
	
	/**
	 * Null until a cache or a server reply is parsed. Whether it is null decides if later
	 * refreshes in onResume and the polling loop are silent.
	 */
	private MyJJParserBean jjBean;
	private CustomDialog customDialog;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_jubao_gold_new);
		tv_SevenDay = (TextView) findViewById(R.id.jubao_gold_qirilv_tv);
		mxLayout = (FrameLayout) findViewById(R.id.jubao_gold_mx);
		
		mountMillionTV = (TextView) findViewById(R.id.jubao_gold_shouyi_tv);
		zjeTV = (TextView) findViewById(R.id.jubao_gold_total_amount_tv);
		ljsyTV = (TextView) findViewById(R.id.jubao_gold_account_tv);
		
		yestodayTV = (TextView) findViewById(R.id.jubao_gold_yesshouru_tv);
		
		goldItemLayout = (LinearLayout) findViewById(R.id.gold_item_layout);
		shouyiLayout = (LinearLayout) findViewById(R.id.jubao_gold_shouyi_lay);
		lineView = (LineView) findViewById(R.id.jubao_line_view);
		questionsLayout = (LinearLayout) findViewById(R.id.jubao_gold_questions);
		loginFrayout = (FrameLayout) findViewById(R.id.jubao_gold_login_flay);
		rollinBtn = (Button) findViewById(R.id.jubao_gold_rollin_btn);
		rolloutBtn = (Button) findViewById(R.id.jubao_gold_rollout_btn);
		buyNowFlayout = (FrameLayout) findViewById(R.id.jubao_gold_buynow_flay);
		buynowBtn = (Button) findViewById(R.id.jubao_gold_buynow_btn);
		
		mxLayout.setOnClickListener(this);
		shouyiLayout.setOnClickListener(this);
		questionsLayout.setOnClickListener(this);
		rollinBtn.setOnClickListener(this);
		rolloutBtn.setOnClickListener(this);
		buynowBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitle("聚宝金");
		showBackBtn();
		ViewUtil.autoLayoutParamsBy720(this, lineView, 720, 310);
		fundType = getIntent().getIntExtra("KEY_FUND_TYPE", 0);
		customDialog = new CustomDialog(this);
		// Turns on the re-polling in doRequestForChange; back clears it, so a poll that fires
		// after leaving does not schedule another.
		needDoRequest = true;
		
		String oldCache = null;
		switch (fundType) {
		case 0:
			oldCache = Utility.getStringFromMainSP(this,"SP_MAIN_CACHE_JIJIN_0");
			break;

		case 1:
			oldCache = Utility.getStringFromMainSP(this, "SP_MAIN_CACHE_JIJIN_1");
			break;
		default:
			break;
		}
		
		// Only a non-empty cached string is parsed, so a first visit keeps the layout's default
		// text until the request from onResume returns.
		if (Utility.isNotNull(oldCache)) {
			jjBean = new Gson().fromJson(oldCache,MyJJParserBean.class);
			setContent();
		}
	}

	/*
	 * 点击事件
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		Intent itn = null;
		switch (v.getId()) {

		case R.id.jubao_gold_mx:
			// Transaction details need a logged-in account; without one the user gets a toast and
			// is sent to the login screen.
			if(Utility.getCurrentAccount(this) != null){
				startActivity(new Intent(this,TransactionDdetailsActivity.class).putExtra("KEY_PRODUCT_ID", getIntent().getStringExtra("KEY_PRODUCT_ID")).putExtra("KEY_FUND_TYPE", fundType));
			}else{
				showToastShort(R.string.not_logged_on);
				startActivity(new Intent(this, LoginActivity.class));
			}
			
			break;

		case R.id.jubao_gold_shouyi_lay:
			itn = new Intent(JubaoGoldActivity.this,EarningsRuleActivity.class).putExtra("KEY_FUND_TYPE", fundType).putExtra("KEY_FLAG", 2);
			startActivity(itn);
			break;
		case R.id.jubao_gold_rollin_btn:
			getRollInData();
			break;
		case R.id.jubao_gold_rollout_btn:
			getRollOutData();
			break;
		case R.id.jubao_gold_buynow_btn:
			startActivity(new Intent(JubaoGoldActivity.this,LoginActivity.class));
			break;
		case R.id.jubao_gold_questions:
			// The FAQ address is the host string resource with the FAQ page path appended, opened
			// in the web page screen.
			String url = new StringBuilder().append(getString(R.string.host_url_yj)).append("mobile/app/faq.php").toString();
			itn = new Intent(this, WebPageActivity.class).putExtra("KEY_TITLE", "常见问题");
			itn.putExtra("KEY_URL", url);
			JubaoGoldActivity.this.startActivity(itn);
			break;
		default:
			break;
		}
	}
	
	private void setContent(){
		// The product and person sections are each optional in the reply; a missing section leaves
		// its views showing whatever they held before.
		if (jjBean.getProduct_info() != null) {
			mountMillionTV.setText(jjBean.getProduct_info().getMount_million());
			tv_SevenDay.setText(jjBean.getProduct_info().getSeven_day_rate());
		}
		
		if (jjBean.getPerson_info() != null) {
			
			
			// The placeholder string replaces yesterday's income when the value is empty or parses
			// to zero. For example "0.00" parses to 0.0 and shows the placeholder, while "1.25" is
			// shown as is. The value must parse as a double.
			yestodayTV.setText(Utility.isNotNull(jjBean.getPerson_info().getYd_income())&&Double.parseDouble(jjBean.getPerson_info().getYd_income())!=0 ? jjBean.getPerson_info().getYd_income() :getResources().getString(R.string.zanwushouyi)); 
			zjeTV
			.setText(Utility.isNotNull(jjBean.getPerson_info().getSum_amount()) ? jjBean.getPerson_info().getSum_amount() : "0");
			ljsyTV.setText(Utility.isNotNull(jjBean.getPerson_info().getSum_income()) ? jjBean.getPerson_info().getSum_income() :"0");
		}
		
		// Builds parallel label and value arrays with one pair per day entry, in reply order; an
		// absent or empty list leaves the chart untouched.
		if(jjBean.getSeven_info() != null && jjBean.getSeven_info().size()>0){
			String [] xArray = new String[jjBean.getSeven_info().size()];
			String [] points = new String[jjBean.getSeven_info().size()];
			for (int i = 0; i < jjBean.getSeven_info().size(); i++) {
				xArray[i] = jjBean.getSeven_info().get(i).getDay();
				points[i] = jjBean.getSeven_info().get(i).getGoal();
			}
			lineView.setData(xArray, points);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		try {
			// Passes true once jjBean exists, from the cache or an earlier reply, so only a load
			// with nothing on screen is non-silent; a failure here is logged.
			getJJData(jjBean != null);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	// Re-polls the data every 5s for up to 20s after a recorded change while the total amount has not changed yet
	private void doRequestForChange(){
		if(needDoRequest){
			// The stored value has the form "price|millis", split on the pipe into the amount
			// before the change and the time of the change.
			String  changTimeStr = Utility.getStringFromMainSP(this, "SP_MAIN_JUBAO_GOLD_CHANGE_INFO");
			if(Utility.isNotNull(changTimeStr)){
				String [] a = changTimeStr.split("\\|");
				String price = a[0];
				long changTime = Long.parseLong(a[1]);
				long currentTime = new Date().getTime();
				// Example: stored "1000.00|T", now T+8000. The gap 8000 lies in (0, 20000), so if
				// the total view is empty or still reads "1000.00", another request is scheduled.
				// At T+25000, or once the total differs, the entry is removed and polling stops.
				if((currentTime - changTime) > 0 && (currentTime - changTime < 20 * 1000) && ( Utility.isNull(zjeTV.getText().toString()) || price.equals( zjeTV.getText().toString())) ){
					// One-shot Handler whose delayed message calls getJJData again; that callback
					// returns here, which forms the 5-second loop.
					new Handler(){
						@Override
						public void handleMessage(Message msg) {
							getJJData(jjBean != null);
						};
					}.sendEmptyMessageDelayed(0, 5000);
				}else{
					Utility.removeValueFromMainSP(this, "SP_MAIN_JUBAO_GOLD_CHANGE_INFO");
				}
			}
		}
	}
	
	private boolean needDoRequest = false;
	
	private void getJJData(final boolean isSilently){
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			// uid is sent only when logged in, so the product info still loads for anonymous
			// users.
			if(Utility.getCurrentAccount(this) != null)
				map.put("uid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			// Request values are encoded with Des2, and replies are decoded with Des2.decodeValue
			// before use.
			map.put("product_id", Des2.encode(getIntent().getStringExtra("KEY_PRODUCT_ID")));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("fundplatformHxfundappjijinInfo");
			serverDataManager.getDataFromServerSoapMagento(bean,new DataCallback<Object>() {

				@Override
				public void processData(int statusCode, Object paramObject, String json) {
					try {
						// A non-200 or empty reply leaves the screen as it is, yet the finally
						// block still runs doRequestForChange so polling goes on.
						if (statusCode == 200 && Utility.isNotNull(json)) {
							String s = Des2.decodeValue(json);
							
							String oldCache = null;
							switch (fundType) {
							case 0:
								oldCache = Utility.getStringFromMainSP(JubaoGoldActivity.this,"SP_MAIN_CACHE_JIJIN_0");
								break;

							case 1:
								oldCache = Utility.getStringFromMainSP(JubaoGoldActivity.this, "SP_MAIN_CACHE_JIJIN_1");
								break;
							default:
								break;
							}
							
							// The decoded reply is compared with the cached string; only a new or
							// changed reply is saved under the fund type's key, parsed and
							// redrawn.
							if (Utility.isNull(oldCache) || !oldCache.equals(s)) {
								switch (fundType) {
								case 0:
									Utility.saveStringToMainSP(JubaoGoldActivity.this,"SP_MAIN_CACHE_JIJIN_0", s);
									break;

								case 1:
									Utility.saveStringToMainSP(JubaoGoldActivity.this,"SP_MAIN_CACHE_JIJIN_1", s);
									break;
								default:
									break;
								}
								
								
								jjBean = new Gson().fromJson(s,MyJJParserBean.class);
									
									setContent();
							}
						}
					} catch (Exception e) {
						LogTool.e(TAG, e);
					}finally {
						// Runs even when parsing or rendering throws, so the change check follows
						// every reply.
						doRequestForChange();
					}
				}
			},isSilently);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	
		
	}
	
	@Override
	protected void back() {
		super.back();
		// Cleared after super.back so any pending poll stops rescheduling.
		needDoRequest = false;
	}
	
	private void getRollInData(){
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			// Reads the customer id of the current account directly, so a logged-in account is
			// expected; any exception is logged in the catch below.
			map.put("uid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			map.put("product_id", Des2.encode(getIntent().getStringExtra("KEY_PRODUCT_ID")));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			// The service key depends on the fund type: a total-app key for type 0 and a
			// fund-platform key for type 1.
			switch (fundType) {
			case 0:
				bean.setKey("totalTotalappRollinFund");
				break;

			case 1:
				bean.setKey("fundplatformHxfundappRollinFund");
				break;
			default:
				break;
			}
			
			serverDataManager.getDataFromServerSoapMagento(bean,new DataCallback<Object>() {

				@Override
				public void processData(int statusCode, Object paramObject, String json) {
					try {
						if (statusCode == 200) {
							if(Utility.isNotNull(json)){
								String s = Des2.decodeValue(json);
								// "104" is treated as no account opened. Fund type 0 only shows a
								// toast; type 1 calls doCheck to start opening one.
								if (s.equals("104")) {
									switch (fundType) {
									case 0:
										showToastShort("您尚未开通聚宝金账户，请先到聚宝匯官网开通");
										break;

									case 1:
										doCheck(true);
										break;
									default:
										break;
									}
								}else{
									// The roll-in screen receives the decoded reply and the total
									// amount text currently shown.
									startActivity(new Intent(JubaoGoldActivity.this,IntoMoneyActivity.class).putExtra("KEY_PRODUCT_ID", getIntent().getStringExtra("KEY_PRODUCT_ID")).putExtra("KEY_FUND_TYPE", fundType).putExtra("KEY_JSON", s).putExtra("KEY_PRICE", zjeTV.getText().toString()));
								}
							}
						}else{
							showToastShort("获取转入信息失败");
						}
					} catch (Exception e) {
						LogTool.e(TAG, e);
					}
				}
			},false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	private void getRollOutData(){
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("uid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			map.put("product_id", Des2.encode(getIntent().getStringExtra("KEY_PRODUCT_ID")));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			switch (fundType) {
			case 0:
				bean.setKey("totalTotalappRolloutFund");
				break;

			case 1:
				bean.setKey("fundplatformHxfundappRolloutFund");
				break;
			default:
				break;
			}
			
			serverDataManager.getDataFromServerSoapMagento(bean,new DataCallback<Object>() {

				@Override
				public void processData(int statusCode, Object paramObject, String json) {
					try {
						if (statusCode == 200) {
							if(Utility.isNotNull(json)){
								String s = Des2.decodeValue(json);
								// The same "104" handling as roll-in, but any other reply opens
								// the roll-out screen.
								if (s.equals("104")) {
									switch (fundType) {
									case 0:
										showToastShort("您尚未开通聚宝金账户，请先到聚宝匯官网开通");
										break;

									case 1:
										doCheck(true);
										break;
									default:
										break;
									}
								}else{
									startActivity(new Intent(JubaoGoldActivity.this,RollOutActivity.class).putExtra("KEY_PRODUCT_ID", getIntent().getStringExtra("KEY_PRODUCT_ID")).putExtra("KEY_FUND_TYPE", fundType).putExtra("KEY_JSON", s).putExtra("KEY_PRICE", zjeTV.getText().toString()));
								}
							}
						}else{
							showToastShort("获取转出信息失败");
						}
					} catch (Exception e) {
						LogTool.e(TAG, e);
					}
				}
			},false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * doKH selects KEY_FROM 20 when true and 10 when false for the bank card screen; both callers
	 * pass true.
	 */
	private void doCheck(final boolean doKH){
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("mobile", Des2.encode(Utility.getCurrentAccount(this).getMobile()));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("totalTotalappuserinfo");
			serverDataManager.getDataFromServerSoapMagento(bean,new DataCallback<Object>() {

				@Override
				public void processData(int statusCode, Object paramObject, String json) {
					try {
						String s = null;
						
						// The status code is not checked: a non-empty reply is decoded and cached,
						// and an empty one falls back to the cached user info.
						if(Utility.isNotNull(json)){
							s = Des2.decodeValue(json);
							
							Utility.saveStringToMainSP(JubaoGoldActivity.this, "SP_MAIN_CACHE_USER_INFO", s);
							
						}else{
							s = Utility.getStringFromMainSP(JubaoGoldActivity.this, "SP_MAIN_CACHE_USER_INFO");
						}
						
						if(Utility.isNotNull(s)){
							UserInfoParserBean userBean = new Gson().fromJson(s, UserInfoParserBean.class);
							// The flag stays true only when mobile, real name and card number are
							// all present. Then the bank card screen opens; otherwise the account
							// screen opens so the user can complete the missing details.
							boolean flag = true;
							if(Utility.isNull(userBean.getMobile()))
								flag = false;
							if(Utility.isNull(userBean.getRealname()))
								flag = false;
							if(Utility.isNull(userBean.getCard_number()))
								flag = false;
							if(flag){
								showToastShort("您尚未开通聚宝金账户");
								startActivity(new Intent(JubaoGoldActivity.this,AddBankCardInfoActivity.class).putExtra("KEY_PRODUCT_ID", getIntent().getStringExtra("KEY_PRODUCT_ID")).putExtra("KEY_FUND_TYPE", fundType).putExtra("KEY_FROM", doKH ? 20 : 10));
							}else{
								showToastShort("您尚未开通聚宝金账户，请先完善信息");
								startActivity(new Intent(JubaoGoldActivity.this, AccountActivity.class));
							}
								
						}else{
							// Shown when neither a reply nor a cached user info string is
							// available.
							showToastShort(getResources().getString(R.string.Failed_user_information));
						}
					} catch (Exception e) {
						LogTool.e(TAG, e);
						// A decode or parse failure is logged and still shows the not-opened
						// toast.
						showToastShort("您尚未开通聚宝金账户");
					}
				}
			},false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
}
