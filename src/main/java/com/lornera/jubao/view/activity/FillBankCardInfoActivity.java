/*
 * Sets up a bank card information form. It inflates the layout, keeps references to its text
 * views, card number field, checkbox and submit button, and routes clicks from four picker rows,
 * the service text and the button to onClick. Beyond the title and back button nothing is loaded
 * or filled in. onClick has only a default branch, so the registered clicks change nothing on this
 * screen.
 */
package com.lornera.jubao.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;

/**
 * 填写银行卡信息页面
 *
 */
public class FillBankCardInfoActivity extends BaseActivity{
	private TextView nameTV;
	private TextView idCardTV;
	private LinearLayout provienceLayout;
	private TextView provienceTV;
	private LinearLayout cityLayout;
	private TextView cityTV;
	private LinearLayout whereLayout;
	private TextView whereTV;
	private LinearLayout internetLayout;
	private TextView internetTV;
	private EditText bankNumerET; 
	private LinearLayout cbLayout;
	private CheckBox infoCBox;
	private TextView serviceTV;
	private Button infoBtn;;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_fill_bank_card_info);
		
		nameTV = (TextView) findViewById(R.id.bank_card_info_name_tv);
		idCardTV = (TextView) findViewById(R.id.bank_card_info_idcard_tv);
		provienceLayout = (LinearLayout) findViewById(R.id.bank_card_info_provience_lay);
		provienceTV = (TextView) findViewById(R.id.bank_card_info_provience_tv);
		cityLayout =(LinearLayout)  findViewById(R.id.bank_card_info_city_lay);
		cityTV = (TextView) findViewById(R.id.bank_card_info_city_tv);
		whereLayout = (LinearLayout) findViewById(R.id.bank_card_info_where_lay);
		whereTV = (TextView) findViewById(R.id.bank_card_info_where_tv);
		internetLayout =(LinearLayout) findViewById(R.id.bank_card_info_internet_lay);
		internetTV = (TextView) findViewById(R.id.bank_card_info_internet_tv);
		bankNumerET = (EditText) findViewById(R.id.bank_card_info_bank_numer_et);
		// The checkbox row and the checkbox are looked up but get no click listener here.
		cbLayout = (LinearLayout) findViewById(R.id.bank_card_info_ck_lay);
		infoCBox = (CheckBox) findViewById(R.id.bank_card_info_ck);
		serviceTV = (TextView) findViewById(R.id.bank_card_info_service_tv);
		infoBtn = (Button) findViewById(R.id.fill_bank_info_btn);
		
		
		// Clicks from these six views all arrive in this activity's onClick, told apart only by
		// view id.
		provienceLayout.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		whereLayout.setOnClickListener(this);
		internetLayout.setOnClickListener(this);
		serviceTV.setOnClickListener(this);
		infoBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setTitle("填写银行卡信息");
		showBackBtn();
	}

	@Override
	public void onClick(View v) {
		// With no case labels, every id reaches default and returns without action.
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	

}
