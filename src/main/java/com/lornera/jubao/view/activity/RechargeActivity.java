/*
 * Runs a wallet recharge screen. It loads the user's bound bank cards, shows the first card and
 * its per-transaction limit, and lets the user switch cards in an overlay list or add a new card.
 * It checks the typed amount, then posts a recharge record to the server. Once the server accepts
 * the record, it builds a signed PayOrder and passes it to MobileSecurePayer, whose result comes
 * back as a message to mHandler. bankBean, list and selIndex track the card selection, and the
 * data bundle carries order fields from getMap to doPay, constructPreCardPayOrder and the handler,
 * so getData must succeed before commit, and getMap must run before doPay.
 */
package com.lornera.jubao.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lornera.elementlib.common.ElementNetUtil;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.common.SyncImageLoader;
import com.lornera.elementlib.common.ViewUtil;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.control.listener.OnFileLoadListener;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.control.lianlian.BaseHelper;
import com.lornera.jubao.control.lianlian.EnvConstants;
import com.lornera.jubao.control.lianlian.Md5Algorithm;
import com.lornera.jubao.control.lianlian.MobileSecurePayer;
import com.lornera.jubao.control.lianlian.PayOrder;
import com.lornera.jubao.domain.BankCZInfoParserBean;
import com.lornera.jubao.domain.BankTXInfoContentParserBean;
import com.lornera.jubao.domain.HFContentParserBean;
import com.lornera.jubao.domain.RechargeParserBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 充值
 */
public class RechargeActivity extends BaseActivity {
	public final String TAG = RechargeActivity.class.getName();
	/**
	 * Passed to msp.pay as the message code and matched in mHandler, so the two must stay equal.
	 */
	private static final int RQF_PAY = 1;
	private ScrollView sv;
	
	private LinearLayout noticeLayout;
	private TextView noticeTV;
	private ImageView noticeCloseIV;
	
	private ImageView logoIV;
	private TextView bankNameTV;
	private TextView tv_bankCard;
	
	private EditText et;
	private Button nextBtn;
	private ImageView clearIV;
	
	private TextView quotaTV;
	
	private RelativeLayout chooseCardLayout;
	
	private RelativeLayout banksLayout;
	private LinearLayout banksDialogLayout;
	private LinearLayout banksContentLayout;
	private LinearLayout addLayout;
	private ImageView closeIV;
	
	/**
	 * Holds KEY_PRICE, KEY_RANK_SN and KEY_TIME once getMap runs; it is restored in onCreate and
	 * saved in onSaveInstanceState so the payment result can still read the price after the
	 * activity is recreated.
	 */
	private Bundle data ; 
	
	private String infoJson;
	/**
	 * The card currently selected; null until the getData callback succeeds, and validate,
	 * setContent, commit and constructPreCardPayOrder all dereference it.
	 */
	private BankTXInfoContentParserBean bankBean;
	private List<BankTXInfoContentParserBean> list;
	
	private SyncImageLoader syncImageLoader;
	
	/**
	 * -1 means no list entry has been matched to bankBean yet; setBanksContent fills it, and
	 * onActivityResult resets it after a card is added.
	 */
	private int selIndex=-1;
	
	 public void onCreate(Bundle savedInstanceState) {
	       super.onCreate(savedInstanceState);
	       if (savedInstanceState != null)
	          data = savedInstanceState;
	    }
 
	 protected void onSaveInstanceState(Bundle outState) {
	        super.onSaveInstanceState(outState);
	    	// Nothing is written before the first successful commit, because data is still null
	    	// then.
	    	if (data != null)
	          outState.putAll(data);
	    }
	    
	@Override
	protected void initView() {
		setContentView(R.layout.activity_recharge_1);
		sv=(ScrollView)findViewById(R.id.recharge_sv);
		noticeLayout=(LinearLayout)findViewById(R.id.recharge_notice_layout);
		noticeTV=(TextView)findViewById(R.id.recharge_notice_tv);
		noticeCloseIV=(ImageView)findViewById(R.id.recharge_notice_close);
		
		logoIV=(ImageView)findViewById(R.id.recharge_logo);
		bankNameTV=(TextView)findViewById(R.id.recharge_tv_bank_name);
		tv_bankCard=(TextView)findViewById(R.id.recharge_tv_bankcard_number);
		et=(EditText)findViewById(R.id.recharge_ed_crash);
		
		nextBtn=(Button)findViewById(R.id.recharge_btn_next);
		clearIV=(ImageView)findViewById(R.id.recharge_img_clear);
		
		quotaTV=(TextView) findViewById(R.id.recharge_quota_tv);
		
		chooseCardLayout=(RelativeLayout)findViewById(R.id.recharge_choose_card_lay);
		
		banksLayout=(RelativeLayout) findViewById(R.id.bank_choose_layout);
		banksDialogLayout=(LinearLayout)findViewById(R.id.bank_choose_dialog);
		banksContentLayout=(LinearLayout)findViewById(R.id.bank_choose_content);
		addLayout=(LinearLayout)findViewById(R.id.bank_choose_add);
		closeIV=(ImageView)findViewById(R.id.bank_choose_close);
		
		noticeCloseIV.setOnClickListener(this);
		chooseCardLayout.setOnClickListener(this);
		clearIV.setOnClickListener(this);
		
		et.addTextChangedListener(new EditChangedListener());
		
		// A tap on the dimmed backdrop reaches onClick and hides the overlay.
		banksLayout.setOnClickListener(this);
		// Registering even a null listener makes the dialog clickable on Android, so taps inside
		// it are consumed and do not fall through to the backdrop's close handler.
		banksDialogLayout.setOnClickListener(null);
		addLayout.setOnClickListener(this);
		closeIV.setOnClickListener(this);
	}
	
	@Override
	protected void initData() {
		setTitle("充值");
		
		showBackBtn();
 
		syncImageLoader=new SyncImageLoader(this);
		
		// getData and getHF are independent asynchronous requests; the screen stays hidden until
		// the card data arrives.
		getData();
		
		getHF();
	}

	/**监听输入框的变化*/
	  class EditChangedListener implements TextWatcher {

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			/**
			 * Cleans the text on every edit, then enables the next button only for values of at
			 * least 0.01. Each cleaning step calls et.setText, which re-enters this method with
			 * the cleaned text, so it returns at once rather than testing the stale value.
			 */
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(s.length()>0){
					clearIV.setVisibility(View.VISIBLE);
					
		    		String value=et.getText().toString();
		    		if(value.startsWith(".")){
		    			// Strips every leading dot, so "..5" becomes "5"; if only dots were typed
		    			// the text becomes empty and the re-entrant call hides the clear icon.
		    			while(value.startsWith(".")){
		    				value=value.substring(1);
		    			}
		    			et.setText(value);
		    			if(Utility.isNotNull(value))
		    				et.setSelection(value.length());
		    			return;
		    		}
		    		
		    		if(value.contains(".")){
		    			// Keeps at most two digits after the first dot: for "12.345" the dot index
		    			// is 2, so substring(0, 5) gives "12.34".
		    			if(Utility.isNotNull(value.substring(value.indexOf(".")+1))&&
		    					value.substring(value.indexOf(".")+1).length()>2){
		    				value=value.substring(0,value.indexOf(".")+3);
		    				et.setText(value);
		    				if(Utility.isNotNull(value))
			    				et.setSelection(value.length());
			    			return;
		    			}
		    		}
		    		
					// The button is routed to onClick only while the listener is set, so a value
					// such as "0" leaves it inert.
					if(Double.valueOf(value)>=0.01){
						nextBtn.setSelected(true);
						nextBtn.setOnClickListener(RechargeActivity.this);
					}else{
						nextBtn.setSelected(false);
						nextBtn.setOnClickListener(null);
					}
				}else{
					clearIV.setVisibility(View.GONE);
					nextBtn.setSelected(false);
					nextBtn.setOnClickListener(null);
				}
			}

			public void afterTextChanged(Editable s) {
			}

		}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.recharge_notice_close:
			noticeLayout.setVisibility(View.GONE);
			break;
		case R.id.recharge_choose_card_lay:
			banksLayout.setVisibility(View.VISIBLE);
			// Hides the keyboard so it does not cover the card overlay.
			ViewUtil.hideSoftInput(this, banksLayout.getWindowToken());
			break;
		case R.id.bank_choose_add:
			 // Request code 0 is what onActivityResult checks in order to reload the cards.
			 startActivityForResult(new Intent(this,WalletAddBankActivity.class).putExtra("KEY_FROM", 24), 0);
			break;
		case R.id.bank_choose_layout:
		case R.id.bank_choose_close:
			banksLayout.setVisibility(View.GONE);
			break;
		case R.id.recharge_img_clear:
			et.setText("");
			break;
		case R.id.recharge_btn_next:
			// Validation runs before any network request is made.
			if(validate())
				commit();
			break;
			
		}
	}
	 
	public void onClickRule(View v){
		startActivity(new Intent(this,WebPageActivity.class)
		.putExtra("KEY_TITLE", "用户投资协议")
		.putExtra("KEY_URL", new StringBuilder(getString(R.string.host_url_yj)).append("mobile/app/rule.php").toString()));
	}

	private Bundle getMap(RechargeParserBean bean) {
		// Replaces any earlier bundle, so a second recharge never reuses the previous order number
		// or timestamp.
		data = new Bundle();
		// The amount is read from the field when the server response arrives.
		data.putString("KEY_PRICE", et.getText().toString());
		data.putString("KEY_RANK_SN", bean.getRank_sn());
		data.putString("KEY_TIME", bean.getTime_stamp());
		return data;
	}

	/**
	 * 验证参数
	 * */
	private boolean validate() {
		// Rejects empty text, amounts below 1 and amounts above the card's single_amt after commas
		// and spaces are stripped. For example, single_amt "50,000" allows 50000 and rejects
		// 60000. Its minimum is stricter than the button's 0.01 threshold, so 0.5 enables the
		// button but is refused here.
		boolean flag=false;
		if(Utility.isNull(et.getText().toString())){
			showToastShort("请输入充值金额");
			return flag;
		}else if(Double.parseDouble(et.getText().toString())<1){
			showToastShort("充值最低金额不得小于1元");
			return flag;
		}else if(Double.parseDouble(et.getText().toString())>
		Double.parseDouble(bankBean.getSingle_amt().trim().replace(",", ""))){
			showToastShort("单笔充值金额不得超过"+getXEInfo(bankBean.getSingle_amt()));
			return flag;
		}
		flag = true;
		return flag;
	}
	
	private String getXEInfo(String amt){
		 // An empty amount shows "-"; otherwise the comma-stripped value goes through
		 // Utility.getPriceValue and gets the currency suffix appended.
		 return Utility.isNotNull(amt)?new StringBuilder(String.valueOf(Utility.getPriceValue(amt.trim().replace(",", "")))).append("元").toString()
		 :"-";
	}
	
	private void setContent(){
		bankNameTV.setText(bankBean.getBank_name());
		tv_bankCard.setText(new StringBuilder("*****")
		.append(bankBean.getAcct_num().substring(bankBean.getAcct_num().length()-4)).toString());
		quotaTV.setText(new StringBuilder("单笔限额 ").append(getXEInfo(bankBean.getSingle_amt())).toString());
		// Clears the old logo first so the previous bank's image does not stay visible while the
		// new one loads.
		logoIV.setImageBitmap(null);
		if(Utility.isNotNull(bankBean.getLogo())){
			syncImageLoader.loadImage(bankBean.getBank_no(), bankBean.getLogo(), "/jbw/img/", new OnFileLoadListener() {
				
				@Override
				public void onFileLoad(int flag, String tag, Object obj) {
					// A logo that arrives late for a card that is no longer selected has a
					// different tag and is ignored.
					if(tag.equals(bankBean.getBank_no())){
						logoIV.setImageBitmap((Bitmap)obj);
					}
				}
				
				@Override
				public void onError(int flag, String path) {
				}
			});
		}
		sv.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Rebuilds the overlay's item views from list and sizes the dialog from the entry count: two
	 * or fewer give 285, three give 45+5*60=345, and four or more give 45+6*60=405.
	 */
	private void setBanksContent(){
		try{
			banksContentLayout.removeAllViews();
			
			int height;
			if(list.size()<=2)
				height=285;
			else if(list.size()>=5)
				height=45+6*60;
			else
				height=45+(list.size()+2)*60;
			
			 ViewUtil.autoLayoutParamsByDensity(this, banksDialogLayout, Utility.getScreenWidth(this), height);
			
			for(int i=0; i<list.size(); i++){
				View itemView=View.inflate(this, R.layout.bank_choose_item, null);
				TextView nameTV=(TextView) itemView.findViewById(R.id.bank_item_name);
				TextView itemQuotaTV=(TextView) itemView.findViewById(R.id.bank_item_quota);
				final BankTXInfoContentParserBean itemBean=list.get(i);
				
				// Only the first entry whose account number matches bankBean is recorded, and only
				// while no index is set yet.
				if(selIndex<0&&itemBean.getAcct_num().equals(bankBean.getAcct_num()))
 					selIndex=i;
				
 				// The item's position is stored as its tag, so the click handler can look the card
 				// up in list.
 				itemView.setTag(i);
 				itemView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						selIndex=(Integer)v.getTag();
 						bankBean=list.get(selIndex);
						setContent();
						banksLayout.setVisibility(View.GONE);
					}
				});
				
				nameTV.setText(new StringBuilder(String.valueOf(itemBean.getBank_name())).append("(尾号")
						.append(itemBean.getAcct_num().substring(itemBean.getAcct_num().length()-4)).append(")").toString());
				itemQuotaTV.setText(new StringBuilder("单笔限额 ").append(getXEInfo(itemBean.getSingle_amt())).toString());
				banksContentLayout.addView(itemView, ViewUtil.getLLP());
			}
			sv.setVisibility(View.VISIBLE);
		}catch(Exception e){
			LogTool.e(TAG, e);
		}
	
	}
	/**
	 * 获取银行卡信息
	 */
	private void getData() {
		try{
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("uid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			map.put("status", Des2.encode("1"));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("walletsMoneygetBankInfo"); 
			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>() {

				@Override
				public void processData(int state, Object paramObject, String originalData) {
					try {
						if (state == 200 ) {
							if (Utility.isNotNull(originalData)) {
									String _result = Des2.decodeValue(originalData);
									infoJson=_result;
									BankCZInfoParserBean infoBean = new Gson().fromJson(_result, BankCZInfoParserBean.class);
									if ( infoBean.getCode() == 100) {
										if (infoBean.getData()!=null&&infoBean.getData().size()>0) {
											// bankBean must be set before setBanksContent runs,
											// because that method matches entries against its
											// account number.
											bankBean=infoBean.getData().get(0);
											setContent();
											list=infoBean.getData();
											setBanksContent();
										}else{
											showToastShort("获取充值信息失败");
											back();
										}
									}else{
										showToastShort(infoBean.getMsg());
										back();
									}
							}else{
								showToastShort("获取充值信息失败");
								back();
							}
						} else {
							showToastShort("获取充值信息失败");
							back();
						}
					} catch (Exception e) {
						LogTool.e(TAG, e);
						showToastShort("获取充值信息失败");
						back();
					}
				}
			}, false);
		}catch(Exception e){
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * 提交充值
	 */
	private void commit() {
		try{
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			JSONObject jo = new JSONObject();
			jo.put("user_id", Utility.getCurrentAccount(this).getCustomerId());
			jo.put("cash", et.getText().toString());
			jo.put("type", "1");
			jo.put("status", "0");
			jo.put("user_ip", ElementNetUtil.getImei(this));
			jo.put("user_agent", "android");
			jo.put("sale_mode", "2");
			jo.put("channel", "0");
			jo.put("bank_card", bankBean.getAcct_num());
			jo.put("bank_name", bankBean.getBank_name());
			jo.put("bank_code", bankBean.getBank_no());
			jo.put("remark", new StringBuilder("手机端充值：").append(bankBean.getBank_name()).append(
					bankBean.getAcct_num().substring(bankBean.getAcct_num().length()-4)).toString());
			// Concatenates the current time in milliseconds with a random number from 1000 to
			// 9999; milliseconds 123456 and Math.random() 0.5 give 4500+1000=5500, so the result
			// is "1234565500".
			jo.put("code_num", new StringBuilder( String.valueOf(new Date().getTime())).append((int)(Math.random()*9000+1000)).toString());
			 
			// The whole record is encrypted with Des2 and sent under the single key "date".
			map.put("date", Des2.encode(jo.toString()));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("walletsMoneyappsaverecord"); 
			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>() {

				@Override
				public void processData(int state, Object paramObject, String originalData) {
					try {
						// Non-200 or empty responses end here with no message to the user.
						if (state == 200 &&Utility.isNotNull(originalData)) {
							String _result = Des2.decodeValue(originalData);
							RechargeParserBean bean=new Gson().fromJson(_result, RechargeParserBean.class);
							// This request treats code 0 as success, unlike the 100 checked in
							// getData; only then are the order fields stored and the payment
							// started.
							if ( bean.getCode() == 0) {
								getMap(bean);
								doPay();
							}else{
								showToastShort(bean.getMsg());
							}
						}
					} catch (Exception e) {
						LogTool.e(TAG, e);
					}
				}
			}, false);
		}catch(Exception e){
			LogTool.e(TAG, e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 
		// After a card is added the list is fetched again, and getData makes the first returned
		// card the selection; selIndex is reset so setBanksContent matches it anew.
		if (resultCode == Activity.RESULT_OK) {
			switch(requestCode){
			case 0:
				getData();
				selIndex=-1;
				banksLayout.setVisibility(View.GONE);
				break; 
			}
		}
	}
	
	/**
	 * 连连充值
	 */
	private void doPay() {

		// The server's rank_sn becomes the payment order number. The order is serialized to JSON,
		// and the result returns asynchronously to mHandler with what equal to RQF_PAY.
		PayOrder order = constructPreCardPayOrder(data.getString("KEY_RANK_SN"));
		String content4Pay = BaseHelper.toJSONString(order);

		Log.i(BankActivity.class.getSimpleName(), "pay order: " + data.getString("KEY_RANK_SN"));

		MobileSecurePayer msp = new MobileSecurePayer();
		msp.pay(content4Pay, mHandler, RQF_PAY, this, false);
	}

	/**
	 * Builds the signed pay order for the selected bank card.
	 */
	private PayOrder constructPreCardPayOrder(String payNum) {
		PayOrder order = new PayOrder();
		try{
			order.setBusi_partner("101001");
			order.setNo_order(payNum);
			// The same yyyyMMddHHmmss timestamp fills both dt_order and the risk field
			// user_info_dt_register.
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
			String time=df.format(new Date());
			order.setDt_order(time);
			order.setName_goods("钱包充值");
			order.setInfo_order(data.getString("KEY_TIME"));
			order.setNotify_url(new StringBuilder(getString(R.string.host_url_yj)).append("wallets/mywallet/notice").toString());
			order.setSign_type("MD5");
			order.setValid_order("200");
			order.setUser_id(Utility.getCurrentAccount(this).getCustomerId());
			order.setId_no(bankBean.getCred_num());
			order.setAcct_name(bankBean.getAcct_name());
			order.setMoney_order(data.getString("KEY_PRICE"));
			order.setCard_no(bankBean.getAcct_num());
			order.setOid_partner(EnvConstants.PARTNER);
				JSONObject jo = new JSONObject();
				jo.put("frms_ware_category", 2009);
				jo.put("user_info_mercht_userno",  Utility.getCurrentAccount(this).getCustomerId());
				jo.put("user_info_bind_phone", Utility.getCurrentAccount(this).getMobile());
				jo.put("user_info_dt_register", time);
				jo.put("user_info_full_name", bankBean.getAcct_name());
				jo.put("user_info_identify_state", 0);
				jo.put("user_info_id_no", bankBean.getCred_num());
				order.setRisk_item(jo.toString());
			// Signing must come last: sortParam covers the fields set so far, and the MD5
			// signature with EnvConstants.MD5_KEY would not match any field set afterwards. If an
			// exception is thrown, the order is returned partly filled and unsigned.
			String content = BaseHelper.sortParam(order);
			String sign = Md5Algorithm.getInstance().sign(content, EnvConstants.MD5_KEY);
			order.setSign(sign);
		}catch(Exception e){
			LogTool.e(TAG, e);
		}
		return order;
	}

	/**
	 * Created during field initialisation. A Handler built with no arguments binds to the current
	 * thread's Looper, which here is the main thread that constructs the activity.
	 */
	private Handler mHandler = createHandler();
	
	private Handler createHandler() {
		Handler handler= null;
		try{
			handler = new Handler() {

				public void handleMessage(Message msg) {

					// Only two ret_code values go on to check result_pay. SUCCESS shows toasts,
					// opens WalletDetailActivity, sets RESULT_OK and leaves the screen. PROCESSING
					// returns silently. Any other code, or any other result_pay, shows ret_msg.
					String strRet = (String) msg.obj;

					switch (msg.what) {
						case RQF_PAY: {
							JSONObject objContent = BaseHelper.string2JSON(strRet);
							String retCode = objContent.optString("ret_code");
							String retMsg = objContent.optString("ret_msg");
	
							if ("0000".equals(retCode) || "2008".equals(retCode)) {
								int verify = 2;
								if (verify == 2) {
									String resulPay = objContent.optString("result_pay");
									if ("SUCCESS".equalsIgnoreCase(resulPay)) {
										// 支付成功
										showToastShort(getResources().getString(R.string.purchase_succeed));
										showToastShort(new StringBuilder("您已成功充值").append(data.getString("KEY_PRICE")).append("元").toString());
										startActivity(new Intent(RechargeActivity.this,WalletDetailActivity.class));
										setResult(Activity.RESULT_OK);
										back();
										return;
									} else if ("PROCESSING".equalsIgnoreCase(resulPay)) {
										// 处理中
										return;
									} else {
										// 失败
										showToastShort(retMsg);
									}
								} else {
									showToastShort(getResources().getString(R.string.your_order_illegally_modified));
								}
							} else {
								// 其他状态
								showToastShort(retMsg);
							}
						}
							break;
						default:
							break;
						}
						// Reached on every path except SUCCESS and PROCESSING, which return early.
						super.handleMessage(msg);
				}
			};
		}catch(Exception e){
			LogTool.e(TAG, e);
		}
		
		return handler;
	}

	/**
	 * 获取说明
	 */
	private void getHF() {
		try{
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("helpid",Des2.encode("cz"));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("totalTotalapphelpNews"); 
			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>() {

				@Override
				public void processData(int state, Object paramObject, String originalData) {
					try {
						// The notice starts hidden and appears only when the decoded reply is a
						// JSON array with at least one entry; the HTML of the first entry is
						// rendered into noticeTV.
						noticeLayout.setVisibility(View.GONE);
						if (Utility.isNotNull(originalData)) {
							String _result = Des2.decodeValue(originalData);
							if (Utility.isNotNull(_result)&&_result.startsWith("[")) {
								java.lang.reflect.Type type = new TypeToken<ArrayList<HFContentParserBean>>() {}.getType();
								List<HFContentParserBean> list=new Gson().fromJson(_result,type);
								if(list!=null&&list.size()>0){
									noticeTV.setText(Html.fromHtml(list.get(0).getFull_content()));
									noticeLayout.setVisibility(View.VISIBLE);
									noticeLayout.requestFocus();
								}
							}
						}
					} catch (Exception e) {
						LogTool.e(TAG, e);
					}
				}
			}, true);
		}catch(Exception e){
			LogTool.e(TAG, e);
		}
	}
	
	@Override
	protected void back() {
		    if(banksLayout.getVisibility()==View.VISIBLE)
		    	banksLayout.setVisibility(View.GONE);
			else
	            super.back();
	} 
}
