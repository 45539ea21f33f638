/*
 * Verifies a phone number either for a forgotten password or for changing the bound phone,
 * depending on the KEY_FROM extra (1015 or 1016). Each input field is paired with its clear icon
 * in a list of maps, which the base class uses for icon visibility and button state. The send-code
 * button starts a 60-second countdown run by a Handler posting one message a second. Submitting
 * either chains to the new-password screen and passes its OK result back up, or broadcasts the new
 * number within this app and finishes.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 验证手机号（忘记密码或修改绑定手机）
 */
public class BindingTelephoneActivity extends BaseActivity
{
	private ImageView iv_telNumClose, iv_yzmClose;
	private EditText et_telNum, et_yzm;
	private Button sendYZmBtn, bindTelBtn;
	private TextView updatePwdTipTv;

	/**
	 * Countdown seconds remaining, reset to 60 when the countdown ends.
	 */
	private int TIME = 60;
	/**
	 * Stays 0 when no KEY_FROM extra can be read, and 0 is handled like 1016 by commit.
	 */
	private int flag = 0;// 1015 忘记密码 1016 改绑手机号
	private int requestCode_next = 1;

	/**
	 * Each entry holds an "et" EditText and its matching "iv" clear icon, built pairwise in
	 * initData.
	 */
	private List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void initView()
	{
		setContentView(R.layout.activity_binding_tel);
		et_telNum = (EditText) $(R.id.binding_tel_et_tel);
		et_yzm = (EditText) $(R.id.binding_tel_et_msg);

		iv_telNumClose = (ImageView) $(R.id.binding_tel_iv_telphone_close);
		iv_yzmClose = (ImageView) $(R.id.binding_tel_iv_msg_close);

		bindTelBtn = (Button) $(R.id.binding_tel_btn_bind);
		sendYZmBtn = (Button) $(R.id.binding_tel_btn_sendYzm);

		updatePwdTipTv = (TextView) $(R.id.binding_tel_tv_tip);

		iv_telNumClose.setOnClickListener(this);
		iv_yzmClose.setOnClickListener(this);

		sendYZmBtn.setOnClickListener(this);
		bindTelBtn.setOnClickListener(this);

		changeButtonBg(bindTelBtn, et_telNum, et_yzm);
	};

	@Override
	protected void initData()
	{
		showBackBtn();

		// The two arrays are index-aligned: entry i of each belongs to the same field.
		EditText[] editTexts = new EditText[] { et_telNum, et_yzm };
		ImageView[] imageViews = new ImageView[] { iv_telNumClose, iv_yzmClose };
		for (int i = 0; i < editTexts.length; i++)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("et", editTexts[i]);
			map.put("iv", imageViews[i]);
			list.add(map);
		}

		isVisibleCloseIcon(bindTelBtn, list);
		try
		{
			// getExtras() can return null when the intent has no extras; the resulting exception
			// is caught and flag keeps 0.
			flag = this.getIntent().getExtras().getInt("KEY_FROM");
			if (flag == 1015)
			{
				this.setTitle("忘记密码");
				updatePwdTipTv.setVisibility(View.VISIBLE);
				bindTelBtn.setText("下一步");
			} else if (flag == 1016)
			{
				this.setTitle("修改绑定手机");
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.binding_tel_iv_telphone_close:
			{
				et_telNum.setText("");
			} break;
			case R.id.binding_tel_iv_msg_close:
			{
				et_yzm.setText("");
			} break;
			case R.id.binding_tel_btn_sendYzm:
			{
				if (!et_telNum.getText().toString().trim().equals(""))
				{
					// The label doubles as the countdown state: it only reads "发送验证码" when no
					// countdown is running, so a second tap cannot start a parallel countdown.
					if (sendYZmBtn.getText().toString().equals("发送验证码"))
					{
						Message msg = Message.obtain(myHandler, 1);
						myHandler.sendMessage(msg);
					} else
					{
						showToastShort("请稍后...");
					}
				} else
				{
					showToastShort("请填写手机号码");
				}
			} break;
			case R.id.binding_tel_btn_bind:
			{
				commit();
			} break;

			default:
			break;
		}
	}

	private void commit()
	{
		// Password reset continues on UpdateTradePasswordActivity1 (KEY_FROM 1010); this screen
		// finishes only when onActivityResult sees RESULT_OK.
		if (flag == 1015)// 忘记密码
		{
			// 跳转设置新交易密码页面
			this.startActivityForResult(new Intent(BindingTelephoneActivity.this, UpdateTradePasswordActivity1.class).putExtra("KEY_FROM", 1010), requestCode_next);
		} else
		{
			// 使用广播修改绑定手机号
			Intent intent = new Intent();
			intent.setAction("bindingTel");
			// setPackage limits delivery of the "bindingTel" broadcast to receivers inside this
			// application.
			intent.setPackage(getPackageName());
			intent.putExtra("tel", et_telNum.getText().toString().trim());
			sendBroadcast(intent);
			setResult(RESULT_OK);
			finish();
			showToastShort("手机修改绑定成功");
		}
	}

	Handler myHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1:
				{
					// The label shows the current value before decrementing. When TIME is 1 it
					// drops to 0 and the label is reset in the same pass, so the visible sequence
					// runs from 60 down to 2.
					sendYZmBtn.setText(TIME + "秒后重新获取");
					sendYZmBtn.setTextColor(getResources().getColor(R.color.tv_gray));
					TIME--;
					if (TIME > 0)
					{
						Message nextMsg = Message.obtain(myHandler, 1);
						// Each message schedules the next one a second later, so only one chain is
						// active at a time.
						myHandler.sendMessageDelayed(nextMsg, 1000);
					} else
					{
						sendYZmBtn.setText("发送验证码");
						sendYZmBtn.setTextColor(getResources().getColor(R.color.deep_orange));
						TIME = 60;
					}
				} break;

				default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == RESULT_OK)
		{
			// Only the reset screen's OK result is forwarded; a cancelled reset leaves this screen
			// open.
			if (requestCode == requestCode_next)
			{
				setResult(RESULT_OK);
				finish();
			}
		}
	}
}
