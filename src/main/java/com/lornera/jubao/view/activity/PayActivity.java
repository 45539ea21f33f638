/*
 * Shows one investment order, lets the user pick a coupon for it, and walks through the checks
 * needed before paying or cancelling. Each onResume calls getData(false), which loads the order
 * into detailBean and renders it in setContent. For an open, unpaid order that is not an inner
 * sale, the coupon chain runs next: hasUseCoupon, then getUnuseCoupon, then either setCouponRead
 * or judgeLockCoupon, and finally setCouponItems. The pay button runs validate and, when a coupon
 * is chosen, hasCouponUsed and saveCoupon, then calls getData(true), whose render goes into the
 * wallet, bank-card and password checks before ConfirmPaymentActivity is started. Every step reads
 * the shared fields detailBean, couponList, selIndex, onlyReadCouponCode and payMoney, which the
 * asynchronous callbacks fill in.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.common.ViewUtil;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.BankTXInfoParserBean;
import com.lornera.jubao.domain.BaseDataParserBean;
import com.lornera.jubao.domain.BaseParserBean;
import com.lornera.jubao.domain.ConfigParserBean;
import com.lornera.jubao.domain.CouponParserBean;
import com.lornera.jubao.domain.CouponUsedParserBean;
import com.lornera.jubao.domain.HasUseCouponParserBean;
import com.lornera.jubao.domain.LockCouponParserBean;
import com.lornera.jubao.domain.OrderSYDetailParserBean;
import com.lornera.jubao.domain.WalletInfoParserBean;
import com.lornera.jubao.view.custom.CustomDialog;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

/**
 * Each server call below is asynchronous, and its callback starts the next step, so the order of
 * the flow comes from the callbacks and not from the call sites.
 */
public class PayActivity extends BaseActivity{
	private RelativeLayout bottomLayout,contentLayout;
	private LinearLayout moneyLayout,payNameLayout,couponLayout,payNowLayout;
	private TextView nameTV,detailNianHuaTV,detailQiXianTV,detailQiXiTV,detailDanBaoTV,detailFuXiFangShiTV,detailJieKuanTV,moneyTV,noticeTV,truePayTV;
	private Button comitBtn,cancelBtn;
	private LinearLayout detailItemLayout,payItemsLayout;
	private DecimalFormat df;
	private OrderSYDetailParserBean.OrderSYDetailContentParserBean detailBean;
	private CheckBox voucherCB;
	private TextView cardVouchersTV,vouchersCodeTV,vouchersEnddateTV;
	/**
	 * Amount to be charged after the coupon, rounded to two decimals by setPayMoney; it is checked
	 * by validate and sent as KEY_PRICE.
	 */
	private double payMoney;
	/**
	 * Coupons shown for this order. getUnuseCoupon replaces the whole list, judgeLockCoupon
	 * removes entries from it, and a successful saveCoupon cuts it down to the one bound coupon.
	 */
	private List<CouponParserBean> couponList;
	private ImageView dianIV;
	private CustomDialog customDialog;
	/**
	 * Set to false in initData when the cached config turns payment off; onClick then shows a
	 * toast instead of paying.
	 */
	private boolean canPay = true;
	/**
	 * When not empty, this order already has a coupon bound to it, so the coupon list is cut down
	 * to that code and shown read-only.
	 */
	private String onlyReadCouponCode;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void initView() {
		// Only binds views and the two button listeners; the checkbox listener and the
		// state-dependent setup are done in initData.
		setContentView(R.layout.activity_pay);
		contentLayout = (RelativeLayout)findViewById(R.id.pay_content_layout);
		payNameLayout = (LinearLayout)findViewById(R.id.pay_name);
		nameTV = (TextView)findViewById(R.id.pay_project_name_tv);
		detailItemLayout = (LinearLayout)findViewById(R.id.pay_detail_item);
		detailNianHuaTV = (TextView)findViewById(R.id.pay_nianhua_tv);
		detailQiXianTV = (TextView)findViewById(R.id.pay_qixian_tv);
		detailQiXiTV = (TextView)findViewById(R.id.pay_qixi_tv);
		detailDanBaoTV = (TextView)findViewById(R.id.pay_danbao_tv);
		detailFuXiFangShiTV = (TextView)findViewById(R.id.pay_fuxifangshi_tv);
		detailJieKuanTV = (TextView)findViewById(R.id.pay_jiekuanf_tv);
		dianIV = (ImageView)findViewById(R.id.pay_dian_iv);
		moneyLayout = (LinearLayout)findViewById(R.id.how_pay_money_lay);
		moneyTV = (TextView)findViewById(R.id.pay_money_tv);
		couponLayout = (LinearLayout)findViewById(R.id.use_card_voucher_coupon_layout);
		voucherCB = (CheckBox)findViewById(R.id.custom_checkbox_ck);
		noticeTV = (TextView)findViewById(R.id.pay_voucher_notice);
		payItemsLayout = (LinearLayout)findViewById(R.id.common_radio_pay_items_lay);
		cardVouchersTV = (TextView)findViewById(R.id.pay_items_card_vouchers_tv);
		vouchersCodeTV = (TextView)findViewById(R.id.pay_items_card_vouchers_code_tv);
		vouchersEnddateTV = (TextView)findViewById(R.id.pay_items_card_vouchers_todate_tv);
		payNowLayout = (LinearLayout)findViewById(R.id.pay_now_lay);
		bottomLayout = (RelativeLayout)findViewById(R.id.pay_bottom_layout);
		truePayTV = (TextView)findViewById(R.id.pay_now_money_tv);
		comitBtn = (Button)findViewById(R.id.buyer_info_commit_btn);
		cancelBtn = (Button)findViewById(R.id.pay_cancel_btn);

		comitBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}
	
	@Override
	protected void initData() {
		try{
			setTitle("投资");
			showBackBtn();
			customDialog = new CustomDialog(this);
			
			// If the box is checked while there are no coupons, the listener shows a toast and
			// unchecks it. That uncheck runs this listener again with false, which hides the
			// coupon views, so setPayMoney runs in both passes.
			voucherCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						if(couponList != null && couponList.size() > 0){
							noticeTV.setText("此订单有以下" + couponList.size() + "张卡券可以使用，一笔订单只能使用1张卡券。");
							noticeTV.setVisibility(View.VISIBLE);
							payItemsLayout.setVisibility(View.VISIBLE);
							dianIV.setVisibility(View.VISIBLE);
						}else{
							showToastShort("此订单以下暂无卡券，请先去绑定。");
							voucherCB.setChecked(false);
						}
					}else{
						noticeTV.setVisibility(View.GONE);
						payItemsLayout.setVisibility(View.GONE);
						dianIV.setVisibility(View.GONE);
					}
					setPayMoney();
				}
			});
			
			// US symbols make the format always use '.' as the decimal mark. setPayMoney parses
			// the formatted text back with Double.parseDouble, which would fail on a comma decimal
			// mark.
			df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));   
			
			// Reads the config JSON cached in the main shared preferences. A missing value gives a
			// null bean, and any parse error is caught and logged below.
			ConfigParserBean bean = new Gson().fromJson(Utility.getStringFromMainSP(this,"SP_MAIN_CONFIG"), ConfigParserBean.class);
			
			if(bean != null && bean.getContent() != null && bean.getContent().size() > 0){
				for(int i=0;i<bean.getContent().size();i++){
					switch(bean.getContent().get(i).getType()){
						case 3:
							// Only a type-3 entry whose contents equal "2" turns payment off;
							// other entry types are ignored by this switch.
							if(Utility.isNotNull(bean.getContent().get(i).getContents()) && bean.getContent().get(i).getContents().equals("2")){
								canPay = false;
							}
							break;
					}
				}
			}
		}catch(Exception e){
			LogTool.e(TAG, e);
		}
	}
	
	@Override
	public void onClick(View v){
		try{
			switch(v.getId()){
			case  R.id.buyer_info_commit_btn:
					// The pay action is offered only for pay status 0 or 3, the same cases in
					// which setContent shows the pay-now button.
					switch(detailBean.getPay_stat()){
					case 0:
					case 3:
						if(canPay){
							if(detailBean.getOrder_stat() == 0 && validate()){
								// When no coupon is bound yet and one is selected, it is checked
								// on the server first (hasCouponUsed leads on to getData(true)).
								// Otherwise the order is reloaded at once with doPay set, which
								// leads to the wallet checks.
								if(Utility.isNull(onlyReadCouponCode) && couponLayout.getVisibility() == View.VISIBLE && voucherCB.isChecked() && selIndex >= 0){
									hasCouponUsed();
								}else{
									getData(true);
								}
							}
						}else{
							showToastShort(getResources().getString(R.string.not_opened));
						}
						break;
					}
				
				break;
			case R.id.pay_cancel_btn:
				doCancel();
				break;
			}
		}catch(Exception e){
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * Returns false after a toast if the coupon section is shown and checked but nothing is
	 * selected, or if the amount is not positive. Example: order 100 with a 100 coupon gives
	 * payMoney 0.0, which is rejected.
	 */
	private boolean validate(){
		boolean result = false;
		
		if(couponLayout.getVisibility() == View.VISIBLE && voucherCB.isChecked() == true && selIndex < 0){
			showToastShort("请选择要使用的卡券");
		}else if(payMoney <= 0.0){
			showToastShort("您选择的优惠券不适用于本订单");
		}else{
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Runs each time the screen comes back, for example after binding a card or setting a
	 * password. With doPay false, only the display and the coupon lookup are repeated, not the
	 * wallet checks.
	 */
	protected void onResume(){
		super.onResume();
		getData(false);
	}
	
	/**
	 * Only a coupon whose type name is "优惠券" lowers the amount. Other types, no selection, or an
	 * unchecked box all leave the full order amount. Example: order 1000 with coupon money "50"
	 * gives 950.0, shown as "950.0".
	 */
	private void setPayMoney(){
		try{
			if(voucherCB.isChecked()){
				if(selIndex >= 0){
					if(couponList.get(selIndex).getCoupon_type_name().equals("优惠券")){
						double yhMoney = Double.parseDouble(couponList.get(selIndex).getCoupon_money());
						payMoney = detailBean.getOrder_amt() - yhMoney;
					}else{
						payMoney = detailBean.getOrder_amt();
					}
				}else{
					payMoney = detailBean.getOrder_amt();
				}
			}else{
				payMoney = detailBean.getOrder_amt();
			}
			// Rounds through the two-decimal format and parses it back, e.g. 99.999 becomes
			// "100.00" and then 100.0, so the shown and sent amount has at most two decimals.
			payMoney = Double.parseDouble(df.format(payMoney));
			
			// An amount of zero or less is shown as "-" rather than as a number.
			if(payMoney > 0){
				truePayTV.setText(String.valueOf(payMoney));
			}else{
				truePayTV.setText("-");
			}
		}catch(Exception e){
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * Fills the detail rows from detailBean and sets the button text from order_stat and then
	 * pay_stat. Example: order_stat 0 with pay_stat 2 shows "支付中" and keeps cancel visible. doPay
	 * picks the next step for unpaid orders: the wallet checks, or the coupon lookup.
	 */
	private void setContent(boolean doPay){
		try{
			nameTV.setText(detailBean.getInvm_proj_name());
			detailNianHuaTV.setText(detailBean.getAnn_rev_desc()+"%");
			// The day suffix is added only to a numeric period, e.g. "30" becomes "30天", while
			// text is shown as it is.
			detailQiXianTV.setText(detailBean.getLn_period()+(Utility.isNumeric(detailBean.getLn_period()) ? "天" : ""));
			detailQiXiTV.setText(detailBean.getStart_int_dt());
			detailDanBaoTV.setText(detailBean.getGuar_org_name());
			detailFuXiFangShiTV.setText(detailBean.getRepay_mode());
			detailJieKuanTV.setText(detailBean.getBorrower());
			moneyTV.setText(detailBean.getOrder_amt()+"");
			// The pay-now row and the cancel button are hidden first, so only the open, unpaid
			// cases below show them again after a reload.
			payNowLayout.setVisibility(View.GONE);
			setPayMoney();
			
			cancelBtn.setVisibility(View.GONE);
			switch(detailBean.getOrder_stat()){
			case 0:
				switch(detailBean.getPay_stat()){
				case 0:
				case 3:
					comitBtn.setText(getResources().getString(R.string.pay_now));
					cancelBtn.setVisibility(View.VISIBLE);
					payNowLayout.setVisibility(View.VISIBLE);
					if(doPay){
						getWalletInfo();
					}else{
						// Orders marked "Y" as inner sale skip the coupon lookup, so their coupon
						// section is never filled or shown by this path.
						if(Utility.isNull(detailBean.getIs_inner_sale()) || !detailBean.getIs_inner_sale().equals("Y")){
							hasUseCoupon();
						}
					}
					break;
				case 1:
					comitBtn.setText("已支付");
					break;
				case 2:
					comitBtn.setText("支付中");
					cancelBtn.setVisibility(View.VISIBLE);
					break;
				}
				break;
			case 1:	//已支付
				comitBtn.setText("已支付");
				break;
			case 2:	//已取消
				comitBtn.setText("已取消");
				break;
			case 3:	//已过期
				comitBtn.setText("已过期");
				break;
			case 4:
				comitBtn.setText("已结算");
				((LinearLayout)detailNianHuaTV.getParent()).setVisibility(View.GONE);
				break;
			case 5:
				comitBtn.setText("已退款");
				break;
			}
			
			contentLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
		}catch(Exception e){
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * Loads the order named by the KEY_ID extra for the current customer and stores it in
	 * detailBean before rendering. A null response is ignored, which leaves the previous display
	 * unchanged.
	 */
	private void getData(final boolean doPay){
		try {
			RequestBean bean = new RequestBean();
			// 需要传到服务器上面的数据封装到Map中
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("user_id", Utility.getCurrentAccount(this).getCustomerId());
			map.put("order_id", getIntent().getStringExtra("KEY_ID"));
			// The sign input joins the customer id and the order id with no separator, in the same
			// order as the map entries.
			Utility.addSign(map,new StringBuffer().append(Utility.getCurrentAccount(this).getCustomerId()).append(getIntent().getStringExtra("KEY_ID")).toString());
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setRequestUrl("UserOrders/getDetail.json");
			bean.setHttpType(2);
			bean.setNeedEncrypting(false);
			bean.setParseClass(OrderSYDetailParserBean.class);
			serverDataManager.getDataFromServerHttpGet(bean,new DataCallback<OrderSYDetailParserBean>() {
				
				@Override
				public void processData(int statusCode, OrderSYDetailParserBean paramObject, String json) {
					if(paramObject != null){
						try{
							detailBean = paramObject.getData();
							
							setContent(doPay);
						}catch(Exception e){
							LogTool.e(TAG, e);
						}
					}
				}
			},false);
			
		}catch(Exception e){
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * Needs detailBean for the project id. It sends the order id as "id", and on code 1 it returns
	 * RESULT_OK and closes the screen; otherwise it shows the server's message.
	 */
	private void doCancel(){
		try {
			RequestBean bean = new RequestBean();
			// 需要传到服务器上面的数据封装到Map中
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("id", getIntent().getStringExtra("KEY_ID"));
			map.put("user_id", Utility.getCurrentAccount(this).getCustomerId());
			map.put("project_id",detailBean.getInvm_proj_id());
			// The sign is built from the order id, customer id and project id joined in that
			// order, matching the map.
			Utility.addSign(map,new StringBuffer().append(getIntent().getStringExtra("KEY_ID"))
					.append(Utility.getCurrentAccount(this).getCustomerId())
					.append(detailBean.getInvm_proj_id())
					.toString());
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setRequestUrl("UserOrders/cancel.json");
			bean.setHttpType(2);
			bean.setNeedEncrypting(false);
			bean.setParseClass(BaseParserBean.class);
			serverDataManager.getDataFromServerHttpGet(bean,new DataCallback<BaseParserBean>() {
				
				@Override
				public void processData(int statusCode, BaseParserBean paramObject, String json) {
					try{
						if(paramObject != null){
							if(paramObject.getCode() == 1){ 
								showToastShort("取消订单成功！");
								// The caller sees a successful cancel.
								setResult(RESULT_OK);
								back();
							}else{
								showToastShort(paramObject.getMsg());
							}
						}else{
							showToastShort("取消订单失败");
						}
					}catch(Exception e){
						LogTool.e(TAG, e);
					}
				}
			},false);
			
		}catch(Exception e){
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * Asks whether the user already has a coupon bound for this project. Code 1 with a match on
	 * this order's id keeps that coupon read-only. Code 1 bound to another order hides the coupon
	 * section. Code 2 loads the selectable list. Any other code shows the server message.
	 */
	private void hasUseCoupon(){
		try{
			RequestBean bean = new RequestBean();
			// 需要传到服务器上面的数据封装到Map中
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("user_id", Utility.getCurrentAccount(this).getCustomerId());
			map.put("invm_proj_id", detailBean.getInvm_proj_id());
			Utility.addSignWithoutLine(map, new StringBuffer().append(Utility.getCurrentAccount(this).getCustomerId()).append(detailBean.getInvm_proj_id()).toString());
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setRequestUrl("mobile/api/couponIsUseByUserInvm");
			bean.setHttpType(2);
			bean.setNeedEncrypting(false);
			bean.setParseClass(HasUseCouponParserBean.class);
			serverDataManager.getDataFromServerHttpGet(bean,new DataCallback<HasUseCouponParserBean>() {
				
				@Override
				public void processData(int statusCode, HasUseCouponParserBean paramObject, String json) {
					if(paramObject != null){
						try{
							switch(paramObject.getCode()){
								case 1:
									// The match needs a non-empty user_order_id that equals
									// detailBean's id; a coupon bound to another order of the same
									// project fails this test.
									if(paramObject.getCard_code_data() != null && Utility.isNotNull(paramObject.getCard_code_data().getUser_order_id()) && paramObject.getCard_code_data().getUser_order_id().equals(detailBean.getId())){
										onlyReadCouponCode = paramObject.getCard_code_data().getCode();
										getUnuseCoupon();
									}else{
										couponLayout.setVisibility(View.GONE);
									}
									break;
								case 2:
									getUnuseCoupon();
									break;
								default:
									showToastShort(paramObject.getMsg());
									break;
							}
						}catch(Exception e){
							LogTool.e(TAG, e);
						}
					}
				}
			},true);
		}catch(Exception e){
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * Called only when selIndex is at least 0. Code 1 means the coupon is used: payment goes on
	 * only if it is used by this same order, otherwise the user must pick another. Code 2 means it
	 * is free, so it is bound with saveCoupon.
	 */
	private void hasCouponUsed(){
		try{
			RequestBean bean = new RequestBean();
			// 需要传到服务器上面的数据封装到Map中
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("user_id", Utility.getCurrentAccount(this).getCustomerId());
			map.put("code", couponList.get(selIndex).getCode());
			Utility.addSignWithoutLine(map, new StringBuffer().append(Utility.getCurrentAccount(this).getCustomerId()).append(couponList.get(selIndex).getCode()).toString());
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setRequestUrl("mobile/api/couponIsUse");
			bean.setHttpType(2);
			bean.setNeedEncrypting(false);
			bean.setParseClass(CouponUsedParserBean.class);
			serverDataManager.getDataFromServerHttpGet(bean,new DataCallback<CouponUsedParserBean>() {
				
				@Override
				public void processData(int statusCode, CouponUsedParserBean paramObject, String json) {
					if(paramObject != null){
						try{
							switch(paramObject.getCode()){
								case 1:
									if(Utility.isNotNull(paramObject.getOrderid()) && paramObject.getOrderid().equals(detailBean.getId())){
										getData(true);
									}else{
										showToastShort("卡券已使用，请选择其他卡券");
									}
									break;
								case 2:
									saveCoupon();
									
									break;
								default:
									showToastShort(paramObject.getMsg());
									break;
							}
						}catch(Exception e){
							LogTool.e(TAG, e);
						}
					}
				}
			},false);
			
		}catch(Exception e){
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * Binds the selected coupon to this order. On code 1 it keeps only that coupon, marks it
	 * read-only, locks the checkbox and reloads the order with doPay set, which moves on to
	 * payment. Otherwise it shows the server message, or a generic error if there is none.
	 */
	private void saveCoupon(){
		try{
			RequestBean bean = new RequestBean();
			// 需要传到服务器上面的数据封装到Map中
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("user_id", Utility.getCurrentAccount(this).getCustomerId());
			map.put("user_order_id", detailBean.getId());
			map.put("code", couponList.get(selIndex).getCode());
			map.put("card_amt", couponList.get(selIndex).getCoupon_money());
			// Coupon type names map to card_type: "现金券" gives 1, "收益券" gives 2, and any other name
			// gives 3.
			if(couponList.get(selIndex).getCoupon_type_name().equals("现金券")){
				map.put("card_type", 1);
			}else if(couponList.get(selIndex).getCoupon_type_name().equals("收益券")){
				map.put("card_type", 2);
			}else{
				map.put("card_type", 3);
			}
			map.put("invm_proj_id", detailBean.getInvm_proj_id());
			// The project name is URL-encoded with UTF-8 in the request. The sign below uses the
			// raw, unencoded name.
			map.put("invm_proj_name", URLEncoder.encode(detailBean.getInvm_proj_name(), "UTF-8"));
			// The sign joins the map values in insertion order, but puts the raw project name in
			// place of the encoded map value.
			Utility.addSignWithoutLine(map, new StringBuffer().append(map.get("user_id"))
					.append(map.get("user_order_id")).append(map.get("code")).append(map.get("card_amt"))
					.append(map.get("card_type")).append(map.get("invm_proj_id"))
					.append(detailBean.getInvm_proj_name())
					.toString());
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setRequestUrl("mobile/api/cardCouponSave");
			bean.setHttpType(2);
			bean.setNeedEncrypting(false);
			bean.setParseClass(BaseParserBean.class);
			serverDataManager.getDataFromServerHttpGet(bean,new DataCallback<BaseParserBean>() {
				
				@Override
				public void processData(int statusCode, BaseParserBean paramObject, String json) {
					try{
						if(paramObject != null){
							if(paramObject.getCode() == 1){
								// The chosen coupon is read before clearing, because clear() would
								// leave selIndex pointing at nothing.
								CouponParserBean c = couponList.get(selIndex);
								onlyReadCouponCode = c.getCode();
								couponList.clear();
								couponList.add(c);
								
								setCouponRead();
								getData(true);
							}else if(Utility.isNotNull(paramObject.getMsg())){
								showToastShort(paramObject.getMsg());
							}else{
								showToastShort("服务器错误");
							}
						}else{
							showToastShort("服务器错误");
						}
					}catch(Exception e){
						LogTool.e(TAG, e);
					}
				}
			},false);
			
		}catch(Exception e){
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * Uses a separate service where each value is encoded with Des2.encode, with the order amount
	 * as limit_money. The reply is decoded with Des2.decodeValue into a JSON array. A non-200
	 * status or an empty body leaves the list and the UI unchanged.
	 */
	private void getUnuseCoupon(){
		try{
			RequestBean bean = new RequestBean();
			// 需要传到服务器上面的数据封装到Map中
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("uid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			map.put("type", Des2.encode(String.valueOf(1)));
			map.put("limit_money", Des2.encode(String.valueOf(detailBean.getOrder_amt())));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("totalTotalcouponNewLists");
			serverDataManager.getDataFromServerSoapMagento(bean,new DataCallback<Object>() {
				
				@Override
				public void processData(int statusCode, Object paramObject, String json) {
					try{
						if(statusCode == 200){
							if(Utility.isNotNull(json)){
								String s = Des2.decodeValue(json);
								JSONArray ja = new JSONArray(s);
								
								// A new list is made on each call, so earlier filtering or
								// trimming is thrown away; onActivityResult with request 1 also
								// comes through here.
								couponList = new ArrayList<CouponParserBean>();
								
								if(ja != null && ja.length() > 0){
									for(int i=0;i<ja.length();i++){
										CouponParserBean itemBean = new Gson().fromJson(ja.getJSONObject(i).toString(), CouponParserBean.class);
										// In read-only mode only the coupon whose code matches is
										// kept, and the loop stops at the first match, so the list
										// holds at most one entry.
										if(Utility.isNotNull(onlyReadCouponCode)){
											if(itemBean.getCode().equals(onlyReadCouponCode)){
												couponList.add(itemBean);
												break;
											}
										}else{
											couponList.add(itemBean);
										}
									}
								}
								
								if(Utility.isNotNull(onlyReadCouponCode)){
									setCouponRead();
								}else{
									judgeLockCoupon();
								}
							}
						}
					}catch(Exception e){
						LogTool.e(TAG, e);
					}
				}
			},true);
			
		}catch(Exception e){
			LogTool.e(TAG, e);
		}
	}

	/**
	 * Sends all listed coupon codes joined with commas, e.g. "A1,B2,C3", or "" for an empty list.
	 * It removes every code the server returns in card_code_data, then checks the box and rebuilds
	 * the rows.
	 */
	private void judgeLockCoupon(){
		try{
			RequestBean bean = new RequestBean();
			// 需要传到服务器上面的数据封装到Map中
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("user_id", Utility.getCurrentAccount(this).getCustomerId());
			String codes = "";
			for(int i=0;i<couponList.size();i++){
				if(i > 0){
					codes += ",";
				}
				codes += couponList.get(i).getCode();
			}
			map.put("code", codes);
			Utility.addSignWithoutLine(map, new StringBuffer().append(Utility.getCurrentAccount(this).getCustomerId()).append(codes).toString());
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setRequestUrl("mobile/api/couponIsUserArr");
			bean.setHttpType(2);
			bean.setNeedEncrypting(false);
			bean.setParseClass(LockCouponParserBean.class);
			serverDataManager.getDataFromServerHttpGet(bean,new DataCallback<LockCouponParserBean>() {
				
				@Override
				public void processData(int statusCode, LockCouponParserBean paramObject, String json) {
					try{
						if(statusCode == 200){
							if(paramObject != null && paramObject.getCode() == 1){
								if(paramObject.getCard_code_data() != null && paramObject.getCard_code_data().size() > 0 && couponList != null && couponList.size() > 0){
									for(int i=0;i<paramObject.getCard_code_data().size();i++){
										for(int k=0;k<couponList.size();k++){
											if(paramObject.getCard_code_data().get(i).getCard_code().equals(couponList.get(k).getCode())){
												// The break after remove(k) stops the inner loop
												// before the shifted indexes are used. Each returned
												// code removes at most one matching entry.
												couponList.remove(k);
												break;
											}
										}
									}
								}
								
								// If the box goes from unchecked to checked while the list is
								// empty, the checkbox listener shows its toast and unchecks it
								// before setCouponItems runs.
								voucherCB.setChecked(true);
								setCouponItems(null);
							}
						}else{
							showToastShort("获取已锁定卡券失败");
						}
					}catch(Exception e){
						LogTool.e(TAG, e);
					}
				}
			},true);
			
		}catch(Exception e){
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * Checks the box and makes it unclickable, so the user cannot drop a coupon already bound to
	 * this order.
	 */
	private void setCouponRead(){
		try{
			voucherCB.setChecked(true);
			voucherCB.setClickable(false);
			setCouponItems(null);
		}catch(Exception e){
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * Index into couponList and also into the children of payItemsLayout, which setCouponItems
	 * adds one per coupon in list order; -1 means nothing is selected.
	 */
	private int selIndex = -1;
	
	/**
	 * Rebuilds one row per coupon. oldBean keeps the row with the same code selected, but every
	 * call here passes null, so the selection falls back to the first row. It ends by updating the
	 * amount and showing the coupon section.
	 */
	private void setCouponItems(CouponParserBean oldBean){	
		try{
			if(voucherCB.isChecked() && couponList != null && couponList.size() > 0){
				if(Utility.isNull(onlyReadCouponCode)){
					noticeTV.setText("此订单有以下" + couponList.size() + "张卡券可以使用，一笔订单只能使用1张卡券。");
					noticeTV.setVisibility(View.VISIBLE);
				}else{
					noticeTV.setVisibility(View.GONE);
				}
				payItemsLayout.setVisibility(View.VISIBLE);
			}else{
				noticeTV.setVisibility(View.GONE);
				payItemsLayout.setVisibility(View.GONE);
			}
			// Rows are removed before the loop, so child i always matches couponList entry i,
			// which the click handler's tag index depends on.
			payItemsLayout.removeAllViews();
			
			selIndex = -1;
			
			boolean hasSelItem = false;
			
			for(int i=0;i<couponList.size();i++){
				final View itemView = View.inflate(PayActivity.this, R.layout.buyerinfo_item, null);
				TextView nameTV = (TextView)itemView.findViewById(R.id.buyerinfo_item_use_voucher_tv);
				TextView codeTV = (TextView)itemView.findViewById(R.id.buyerinfo_item_use_vouchercode_tv);
				TextView timeTV = (TextView)itemView.findViewById(R.id.buyerinfo_item_enddate_tv);
				CouponParserBean itemBean = couponList.get(i);
				
				// Editable mode: each row stores its index as a tag, and a tap selects that row
				// and clears every other one.
				if(Utility.isNull(onlyReadCouponCode)){
					// keep the previously chosen coupon selected
					if(oldBean != null && itemBean.getCode().equals(oldBean.getCode())){
						itemView.setSelected(true);
						selIndex = i;
						hasSelItem = true;
					}else{
						itemView.setSelected(false);
					}
					itemView.setTag(i);
					itemView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							int index = (Integer)v.getTag();
							
							// Tapping the row that is already selected does nothing, so exactly
							// one row stays selected once any is selected.
							if(!v.isSelected()){
								v.setSelected(true);
								
								selIndex = index;
								
								for(int i=0;i<payItemsLayout.getChildCount();i++){
									if(i != index){
										payItemsLayout.getChildAt(i).setSelected(false);
									}
								}
								
								setPayMoney();
							}
						}
					});
				}else{
					// Read-only mode: the row is selected and cannot be clicked; the list holds at
					// most the one bound coupon here.
					itemView.setSelected(true);
					itemView.setClickable(false);
					selIndex = i;
					hasSelItem = true;
				}
				
				codeTV.setText(itemBean.getCode());
				nameTV.setText(new StringBuilder(String.valueOf(itemBean.getCoupon_money())).append("元").append(itemBean.getCoupon_type_name()).toString());
				// Only the part before the first space of the date is shown, which drops a time
				// part; a value with no space is shown whole.
				timeTV.setText(itemBean.getCoupon_date().contains(" ") ? itemBean.getCoupon_date().substring(0, itemBean.getCoupon_date().indexOf(" ")) : itemBean.getCoupon_date());
				
				payItemsLayout.addView(itemView,ViewUtil.getLLP());
			}
			// With no kept selection, the first row is selected and selIndex becomes 0. An empty
			// list leaves selIndex at -1.
			if(!hasSelItem){
				if(payItemsLayout.getChildCount() > 0){
					payItemsLayout.getChildAt(0).setSelected(true);
					selIndex = 0;
				}
			}
			
			setPayMoney();
			
			// The section is shown even when the list is empty. Its visibility, together with the
			// checkbox, decides whether onClick, validate and getSetPassword use a coupon.
			couponLayout.setVisibility(View.VISIBLE);
			
		}catch(Exception e){
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * Only RESULT_OK is handled. Requests 0 and 2 close this screen with RESULT_OK, and request 2
	 * passes on the data from ConfirmPaymentActivity. Request 1 reloads the coupon list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode == RESULT_OK){
			switch(requestCode){
				case 0:
					setResult(RESULT_OK);
					back();
					break;
				case 1:
					getUnuseCoupon();
					break;
				case 2:
					//支付成功
					setResult(RESULT_OK,data);
					back();
					break;
			}
		}
	}

	/**
	 * Needs reply code 100. Status 0 shows a notice that the account is frozen, and status 1 goes
	 * on to the password check. A null data block leads to the bank-card check, while other status
	 * values do nothing.
	 */
	private void getWalletInfo(){
		try{
			RequestBean bean = new RequestBean();
			// 需要传到服务器上面的数据封装到Map中
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("uid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("walletsMoneygetWalletInfo");
			serverDataManager.getDataFromServerSoapMagento(bean,new DataCallback<Object>() {
				
				@Override
				public void processData(int statusCode, Object paramObject, String json) {
					if(statusCode == 200){
						try{
							if(Utility.isNotNull(json)){
								String s = Des2.decodeValue(json);
								WalletInfoParserBean bean = new Gson().fromJson(s, WalletInfoParserBean.class);
								if(bean.getCode() == 100){
									if(bean.getData() != null){
										switch(bean.getData().getStatus()){
											case 0:
												//余额异常
												currentDialog = customDialog.showNoticeDialog(PayActivity.this, "您的资金账户出现异常，充值、提现、余额支付被暂停使用，详情请拨打服务热线4000-000-000！", "确\u3000定", new View.OnClickListener() {
													
													@Override
													public void onClick(View v) {
														currentDialog.dismiss();
													}
												});
												break;
											case 1:
												getSetPassword();
												break;
										}
									}else{
										getBankTXInfo();
									}
								}else{
									showToastShort(bean.getMsg());
								}
							}else{
								showToastShort("获取数据失败");
							}
						}catch(Exception e){
							LogTool.e(TAG, e);
						}
					}
				}
			},false);
			
		}catch(Exception e){
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * On code 100 with no bound account number, a dialog leads to WalletAddBankActivity with
	 * KEY_FROM 25. Otherwise a dialog leads to WalletBindBankActivity with the decoded reply.
	 */
	private void getBankTXInfo(){
		try{
			RequestBean bean = new RequestBean();
			// 需要传到服务器上面的数据封装到Map中
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("uid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("walletsMoneygetInWalletInfo");
			serverDataManager.getDataFromServerSoapMagento(bean,new DataCallback<Object>() {
				
				@Override
				public void processData(int statusCode, Object paramObject, String json) {
					try{
						if(statusCode == 200 && Utility.isNotNull(json)){
							// Final so the dialog's click listener can pass the decoded JSON on as
							// KEY_OBJECT.
							final String jsonNew = Des2.decodeValue(json);
							BankTXInfoParserBean bean = new Gson().fromJson(jsonNew, BankTXInfoParserBean.class);
							if(bean.getCode() == 100){
								if(bean.getData() == null || Utility.isNull(bean.getData().getAcct_num())){
									//绑定银行卡
									currentDialog = customDialog.showNoticeDialog(PayActivity.this, "请先绑定提现银行卡", "确\u3000定", new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											currentDialog.dismiss();
											startActivity(new Intent(PayActivity.this,WalletAddBankActivity.class).putExtra("KEY_FROM", 25));
										}
									});
								}else{
									//核对银行卡信息
									currentDialog = customDialog.showNoticeDialog(PayActivity.this, "请核对银行卡信息", "确\u3000定", new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											currentDialog.dismiss();
											startActivity(new Intent(PayActivity.this,WalletBindBankActivity.class).putExtra("KEY_OBJECT", jsonNew));
										}
									});
								}
							}else{
								showToastShort(bean.getMsg());
							}
						}
					}catch(Exception e){
						LogTool.e(TAG, e);
					}
				}
			},false);
			
		}catch(Exception e){
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * Code 0 starts ConfirmPaymentActivity for request 2 with the order and amount extras; any
	 * other code shows a dialog that leads to UpdateTradePasswordActivity with KEY_FROM 31. A
	 * non-200 status, an empty body or an exception shows the same failure toast.
	 */
	private void getSetPassword(){
		try{
			RequestBean bean = new RequestBean();
			// 需要传到服务器上面的数据封装到Map中
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("accountid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setKey("customerCustomerHavepaypwd");
			serverDataManager.getDataFromServerSoapMagento(bean,new DataCallback<Object>() {
				
				@Override
				public void processData(int statusCode, Object paramObject, String json) {
					try{
						if(statusCode == 200){
							if(Utility.isNotNull(json)){
								String s = Des2.decodeValue(json);
								BaseDataParserBean bean = new Gson().fromJson(s, BaseDataParserBean.class);
								if(bean.getCode() == 0){
									Intent intent = new Intent(PayActivity.this,ConfirmPaymentActivity.class)
									.putExtra("KEY_ID", detailBean.getId())
									.putExtra("KEY_PROJECT_ID", detailBean.getInvm_proj_id())
									.putExtra("KEY_PRICE", payMoney)
									.putExtra("KEY_TIME", detailBean.getOrder_tm())
									.putExtra("KEY_END_TIME", detailBean.getLn_end_tm());
									
									// The coupon code is sent only when the coupon section is
									// shown, the box is checked and a row is selected, the same
									// rule setPayMoney uses for the amount.
									if(couponLayout.getVisibility() == View.VISIBLE && voucherCB.isChecked()){	//选择了优惠券
										if(selIndex >= 0){
											intent.putExtra("KEY_COUPON_CODE", couponList.get(selIndex).getCode());
										}
									}
									startActivityForResult(intent, 2);
								}else{
									//设置交易密码
									currentDialog = customDialog.showNoticeDialog(PayActivity.this, "请先设置交易密码", "确\u3000定", new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											currentDialog.dismiss();
											startActivity(new Intent(PayActivity.this,UpdateTradePasswordActivity.class).putExtra("KEY_FROM", 31));
										}
									});
								}
							}else{
								showToastShort("获取数据失败");
							}
						}else{
							showToastShort("获取数据失败");
						}
					}catch(Exception e){
						LogTool.e(TAG, e);
						showToastShort("获取数据失败");
					}
				}
			},false);
			
		}catch(Exception e){
			LogTool.e(TAG, e);
		}
	}
	
}
