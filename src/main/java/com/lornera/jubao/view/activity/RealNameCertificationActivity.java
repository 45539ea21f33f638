/*
 * Real-name verification step that shows name and ID code fields and a Next button. Next opens
 * BindBankCardActivity for a result, and when that returns RESULT_OK for request code 1 this
 * screen also finishes, so the flow leaves both screens. The field contents are not read in this
 * class.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lornera.jubao.R;

public class RealNameCertificationActivity extends BaseActivity {
	private EditText namEditText;
	private EditText idCodeEditText;
	private Button nextButton;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_real_name_vertification);
		namEditText = (EditText)$(R.id.real_name_vertification_et_name);
		idCodeEditText = (EditText)$(R.id.real_name_vertification_et_id_code);
		nextButton = (Button)$(R.id.real_name_vertification_btn_next);
		
		nextButton.setOnClickListener(this);
		
		// Called only after the listener is set and both fields are found, since it receives the
		// button and both edit texts.
		changeButtonBg(nextButton, namEditText, idCodeEditText);
	}
	
	@Override
	protected void initData() {
		showBackBtn();
		setTitle("实名验证");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.real_name_vertification_btn_next:
			// Request code 1 is the one onActivityResult checks before finishing.
			startActivityForResult(new Intent(this, BindBankCardActivity.class), 1);
			break;
			
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or other result leaves this screen open so the user can try again.
		if(resultCode == RESULT_OK){
			
			switch (requestCode) {
			case 1:
				finish();
				break;

			default:
				break;
			}
			
		}
		
	}
}
