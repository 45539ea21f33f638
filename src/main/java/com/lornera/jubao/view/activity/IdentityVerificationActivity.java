/*
 * Collects a phone number and an SMS code, runs a 60-second resend countdown on the send button,
 * and opens the trade-password update screen, closing itself when that screen returns RESULT_OK. A
 * click on the send button starts the countdown by posting a delayed message to myHandler. Each
 * second the handler lowers the shared TIME field and posts again until it reaches zero, then
 * restores the button. The button's label also works as the lock: a new countdown starts only
 * while it shows the idle text.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornera.jubao.R;

/**
 * 身份验证
 */
public class IdentityVerificationActivity extends BaseActivity {

	private TextView tv_tip;
	private EditText et_tel, et_yzm;
	private ImageView iv_yzmClose;
	private TextView sendYzmBtn;
	private Button nextBtn;

	private int TIME = 60;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_identifity_verification);
		tv_tip = $(R.id.identifity_verification_tv_msg_tip);
		et_tel = $(R.id.identifity_verification_et_tel);
		et_yzm = $(R.id.identifity_verification_et_yzm);
		iv_yzmClose = $(R.id.identifity_verification_iv_yzm_close);
		sendYzmBtn = $(R.id.identifity_verification_btn_sendYzm);
		nextBtn = $(R.id.identifity_verification_btn_next);
		sendYzmBtn.setOnClickListener(this);
		iv_yzmClose.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		changeButtonBg(nextBtn, et_tel, et_yzm);
	}
	
	@Override
	protected void initData() {
		showBackBtn();
		setTitle("身份验证");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.identifity_verification_iv_yzm_close:
			et_yzm.setText("");
			break;
		case R.id.identifity_verification_btn_sendYzm:
			// A number made only of spaces counts as empty, because the check trims the text
			// first.
			if (!et_tel.getText().toString().trim().equals("")) {
				// The countdown starts only when the label reads the idle text and the trimmed
				// number has exactly 11 characters. A 10-digit number or a running countdown falls
				// through to the "please wait" toast.
				if (sendYzmBtn.getText().toString().equals("发送验证码")
						&& et_tel.getText().toString().trim().length() == 11) {
					sendYzmBtn.setText(TIME + "秒后重新获取");
					tv_tip.setVisibility(View.VISIBLE);
					// On an 11-character number, substring(7) keeps the last four characters:
					// 13812345678 gives 5678.
					tv_tip.setText("验证短信已发送至尾号"
							+ et_tel.getText().toString().trim().substring(7)
							+ "的手机号码，请注意查收！");
					sendYzmBtn
							.setTextColor(getResources().getColor(R.color.tv_gray)); // 灰色
					// The first tick comes one second after the click, so the label shows 60 for
					// that second.
					Message message = Message.obtain(myHandler, 1);
					myHandler.sendMessageDelayed(message, 1000);
				} else {
					showToastShort("请稍后...");
				}
			} else {
				showToastShort("请填写手机号码");
			}
			break;
		case R.id.identifity_verification_btn_next:
			// Request code 1 is what onActivityResult matches. KEY_FROM 1010 is passed on to the
			// target screen.
			startActivityForResult(new Intent(this, UpdateTradePasswordActivity1.class).putExtra("KEY_FROM", 1010), requestCode_1);
			break;
		default:
			break;
		}
	}
	
	/** requestCode */
	private final int requestCode_1 = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK for request 1 closes this screen. A cancelled result leaves it open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case requestCode_1:
				finish();
				break;
			default:
				break;
			}
		}
	}

	/** 验证码倒计时 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) { // handle message
			switch (msg.what) {
			case 1:
				// Starting from 60, the label counts down 59, 58 and so on. After the 60th tick
				// TIME is 0, so the label goes back to the idle text and TIME is reset to 60 for
				// the next round.
				TIME--;
				sendYzmBtn.setText((TIME) + "秒后重新获取");
				if (TIME > 0) {
					Message message = Message.obtain(myHandler, 1);
					myHandler.sendMessageDelayed(message, 1000);
				} else {
					sendYzmBtn.setText("发送验证码");
					sendYzmBtn.setTextColor(getResources().getColor(
							R.color.deep_orange)); // 橙色
					TIME = 60;
				}

				break;
			}
		}
	};
}
