/*
 * Bank card binding screen: it collects card number, mobile and a verification code, runs a
 * 60-second resend countdown on the send button, and moves on to UpdateTradePasswordActivity1. The
 * countdown runs entirely through myHandler messages with what = 1, and the button's label tells
 * whether a countdown is in progress.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lornera.jubao.R;

public class BindBankCardActivity extends BaseActivity {
	
	private EditText cardCodeEditText ;//卡号
	private EditText mobileEditText ;//手机号
	private EditText yzmEditText ;//验证码
	private Button sendYzmButton ;//发送验证码
	private Button nextButton ;//下一步
	/**
	 * Seconds left in the countdown; myHandler decrements it and resets it to 60 when the
	 * countdown ends.
	 */
	private int YZM_TIME = 60;//验证间隔时间
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_bind_bank_card);
		cardCodeEditText = (EditText) $(R.id.bind_bank_card_et_card_code);
		mobileEditText = (EditText) $(R.id.bind_bank_card_et_mobile);
		yzmEditText = (EditText) $(R.id.bind_bank_card_et_yzm);
		sendYzmButton = (Button) $(R.id.bind_bank_card_btn_send_yzm);
		nextButton = (Button) $(R.id.bind_bank_card_btn_next);
		sendYzmButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		changeButtonBg(nextButton, cardCodeEditText, mobileEditText,yzmEditText);
	}

	@Override
	protected void initData() {
		showBackBtn();
		setTitle("绑定银行卡");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bind_bank_card_btn_send_yzm:
			// The button label is the only guard: a new countdown starts only when the label reads
			// the initial send text, otherwise the user is asked to wait.
			if (sendYzmButton.getText().toString().equals("发送验证码")) {
				Message message = Message.obtain(myHandler, 1);
				myHandler.sendMessage(message);
			}else {
				showToastShort("请稍后...");
			}
			break;
		case R.id.bind_bank_card_btn_next:
			// KEY_FROM 1009 tells the next screen where it was opened from; request code 1 is
			// matched in onActivityResult.
			startActivityForResult(new Intent(this, UpdateTradePasswordActivity1.class)
			.putExtra("KEY_FROM", 1009), 1);
			break;
		}
		
	}
	
	/**
	 * Each message shows the current count and decrements it, then reschedules itself one second
	 * later while the count is still above zero. When the count shown is 1, it drops to 0 in that
	 * same pass and the label resets at once, so visible values run from 60 down to 2.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				sendYzmButton.setText(YZM_TIME+"秒后重新获取");
				sendYzmButton.setTextColor(getResources().getColor(R.color.tv_gray));
				YZM_TIME--;
				if (YZM_TIME > 0) {
					Message message = Message.obtain(myHandler, 1);
					myHandler.sendMessageDelayed(message, 1000);
				}else {
					YZM_TIME = 60;
					sendYzmButton.setText("发送验证码");
					sendYzmButton.setTextColor(getResources().getColor(R.color.deep_orange));
				}
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful result from request 1 is passed up to this screen's caller, and the screen
		// closes, so the whole binding flow returns at once.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				setResult(RESULT_OK);
				finish();
				break;
			}
		}
	}
}
