/*
 * Payment-method screen that sets the title and back button and binds its views. The bank-row,
 * add-bank and next controls report clicks to onClick, which acts on no view id.
 */
package com.lornera.jubao.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;

public class TermsPaymentActivity extends BaseActivity {
	private TextView bankidTV,cardMoneyUseTV;
	private ImageView selectBankIV;
	private LinearLayout addBankLayout,payMentsLayout;
	private Button nextBtn;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_terms_payment);
		bankidTV = (TextView) findViewById(R.id.terms_payment_bankid_tv);
		cardMoneyUseTV = (TextView) findViewById(R.id.terms_payment_card_moneyuse_tv);
		selectBankIV = (ImageView) findViewById(R.id.terms_payment_selectbank_iv);
		addBankLayout = (LinearLayout) findViewById(R.id.terms_payment_add_bank_lay);
		nextBtn = (Button) findViewById(R.id.terms_payment_next_btn);
		payMentsLayout=(LinearLayout) findViewById(R.id.terms_payments_lay);
		// The three controls share this activity as their listener, so every click from them
		// arrives in onClick.
		payMentsLayout.setOnClickListener(this);
		addBankLayout.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitle("选择付款方式");
		showBackBtn();
	}

	@Override
	public void onClick(View v) {
		// Only the default branch exists, so clicks from the registered views currently have no
		// effect.
		switch (v.getId()) {
		default:
			break;
		}
	}

}
