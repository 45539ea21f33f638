/*
 * Shows the detail of one investment order and lets the user redeem it. initData calls getData,
 * which fetches the order by the KEY_ID extra and stores it in detailBean. setContent then fills
 * the text views, the status label and the redeem button. A button press asks for confirmation,
 * after which doBuyBack posts the redemption and, on success, reruns getData so the screen shows
 * the server's new state. doBuyBack reads detailBean and can only be reached after setContent has
 * wired the button.
 */
package com.lornera.jubao.view.activity;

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

/**
 * <p>Title: 赎回</p>
 */
public class MyAllOrderDetailActivity extends BaseActivity {

	private LinearLayout contentLayout;
	private TextView nameTV, statusTV, qxTV, yqlvTV, bjTV;
	private Button buyBackBtn;
	private LinearLayout statusLayout;
	private CustomDialog customDialog;
	/**
	 * Last order detail received from the server. It is replaced on each getData response and read
	 * by setContent and doBuyBack.
	 */
	private OrderSYDetailParserBean.OrderSYDetailContentParserBean detailBean;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_my_all_order_detail);
		contentLayout = (LinearLayout) findViewById(R.id.my_all_order_detail_content);
		nameTV = (TextView) findViewById(R.id.my_all_order_detail_project_name_tv);
		statusLayout = (LinearLayout) findViewById(R.id.my_all_order_detail_touzi_ing_lay);
		statusTV = (TextView) findViewById(R.id.my_all_order_detail_touzi_ing_tv);
		qxTV = (TextView) findViewById(R.id.my_all_order_detail_touzi_qixian_tv);
		yqlvTV = (TextView) findViewById(R.id.my_all_order_detail_yuqi_lv_tv);
		bjTV = (TextView) findViewById(R.id.my_all_order_detail_project_benjin_tv);
		buyBackBtn = (Button) findViewById(R.id.my_all_order_detail_buy_back);
	}

	@Override
	protected void initData() {
		setTitle("投资详情");
		showBackBtn();
		customDialog = new CustomDialog(this);
		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.my_all_order_detail_buy_back:
				// The confirm dialog is kept in currentDialog so both button handlers can close
				// it. Only the second handler, after closing it, starts the redemption.
				currentDialog = customDialog.showNormalDialog(MyAllOrderDetailActivity.this, "赎回", "赎回后将不再获得收益。", "取　消", "确　定", new View.OnClickListener() {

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
		}
	}

	private void setContent() {
		try {
			nameTV.setText(detailBean.getInvm_proj_name());
			// In each date every '-' is replaced with '.', and the two dates are then joined by a
			// single '-', so the dash in the result only separates the start date from the
			// repayment date.
			qxTV.setText(detailBean.getStart_int_dt().replace("-", ".") + "-" + detailBean.getRepay_dt().replace("-", "."));
			yqlvTV.setText(detailBean.getAnn_rev_desc() + "%");
			bjTV.setText(detailBean.getOrder_amt() + "元");

			// Order status 0 is refined by payment status, where 0 and 3 both read as unpaid. Any
			// value not listed here leaves statusTV's text unchanged.
			switch (detailBean.getOrder_stat()) {
				case 0:
					switch (detailBean.getPay_stat()) {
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
			}

			// 0 hides the button. 1 shows an active redeem button wired to onClick. 2 shows a
			// greyed already-redeemed label with its listener removed, so it cannot be pressed
			// again. Other values leave the button as it was.
			switch (detailBean.getHas_serail()) {
				case 0:
					buyBackBtn.setVisibility(View.GONE);
					break;
				case 1:
					buyBackBtn.setBackgroundResource(R.drawable.img_project_detail_btn);
					buyBackBtn.setTextColor(getResources().getColor(R.color.white));
					buyBackBtn.setText("赎　回");
					buyBackBtn.setVisibility(View.VISIBLE);
					buyBackBtn.setOnClickListener(this);
					break;
				case 2:
					buyBackBtn.setBackgroundResource(R.drawable.img_project_detail_cancel_btn);
					buyBackBtn.setTextColor(getResources().getColor(R.color.gray_8));
					buyBackBtn.setText("已赎回");
					buyBackBtn.setVisibility(View.VISIBLE);
					buyBackBtn.setOnClickListener(null);
					break;
			}

			// Revealed only after every field has been filled; an exception above skips this line
			// and leaves the visibility unchanged.
			contentLayout.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	private void getData() {
	    try {
            RequestBean rb = new RequestBean();
            LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
            params.put("user_id", Utility.getCurrentAccount(this).getCustomerId());
            params.put("order_id", getIntent().getStringExtra("KEY_ID"));
            // The signature covers the customer id followed by the order id, the same values in
            // the same order as the two params.
            Utility.addSign(params, new StringBuffer().append(Utility.getCurrentAccount(this).getCustomerId()).append(getIntent().getStringExtra("KEY_ID")).toString());
            rb.setRequestDataMap(params);
            rb.setContext(this);
            rb.setRequestUrl("UserOrders/getDetail.json");
            rb.setHttpType(2);
            rb.setNeedEncrypting(false);
            rb.setParseClass(OrderSYDetailParserBean.class);
            serverDataManager.getDataFromServerHttpGet(rb, new DataCallback<OrderSYDetailParserBean>() {

                @Override
                public void processData(int httpCode, OrderSYDetailParserBean paramObject, String paramString) {
                    // A null parse result leaves the screen as it was, with no message to the
                    // user.
                    if (paramObject != null) {
                        try {
                            detailBean = paramObject.getData();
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

	private void doBuyBack() {
		try {
			RequestBean rb = new RequestBean();
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("user_id", Utility.getCurrentAccount(this).getCustomerId());
			params.put("invmProjId", detailBean.getInvm_proj_id());
			params.put("order_id", getIntent().getStringExtra("KEY_ID"));
			// The signed string joins customer id, project id and order id in the order the params
			// were added. detailBean is non-null here, because the button only gets its listener
			// in setContent after a bean has loaded.
			Utility.addSign(params, new StringBuffer().append(Utility.getCurrentAccount(this).getCustomerId()).append(detailBean.getInvm_proj_id()).append(getIntent().getStringExtra("KEY_ID")).toString());
			rb.setRequestDataMap(params);
			rb.setContext(this);
			rb.setRequestUrl("UserSerails/stop.json");
			rb.setHttpType(2);
			rb.setNeedEncrypting(false);
			rb.setParseClass(BaseParserBean.class);
			serverDataManager.getDataFromServerHttpGet(rb, new DataCallback<BaseParserBean>() {

				@Override
				public void processData(int httpCode, BaseParserBean paramObject, String paramString) {
					try {
						if (paramObject != null) {
							// Code 1 means success, and the detail is reloaded so the button
							// reflects the new redemption state. Any other code shows the server's
							// message, or a generic failure text if the message is empty.
							if (paramObject.getCode() == 1) {
								showToastShort("赎回成功！");
								getData();
							} else {
								if (Utility.isNotNull(paramObject.getMsg())) {
									showToastShort(paramObject.getMsg());
								} else {
									showToastShort("赎回失败");
								}
							}
						} else {
							showToastShort("赎回失败");
						}
					} catch (Exception e) {
						LogTool.e(TAG, e);
						// A failure while handling the reply still gives the user a failure toast,
						// not just a log entry.
						showToastShort("赎回失败");
					}
				}
			}, false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
}
