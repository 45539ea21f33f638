/*
 * Shows the user's bank cards for selection, with a dismissible tips panel and a footer row that
 * opens the add-card screen. initData reads the KEY_FROM code to choose the title and whether the
 * tips panel shows. It then decodes the KEY_JSON extra into the card list and builds the adapter.
 * Tapping a card tells the adapter which row to highlight and keeps that card in bankCardBean.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.control.adapter.SelectBankCardAdapter;
import com.lornera.jubao.domain.BankCZInfoParserBean;
import com.lornera.jubao.domain.BankTXInfoContentParserBean;

import java.util.ArrayList;
import java.util.List;

public class SelectorBankCardActivity extends BaseActivity{

	// 银行卡列表
	private List<BankTXInfoContentParserBean> list = new ArrayList<BankTXInfoContentParserBean>();
	// 显示listView
	private ListView myListView;
	// adpater
	private SelectBankCardAdapter selectBankCardAdapter;
	// 注意事项 隐藏布局
	private LinearLayout tipLayout;
	// 关闭按钮
	private ImageView tipCloseIv;
	// 选择银行卡
	private BankTXInfoContentParserBean bankCardBean;
	// listview 底部view
	private View moreView;
	// 来源页面标识
	private int flag = 0;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_select_bank_card);
		tipLayout = (LinearLayout) $(R.id.select_bank_card_lay_tip);
		tipCloseIv = (ImageView) $(R.id.select_bank_card_iv_close_tip);
		myListView = (ListView) $(R.id.select_bank_card_listView);
		// Inflated with no parent. It is attached to the list only when card data arrives in
		// initData.
		moreView = getLayoutInflater().inflate(R.layout.item_select_bank_footer, null);
		
		tipCloseIv.setOnClickListener(this);
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The adapter is told the position and redrawn, so the highlight moves to the
				// tapped row.
				selectBankCardAdapter.setCurrentSelPosition(position);
				selectBankCardAdapter.notifyDataSetChanged();
				bankCardBean = list.get(position);
				
			}
		});
		
		moreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SelectorBankCardActivity.this, AddBankCardInfoActivity1.class));
			}
		});
	}

	@Override
	protected void initData() {
		showBackBtn();
		try{
			// A missing extras bundle throws here, and the catch then skips the title and the list
			// entirely.
			flag = getIntent().getExtras().getInt("KEY_FROM");
			// 1011 keeps the tips panel visible, while 1012 and 1013 hide it and differ only in
			// title. Any other code leaves the title unset.
			if(flag == 1011){
				setTitle("选择银行卡");
			}
			if(flag == 1012){
				setTitle("选择付款方式");
				tipLayout.setVisibility(View.GONE);
			}
			if(flag == 1013){
				setTitle("选择银行卡");
				tipLayout.setVisibility(View.GONE);
			}
			String json = getIntent().getStringExtra("KEY_JSON");
			if(Utility.isNotNull(json)){
				BankCZInfoParserBean infoBean = new Gson().fromJson(json, BankCZInfoParserBean.class);
				// The field is replaced by the decoded list, so item clicks index the same list
				// the adapter shows. An empty KEY_JSON leaves the list empty and no adapter is
				// set.
				list = infoBean.getData();
				selectBankCardAdapter = new SelectBankCardAdapter(this, list);
				// The footer is added before setAdapter, which older ListView versions require.
				myListView.addFooterView(moreView);
				myListView.setAdapter(selectBankCardAdapter);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_bank_card_iv_close_tip:
			tipLayout.setVisibility(View.GONE);
			
			break;

		default:
			break;
		}
	}
	
}
