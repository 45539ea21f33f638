/*
 * Lays out the payment-method choice screen. It binds the balance, bank card and add-bank views,
 * then titles the page and adds a right-hand 设置 button. Of these views, only the add-bank row is
 * registered with this activity's own click handler, and the other views are only looked up.
 */
package com.lornera.jubao.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;

public class RollinToOutActivity extends BaseActivity{

	private LinearLayout addLayout;
	private TextView moneyUseTV;
	private LinearLayout addBankLayout;
	private TextView bankIdTV;
	private TextView payMentMoneyUseTV;
	private ImageView selectBankIV;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_rollin_to_out);
		
		moneyUseTV = (TextView)findViewById(R.id.terms_payment_moneyuse_tv);
		addLayout = (LinearLayout)findViewById(R.id.addlayout);
		bankIdTV = (TextView)findViewById(R.id.terms_payment_bankid_tv);
		payMentMoneyUseTV = (TextView)findViewById(R.id.terms_payment_card_moneyuse_tv);
		selectBankIV = (ImageView)findViewById(R.id.terms_payment_selectbank_iv);
		addBankLayout = (LinearLayout)findViewById(R.id.terms_payment_add_bank_lay);
		
		// Registers this activity as the row's listener, so a tap reaches onClick below with the
		// row's id.
		addBankLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitle("选择付款方式");
		showBackBtn();
		showRightBtn("设置", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}
	
}
