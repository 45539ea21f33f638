/*
 * Lets the user pick one coupon to apply and hands it back to the calling screen as JSON. initData
 * starts a chain of calls. getUnuseCoupon loads the user's unused coupons for the amount passed in
 * KEY_MONEY. judgeLockCoupon then asks the server which of those codes are locked and moves them
 * into canotUseList. Only after that does setContent inflate one row per coupon into the usable
 * and unusable sections. Tapping a usable row, or the opt-out button, sets selIndex and calls
 * back(), which puts the chosen coupon in the result.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.CouponParserBean;
import com.lornera.jubao.domain.LockCouponParserBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;

public class UseCardActivity extends BaseActivity{

	private LinearLayout contentLayout;
	private TextView canUseTV;
	private LinearLayout canUseLayout;
	private TextView canotUseTV;
	private LinearLayout canotUseLayout;
	
	/**
	 * getUnuseCoupon fills this list and judgeLockCoupon then removes the locked coupons from it.
	 * After that it matches the rows of canUseLayout one to one and in the same order, which
	 * selIndex depends on.
	 */
	private List<CouponParserBean> couponList = new ArrayList<CouponParserBean>();//我的卡券列表
	private List<CouponParserBean> canotUseList = new ArrayList<CouponParserBean>();//不可使用卡券列表
	/**
	 * Position in couponList of the chosen coupon, or -1 when none is chosen. back() attaches a
	 * coupon only when it is 0 or more.
	 */
	private int selIndex = -1;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_use_card);
		//内容布局
		contentLayout = (LinearLayout) findViewById(R.id.use_card_content_layout);
		//可使用卡券信息
		canUseTV = (TextView) findViewById(R.id.use_card_can_use_tv);
		canUseLayout = (LinearLayout) findViewById(R.id.use_card_can_use_layout);
		//不可使用卡券信息
		canotUseTV = (TextView) findViewById(R.id.use_card_canot_use_tv);
		canotUseLayout = (LinearLayout) findViewById(R.id.use_card_canot_use_layout);
	}

	@Override
	protected void initData() {
		//头部初始化
		showBackBtn();
		setTitle("使用卡券");
		//获取信息
		getUnuseCoupon();
	}
	@Override
	public void onClick(View v) {
	}

	/**
	 * Runs only from the lock-check callback, once both lists are final. It only appends rows and
	 * never clears a layout, so each call adds another copy of every row.
	 */
	private void setContent(){
		//取出当前已选卡券码
		String code = getIntent().getStringExtra("KEY_CODE");
		if(couponList!=null&&couponList.size()>0){
			canUseTV.setText("可使用卡券"+couponList.size()+"张");
			for(int i = 0;i<couponList.size();i++){
				View convertView =  View.inflate(this,R.layout.item_mycard_list,null);
				TextView titleTV = (TextView) convertView.findViewById(R.id.mycard_title);
				TextView priceTV = (TextView) convertView.findViewById(R.id.mycard_price);
				TextView typeTV = (TextView) convertView.findViewById(R.id.mycard_type);
				TextView timeTV = (TextView) convertView.findViewById(R.id.mycard_time);
				TextView statusTV = (TextView) convertView.findViewById(R.id.mycard_status);
				ImageView overDueIV = (ImageView) convertView.findViewById(R.id.mycard_overdue_img);
				final CouponParserBean itemBean =couponList.get(i);
				// The tag records the row's position, so the click handler can recover which
				// coupon was tapped. For example, tapping the third row reads tag 2, sets selIndex
				// to 2, and back() returns couponList.get(2).
				convertView.setTag(i);
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int index = Integer.parseInt(String.valueOf(v.getTag()));
						v.setSelected(true);
						selIndex = index;
						back();
					}
				});
				//判断是否是已选卡券码
				if(Utility.isNotNull(code)&&code.equals(itemBean.getCode())){
					selIndex = i;
					convertView.setSelected(true);
					showRightBtn("不使用", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Clears the highlight of the preselected row and resets selIndex to
							// -1, so back() returns an intent without KEY_JSON.
							canUseLayout.getChildAt(selIndex).setSelected(false);
							selIndex = -1;
							back();
						}
					});
				}
				//设置标题
				if(Utility.isNotNull(itemBean.getDescription())){
					titleTV.setText(itemBean.getDescription());
					titleTV.setVisibility(View.VISIBLE);
				}else{
					titleTV.setText("");
					titleTV.setVisibility(View.GONE);
				}
				//设置价格
				priceTV.setText(itemBean.getCoupon_money());
				//设置卡券类型
				typeTV.setText(itemBean.getCoupon_type_name());
				//设置有效期
				if(itemBean.getCoupon_status().equals("未使用")){
					timeTV.setText("有效期  "+itemBean.getCoupon_from_date()+"至"+itemBean.getCoupon_date());
					overDueIV.setVisibility(View.GONE);
				}else if(itemBean.getCoupon_status().equals("已使用")){
					timeTV.setText("使用日期  "+itemBean.getCoupon_use_date());
					overDueIV.setVisibility(View.GONE);
				}else{
					timeTV.setText("有效期  "+itemBean.getCoupon_date());
					overDueIV.setVisibility(View.VISIBLE);
				}
				//设置状态
				statusTV.setText(itemBean.getCoupon_status());
				canUseLayout.addView(convertView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}else{
			canUseTV.setText("可使用卡券0张");
		}
		
		if(canotUseList!=null&&canotUseList.size()>0){
			canotUseTV.setText("不可使用卡券"+canotUseList.size()+"张");
			for(int i = 0;i<canotUseList.size();i++){
				// Locked coupons use the gray row layout and get no click listener, so none of
				// them can be chosen.
				View convertView =  View.inflate(this,R.layout.item_mycard_list_gray,null);
				TextView titleTV = (TextView) convertView.findViewById(R.id.mycard_title);
				TextView priceTV = (TextView) convertView.findViewById(R.id.mycard_price);
				TextView typeTV = (TextView) convertView.findViewById(R.id.mycard_type);
				TextView timeTV = (TextView) convertView.findViewById(R.id.mycard_time);
				TextView statusTV = (TextView) convertView.findViewById(R.id.mycard_status);
				ImageView overDueIV = (ImageView) convertView.findViewById(R.id.mycard_overdue_img);
				final CouponParserBean itemBean =canotUseList.get(i);
				//设置标题
				if(Utility.isNotNull(itemBean.getDescription())){
					titleTV.setText(itemBean.getDescription());
					titleTV.setVisibility(View.VISIBLE);
				}else{
					titleTV.setText("");
					titleTV.setVisibility(View.GONE);
				}
				if(Utility.isNotNull(itemBean.getDescription())){
					titleTV.setText(itemBean.getDescription());
					titleTV.setVisibility(View.VISIBLE);
				}else{
					titleTV.setText("");
					titleTV.setVisibility(View.GONE);
				}
				//设置价格
				priceTV.setText(itemBean.getCoupon_money());
				//设置卡券类型
				typeTV.setText(itemBean.getCoupon_type_name());
				//设置有效期
				if(itemBean.getCoupon_status().equals("未使用")){
					timeTV.setText("有效期  "+itemBean.getCoupon_from_date()+"至"+itemBean.getCoupon_date());
					overDueIV.setVisibility(View.GONE);
				}else if(itemBean.getCoupon_status().equals("已使用")){
					timeTV.setText("使用日期  "+itemBean.getCoupon_use_date());
					overDueIV.setVisibility(View.GONE);
				}else{
					timeTV.setText("有效期  "+itemBean.getCoupon_date());
					overDueIV.setVisibility(View.VISIBLE);
				}
				//设置状态
				statusTV.setText(itemBean.getCoupon_status());
				canotUseLayout.addView(convertView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}else{
			canotUseTV.setText("不可使用卡券0张");
		}
		// The content stays hidden until both sections are built. If either request fails it is
		// never shown.
		contentLayout.setVisibility(View.VISIBLE);
	}
	
	//获取奖券信息
	private void getUnuseCoupon() {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			// Each value goes through Des2.encode. limit_money is taken straight from the
			// KEY_MONEY extra.
			map.put("uid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			map.put("type",Des2.encode(String.valueOf(1)));//1为未使用
			map.put("limit_money", Des2.encode(this.getIntent().getStringExtra("KEY_MONEY")));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("totalTotalcouponNewLists");
			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>(){
				@Override
				public void processData(int statusCode, Object paramObject,String json) {
					try{
						if(statusCode == 200){
							if(Utility.isNotNull(json)){
								// The reply is decoded before it is parsed as a JSON array. Gson
								// maps each element to a CouponParserBean.
								json = Des2.decodeValue(json);
								JSONArray ja = new JSONArray(json);
								if(ja!=null&&ja.length()>0){
									for(int i = 0;i<ja.length();i++){
										CouponParserBean itemBean = new Gson().fromJson(ja.getJSONObject(i).toString(), CouponParserBean.class);
										couponList.add(itemBean);
									}
								}
								// The lock check also runs when the array is empty, so the screen
								// then shows zero counts. When the reply is empty, nothing further
								// happens and the content stays hidden.
								judgeLockCoupon();
							}
						}else{
							showToastShort("获取卡券信息失败");
						}
					}catch(Exception e){
						LogTool.e(TAG, e);
					}
				}
				
			},false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	//获取被锁定的卡券
	private void judgeLockCoupon() {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("user_id", Utility.getCurrentAccount(this).getCustomerId());
			//组织卡券号(以逗号分割)
			String codes = "";
			// Joins the codes with commas. For example, coupons A1 and B2 give "A1,B2", and an
			// empty list gives "".
			for(int i=0;i<couponList.size();i++){
				if(i>0){
					codes+=",";
				}
				codes+=couponList.get(i).getCode();
			}
			map.put("code", codes);
			// Utility.addSignWithoutLine receives the customer id followed directly by the joined
			// codes. For example, id 42 with "A1,B2" passes "42A1,B2".
			Utility.addSignWithoutLine(map,new StringBuffer().append(Utility.getCurrentAccount(this).getCustomerId()).append(codes).toString());
			bean.setRequestDataMap(map);
			bean.setContext(this); 
			bean.setRequestUrl("mobile/api/couponIsUserArr");
			bean.setHttpType(2);
			// Unlike the coupon list request, these values are not passed through Des2.encode. The
			// reply is parsed into LockCouponParserBean.
			bean.setNeedEncrypting(false);//不需要加密
			bean.setParseClass(LockCouponParserBean.class);
			serverDataManager.getDataFromServerHttpGet(bean, new DataCallback<LockCouponParserBean>(){

				@Override
				public void processData(int statusCode,
						LockCouponParserBean paramObject, String json) {
					try{
						if(statusCode == 200){
							// setContent runs only for HTTP 200 with reply code 1. Any other
							// outcome shows a toast and leaves the content hidden.
							if(paramObject!=null&&paramObject.getCode()==1){
								//处理卡券相关
								if(paramObject.getCard_code_data()!=null&&paramObject.getCard_code_data().size()>0&&couponList!=null&&couponList.size()>0){
									for(int i = 0;i<paramObject.getCard_code_data().size();i++){
										for(int k = 0;k<couponList.size();k++){
											// For each locked code, the first usable coupon with
											// that code moves to canotUseList. The break ends the
											// inner loop right after the removal, so shifted
											// indices are never read. For example, [A,B,C] with B
											// locked gives usable [A,C] and locked [B].
											if(paramObject.getCard_code_data().get(i).getCard_code().equals(couponList.get(k).getCode())){
												canotUseList.add(couponList.get(k));
												couponList.remove(k);
												break;
											}
										}
									}
								}
								setContent();
							}else{
								showToastShort("获取已锁定卡券失败");
							}
						}else{
							showToastShort("获取已锁定卡券失败");
						}
					}catch(Exception e){
						LogTool.e(TAG, e);
					}
				}
				
			},false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	@Override
	protected void back() {
		Intent intent = new Intent();
		if(selIndex>=0){
			intent.putExtra("KEY_JSON", new Gson().toJson(couponList.get(selIndex)));
		}
		setResult(RESULT_OK, intent);
		super.back();
	}
}
