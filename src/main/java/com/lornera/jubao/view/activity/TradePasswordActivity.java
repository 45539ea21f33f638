/*
 * Trade-password hub with two rows: one opens the change-password screen and the other opens the
 * forgotten-password screen. Both rows use this activity's onClick.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.lornera.jubao.R;

/**
 * 交易密码页面
 */
public class TradePasswordActivity extends BaseActivity {
	private LinearLayout updatePassword, forgetPassword;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_trade_password);
		updatePassword = (LinearLayout) findViewById(R.id.trade_password_update_next_lay);
		forgetPassword = (LinearLayout) findViewById(R.id.trade_password_forget_next_lay);
		// Both rows share this activity as the listener, and onClick tells them apart by view id.
		updatePassword.setOnClickListener(this);
		forgetPassword.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		showBackBtn();
		setTitle("交易密码");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The change screen receives KEY_FROM set to 30; the forgot screen is opened with no
		// extras.
		case R.id.trade_password_update_next_lay:
			// 修改交易密码
			startActivity(new Intent(this, UpdateTradePasswordActivity.class)
					.putExtra("KEY_FROM", 30));
			break;
		case R.id.trade_password_forget_next_lay:
			// 忘记交易密码
			startActivity(new Intent(this, ForgetTradePasswordActivity.class));
			break;
		default:
			break;
		}

	}

}
