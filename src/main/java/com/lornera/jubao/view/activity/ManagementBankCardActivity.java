/*
 * Shows a bank-card management screen. The manage row closes the screen through back(), and the
 * add row opens BindCardActivity to bind a new card.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornera.jubao.R;

/**
 * 我的银行卡的管理
 */
public class ManagementBankCardActivity extends BaseActivity {

	private ImageView ivBank;
	private TextView tvBankName;
	private TextView tvBankCardNum;
	private RelativeLayout relManager;
	private RelativeLayout addBankCard;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_management_bank_card);
		ivBank = (ImageView) findViewById(R.id.imageView1);
		tvBankName = (TextView) findViewById(R.id.tv_bankname);
		tvBankCardNum = (TextView) findViewById(R.id.tv_bankCardNumber);
		relManager = (RelativeLayout) findViewById(R.id.rel_manager);
		addBankCard = (RelativeLayout) findViewById(R.id.rel_addBankCard);

		relManager.setOnClickListener(this);
		addBankCard.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		showBackBtn();
		setTitle("管理银行卡");
	}

	@Override
	public void onClick(View v) {
		// Ids other than the two rows fall to default and are ignored.
		switch (v.getId()) {
		case R.id.rel_manager:
			back();
			break;
		case R.id.rel_addBankCard:
			startActivity(new Intent(ManagementBankCardActivity.this,BindCardActivity.class));
			break;

		default:
			break;
		}
	}

}
