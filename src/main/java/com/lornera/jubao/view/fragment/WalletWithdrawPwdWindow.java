/*
 * A centered 300dp dialog that asks for the trade password before a withdrawal and shows the
 * amount. Callers attach submit and cancel listeners after initViews. On submit they read
 * getPassword. Every dismissal clears the field, so each showing starts empty. Touching outside
 * does not close it.
 */
package com.lornera.jubao.view.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.widget.BaseDialog;

public class WalletWithdrawPwdWindow extends BaseDialog {

	private EditText pwdEdit;
	private TextView moneyView;
	private Button submitButton;
	private Button cancelButton;
	private ImageButton closeButton;

	public WalletWithdrawPwdWindow(Context context, int resId) {
		super(context, resId);
	}

	@Override
	public int getDialogWidth() {
		return CommonUtil.dpToPx(300.0F);
	}

	/**
	 * The dialog does not check the input. The listener is expected to read it with getPassword.
	 */
	public void setSubmitListener(View.OnClickListener listener) {
		submitButton.setOnClickListener(listener);
	}
	
	@Override
	public void initViews(View settingsView) {
		cancelButton = (Button) settingsView.findViewById(R.id.btn_wallet_withdraw_tradepwd_cancel);
		submitButton = (Button) settingsView.findViewById(R.id.btn_wallet_withdraw_tradepwd_submit);
		moneyView = (TextView) settingsView.findViewById(R.id.tv_wallet_withdraw_tradepwd_money);
		pwdEdit = (EditText) settingsView.findViewById(R.id.et_wallet_withdraw_tradepwd_pwd);
		closeButton = (ImageButton) settingsView.findViewById(R.id.imgBtn_wallet_withdraw_tradepwd_cancel);
		
		//设置提现密码窗口点击外部不能取消
		setCanceledOnTouchOutside(false);
		
		// Any dismissal wipes the typed password, whether from cancel, close or the caller after
		// submit, so it never carries over to the next showing.
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				clearPassword();
			}
		});
	}
	
	/**
	 * A null amount leaves the previous text in place. Html.fromHtml turns &#165; into the yen
	 * sign before the formatted amount.
	 */
	public void setMoney(Double money) {
		if (money != null) {
			moneyView.setText(Html.fromHtml("&#165;" + CommonUtil.formatAmountHalfUp(money)));
		}
	}

	@Override
	public int getGravity() {
		return Gravity.CENTER;
	}
	
	/**
	 * The cancel button and the close icon share one listener, so both act the same way.
	 */
	public void setCancelListener(View.OnClickListener listener) {
		cancelButton.setOnClickListener(listener);
		closeButton.setOnClickListener(listener);
	}

	@Override
	public int getAnimationStyle() {
		return android.R.style.Animation_Dialog;
	}

	/**
	 * Returns the raw field text. After clearPassword or a dismiss this is the empty string, not
	 * null.
	 */
	public String getPassword() {
		return pwdEdit.getText().toString();
	}
	
	public void clearPassword() {
		pwdEdit.setText("");
	}
}
