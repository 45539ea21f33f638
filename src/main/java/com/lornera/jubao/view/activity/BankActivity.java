/*
 * Collects the bank card for an order and runs a card payment through MobileSecurePayer. initData
 * loads the province and city tables, fetches merchant signing values followed by the user's saved
 * cards, and fetches the user's masked name and ID. The user either ticks a saved card or fills a
 * form whose province, city, bank and branch pickers each load from the server after the previous
 * choice. The next button chains the calls in this order: validate, doCheck, judgeCanPay, the
 * coupon checks, recordBankCard, startToPay, doPay, and the Handler result that opens
 * BuySuccessActivity or calls payFailure. These steps share the card fields filled by validate,
 * payOrderNum from startToPay, the data Bundle built by getMap and kept across instance-state
 * saves, and currentStatus, which blocks repeat presses.
 */
package com.lornera.jubao.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.common.ViewUtil;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.ElementParserBean;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.control.adapter.SpinnerMenuAdapter;
import com.lornera.jubao.control.lianlian.BaseHelper;
import com.lornera.jubao.control.lianlian.EnvConstants;
import com.lornera.jubao.control.lianlian.Md5Algorithm;
import com.lornera.jubao.control.lianlian.MobileSecurePayer;
import com.lornera.jubao.control.lianlian.PayOrder;
import com.lornera.jubao.domain.BankCodeParserBean;
import com.lornera.jubao.domain.BankListContentParserBean;
import com.lornera.jubao.domain.BankListParserBean;
import com.lornera.jubao.domain.BankPointParserBean;
import com.lornera.jubao.domain.BaseParserBean;
import com.lornera.jubao.domain.CouponUsedParserBean;
import com.lornera.jubao.domain.HasUseCouponParserBean;
import com.lornera.jubao.domain.LianlianAccountParserBean;
import com.lornera.jubao.domain.StartPayParserBean;
import com.lornera.jubao.domain.UserInfoParserBean;
import com.lornera.jubao.domain.UserParserBean;
import com.lornera.jubao.view.custom.CustomDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The next button is gated by currentStatus: 0 lets a payment start, 1 follows a SUCCESS result, 2
 * is set once startToPay receives an order number, and payFailure sets it back to 0 after the
 * server acknowledges.
 */
public class BankActivity extends BaseActivity {
	
	private LinearLayout inputLayout;
	private TextView nameTV,idCardTV;
	private EditText bankNumET;
	private LinearLayout provinceLayout;
	private TextView provinceTV;
	private LinearLayout cityLayout;
	private TextView cityTV;
	private LinearLayout bankNameLayout;
	private TextView bankNameTV;
	private LinearLayout bankPointLayout;
	private TextView bankPointTV;
	private ScrollView listSV;
	private LinearLayout contentLayout;
	private Button btn_next;
	private CustomDialog customDialog;
	private int pay_type_flag=0;
	/**
	 * Province names from a string array resource; a position in the province menu indexes
	 * straight into this array.
	 */
	private String[] provinceArray;
	/**
	 * Payment snapshot filled by validate() from either the form or the ticked saved card, and
	 * read by getMap, payFailure and constructPreCardPayOrder; payOrderNum is set only by a
	 * successful startToPay response.
	 */
	private String bankName,bankNum,province,city,point,payCode,payOrderNum;
	/**
	 * Maps a province name to its cities in resource order; the city menu's positions index into
	 * the list for the province text currently shown.
	 */
	private Map<String, List<String>> citysMap = new HashMap<String, List<String>>();
	/**
	 * Null means the branch list is not loaded yet or was reset by an earlier picker; an empty
	 * list means the server sent none, and onClick shows a different toast for each case.
	 */
	private List<BankPointParserBean> bankPoints;
	/**
	 * Same null-versus-empty convention as bankPoints, for the banks available in the chosen city.
	 */
	private List<BankCodeParserBean> supportBankList;
	/**
	 * True while the new-card form replaces the saved-card list; the add-card row toggles it and
	 * back() clears it.
	 */
	private boolean inAddStatus = false;
	/**
	 * Saved cards from getBankList; it is assigned only when the server returns at least one card.
	 */
	private List<BankListContentParserBean> list;
	/**
	 * selIndex is both the index into list and the child index in contentLayout of the ticked row.
	 */
	private int selIndex,currentStatus=0;
	private LinearLayout addBankLayout;
	/**
	 * Created during construction; the no-argument Handler constructor binds to the looper of the
	 * thread that builds the activity.
	 */
	private Handler mHandler = createHandler();
	/**
	 * Order snapshot from getMap, or the saved state restored in onCreate; recordBankCard and the
	 * success branch of the handler read it, and onSaveInstanceState writes it back.
	 */
	private Bundle data;
	/**
	 * Set by doCheck when the profile has mobile, real name and card number; once true, later
	 * presses of next skip doCheck and call judgeCanPay directly.
	 */
	private boolean flag = false;
	private Button nextBtn2;
	private Dialog currentDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restoring the bundle lets the handler's success branch still build the
		// BuySuccessActivity intent if the activity was recreated during payment.
		if(savedInstanceState != null) {
			data = savedInstanceState;
		}
	}
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_bank);
		inputLayout = (LinearLayout) findViewById(R.id.bank_input_layout);
		nameTV = (TextView) findViewById(R.id.bank_name);
		idCardTV = (TextView) findViewById(R.id.bank_id_card);
		bankNumET = (EditText) findViewById(R.id.bank_bank_num);
		provinceLayout = (LinearLayout) findViewById(R.id.bank_province_layout);
		provinceTV = (TextView) findViewById(R.id.bank_province);
		cityLayout = (LinearLayout) findViewById(R.id.bank_city_layout);
		cityTV = (TextView) findViewById(R.id.bank_city);
		bankNameLayout = (LinearLayout) findViewById(R.id.bank_bank_name_layout);
		bankNameTV = (TextView) findViewById(R.id.bank_bank_name);
		bankPointLayout = (LinearLayout) findViewById(R.id.bank_bank_point_layout);
		bankPointTV = (TextView) findViewById(R.id.bank_bank_point);
		listSV = (ScrollView) findViewById(R.id.bank_list_layout);
		contentLayout = (LinearLayout) findViewById(R.id.tb_content_layout);
		btn_next = (Button) findViewById(R.id.btn_next);
		addBankLayout = (LinearLayout) findViewById(R.id.terms_payment_add_bank_lay);
		nextBtn2 = (Button) findViewById(R.id.btn_next_2);

		// Every clickable view shares onClick below, which dispatches on the view id.
		btn_next.setOnClickListener(this);
		provinceLayout.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		bankNameLayout.setOnClickListener(this);
		bankPointLayout.setOnClickListener(this);
		addBankLayout.setOnClickListener(this);
		nextBtn2.setOnClickListener(this);
	}
	
	@Override
	protected void initData() {
		showBackBtn();
		setTitle("立即支付");
		customDialog = new CustomDialog(this);
		// Regroups the card number into blocks of four as the user types.
		bankNumET.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String b1 = s.toString();
				// Spaces are dropped while copying, and a space is added before a digit whenever
				// the digits already copied are a non-zero multiple of four; for example
				// "6222021234567" becomes "6222 0212 3456 7".
				if (Utility.isNotNull(b1)) {
					String b2 = "";
					for (int i = 0; i < b1.length(); i++) {
						if (b1.charAt(i) != ' ') {
							if (b2.length() > 0 && b2.replace(" ", "").length() % 4 == 0) {
								b2 += " ";
							}
							b2 += b1.charAt(i);
						}
					}
					// Rewriting only when the text changed stops the loop, since setText fires
					// onTextChanged again; the cursor is then moved to the end.
					if (!b1.equals(b2)) {
						bankNumET.setText(b2);
						bankNumET.setSelection(b2.length());
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		provinceArray = getResources().getStringArray(R.array.lianlian_provinces);
		
		// Each entry must have the form "province|city"; a[0] is the group key and a[1] is
		// appended to that province's list.
		String[] array = getResources().getStringArray(R.array.lianlian_citys);
		
		String[] a;
		for (int i=0;i<array.length;i++) {
			a = array[i].split("\\|");
			if (!citysMap.containsKey(a[0])) {
				citysMap.put(a[0], new ArrayList<String>());
			}
			citysMap.get(a[0]).add(a[1]);
		}
		
		// Both requests start together: getLianlianAccount chains into getBankList, while getData
		// fills the name and ID fields on its own.
		getLianlianAccount();
		getData();
	}
	
	@Override
	public void onClick(View v) {
		// Any exception from a click path is logged here, so a failed step leaves the screen as it
		// was.
		try {
			switch (v.getId()) {
			case R.id.bank_province_layout:
				// Choosing a province clears the city, bank and branch and nulls both cached
				// lists, so their menus report loading until they are fetched again.
				popupWindow = ViewUtil.showMenuDown(this, provinceLayout, 0, 0, 
						new SpinnerMenuAdapter(this, provinceArray), 
						new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								provinceTV.setText(provinceArray[position]);
								cityTV.setText("");
								bankNameTV.setText("");
								supportBankList = null;
								bankPointTV.setText("");
								bankPoints = null;
								popupWindow.dismiss();
							}
					
						});
				break;
			case R.id.bank_city_layout:
				// The province text is the key into citysMap, so the city menu cannot open before
				// a province is chosen.
				if (Utility.isNotNull(provinceTV.getText().toString())) {
					popupWindow = ViewUtil.showMenuDown(this, cityLayout, 0, 0, 
							new SpinnerMenuAdapter(this, citysMap.get(provinceTV.getText().toString())), 
							new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									cityTV.setText(citysMap.get(provinceTV.getText().toString()).get(position));
									bankNameTV.setText("");
									supportBankList = null;
									bankPointTV.setText("");
									bankPoints = null;
									popupWindow.dismiss();
									// Banks are requested only after a city is chosen;
									// supportBankList stays null until the response is parsed.
									getBankOfCity();
								}
						
							});

				} else {
					showToastShort("请先选择省份");
				}
				break;
			case R.id.bank_bank_name_layout:
				if (!Utility.isNull(provinceTV.getText().toString()) && !Utility.isNull(cityTV.getText().toString())) {
					if (supportBankList == null) {
						showToastShort("加载中，请稍候");
					} else {
						if (supportBankList.size() == 0) {
							showToastShort("暂无银行信息");
						} else {
							// Menu positions match supportBankList order, so the click handler can
							// read the chosen bank back by position.
							String[] array = new String[supportBankList.size()];
							for (int i=0;i<supportBankList.size();i++) {
								array[i] = supportBankList.get(i).getName();
							}
							popupWindow = ViewUtil.showMenuDown(this, bankNameLayout, 0, 0, 
									new SpinnerMenuAdapter(this, array), 
									new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
											bankNameTV.setText(supportBankList.get(position).getName());
											bankPointTV.setText("");
											bankPoints = null;
											popupWindow.dismiss();
											// Branches depend on the chosen bank and are fetched
											// only now; bankPoints stays null until they arrive.
											getBankPoints();
										}
								
									});

						}
					}
				} else {
					showToastShort("请先选择省份和城市");
				}
				break;
			case R.id.bank_bank_point_layout:
				if (!Utility.isNull(provinceTV.getText().toString()) && !Utility.isNull(cityTV.getText().toString()) && !Utility.isNull(bankNameTV.getText().toString())) {
					if (bankPoints == null) {
						showToastShort("加载中，请稍候");
					} else {
						if (bankPoints.size() == 0) {
							showToastShort("暂无网点信息");
						} else {
							String[] array = new String[bankPoints.size()];
							for (int i=0;i<bankPoints.size();i++) {
								array[i] = bankPoints.get(i).getText();
							}
							// The branch is chosen in SelectActivity under request code 0, and
							// onActivityResult writes the chosen text back.
							startActivityForResult(new Intent(this, SelectActivity.class).putExtra("KEY_OBJECT", array), 0);
						}
					}
				} else {
					showToastShort("请先选择省份、城市和开户行信息");
				}
				break;
			case R.id.btn_next:
			case R.id.btn_next_2:
				switch (currentStatus) {
				case 0:
					if (validate()) {
						// flag is true only after a doCheck that found a complete profile, so the
						// profile request is not repeated.
						if(flag){
							judgeCanPay();
						}else {
							doCheck();
						}
					}
					break;
				case 1:
					showToastShort("您已支付");
					break;
				case 2:
					showToastShort("支付进行中，请稍候...");
					break;
				}
				break;
			case R.id.terms_payment_add_bank_lay:
				// Entering add mode clears every form field so a new card starts empty; leaving it
				// shows the saved-card list again.
				inAddStatus = inAddStatus ? false : true;
				if (inAddStatus) {
					setTitle("填写银行卡信息");
					inputLayout.setVisibility(View.VISIBLE);
					listSV.setVisibility(View.GONE);
					bankNumET.setText("");
					provinceTV.setText("");
					cityTV.setText("");
					bankNameTV.setText("");
					bankPointTV.setText("");
				} else {
					setTitle("选择付款方式");
					inputLayout.setVisibility(View.GONE);
					listSV.setVisibility(View.VISIBLE);
				}
				break;
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to request code 0 updates the branch text; a cancelled picker
		// keeps the previous value.
		if (resultCode == RESULT_OK) {
			String str;
			switch (requestCode) {
			case 0:
				str = data.getStringExtra("KEY_VALUE");
				bankPointTV.setText(str);
				break;
			}
		}
	}

	/**
	 * 表单验证
	 * @return
	 */
	private boolean validate() {
		
		try {
			// An empty name means getData has not returned yet, so it is requested again and
			// validation fails until the user presses next again.
			if (Utility.isNull(nameTV.getText().toString())) {
				showToastShort("正在获取用户信息，请稍候");
				getData();
				return false;
			}
			// The visible form decides the source: form fields for a new card, otherwise the
			// ticked saved card.
			if (inputLayout.getVisibility() == View.VISIBLE) {
				if (Utility.isNull(getCardNum())) {
					showToastShort(R.string.enter_bank_card_number);
					return false;
				}
				
				if (Utility.isNull(provinceTV.getText().toString())) {
					showToastShort("请选择省份");
					return false;
				}
				
				if (Utility.isNull(cityTV.getText().toString())) {
					showToastShort("请选择城市");
					return false;
				}
				
				if (Utility.isNull(bankNameTV.getText().toString())) {
					showToastShort("请选择开户行");
					return false;
				}
				
				if (Utility.isNull(bankPointTV.getText().toString())) {
					showToastShort("请选择开户网点");
					return false;
				}
				// A new card has no stored code, so payCode is null and payFailure sends an empty
				// string for it.
				bankName = bankNameTV.getText().toString();
				bankNum = getCardNum();
				payCode = null;
				province = provinceTV.getText().toString();
				city = cityTV.getText().toString();
				point = bankPointTV.getText().toString();
				
				
			} else {
				// Reads the card at selIndex; if list was never loaded, the exception is caught
				// below and validation returns false.
				bankName = list.get(selIndex).getBank_name();
				bankNum = list.get(selIndex).getAcct_num();
				payCode = list.get(selIndex).getCode();
				province = list.get(selIndex).getProvince();
				city = list.get(selIndex).getCity();
				point = list.get(selIndex).getOpen_bank_name();
			}
			
			return true;
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
		return false;
	}
	
	private String getCardNum() {
		// Strips the grouping spaces added by the TextWatcher, so the card number is sent as bare
		// digits.
		String s = bankNumET.getText().toString();
		if (Utility.isNotNull(s)) {
			s = s.replace(" ", "");
		}
		return s;
	}
	
	/**
	 * 调用连连支付快捷支付
	 * @return
	 */
	private void doPay() {
		
		// 构造支付订单参数信息
		PayOrder order = constructPreCardPayOrder();
		// The signed order is serialised to JSON, and pay() gets mHandler and the number 1, the
		// same value createHandler's switch handles as the payment result.
		String content4Pay = BaseHelper.toJSONString(order);
		// 调用连连快捷支付接口
		MobileSecurePayer msp = new MobileSecurePayer();
		msp.pay(content4Pay, mHandler, 1, this,false);
		
	}
	
	/**
	 * 获取连连支付账户
	 */
	private void getLianlianAccount() {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			// The project id is both the request parameter and the content passed to addSign.
			map.put("id", getIntent().getStringExtra("KEY_PROJECT_ID"));		//标id
			Utility.addSign(map, getIntent().getStringExtra("KEY_PROJECT_ID"));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setRequestUrl("InvmProjs/getLlAccount.json");		
			bean.setHttpType(2);
			bean.setNeedEncrypting(false);
			bean.setParseClass(LianlianAccountParserBean.class);
			serverDataManager.getDataFromServerHttpGet(bean, new DataCallback<LianlianAccountParserBean>() {

				@Override
				public void processData(int statusCode, LianlianAccountParserBean paramObject, String json) {
					
					if (paramObject != null) {
						try {
							if (paramObject.getCode() == 1) {
								// Stores the merchant id and MD5 key in static EnvConstants, where
								// constructPreCardPayOrder reads them when signing; the saved-card
								// list is requested only after they arrive.
								EnvConstants.PARTNER = paramObject.getData().getTran_code();
								EnvConstants.MD5_KEY = paramObject.getData().getSign();
								getBankList();
							} else if (Utility.isNotNull(paramObject.getMsg())) {
								showToastShort(paramObject.getMsg());
							}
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
	
	/**
	 * 获取用户信息
	 */
	private void getData() {
		
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("mobile", Utility.getCurrentAccount(this).getMobile());		//手机号
			Utility.addSign(map, Utility.getCurrentAccount(this).getMobile());
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setRequestUrl("Users/getDetail.json");		
			bean.setHttpType(2);
			bean.setNeedEncrypting(false);
			bean.setParseClass(UserParserBean.class);
			serverDataManager.getDataFromServerHttpGet(bean, new DataCallback<UserParserBean>() {

				@Override
				public void processData(int statusCode, UserParserBean paramObject, String json) {
					
					try {
						if (paramObject != null) {
							if (paramObject.getCode() == 1) {
								// The full name goes in the view's tag for the order, and the
								// display shows only the rest, so "ABC" is shown as "*BC".
								if (Utility.isNotNull(paramObject.getData().getAcct_name())) {
									nameTV.setTag(paramObject.getData().getAcct_name());
									if (paramObject.getData().getAcct_name().length() > 1) {
										nameTV.setText("*" + paramObject.getData().getAcct_name().substring(1));
									} else {
										nameTV.setText(paramObject.getData().getAcct_name());
									}
								}
								if (Utility.isNotNull(paramObject.getData().getCred_num())) {
									idCardTV.setTag(paramObject.getData().getCred_num());
									// The full ID goes in the tag; the display keeps the first
									// character and the last four, so "ABCDEFGH" shows as
									// "A**********EFGH", while IDs of five characters or fewer are
									// shown unmasked.
									if (paramObject.getData().getCred_num().length() > 5) {
										idCardTV.setText(paramObject.getData().getCred_num().charAt(0) + "**********" + paramObject.getData().getCred_num().substring(paramObject.getData().getCred_num().length() - 4));
									} else {
										idCardTV.setText(paramObject.getData().getCred_num());
									}
								}
							} else if (Utility.isNotNull(paramObject.getMsg())) {
								showToastShort(paramObject.getMsg());
							}
						}
					} catch (Exception e) {
						LogTool.e(TAG, e);
					}
				}
			}, true);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * 获取某地区提供支持的银行
	 */
	private void getBankOfCity() {
		
		try {
			// Does nothing unless both province and city are chosen, since they form the query and
			// the signature.
			if (Utility.isNull(provinceTV.getText().toString()) || Utility.isNull(cityTV.getText().toString())) {
				return;
			}
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("province", provinceTV.getText().toString());	//省份
			map.put("city", cityTV.getText().toString());			//城市
			// The signature covers the values in the same order they are put in the map, with
			// province followed by city.
			Utility.addSign(map, provinceTV.getText().toString() + cityTV.getText().toString());
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setRequestUrl("LinkBankLocations/getBanks_ll.json");		
			bean.setHttpType(2);
			bean.setNeedEncrypting(false);
			serverDataManager.getDataFromServerHttpGet(bean, new DataCallback<ElementParserBean>() {

				@Override
				public void processData(int statusCode, ElementParserBean paramObject, String json) {
					
					try {
						// No parse class is set, so the body is read by hand as an array of {text,
						// id}; an empty body leaves supportBankList null and the menu keeps
						// reporting loading.
						if (Utility.isNotNull(json)) {
							JSONArray ja = new JSONArray(json);
							supportBankList = new ArrayList<BankCodeParserBean>();
							BankCodeParserBean itemBean;
							for (int i=0;i<ja.length();i++) {
								itemBean = new BankCodeParserBean();
								itemBean.setName(ja.getJSONObject(i).getString("text"));
								itemBean.setCode(ja.getJSONObject(i).getString("id"));
								supportBankList.add(itemBean);
							}
						}
					} catch (Exception e) {
						LogTool.e(TAG, e);
					}
				}
			}, false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * 获取银行网点
	 */
	private void getBankPoints() {
		
		try {
			if (Utility.isNull(provinceTV.getText().toString()) || Utility.isNull(cityTV.getText().toString())|| Utility.isNull(bankNameTV.getText().toString())) {
				return;
			}
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("province", provinceTV.getText().toString());	//省份
			map.put("city", cityTV.getText().toString());			//城市
			map.put("bank", bankNameTV.getText().toString());		//银行
			Utility.addSign(map, provinceTV.getText().toString() + cityTV.getText().toString() + bankNameTV.getText().toString());
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setRequestUrl("LinkBankLocations/getBankLinks_ll.json");		
			bean.setHttpType(2);
			bean.setNeedEncrypting(false);
			serverDataManager.getDataFromServerHttpGet(bean, new DataCallback<ElementParserBean>() {

				@Override
				public void processData(int statusCode, ElementParserBean paramObject, String json) {
					
					try {
						if (Utility.isNotNull(json)) {
							JSONArray ja = new JSONArray(json);
							// A fresh list replaces the old one and each element is mapped to
							// BankPointParserBean with Gson.
							bankPoints = new ArrayList<BankPointParserBean>();
							for (int i=0;i<ja.length();i++) {
								bankPoints.add((new Gson()).fromJson(ja.getJSONObject(i).toString(), BankPointParserBean.class));
							}
						}
					} catch (Exception e) {
						LogTool.e(TAG, e);
					}
				}
			}, false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * 支付失败
	 */
	private void payFailure() {
    	try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			// Reports a FAIL result for the order with the card details chosen in validate and the
			// order number from startToPay.
			map.put("id", getIntent().getStringExtra("KEY_ID"));
			map.put("user_id", Utility.getCurrentAccount(this).getCustomerId());
			map.put("acct_num", bankNum);
			map.put("province", Utility.isNotNull(province) ? province : "");
			map.put("city", Utility.isNotNull(city) ? city : "");
			map.put("bank_name", bankName);
			map.put("open_bank_name", point);
			map.put("code", Utility.isNotNull(payCode) ? payCode : "");
			map.put("no_order", payOrderNum);
			map.put("oid_paybill", "");
			// The price is taken as a double, so the signature text uses Double.toString, e.g. 100
			// becomes "100.0".
			map.put("money_order", getIntent().getDoubleExtra("KEY_PRICE", 0D));
			map.put("result_pay", "FAIL");
			// Concatenates the values in the same order as the map, with the same empty-string
			// substitutions, and the result is signed.
			String content = getIntent().getStringExtra("KEY_ID") + Utility.getCurrentAccount(this).getCustomerId() + bankNum + (Utility.isNotNull(province) ? province : "") + (Utility.isNotNull(city) ? city : "") + bankName + point + (Utility.isNotNull(payCode) ? payCode : "") + payOrderNum + getIntent().getDoubleExtra("KEY_PRICE", 0D) + "FAIL";
			Utility.addSign(map, content);
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setRequestUrl("UserOrders/completePay.json");
			bean.setHttpType(2);
			bean.setNeedEncrypting(false);
			serverDataManager.getDataFromServerHttpGet(bean, new DataCallback<UserParserBean>() {

				@Override
				public void processData(int statusCode, UserParserBean paramObject, final String json) {
					
					try {
						if (Utility.isNotNull(json)) {
							String flag = "{\"code\"";
							// The body may have text before the JSON object, so it is cut from the
							// first {"code"; if that marker is absent, substring throws and the
							// exception is logged.
							String s = !json.startsWith(flag) ? json.substring(json.indexOf(flag)) : json;
							UserParserBean bean = new Gson().fromJson(s, UserParserBean.class);
							if (bean != null) {
								if (bean.getCode() == 1) {
									// Only a server acknowledgement resets currentStatus to 0;
									// otherwise it stays at 2 and next keeps reporting a payment
									// in progress.
									currentStatus = 0;
								} else {
									if (Utility.isNotNull(bean.getMsg())) {
										showToastShort(bean.getMsg());
									}
								}
							}
						}
					} catch (Exception e) {
						LogTool.e(TAG, e);
					}
				}
			}, false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * 支付检测
	 */
	private void doCheck() {

		
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			// The mobile number is encoded with Des2 and this request goes through the SOAP call
			// under a key, not through the JSON endpoints used elsewhere.
			map.put("mobile",Des2.encode(Utility.getCurrentAccount(this).getMobile()));// 用户手机号码
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("totalTotalappuserinfo");
			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>() {
				@Override
				public void processData(int statusCode, Object paramObject, String json) {
					try {
						String s;
						if (Utility.isNotNull(json)) {	
							// A non-empty reply is decoded and cached; an empty reply falls back
							// to the last cached profile, so the check can pass without a fresh
							// response.
							s = Des2.decodeValue(json);
							Utility.saveStringToMainSP(BankActivity.this, "SP_MAIN_CACHE_USER_INFO", s);
						} else {
							s = Utility.getStringFromMainSP(BankActivity.this, "SP_MAIN_CACHE_USER_INFO");
						}
						if (Utility.isNotNull(s)) {
							UserInfoParserBean bean = new Gson().fromJson(s, UserInfoParserBean.class);
							// Passes only when mobile, real name and card number are all present;
							// otherwise the user is sent to AccountActivity to complete the
							// profile.
							flag = true;
							if (Utility.isNull(bean.getMobile())) {
								flag = false;
							}
							if (Utility.isNull(bean.getRealname())) {
								flag = false;
							}
							if (Utility.isNull(bean.getCard_number())) {
								flag = false;
							}
							if (flag) {
								judgeCanPay();
							} else {
								showToastShort(getResources().getString(R.string.not_buy_products));
								startActivity(new Intent(BankActivity.this, AccountActivity.class));
							}
						} else {
							showToastShort(getResources().getString(R.string.Failed_user_information));
						}
					} catch (Exception e) {
						LogTool.e(TAG, e);
					}
				}
			}, false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	

	}
	
	/**
	 * 请求连连支付
	 */
	private void startToPay() {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("id", getIntent().getStringExtra("KEY_ID"));
			map.put("user_id", Utility.getCurrentAccount(this).getCustomerId());
			map.put("project_id", getIntent().getStringExtra("KEY_PROJECT_ID"));
			map.put("pay_mode", "llpay");
			// The signature content is the id, user id, project id and "llpay", in map order.
			Utility.addSign(map, getIntent().getStringExtra("KEY_ID") + Utility.getCurrentAccount(this).getCustomerId() + getIntent().getStringExtra("KEY_PROJECT_ID") + "llpay");
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setRequestUrl("UserOrders/startPay.json");		
			bean.setHttpType(2);
			bean.setNeedEncrypting(false);
			bean.setParseClass(StartPayParserBean.class);
			serverDataManager.getDataFromServerHttpGet(bean, new DataCallback<StartPayParserBean>() {

				@Override
				public void processData(int statusCode, StartPayParserBean paramObject, String json) {
					
					if (paramObject != null) {
						try {
							if (paramObject.getCode() == 1) {
								// Order number first, then status 2 to block repeat presses, then
								// getMap so the bundle holds this order number before the SDK
								// result arrives.
								payOrderNum = paramObject.getData().getPay_order_num();
								currentStatus = 2;
								getMap();
								doPay();
							} else if (Utility.isNotNull(paramObject.getMsg())) {
								showToastShort(paramObject.getMsg());
							}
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
	
	/**
	 * 记录银行卡信息
	 */
	private void recordBankCard() {
    	try {
    		// getMap runs first because every field below is read from data; KEY_ID still holds
    		// the previous payOrderNum here, but this request does not send it.
    		getMap();
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("id", data.getString("KEY_ORDER_ID"));
			map.put("user_id", Utility.getCurrentAccount(this).getCustomerId());
			map.put("acct_num", data.getString("KEY_VALUE"));
			map.put("province", data.getString("KEY_PROVINCE"));
			map.put("city", data.getString("KEY_CITY"));
			map.put("bank_name", data.getString("KEY_BANK"));
			map.put("open_bank_name", data.getString("KEY_BANK_POINT"));
			// Signature content follows the map's order of values.
			String content = data.getString("KEY_ORDER_ID") + Utility.getCurrentAccount(this).getCustomerId() + data.getString("KEY_VALUE") + data.getString("KEY_PROVINCE") + data.getString("KEY_CITY") + data.getString("KEY_BANK") + data.getString("KEY_BANK_POINT");
			Utility.addSign(map, content);
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setRequestUrl("UserOrders/recordBankCard.json");
			bean.setHttpType(2);
			bean.setNeedEncrypting(false);
			bean.setParseClass(BaseParserBean.class);
			serverDataManager.getDataFromServerHttpGet(bean, new DataCallback<BaseParserBean>() {

				@Override
				public void processData(int statusCode, BaseParserBean paramObject, String json) {
					if (paramObject != null) {
						try {
							if (paramObject.getCode() == 1) {
								// The payment order is requested only after the card is recorded.
								startToPay();
							} else if (Utility.isNotNull(paramObject.getMsg())) {
								showToastShort(paramObject.getMsg());
							}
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
	
	/**
	 * 创建Handler对象，用于接收SDK返回的状态信息
	 * @return
	 */
	private Handler createHandler() {
		
		Handler handler = null;
		
		try {
			handler = new Handler() {
				public void handleMessage(Message msg) {
					
					// The SDK result is a JSON string in msg.obj; the ret_code and result_pay
					// fields decide the branch.
					String strRet = (String) msg.obj;
					
					switch (msg.what) {
					case 1:
						JSONObject objContent = BaseHelper.string2JSON(strRet);
						String retCode = objContent.optString("ret_code");
						String retMsg = objContent.optString("ret_msg");
						// Only these two return codes go on to inspect result_pay; any other code
						// shows ret_msg and reports failure.
						if ("0000".equals(retCode) || "2008".equals(retCode)) {
							int retVal = 2;
							if (retVal == 2) {
								String resulPay = objContent.optString("result_pay");
								// A SUCCESS result marks the order paid and forwards the getMap
								// bundle, with the agreement number and pay bill id, to
								// BuySuccessActivity.
								if ("SUCCESS".equalsIgnoreCase(resulPay)) {
									currentStatus = 1;
									showToastShort(getResources().getString(R.string.purchase_succeed));
									String code = objContent.optString("agreementno","");
									String oid_paybill = objContent.optString("oid_paybill", "");
									// data comes from getMap in startToPay, or from restored
									// state; without it the success toast shows but the screen
									// stays open.
									if(data != null){
										Intent intent=new Intent(BankActivity.this, BuySuccessActivity.class);
										intent.putExtra("KEY_ORDER_ID", data.getString("KEY_ORDER_ID"));
										intent.putExtra("KEY_ID", data.getString("KEY_ID"));
										intent.putExtra("KEY_PROJECT_ID", data.getString("KEY_PROJECT_ID"));
										intent.putExtra("KEY_PRICE", data.getDouble("KEY_PRICE",0D));
										intent.putExtra("KEY_TIME", data.getString("KEY_TIME"));
										intent.putExtra("KEY_END_TIME", data.getString("KEY_END_TIME"));
										intent.putExtra("KEY_NAME", data.getString("KEY_NAME"));
										intent.putExtra("KEY_VALUE", data.getString("KEY_VALUE"));
										intent.putExtra("KEY_BANK", data.getString("KEY_BANK"));
										intent.putExtra("KEY_INFO", data.getString("KEY_INFO"));
										intent.putExtra("KEY_PROVINCE", data.getString("KEY_PROVINCE"));
										intent.putExtra("KEY_CITY", data.getString("KEY_CITY"));
										intent.putExtra("KEY_BANK_POINT", data.getString("KEY_BANK_POINT"));
										intent.putExtra("KEY_CODE", Utility.isNotNull(code) ? code : "");
										intent.putExtra("KEY_OID_PAYBILL", oid_paybill);
										startActivity(intent);
										setResult(RESULT_OK);
										finish();
									}
									// Breaking here skips payFailure, which only the non-success
									// paths reach.
									break;
								} else if ("PROCESSING".equalsIgnoreCase(resulPay)) {
									// 支付处理中，不记录失败
									break;
								} else {
									showToastShort(retMsg);
								}
							} else {
								showToastShort(getResources().getString(R.string.your_order_illegally_modified));
							}
						} else {
							showToastShort(retMsg);
						}
						// Every branch that did not break out above reports the failure to the
						// server.
						payFailure();
						break;
					default:
						super.handleMessage(msg);
						break;
					}
				}
			};
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
		
		return handler;
	 }
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving the bundle keeps the order details for onCreate if the activity is recreated
		// during payment.
		if(data != null){
			outState.putAll(data);
		}
	}

	private Bundle getMap() {
		
		// A new bundle replaces the old one on each call, so it always reflects the current
		// fields.
		data = new Bundle();
		// Keys are remapped: the intent's KEY_ID becomes KEY_ORDER_ID, payOrderNum becomes KEY_ID,
		// and the intent's KEY_NAME becomes KEY_INFO.
		data.putString("KEY_ORDER_ID", getIntent().getStringExtra("KEY_ID"));
		data.putString("KEY_ID", payOrderNum);
		data.putString("KEY_PROJECT_ID", getIntent().getStringExtra("KEY_PROJECT_ID"));
		data.putDouble("KEY_PRICE", getIntent().getDoubleExtra("KEY_PRICE", 0D));
		data.putString("KEY_TIME", getIntent().getStringExtra("KEY_TIME"));
		data.putString("KEY_END_TIME", getIntent().getStringExtra("KEY_END_TIME"));
		// The full name comes from the tag set by getData; a missing tag becomes the text "null"
		// through String.valueOf.
		data.putString("KEY_NAME", String.valueOf(nameTV.getTag()));
		data.putString("KEY_VALUE", bankNum);
		data.putString("KEY_BANK", bankName);
		data.putString("KEY_INFO", getIntent().getStringExtra("KEY_NAME"));
		data.putString("KEY_PROVINCE", Utility.isNotNull(province) ? province : "");
		data.putString("KEY_CITY", Utility.isNotNull(city) ? city : "");
		data.putString("KEY_BANK_POINT", Utility.isNotNull(point) ? point : "");
		
		return data;
	}

	/**
	 * 获取连连支付参数，构造支付信息
	 * @return
	 */
	private PayOrder constructPreCardPayOrder() {
		PayOrder order = new PayOrder();
		try {
			order.setBusi_partner("101001");
			order.setNo_order(payOrderNum);
			// Removes '-', ' ' and ':', so a time given as yyyy-MM-dd HH:mm:ss becomes the
			// 14-digit yyyyMMddHHmmss form.
			order.setDt_order(getIntent().getStringExtra("KEY_TIME").replace("-", "").replace(" ", "").replace(":", ""));
			order.setName_goods(getIntent().getStringExtra("KEY_NAME"));
			// The same current timestamp is used for info_order and for the risk item's
			// registration time.
			String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
			order.setInfo_order(time);
			order.setNotify_url(getString(R.string.host_url) + "PayLls/notice");
			order.setSign_type("MD5");
			order.setValid_order("200");
			order.setUser_id(Utility.getCurrentAccount(this).getCustomerId());
			// The ID and name come from the tags holding the unmasked values, not from the masked
			// text shown on screen.
			order.setId_no(String.valueOf(idCardTV.getTag()));
			order.setAcct_name(String.valueOf(nameTV.getTag()));
			// Appending "" gives Double.toString, e.g. 100 becomes "100.0".
			order.setMoney_order(getIntent().getDoubleExtra("KEY_PRICE", 0D) + "");
			order.setCard_no(bankNum);
			order.setOid_partner(EnvConstants.PARTNER);
			
			JSONObject jo = new JSONObject();
			jo.put("frms_ware_category", 2009);//消费商品分类
			jo.put("user_info_mercht_userno", Utility.getCurrentAccount(this).getCustomerId());
			jo.put("user_info_bind_phone", Utility.getCurrentAccount(this).getMobile());
			jo.put("user_info_dt_register", time);
			jo.put("user_info_full_name", String.valueOf(nameTV.getTag()));
			jo.put("user_info_identify_state", 0);
			jo.put("user_info_id_no", String.valueOf(idCardTV.getTag()));
			
			order.setRisk_item(jo.toString());
	
			// Signing comes last because the signature covers every field set above, with the MD5
			// key taken from EnvConstants.
			String content = BaseHelper.sortParam(order);
			
			String sign = Md5Algorithm.getInstance().sign(content, EnvConstants.MD5_KEY);
			
			order.setSign(sign);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
		return order;
	}
	
	private void setContent() {
		try {
			// Rebuilds the rows from list; the first row is ticked and selIndex is reset to 0.
			contentLayout.removeAllViews();
			BankListContentParserBean itemBean;
			View itemView;
			TextView nameTV,numTV;
			String num;
			for (int i=0;i<list.size();i++) {
				itemView = View.inflate(this, R.layout.bank_item, null);
				nameTV = (TextView) itemView.findViewById(R.id.bank_item_name);
				numTV = (TextView) itemView.findViewById(R.id.bank_item_num);
				itemBean = list.get(i);
				if (i == 0) {
					selIndex = i;
					itemView.findViewById(R.id.bank_item_gou).setVisibility(View.VISIBLE);
				}
				// The tag holds the row index; a click hides the tick on the old selIndex row and
				// shows it on the clicked one.
				itemView.setTag(i);
				itemView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						contentLayout.getChildAt(selIndex).findViewById(R.id.bank_item_gou).setVisibility(View.GONE);
						selIndex = (Integer) v.getTag();
						contentLayout.getChildAt(selIndex).findViewById(R.id.bank_item_gou).setVisibility(View.VISIBLE);
					}
				});
				nameTV.setText(itemBean.getBank_name());
				num = itemBean.getAcct_num();
				// Numbers longer than three characters show five stars and the last three, e.g.
				// "6222021234" becomes "*****234".
				if (itemBean.getAcct_num().length() > 3) {
					num = "*****" + itemBean.getAcct_num().substring(itemBean.getAcct_num().length() - 3, itemBean.getAcct_num().length());
				}
				numTV.setText(num);
				contentLayout.addView(itemView, ViewUtil.getLLP());
			}
			setTitle("选择付款方式");
			listSV.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	@Override
	protected void back() {
		// In add mode, back returns to the saved-card list instead of leaving the screen.
		if (inAddStatus) {
			setTitle("选择付款方式");
			inAddStatus = inAddStatus ? false : true;
			inputLayout.setVisibility(View.GONE);
			listSV.setVisibility(View.VISIBLE);
		} else {
			super.back();
		}
	}

	
	/**
	 * 获取银行卡列表
	 */
	private void getBankList() {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("user_id", Utility.getCurrentAccount(this).getCustomerId());
			Utility.addSign(map, Utility.getCurrentAccount(this).getCustomerId());
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setRequestUrl("UserBankCards/getList.json");
			bean.setHttpType(2);
			bean.setNeedEncrypting(false);
			bean.setParseClass(BankListParserBean.class);
			serverDataManager.getDataFromServerHttpGet(bean, new DataCallback<BankListParserBean>() {

				@Override
				public void processData(int statusCode, BankListParserBean paramObject, final String json) {
					
					if (paramObject != null) {
						try {
							if (paramObject.getCode() == 1) {
								// With no saved cards the form is shown at once, and validate then
								// reads the form because it is visible.
								if (paramObject.getData() != null && paramObject.getData().size() > 0) {
									list = paramObject.getData();
									setContent();
								} else {
									BankActivity.this.setTitle("填写银行卡信息");
									inputLayout.setVisibility(View.VISIBLE);
								}
							} else if (Utility.isNotNull(paramObject.getMsg())) {
								showToastShort(paramObject.getMsg());
							}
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
	
	private void judgeCanPay(){
		// With a coupon code, two server checks must pass before the card is recorded; without
		// one, recording starts at once.
		String couponCode = getIntent().getStringExtra("KEY_COUPON_CODE");
		if(Utility.isNotNull(couponCode)){
			/**
			 * 判断该用户在该标是否已经使用过卡券
			 */
			hasUseCoupon();
		}else{
			/**
			 * 没有卡券直接记录银行卡并支付
			 */
			recordBankCard();
		}
	}
	
	/**
	 * 判断该用户在该标是否已经使用过卡券
	 */
	private void hasUseCoupon(){
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("user_id", Utility.getCurrentAccount(this).getCustomerId());
			map.put("invm_proj_id", getIntent().getStringExtra("KEY_PROJECT_ID"));   //产品id
			
			// This endpoint is signed with addSignWithoutLine over user id followed by project id.
			Utility.addSignWithoutLine(map, 
					new StringBuffer()
							.append(Utility.getCurrentAccount(this).getCustomerId())
							.append(getIntent().getStringExtra("KEY_PROJECT_ID"))
							.toString());
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setRequestUrl("mobile/api/couponIsUseByUserInvm");
			bean.setHttpType(2);
			bean.setNeedEncrypting(false);
			bean.setParseClass(HasUseCouponParserBean.class);
			serverDataManager.getDataFromServerHttpGet(bean, new DataCallback<HasUseCouponParserBean>() {
				
				@Override
				public void processData(int statusCode, HasUseCouponParserBean paramObject, String json) {
					
					if (paramObject != null) {
						try {
							// Code 1 means a coupon was already used on this project, which is
							// allowed only if it belongs to the current order; code 2 means none
							// was used.
							switch (paramObject.getCode()) {
							case 1:
								if(paramObject.getCard_code_data() != null && Utility.isNotNull(paramObject.getCard_code_data().getUser_order_id()) 
										&& paramObject.getCard_code_data().getUser_order_id().equals(getIntent().getStringExtra("KEY_ID"))){
									/**
									 * 已使用的卡券属于当前订单, 则继续检查卡券
									 */
									hasCouponUsed();
								}else{
									showToastShort("您在本产品中已使用卡券，不能再使用其他卡券");
								}
								break;
							case 2:
								/**
								 * 没有使用过卡券，继续检查卡券
								 */
								hasCouponUsed();
								break;
							default:
								showToastShort(paramObject.getMsg());
								break;
							}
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
	
	/**
	 * 判断该卡券是否已经使用
	 */
	private void hasCouponUsed(){
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("user_id", Utility.getCurrentAccount(this).getCustomerId());
			map.put("code", getIntent().getStringExtra("KEY_COUPON_CODE"));   //卡券号码
			
			Utility.addSignWithoutLine(map, 
					new StringBuffer()
							.append(Utility.getCurrentAccount(this).getCustomerId())
							.append(getIntent().getStringExtra("KEY_COUPON_CODE"))
							.toString());
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setRequestUrl("mobile/api/couponIsUse");
			bean.setHttpType(2);
			bean.setNeedEncrypting(false);
			bean.setParseClass(CouponUsedParserBean.class);
			serverDataManager.getDataFromServerHttpGet(bean, new DataCallback<CouponUsedParserBean>() {
				
				@Override
				public void processData(int statusCode, CouponUsedParserBean paramObject, String json) {
					
					if (paramObject != null) {
						try {
							// Code 1 means the coupon is used, which is allowed only when its
							// order id equals the current order; code 2 means it is unused; any
							// other code shows the server message.
							switch (paramObject.getCode()) {
							case 1:
								if(Utility.isNotNull(paramObject.getOrderid()) && paramObject.getOrderid().equals(getIntent().getStringExtra("KEY_ID"))){
									/**
									 * 卡券用于当前订单, 则允许继续支付
									 */
									recordBankCard();
								}else{
									showToastShort("卡券已使用，请选择其他卡券");
								}
								break;
							case 2:
								/**
								 * 卡券未使用，可以继续支付
								 */
								recordBankCard();
								break;
							default:
								showToastShort(paramObject.getMsg());
								break;
							}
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
