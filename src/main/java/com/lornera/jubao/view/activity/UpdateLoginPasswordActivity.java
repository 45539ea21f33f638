/*
 * Presents old, new and repeat login-password fields, each paired with a clear icon that empties
 * it. initView pairs each field with its icon in maps under "et" and "iv" and passes them to
 * isVisibleCloseIcon with the commit button. It also hands all three fields to changeButtonBg.
 * Commit compares only the trimmed new and repeat entries. A mismatch shows a dialog that clears
 * both fields, and a match shows a success toast and finishes.
 */
package com.lornera.jubao.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lornera.jubao.R;
import com.lornera.jubao.view.custom.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UpdateLoginPasswordActivity extends BaseActivity{
	
	private EditText et_oldPwd;
	private ImageView iv_oldColse;
	private EditText et_newPwd;
	private ImageView iv_newClose;
	private EditText et_againNewPwd;
	private ImageView iv_againNewClose;
	private Button commitBtn;
	private CustomDialog customDialog = null;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_update_login_pwd);
		et_oldPwd = (EditText) $(R.id.update_login_pwd_et_old_pwd);
		iv_oldColse = (ImageView) $(R.id.update_login_pwd_iv_old_pwd_close);
		et_newPwd = (EditText) $(R.id.update_login_pwd_et_new_pwd);
		iv_newClose = (ImageView) $(R.id.update_login_pwd_et_new_pwd_close);
		et_againNewPwd = (EditText) $(R.id.update_login_pwd_et_again_new_pwd);
		iv_againNewClose = (ImageView) $(R.id.update_login_pwd_et_again_new_pwd_close);
		commitBtn = (Button) $(R.id.update_login_pwd_btn_commit);
		iv_oldColse.setOnClickListener(this);
		iv_newClose.setOnClickListener(this);
		iv_againNewClose.setOnClickListener(this);
		commitBtn.setOnClickListener(this);
		// The two arrays are index-aligned: field i pairs with icon i, so their order must stay
		// the same.
		EditText[] eTexts = {et_oldPwd,et_newPwd,et_againNewPwd};
		ImageView[] iViews = {iv_oldColse,iv_newClose,iv_againNewClose};
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String,Object>>();
		for(int i=0;i<eTexts.length;i++){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("et", eTexts[i]);
			map.put("iv", iViews[i]);
			list.add(map);
		}
		changeButtonBg(commitBtn,et_oldPwd,et_newPwd,et_againNewPwd);
		isVisibleCloseIcon(commitBtn, list);
	}

	@Override
	protected void initData() {
		setTitle("修改登录密码");
		showBackBtn();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_login_pwd_iv_old_pwd_close:
			et_oldPwd.setText("");
			break;
		case R.id.update_login_pwd_et_new_pwd_close:
			et_newPwd.setText("");
			break;
		case R.id.update_login_pwd_et_again_new_pwd_close:
			et_againNewPwd.setText("");
			break;
		case R.id.update_login_pwd_btn_commit:
			commitUpdate();
			break;
		default:
			break;
		}
	}

	private void commitUpdate(){
		// Trimming makes "abc1 " and "abc1" compare equal.
		if(!et_newPwd.getText().toString().trim().equals(et_againNewPwd.getText().toString().trim())){
			// A new dialog is built on each mismatch. It is kept in a field so the button listener
			// can dismiss it.
			customDialog = new CustomDialog(this);
			customDialog.showUpdateLoginPwdTip("", "两次密码输入不一致，请重新输入。", "确 定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					et_newPwd.setText("");
					et_againNewPwd.setText("");
					customDialog.dismiss();
				}
			});
			return;
		}
		showToastShort("登录密码修改成功");
		finish();
	}
	
}
