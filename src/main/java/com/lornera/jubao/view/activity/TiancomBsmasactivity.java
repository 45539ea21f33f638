/*
 * Bank-card picker: it fetches the current user's cards with a signed HTTP GET and builds one row
 * per card, showing a masked account number. Tapping a row returns that card's name, account and
 * code to the caller with RESULT_OK and closes the screen. The list field is filled by the request
 * callback and read both by setContent and by the row listeners.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.common.ViewUtil;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.BankListContentParserBean;
import com.lornera.jubao.domain.BankListParserBean;

import java.util.LinkedHashMap;
import java.util.List;

public class TiancomBsmasactivity extends BaseActivity {
	private LinearLayout contentLayout;
	/**
	 * Set only from a successful response; the row click listeners index into it by each row's
	 * tag.
	 */
	private List<BankListContentParserBean> list;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_tiancom_bsmasactivity);
		contentLayout=(LinearLayout) findViewById(R.id.tb_content_layout);
	}

	@Override
	protected void initData() {
		setTitle(getResources().getString(R.string.choose_bank_card));
		showBackBtn();
		getBankList();

	}
	/**
	 * 刷新内容
	 */
	private void setContent() {
		try {
			// Clears earlier rows so a repeat call rebuilds the list instead of appending
			// duplicates.
			contentLayout.removeAllViews();
			for (int i = 0; i < list.size(); i++) {
				View view = View.inflate(this, R.layout.bank_item, null);
				TextView bankName = (TextView) view.findViewById(R.id.bank_item_name);
				TextView bankAcct = (TextView) view.findViewById(R.id.bank_item_num);

				final BankListContentParserBean item = list.get(i);
				// The row index is stored as the tag, and the listener reads it back to look the
				// card up in list at click time.
				view.setTag(i);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int tag = (Integer) v.getTag();
						BankListContentParserBean item = list.get(tag);
						Intent i = new Intent();
						i.putExtra("KEY_BANK", item.getBank_name());
						i.putExtra("KEY_VALUE", item.getAcct_num());
						i.putExtra("KEY_CODE", item.getCode());
						// The result is set before back() so the caller receives the chosen card's
						// extras.
						setResult(RESULT_OK,i);
						back();
					}
				});

				bankName.setText(item.getBank_name());
				String num = "";
				// Keeps the first three and last three characters and masks the rest: for example,
				// 16 digits "6222021234567890" become "622xxxxxxxxxx890". Numbers of six
				// characters or fewer are shown in full.
				for (int k = 0; k < item.getAcct_num().length(); k++) {
					if(k>2&&k<item.getAcct_num().length()-3){
						num += "x";
					}else{
						num += item.getAcct_num().charAt(k);
					}
				}
				bankAcct.setText(num);
				contentLayout.addView(view, ViewUtil.getLLP());
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	/**
	 * 获取银行列表
	 */
	private void getBankList() {
		try {
			RequestBean bean = new RequestBean();

			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			// The customer id goes in unencoded, and addSign adds the signature computed from the
			// map and that id.
			map.put("user_id", Utility.getCurrentAccount(this).getCustomerId());
			// 添加签名
			Utility.addSign(map, Utility.getCurrentAccount(this).getCustomerId());
			
			bean.setRequestDataMap(map);
			bean.setContext(this);
			bean.setRequestUrl("UserBankCards/getList.json");
			bean.setHttpType(2);
			// Sent unencrypted, with a parse class, so the callback receives a parsed
			// BankListParserBean rather than raw text.
			bean.setNeedEncrypting(false);
			// 设置解析格式标志
			bean.setParseClass(BankListParserBean.class);
			
			serverDataManager.getDataFromServerHttpGet(bean, new DataCallback<BankListParserBean>() {
				@Override
				public void processData(int resultCode, BankListParserBean data, String result) {
					if (data != null) {
						try {
							// Code 1 with a non-empty list renders rows; an empty list leaves the
							// screen unchanged. Other codes toast the server message when there is
							// one, and a null bean is ignored.
							if (data.getCode() == 1) {
								if(data.getData() != null && data.getData().size() > 0) {
									list=data.getData();
									setContent();
								}
							} else if (Utility.isNotNull(data.getMsg())) {
								showToastShort(data.getMsg());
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
