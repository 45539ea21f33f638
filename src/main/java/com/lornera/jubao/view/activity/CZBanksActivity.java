/*
 * Lists the user's bank cards fetched under the request key "walletsMoneygetBankInfo" and lets the
 * user pick one, returning it as JSON. setContent rebuilds one row per card, masks the number and
 * shows a check mark on the selected row. The row matching the KEY_CARD_NUM extra is pre-selected.
 * Adding a card goes through WalletAddBankActivity, and a successful result reloads the list.
 * selIndex is shared between setContent and the row click handlers, and it survives reloads.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.common.ViewUtil;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Des2;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.domain.BankCZInfoParserBean;
import com.lornera.jubao.domain.BankTXInfoContentParserBean;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 选择银行卡
 */
public class CZBanksActivity extends BaseActivity{
	private LinearLayout contentLayout,addLayout;
	private ScrollView sv;
	private String initNum;
	private List<BankTXInfoContentParserBean> list;
	/**
	 * -1 means nothing is selected. The value is an index into both list and contentLayout's
	 * children, which setContent keeps in the same order.
	 */
	private int selIndex=-1;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_cz_banks);
		sv=(ScrollView) findViewById(R.id.cz_banks_sv);
		contentLayout=(LinearLayout) findViewById(R.id.cz_banks_content_layout);
		addLayout=(LinearLayout) findViewById(R.id.cz_banks_add_bank_lay);
		addLayout.setOnClickListener(this);
		
	}

	@Override
	protected void initData() {
		showBackBtn();
		setTitle("选择银行卡");
		initNum=this.getIntent().getStringExtra("KEY_CARD_NUM");
		getData();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cz_banks_add_bank_lay:
			startActivityForResult(new Intent(CZBanksActivity.this,WalletAddBankActivity.class).putExtra("KEY_FROM", 24), 0);
			break;

		default:
			break;
		}
	}
	
	private void setContent() {
		try {
			// Clears the old rows so a reload after adding a card does not duplicate them.
			contentLayout.removeAllViews();
			for(int i=0;i<list.size();i++){
				View itemView=View.inflate(this, R.layout.bank_item, null);
				TextView nameTV=(TextView) itemView.findViewById(R.id.bank_item_name);
				TextView numTV=(TextView) itemView.findViewById(R.id.bank_item_num);
				BankTXInfoContentParserBean itemBean=list.get(i);
				// Only the first card whose number matches initNum is pre-selected. Once selIndex
				// is set, a later reload keeps the earlier index rather than searching again.
				if (selIndex<0&&itemBean.getAcct_num().equals(initNum)) {
					selIndex=i;
				}
				// The tag stores the row's position so the shared click logic can find the card
				// and the view by index.
				itemView.setTag(i);
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (selIndex>=0) {
							// Clears the previous check mark before marking the new row, so at
							// most one row shows it.
							contentLayout.getChildAt(selIndex).findViewById(R.id.bank_item_gou).setVisibility(View.GONE);
						}
						selIndex=(Integer) v.getTag();
						contentLayout.getChildAt(selIndex).findViewById(R.id.bank_item_gou).setVisibility(View.VISIBLE);
						Intent intent=new Intent();
						// The chosen card goes back to the caller serialized with Gson under
						// KEY_OBJECT.
						intent.putExtra("KEY_OBJECT", new Gson().toJson(list.get(selIndex)));
						setResult(RESULT_OK,intent);
						back();
					}
				});
				nameTV.setText(itemBean.getBank_name());
				String num=itemBean.getAcct_num();
				// Numbers longer than three characters show only their last three, e.g.
				// "6222001234" becomes "*****234"; shorter numbers are shown in full.
				if (itemBean.getAcct_num().length()>3) {
					num="*****"+itemBean.getAcct_num().substring(itemBean.getAcct_num().length()-3, itemBean.getAcct_num().length());
				}
				numTV.setText(num);
				contentLayout.addView(itemView, ViewUtil.getLLP());
			}
			if (selIndex>=0) {
				contentLayout.getChildAt(selIndex).findViewById(R.id.bank_item_gou).setVisibility(View.VISIBLE);
			}
			// The scroll view is revealed only after the rows are built.
			sv.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}
	
	private void getData() {
		try {
			RequestBean bean = new RequestBean();
			LinkedHashMap<String, Object> mMap = new LinkedHashMap<String, Object>();
			mMap.put("uid", Des2.encode(Utility.getCurrentAccount(this).getCustomerId()));
			// The status filter is sent as an encoded "1"; the meaning of the value is decided by
			// the server.
			mMap.put("status", Des2.encode("1"));
			bean.setRequestDataMap(mMap);
			bean.setContext(this);
			bean.setKey("walletsMoneygetBankInfo");
			
			serverDataManager.getDataFromServerSoapMagento(bean, new DataCallback<Object>() {
				@Override
				public void processData(int type,Object process,String param) {
					try {
						if (type == 200) {
							if(Utility.isNotNull(param)){
								String response = Des2.decodeValue(param);
								BankCZInfoParserBean bean=new Gson().fromJson(response, BankCZInfoParserBean.class);
								// Code 100 is the success code for this reply. Any other code
								// shows the server message, and a null data list on success leaves
								// the screen unchanged.
								if(bean.getCode()==100){
									if(bean.getData()!=null){
										list = bean.getData();
										setContent();
									}
								}else{
									showToastShort(bean.getMsg());
								}
							}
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
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the add-card screen; its RESULT_OK triggers a fresh fetch so the new
		// card appears.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case 0://添加后
				getData();
				break;

			default:
				break;
			}
		}
	}
}
