/*
 * Second step of adding a bank card: shows name and ID fields, takes a phone number and a
 * verification code, and runs a 60-second countdown on the send-code button. A click starts the
 * countdown only while the button shows its idle label. The handler then reposts itself once a
 * second, rewriting the label from TIME until TIME reaches zero and is reset.
 */
package com.lornera.jubao.view.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lornera.jubao.R;

/**
 * 功能：添加银行卡信息第二步
 */

public class AddBankCardInfoActivity1_1 extends BaseActivity {
	private TextView nameTv;
	private TextView idCodeTv;
	private EditText mobilEditText;
	private EditText yzmEditText;
	private Button sendYzmButton;
	private Button commitBtn;

	/**
	 * Seconds left in the countdown; the handler decrements it and sets it back to 60 when the
	 * countdown ends.
	 */
	private int TIME = 60;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_addbankcardinfo_1_1);
		nameTv = (TextView) $(R.id.add_bankcard_info_1_1_tv_name);
		idCodeTv = (TextView) $(R.id.add_bankcard_info_1_1_tv_id);
		mobilEditText = (EditText) $(R.id.add_bankcard_info_1_1_et_phone);
		yzmEditText = (EditText) $(R.id.add_bankcard_info_1_1_et_code);
		sendYzmButton = (Button) $(R.id.add_bankcard_info_1_1_btn_send_code);
		commitBtn = (Button) $(R.id.add_bankcard_info_1_1_btn_commit);
		changeButtonBg(commitBtn, mobilEditText, yzmEditText);

		sendYzmButton.setOnClickListener(this);
		commitBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		showBackBtn();
		setTitle("添加银行卡");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_bankcard_info_1_1_btn_send_code:
			// The button label doubles as the countdown state: only the idle text starts a new
			// countdown, and any other label means one is running.
			if (sendYzmButton.getText().toString().equals("获取验证码")) {
				Message message = Message.obtain(myHandler, 1);
				myHandler.sendMessage(message);
			} else {
				// TIME has already been decremented after each tick, so the toast shows one second
				// less than the label does.
				showToastShort("请在" + TIME + "秒后重新获取");
			}
			break;
		}
	}

	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {// 处理消息
			switch (msg.what) {
			case 1:
				sendYzmButton.setText(TIME + "秒后重新获取");
				sendYzmButton.setSelected(true);
				// Trace: the first tick shows 60 and leaves 59. The tick at about 59 s writes 1,
				// drops TIME to 0 and resets in the same call, so the label "1" is overwritten at
				// once.
				TIME--;
				if (TIME > 0) {
					Message message = Message.obtain(myHandler, 1);
					myHandler.sendMessageDelayed(message, 1000);
				} else {
					TIME = 60;
					sendYzmButton.setText("获取验证码");
					sendYzmButton.setSelected(false);
				}
				break;
			}
		}
	};
}
