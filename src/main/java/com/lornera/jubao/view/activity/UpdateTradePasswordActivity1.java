/*
 * Runs one screen for three trade-password flows, picked by the integer "KEY_FROM" extra. initView
 * binds the views and click handlers, then initData reads the mode into flag and shows the
 * matching layout, title and button. A commit click runs validate, which compares the paired
 * entries and shows a dialog on a mismatch; only on a match does it call commit, which closes the
 * screen with a result chosen by the mode. The forget-password link opens BindingTelephoneActivity
 * for a result, and an OK from it closes this screen with OK too.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.view.custom.CustomDialog;

public class UpdateTradePasswordActivity1 extends BaseActivity {

	private LinearLayout protocalLayout, setPwdLayout, updatePwdLayout,
			setPwdProgressLayout, rootLayout;
	private TextView forgetPwdTextView;
	private EditText tradePwd, againTradePwd, updateOldPwdEditText,
			updateAgainPwd, updateNewPwdEditText;
	private Button commitBtn;
	private CustomDialog customDialog = null;
	/**
	 * flag holds the mode read in initData and is checked again in validate and commit;
	 * requestCode_FORGETPWD links the forget-password launch to its check in onActivityResult.
	 */
	private int flag = 0, requestCode_FORGETPWD = 1;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_update_trade_password_1);
		tradePwd = (EditText) $(R.id.set_trade_pwd_1_et);
		againTradePwd = (EditText) $(R.id.set_trade_pwd_1_et_again);
		commitBtn = (Button) $(R.id.update_trade_pwd_1_btn_commit);
		updateOldPwdEditText = (EditText) $(R.id.update_trade_pwd_1_et_old_pwd);
		updateNewPwdEditText = (EditText) $(R.id.update_trade_pwd_1_et_new_pwd);
		updateAgainPwd = (EditText) $(R.id.update_trade_pwd_1_et_again_new_pwd);
		forgetPwdTextView = (TextView) $(R.id.update_trade_pwd_tv_forget_pwd);
		rootLayout = (LinearLayout) $(R.id.update_trade_pwd_root_lay);
		setPwdProgressLayout = (LinearLayout) $(R.id.set_trade_pwd_lay_progress);
		protocalLayout = (LinearLayout) $(R.id.update_trade_pwd_1_lay_protocal);
		setPwdLayout = (LinearLayout) $(R.id.update_trade_pwd_1_lay_set);
		updatePwdLayout = (LinearLayout) $(R.id.update_trade_pwd_1_lay_update);
		commitBtn.setOnClickListener(this);
		forgetPwdTextView.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		try {
			showBackBtn();
			// getExtras() returns null when the intent has no extras, so this line throws; the
			// catch below swallows it, flag stays 0 and none of the three branches runs.
			flag = getIntent().getExtras().getInt("KEY_FROM", 0);
			if (flag == 1009) {
				setTitle("设置密码");
				rootLayout.setBackgroundColor(getResources().getColor(
						R.color.white));
				setPwdProgressLayout.setVisibility(View.VISIBLE);
				protocalLayout.setVisibility(View.VISIBLE);
				setPwdLayout.setVisibility(View.VISIBLE);
				commitBtn.setText("开 通");
				changeButtonBg(commitBtn, tradePwd, againTradePwd);
			} else if (flag == 1010) {
				setPwdLayout.setVisibility(View.VISIBLE);
				setTitle("设置交易密码");
				changeButtonBg(commitBtn, tradePwd, againTradePwd);
				forgetPwdTextView.setVisibility(View.GONE);
			} else if (flag == 1014) {
				updatePwdLayout.setVisibility(View.VISIBLE);
				setTitle("修改交易密码");
				changeButtonBg(commitBtn, updateAgainPwd, updateNewPwdEditText,
						updateOldPwdEditText);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_trade_pwd_tv_forget_pwd: {
			// The launched screen gets mode 1015; only its OK result matters here.
			startActivityForResult(
					new Intent(this, BindingTelephoneActivity.class)
							.putExtra("KEY_FROM", 1015),
					requestCode_FORGETPWD);
			break;
		}
		case R.id.update_trade_pwd_1_btn_commit: {
			if (validate()) {
				commit();
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A canceled return or another request code leaves this screen open.
		if (RESULT_OK == resultCode
				&& requestCode == requestCode_FORGETPWD) {
			setResult(RESULT_OK);
			finish();
		}
	}

	private void commit() {

		if (flag == 1010) {
			setResult(RESULT_OK);
			finish();
			showToastShort("交易密码设置成功");

		} else if (flag == 1009) {
			setResult(RESULT_OK);
			finish();

		} else if (flag == 1014) {

			// No result is set in this mode, so the caller receives the default RESULT_CANCELED,
			// unlike modes 1009 and 1010.
			finish();
			showToastShort("交易密码修改成功");
		}

	}

	private boolean validate() {
		// This local flag shadows the mode field, which is why the mode test below reads
		// this.flag. It turns true only in the final else, so a mismatch or a caught exception
		// returns false.
		boolean flag = false;
		try {
			// The two set-password fields are compared first. In mode 1014 the new and repeated
			// change-password fields are compared next.
			if (tradePwd.getVisibility() == View.VISIBLE
					&& againTradePwd.getVisibility() == View.VISIBLE
					&& !tradePwd.getText().toString()
							.equals(againTradePwd.getText().toString())) {
				customDialog = new CustomDialog(this);
				customDialog
						.showUpdateLoginPwdTip(
								"",
								"两次密码输入不一致，请重新输入。",
								"确 定",
								new android.view.View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// Clears both entries so the pair is retyped; the listener
										// reads customDialog when clicked, and that field points
										// at the dialog just created.
										tradePwd.setText("");
										againTradePwd.setText("");
										customDialog.dismiss();
									}
								});
			} else if (this.flag == 1014
					&& !updateNewPwdEditText.getText().toString()
							.equals(updateAgainPwd.getText().toString())) {
				customDialog = new CustomDialog(this);
				customDialog
						.showUpdateLoginPwdTip(
								"",
								"两次密码输入不一致，请重新输入。",
								"确 定",
								new android.view.View.OnClickListener() {

									@Override
									public void onClick(View v) {
										updateNewPwdEditText.setText("");
										updateAgainPwd.setText("");
										customDialog.dismiss();
									}
								});
			} else {
				// Reached when no compared pair differs; two empty fields also count as equal, so
				// blank entries get here.
				flag = true;
			}
		} catch (Exception e) {
		}
		return flag;
	}
}
