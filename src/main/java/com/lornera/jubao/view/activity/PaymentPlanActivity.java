/*
 * Loads the current user's payment plan with an HTTP GET to mobile/api/repay, sending user_id plus
 * a signature. The response is parsed into PaymentPlanParserBean. On code 1, setContent shows the
 * advance-received sum and groups the plan entries by pay_plan_dt into one row per date for
 * PaymentPlanAdapter. Failures show a toast. A null response or an exception also closes the
 * screen.
 */
package com.lornera.jubao.view.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.control.adapter.PaymentPlanAdapter;
import com.lornera.jubao.domain.PaymentPlanParserBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PaymentPlanActivity extends BaseActivity{

	private static final String TAG = PaymentPlanActivity.class.getName();

	/** 父布局 */
	private LinearLayout contentLayout;

	private PaymentPlanAdapter adapter;

	/** 预收 */
	private TextView preGetTV;

	/** 按收款日期分组，同一日期的后续项挂到首项的子列表 */
	private Map<String, PaymentPlanParserBean.PaymentPlanContentParserBean> map = new HashMap<String, PaymentPlanParserBean.PaymentPlanContentParserBean>();
	@Override
	protected void initView() {
		setContentView(R.layout.activity_payment_plan);
		contentLayout = (LinearLayout) $(R.id.payment_plan_content_layout);
		preGetTV = (TextView) $(R.id.payment_plan_pre_get);
		listView = (ListView) $(R.id.payment_plan_lv);
	}

	@Override
	protected void initData() {
		showBackBtn();
		setTitle("收款计划");
		getData();
	}

	@Override
	public void onClick(View v) {

	}


	/** 设置内容 */
	private void setContent(PaymentPlanParserBean bean)
	{
		preGetTV.setText(Utility.getSepValue(bean.getRepay_sum()));
		// With null or empty data no adapter is set, but the page is still shown with only the
		// advance sum.
		if(bean.getData()!=null&&bean.getData().size()>0)
		{
			List<PaymentPlanParserBean.PaymentPlanContentParserBean> changeList = new ArrayList<PaymentPlanParserBean.PaymentPlanContentParserBean>();
			for(int i = 0; i< bean.getData().size(); i++)
			{
				PaymentPlanParserBean.PaymentPlanContentParserBean itemBean = bean.getData().get(i);
				// The first entry for a date becomes a list row, and later entries with that date
				// attach to it. For dates A, B, A the rows are [A1, B] and A1's child list is
				// [A3]. Entry order in the response decides which entry leads.
				if(map.containsKey(itemBean.getPay_plan_dt()) && map.get(itemBean.getPay_plan_dt()) != null)
				{
					PaymentPlanParserBean.PaymentPlanContentParserBean fatherBean = map.get(itemBean.getPay_plan_dt());
					// The child list is created only when the first duplicate date appears, so a
					// date with one entry keeps a null child list.
					if(fatherBean.getChildList()==null)
					{
						fatherBean.setChildList(new ArrayList<PaymentPlanParserBean.PaymentPlanContentParserBean>());
					}
					fatherBean.getChildList().add(itemBean);
				}else{
					map.put(itemBean.getPay_plan_dt(), itemBean);
					changeList.add(itemBean);
				}
			}
			adapter = new PaymentPlanAdapter(this, changeList);
			listView.setAdapter(adapter);
		}
		contentLayout.setVisibility(View.VISIBLE);
	}

	private void getData()
	{
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("user_id", Utility.getCurrentAccount(this).getCustomerId());
			// addSign runs after user_id is inserted into the same map and receives the customer
			// id as text.
			Utility.addSign(map, Utility.getCurrentAccount(this).getCustomerId()+"");
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setRequestUrl("mobile/api/repay");
			bean.setHttpType(2);
			bean.setNeedEncrypting(false);
			bean.setParseClass(PaymentPlanParserBean.class);
			serverDataManager.getDataFromServerHttpGet(bean, new DataCallback<PaymentPlanParserBean>() {

				@Override
				public void processData(int statusCode, PaymentPlanParserBean paramObject, String errorInfo) {
					try {
						if(paramObject != null)
						{
							// A code other than 1 shows the server's msg and still reveals the
							// page, without list data.
							if(paramObject.getCode() == 1)
							{
								setContent(paramObject);
							} else {
								showToastShort(paramObject.getMsg());
								contentLayout.setVisibility(View.VISIBLE);
							}
						}
						else {
							// A null response means nothing parsed, so the screen toasts and
							// closes.
							showToastShort("获取收款计划信息失败");
							back();
						}
					} catch (Exception e) {
						// An exception while rendering is treated like a null response: toast and
						// close.
						LogTool.e(TAG, e);
						showToastShort("获取收款计划信息失败");
						back();
					}
				}

			}, false);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
}
