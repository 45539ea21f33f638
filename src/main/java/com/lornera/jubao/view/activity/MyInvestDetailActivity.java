/*
 * Shows one order's details, loaded by the KEY_ID extra, and lets the user redeem it. initData
 * calls getData, whose callback stores the reply in detailBean and calls setContent to fill the
 * fields, status text, agreement row and redeem button. The redeem button opens a confirm dialog
 * whose confirm action runs doBuyBack. On code 1, doBuyBack reloads through getData so the screen
 * shows the server's new state. Both click handlers read detailBean, which is set only when a
 * detail reply arrives.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.BaseParserBean;
import com.lornera.jubao.domain.OrderSYDetailParserBean;
import com.lornera.jubao.view.custom.CustomDialog;

import java.util.LinkedHashMap;

public class MyInvestDetailActivity extends BaseActivity {
	private CustomDialog customDialog;
	private View contentLayout;
	private TextView nameTV, yqlvTV, statusTV,detail_starttime, detail_endtime,detail_limittime,bjTV,xyTV;
	private LinearLayout xyLayout;
	private Button buyBackBtn;
	private OrderSYDetailParserBean detailBean;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_myinvest_detail_page);
		contentLayout=(View) $(R.id.myinvest_detail_content_layout);
		nameTV = (TextView) $(R.id.detail_name);
		yqlvTV = (TextView) $(R.id.detail_yieldrate);
		statusTV = (TextView) $(R.id.detail_state);
		detail_starttime = (TextView) $(R.id.detail_starttime);
		detail_endtime = (TextView) $(R.id.detail_endtime);
		detail_limittime = (TextView) $(R.id.detail_limittime);
		bjTV = (TextView) $(R.id.detail_capital);
		xyLayout=(LinearLayout) $(R.id.myinvest_detail_xy);
		xyTV=(TextView) $(R.id.myinvest_detail_xy_tv);
		buyBackBtn = (Button) $(R.id.myinvest_detail_buy_back);
		xyLayout.setOnClickListener(this);
		buyBackBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		showBackBtn();
		setTitle("项目信息");
		customDialog = new CustomDialog(this);
		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myinvest_detail_xy:
			// An agreement with no url yet gets a toast saying the electronic agreement is created
			// after the raising period ends.
			if(Utility.isNotNull(detailBean.getAgreements().getUrl())){
				Intent intent=new Intent(this, WebPageActivity.class).putExtra("KEY_TITLE", detailBean.getAgreements().getName());
				intent.putExtra("KEY_URL", detailBean.getAgreements().getUrl());
				startActivity(intent);
			}else{
				showToastShort("募集期结束后生成电子协议");
			}
			break;
		case R.id.myinvest_detail_buy_back:
			// Both buttons dismiss the dialog, and only confirm goes on to doBuyBack; the message
			// warns that redeemed orders earn no more income.
			currentDialog = customDialog.showNormalDialog(this, "赎回",
					"赎回后将不再获得收益。", "取　消", "确　定",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							currentDialog.dismiss();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							currentDialog.dismiss();
							doBuyBack();
						}
					});
			break;
		default:
			break;
		}
	}
	
	private void setContent(){
		try {
			nameTV.setText(detailBean.getData().getInvm_proj_name());
			yqlvTV.setText(detailBean.getData().getAnn_rev_desc()+"%");
			detail_starttime.setText(detailBean.getData().getStart_int_dt());
			detail_endtime.setText(detailBean.getData().getRepay_dt());
			detail_limittime.setText(detailBean.getData().getLn_period());
			bjTV.setText(detailBean.getData().getOrder_amt() + "元");
			// order_stat picks the status. For 0, pay_stat decides: 0 or 3 is unpaid, 1 investing,
			// 2 paying. Codes not listed leave the previous text.
			switch (detailBean.getData().getOrder_stat()) {
			case 0:
				switch (detailBean.getData().getPay_stat()) {
				case 0:
				case 3:
					statusTV.setText("未支付");
					break;
				case 1:
					statusTV.setText("投资中");
					break;
				case 2:
					statusTV.setText("支付中");
					break;
				default:
					break;
				}
				break;
			case 1:
				statusTV.setText("投资中");
				break;
			case 2:
				statusTV.setText("已取消");
				break;
			case 3:
				statusTV.setText("已过期");
				break;
			case 4:
				statusTV.setText("已结算");
				break;
			case 5:
				statusTV.setText("已退款");
				break;
			default:
				break;
			}
			
			// The agreement row is shown only when the reply has agreements with a non-empty name.
			if(detailBean.getAgreements()!=null && Utility.isNotNull(detailBean.getAgreements().getName())){
				xyTV.setText(detailBean.getAgreements().getName());
				xyLayout.setVisibility(View.VISIBLE);
			}else{
				xyLayout.setVisibility(View.GONE);
			}
			// 0 hides the button, 1 shows an active red redeem button, and 2 shows a grey
			// "redeemed" button with its listener removed, so taps do nothing. Other values leave
			// the button unchanged.
			switch (detailBean.getData().getHas_serail()) {
			case 0:
				buyBackBtn.setVisibility(View.GONE);
				break;
			case 1:
				buyBackBtn.setBackgroundResource(R.drawable.btn_red_bg);
				buyBackBtn
						.setTextColor(getResources().getColor(R.color.white));
				buyBackBtn.setText("赎　回");
				buyBackBtn.setVisibility(View.VISIBLE);
				buyBackBtn.setOnClickListener(this);
				break;
			case 2:
				buyBackBtn
						.setBackgroundResource(R.drawable.recharge_btn_bg_unfocus);
				buyBackBtn.setTextColor(getResources().getColor(
						R.color.tv_light_gray));
				buyBackBtn.setText("已赎回");
				buyBackBtn.setVisibility(View.VISIBLE);
				buyBackBtn.setOnClickListener(null);
				break;
			default:
				break;
			}
			// Shown only after every field is set; an exception above leaves the content hidden.
			contentLayout.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	private void getData(){
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();

			map.put("user_id", Utility.getCurrentAccount(this).getCustomerId());
			map.put("order_id", getIntent().getStringExtra("KEY_ID"));
			StringBuffer sb=new StringBuffer();
			// Sign input is user id followed by order id, the same order as the map fields.
			Utility.addSign(map, sb.append(Utility.getCurrentAccount(this).getCustomerId()).append(getIntent().getStringExtra("KEY_ID")).toString());
			
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setRequestUrl("mobile/api/getOrderDetail.json");
			bean.setHttpType(2);
			bean.setNeedEncrypting(false);
			bean.setParseClass(OrderSYDetailParserBean.class);
			serverDataManager.getDataFromServerHttpGet(bean,
					new DataCallback<OrderSYDetailParserBean>() {
						@Override
						public void processData(int paramInt,OrderSYDetailParserBean paramObject,String paramString) {
							if (paramObject != null) {
								try {
									detailBean=paramObject;
									setContent();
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
	 * Needs detailBean from an earlier detail reply, since the project id is read from it.
	 */
	private void doBuyBack(){
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();

			map.put("user_id", Utility.getCurrentAccount(this).getCustomerId());
			map.put("invmProjId", detailBean.getData().getInvm_proj_id());
			map.put("order_id",  getIntent().getStringExtra("KEY_ID"));
			StringBuffer sb=new StringBuffer();
			// Sign input is user id, project id and order id, in the same order as the map fields.
			Utility.addSign(map, sb.append(Utility.getCurrentAccount(this).getCustomerId()).append(detailBean.getData().getInvm_proj_id()).append( getIntent().getStringExtra("KEY_ID")).toString());
			
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setRequestUrl("mobile/api/orderStop");
			bean.setHttpType(2);
			bean.setNeedEncrypting(false);
			bean.setParseClass(BaseParserBean.class);
			serverDataManager.getDataFromServerHttpGet(bean,
					new DataCallback<BaseParserBean>() {
						@Override
						public void processData(int paramInt,BaseParserBean paramObject,String paramString) {
							try {
								if (paramObject != null) {
									// Code 1 means success, and the details are fetched again.
									// Otherwise the server's message is shown, or a generic
									// failure when it is empty.
									if(paramObject.getCode()==1){
										showToastShort("赎回成功！");
										getData();
									}else if(Utility.isNotNull(paramObject.getMsg())){
										showToastShort(paramObject.getMsg());
									}else{
										showToastShort("赎回失败");
									}
								} else {
									showToastShort("赎回失败");
								}
							} catch (Exception e) {
								LogTool.e(TAG, e);
								showToastShort("赎回失败");
							}
						}
					}, false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

}
