/*
 * Card number entry step: the Next button opens VerificationCodeActivity for a result, and a
 * successful return sets RESULT_OK here and leaves through back(), so success travels back up the
 * chain.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lornera.jubao.R;

public class BindCardActivity extends BaseActivity {

	private EditText edtMoney;
	private EditText edtPhone;
	private Button btnNext;
	private EditText edtBankIDCard;
	private CheckBox tvCheck;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_bind_card);
		edtMoney = (EditText)findViewById(R.id.edt_money);
		edtPhone = (EditText)findViewById(R.id.edt_phone);
		edtBankIDCard = (EditText)findViewById(R.id.edt_bankCard);
		tvCheck = (CheckBox)findViewById(R.id.tv_check);
		btnNext = (Button)findViewById(R.id.btn_next);
		btnNext.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		showCancleBtn();
		setBindTitle("填写卡号");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			// Request code 0 is the only one handled in onActivityResult; the entered money, phone
			// and card fields are not passed to the next screen.
			startActivityForResult(new Intent(this, VerificationCodeActivity.class), 0);
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code, such as a cancel, leaves this screen open so the user can try
		// again.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				setResult(RESULT_OK);
				back();
				break;
			}
		}
	}
}
