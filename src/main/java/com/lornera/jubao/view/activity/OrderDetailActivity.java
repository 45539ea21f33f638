/*
 * Shows one insurance order, named by the KEY_ORDER_ID intent extra, and lets the user pay for it
 * or cancel it. initData stores the order id through Utility and sends a SOAP salesOrderInfo
 * request. Its callback fills the status, price and name fields and parses the policy JSON
 * embedded in the order item. setContent then renders the holder, policy dates, insured list and a
 * pay button that depends on the status. The pay button opens PayMethodActivity, and onResume
 * reads the payment outcome from Utility.payStatusMap under the same order id. A cancel action
 * that sends salesOrderCancel is offered only while the order is pending.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.control.helper.OrderForItemHelper;
import com.lornera.jubao.domain.PolicyDataParserBean;

import java.util.LinkedHashMap;

import org.ksoap2.serialization.SoapObject;

/** 订单详情界面 */

public class OrderDetailActivity extends BaseActivity {

	/** 父布局  */
	private LinearLayout contentLayout;
	/** 第一项详情标题  */
	private LinearLayout oneTitleLayout;
	/** 第一项详情标题中的箭头  */
	private ImageView oneArrowIV;
	/** 第一项详情内容布局  */
	private LinearLayout oneContentLayout;
	/** 投保项目  */
	private TextView oneProjectTV;
	/** 保险起期  */
	private TextView oneDateStartTV;
	/** 保险止期  */
	private TextView oneDateEndTV;
	/** 第二项详情标题  */
	private LinearLayout twoTitleLayout;
	/** 第二项详情标题中的箭头 */
	private ImageView twoArrowIV;
	/** 第二项详情内容布局 */
	private LinearLayout twoContentLayout;
	/** 投保人姓名  */
	private TextView twoNameTV;
	/** 投保人手机 */
	private TextView twoMobileTV;
	/** 投保人证件类型 */
	private TextView twoIDTypeTV;
	/** 投保人证件号 */
	private TextView twoIDTV;
	/** 投保人生日  */
	private TextView twoBirthdayTV;
	/** 投保人性别 */
	private TextView twoSexTV;
	/** 投保人地址  */
	private TextView twoAddressTV;
	/** 投保人邮箱  */
	private TextView twoEmailTV;
	/** 被保险人列表布局  */
	private LinearLayout forLayout;
	/** 第四项保险金额标题  */
	private LinearLayout fourTitleLayout;
	/** 第四项保险金额标题中的箭头  */
	private ImageView fourArrowIV;
	/** 第四项保险金额内容布局  */
	private LinearLayout fourContentLayout;
	/** 保险金额  */
	private TextView priceTV;
	/** 立即支付按钮  */
	private Button commitBtn;
	/** 支付同意选项  */
	private CheckBox cb;
	/**
	 * Parsed from the order item's embedded JSON in the salesOrderInfo callback; it stays null if
	 * the item carries no JSON, and setContent is not called in that case.
	 */
	private PolicyDataParserBean policyBean;
	/**
	 * price, name and status are set by the salesOrderInfo callback before setContent runs. price
	 * and name are also passed on to PayMethodActivity, so paying before the response arrives
	 * sends nulls.
	 */
	private String price;
	private String name;
	private String status;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_order_detail);
		contentLayout = (LinearLayout)findViewById(R.id.order_detail_content_layout);
		oneTitleLayout = (LinearLayout)findViewById(R.id.order_detail_one_title);
		oneArrowIV = (ImageView)findViewById(R.id.order_detail_one_arrow);
		oneContentLayout = (LinearLayout)findViewById(R.id.order_detail_one_content_layout);
		oneProjectTV = (TextView)findViewById(R.id.order_detail_one_project);
		oneDateStartTV = (TextView)findViewById(R.id.order_detail_one_date_start);
		oneDateEndTV = (TextView)findViewById(R.id.order_detail_one_date_end);
		twoTitleLayout = (LinearLayout)findViewById(R.id.order_detail_two_title);
		twoArrowIV = (ImageView)findViewById(R.id.order_detail_two_arrow);
		twoContentLayout = (LinearLayout)findViewById(R.id.order_detail_two_content_layout);
		twoNameTV = (TextView)findViewById(R.id.order_detail_two_name);
		twoMobileTV = (TextView)findViewById(R.id.order_detail_two_mobile);
		twoIDTypeTV = (TextView)findViewById(R.id.order_detail_two_id_type);
		twoIDTV = (TextView)findViewById(R.id.order_detail_two_id);
		twoBirthdayTV = (TextView)findViewById(R.id.order_detail_two_birthday);
		twoSexTV = (TextView)findViewById(R.id.order_detail_two_sex);
		twoAddressTV = (TextView)findViewById(R.id.order_detail_two_address);
		twoEmailTV = (TextView)findViewById(R.id.order_detail_two_email);
		forLayout = (LinearLayout)findViewById(R.id.order_detail_for_layout);
		fourTitleLayout = (LinearLayout)findViewById(R.id.order_detail_four_title);
		fourArrowIV = (ImageView)findViewById(R.id.order_detail_four_arrow);
		fourContentLayout = (LinearLayout)findViewById(R.id.order_detail_four_content_layout);
		priceTV = (TextView)findViewById(R.id.order_detail_price_tv);
		commitBtn = (Button)findViewById(R.id.order_detail_btn_commit);
		cb = (CheckBox)findViewById(R.id.order_detail_cb);

		// The activity itself handles these clicks; onClick tells the three section headers and
		// the pay button apart by view id.
		oneTitleLayout.setOnClickListener(this);
		twoTitleLayout.setOnClickListener(this);
		fourTitleLayout.setOnClickListener(this);
		commitBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		showBackBtn();
		setTitle(R.string.order_detail);
		
		// The same extra is read again for every request, for the payment intent and as the
		// payStatusMap key, so all of them refer to one order.
		Utility.setCurrentOrderId(this, getIntent().getStringExtra("KEY_ORDER_ID"));
		
		getOrderInfo();
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.order_detail_one_title: //第一项箭头点击事件
				// Each header works as a toggle: a visible section is collapsed and shows the down
				// arrow, anything else is expanded and shows the up arrow.
				if(oneContentLayout.getVisibility() == View.VISIBLE) //隐藏
				{
					oneContentLayout.setVisibility(View.GONE);
					oneArrowIV.setImageResource(R.drawable.arrow_double_down);
				}else{  //显示
					oneContentLayout.setVisibility(View.VISIBLE);
					oneArrowIV.setImageResource(R.drawable.arrow_double_upward);
				}
				break;
			case R.id.order_detail_two_title: //第二项箭头点击事件
				if(twoContentLayout.getVisibility() == View.VISIBLE) //隐藏
				{
					twoContentLayout.setVisibility(View.GONE);
					twoArrowIV.setImageResource(R.drawable.arrow_double_down);
				}else{  //显示
					twoContentLayout.setVisibility(View.VISIBLE);
					twoArrowIV.setImageResource(R.drawable.arrow_double_upward);
				}
				break;
			case R.id.order_detail_four_title: //第四项箭头点击事件
				if(fourContentLayout.getVisibility() == View.VISIBLE) //隐藏
				{
					fourContentLayout.setVisibility(View.GONE);
					fourArrowIV.setImageResource(R.drawable.arrow_double_down);
				}else{  //显示
					fourContentLayout.setVisibility(View.VISIBLE);
					fourArrowIV.setImageResource(R.drawable.arrow_double_upward);
				}
				break;
			case R.id.order_detail_btn_commit: //立即支付
				// The button text doubles as its state. setContent and onResume replace it with
				// processing, paid or cancelled text, and then a click only toasts that text.
				if(commitBtn.getText().equals(getResources().getString(R.string.pay_now)))
				{
					if(cb.isChecked())  //如果同意保险声明，则立即支付
					{
						Intent intent = new Intent(this, PayMethodActivity.class);
						intent.putExtra("KEY_NAME", name);
						intent.putExtra("KEY_ORDER_ID", getIntent().getStringExtra("KEY_ORDER_ID"));
						intent.putExtra("KEY_PRICE", price);
						// The source code 3 is passed on as KEY_FROM.
						intent.putExtra("KEY_FROM", 3);
						startActivity(intent);
					}else
						showToastShort(getResources().getString(R.string.insurance_declaration));
				}
				else{  //按钮不是立即支付状态，提示按钮上的文字
					showToastShort(commitBtn.getText().toString());
				}
				break;
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Payment results come back through the shared Utility.payStatusMap rather than an
			// activity result. The lookup uses this order's id, so an entry for another order is
			// ignored and left in place.
			if(Utility.payStatusMap != null && Utility.payStatusMap.containsKey(getIntent().getStringExtra("KEY_ORDER_ID")))
			{
				int status = Utility.payStatusMap.get(getIntent().getStringExtra("KEY_ORDER_ID"));
				// The map is cleared right after the read, so one result is acted on only once,
				// and any other pending entries are dropped with it.
				Utility.payStatusMap.clear();
				// -1 (not paid) leaves this screen. 1 only relabels the button as processing. 2
				// returns to MainActivity with KEY_FROM 6 and reports RESULT_OK before leaving.
				// Any other value does nothing.
				switch (status) {
				case -1: //未支付
					back();
					break;
				case 1: //支付中
					commitBtn.setText(R.string.order_processing);
					break;
				case 2: //支付成功
					Intent intent = new Intent(this, MainActivity.class);
					// CLEAR_TOP brings an existing MainActivity forward and removes the activities
					// stacked above it, including this one.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("KEY_FROM", 6);
					startActivity(intent);
					setResult(RESULT_OK);
					back();
					break;
				}
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	/** 设置页面的内容 */
	private void setContent()
	{
		try {
			// This assumes the parsed policy has a holder and policy info; any null here is caught
			// below, and the page stays hidden.
			PolicyDataParserBean.HolderParserBean holderInfo = policyBean.getHolder();
			
			twoNameTV.setText(holderInfo.getName());
			twoMobileTV.setText(holderInfo.getMobile());
			if(holderInfo.getIDType().equals("I")) //身份证
			{
				twoIDTypeTV.setText(Utility.getIdTypeArray(this)[0]);
			}else if(holderInfo.getIDType().equals("P")) //护照
			{
				twoIDTypeTV.setText(Utility.getIdTypeArray(this)[1]);
			}else if(holderInfo.getIDType().equals("O")) //其他
			{
				twoIDTypeTV.setText(Utility.getIdTypeArray(this)[2]);
			}
			twoIDTV.setText(holderInfo.getIDNum());
			twoBirthdayTV.setText(holderInfo.getBirthday());
			// Only M shows as male; every other value, including an empty one, shows as female.
			twoSexTV.setText(holderInfo.getSex().equals("M")?getResources().getString(R.string.male):getResources().getString(R.string.female));
			twoAddressTV.setText(holderInfo.getAddress());
			twoEmailTV.setText(holderInfo.getEmail());
			priceTV.setText(price + getResources().getString(R.string.yuan));
			
			oneProjectTV.setText(name);  //投保项目显示商品名称
			oneDateStartTV.setText(policyBean.getPolicyInfo().getStartTime());
			oneDateEndTV.setText(policyBean.getPolicyInfo().getEndTime());
			
			for(int i = 0; i<policyBean.getInsureds().size(); i++)
			{
				View v = View.inflate(OrderDetailActivity.this, R.layout.order_detail_for_item, null);
				OrderForItemHelper helper = new OrderForItemHelper(this, v);
				// The number in each insured title comes from the current child count, so the
				// first card reads "insured_name" plus 1 and the second plus 2.
				helper.setTitleTV(getResources().getString(R.string.insured_name) + (forLayout.getChildCount()+1));
				helper.setData(policyBean.getInsureds().get(i));
				forLayout.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			// status is the raw salesOrderInfo value. Only pending gets the cancel button.
			// canceled hides both the pay button and the agreement checkbox row. Other values keep
			// the default button text.
			if(status.equals("pending")) //待支付
			{
				showRightBtn(getResources().getString(R.string.cancel), new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						cancelOrder();
					}
				});
			}else if(status.equals("processing")) //下单中
			{
				commitBtn.setText(R.string.order_processing);
			}else if(status.equals("complete")) //支付成功
			{
				commitBtn.setText(R.string.paid);
			}else if(status.equals("canceled"))  //已关闭
			{
				commitBtn.setText(R.string.have_cancel);
				commitBtn.setVisibility(View.GONE);
				((LinearLayout)cb.getParent()).setVisibility(View.GONE);
			}
			// setContent is the only place in this class that makes contentLayout visible. A
			// failure anywhere above leaves the page hidden.
			contentLayout.setVisibility(View.VISIBLE); //把页面显示做放在最后
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
		
	}
	
	/** 获取订单详情 */
	private void getOrderInfo()
	{
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			// The request identifies the order by its increment id, the same KEY_ORDER_ID extra
			// used elsewhere.
			map.put("orderIncrementId", getIntent().getStringExtra("KEY_ORDER_ID"));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("salesOrderInfo");
			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>() {

				@Override
				public void processData(int statusCode, Object paramObject, String errorInfo) {
					try {
						// Anything that is not a SoapObject, including null, counts as failure.
						// The server's errorInfo is shown if present, otherwise a generic message.
						if(paramObject != null && paramObject instanceof SoapObject)
						{
							SoapObject so = (SoapObject) paramObject;
							status = String.valueOf(so.getProperty("status"));
							// This expects the order's items node to hold a single item
							// SoapObject; its price and name feed the pay screen.
							SoapObject itemSO = (SoapObject) ((SoapObject)so.getProperty("items")).getProperty("item");
							price = Utility.getPriceValue((String) itemSO.getProperty("price"));
							name = (String) itemSO.getProperty("name");
							String str = itemSO.toString();
							// The policy JSON is taken from the item's toString text. Without an
							// opening quote followed by a brace there is nothing to parse, and the
							// page stays hidden.
							if(str.contains("\"{")) //只有含 JSON 字符串时才解析保单数据
							{
								// Takes the text from the first brace after a quote through the
								// first brace before a quote. For opt="{"k":1}" the result is
								// {"k":1}. If no closing brace-quote follows, substring throws and
								// the catch logs it.
								str = str.substring(str.indexOf("\"{")+1, str.indexOf("}\"")+1);
								policyBean = new Gson().fromJson(str, PolicyDataParserBean.class);
								setContent();
							}
						}
						else {
							if(Utility.isNotNull(errorInfo))
							{
								showToastShort(errorInfo);
							}else {
								showToastShort(getResources().getString(R.string.Failed_order_info));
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
	
	/** 取消订单 */
	private void cancelOrder()
	{
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("orderIncrementId", getIntent().getStringExtra("KEY_ORDER_ID"));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("salesOrderCancel");
			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>() {

				@Override
				public void processData(int statusCode, Object paramObject, String errorInfo) {
					try {
						// Cancel succeeds only when the response text parses as the boolean true;
						// any other non-null value is handled like a null one.
						if(paramObject != null)
						{
							// On success, RESULT_OK tells the caller the order changed before this
							// screen closes.
							if(Boolean.parseBoolean(String.valueOf(paramObject)))
							{
								showToastShort(R.string.cancel_the_order_success);
								setResult(RESULT_OK);
								back();
							} else {
								// Both failure paths prefer the server's errorInfo and fall back
								// to the generic cancel-failed message.
								if(Utility.isNotNull(errorInfo))
								{
									showToastShort(errorInfo);
								}else {  
									showToastShort(R.string.cancel_the_order_failed);
								}
							}
						}
						else {	
							if(Utility.isNotNull(errorInfo))
							{
								showToastShort(errorInfo);
							}else {  
								showToastShort(R.string.cancel_the_order_failed);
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
}
