/*
 * Turns the gesture password on or off and lets the user change it. It uses the stored int
 * SP_MAIN_NEED_GESTURE_PASSWORD, where a value above 0 means on. The switch and the change row
 * start from that flag. Toggling the switch or tapping the row launches GesturePasswordActivity
 * with a request code. onActivityResult then applies the outcome: it shows or hides the row,
 * clears stored data on turn-off, or resets the switch from the flag when the flow did not
 * succeed.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.view.custom.SwitchButton;

/**
* 手势密码
*/
public class ShouShiPasswordActivity extends BaseActivity{

	private SwitchButton switchButton;
	private LinearLayout updateShoushiPwdLay;
	/**
	 * Passed as KEY_GESTURE_FROM on every launch here and checked by back().
	 */
	private int from = 1;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_shoushi_password);
		
		switchButton = (SwitchButton) $(R.id.shoushi_pwd_switchBtn);
		updateShoushiPwdLay = (LinearLayout) $(R.id.update_shoushi_pwd_lay);
		
		final boolean isOpen = Utility.getIntFromMainSP(this, "SP_MAIN_NEED_GESTURE_PASSWORD", 0)>0 ;
		switchButton.setSelected(isOpen);
		switchButton.setListener(new SwitchButton.OnChangeListener() {
			
			@Override
			public void onChanged(boolean isOn) {
				// Acts only when the new position differs from the stored flag, so a switch state
				// that matches the flag starts no flow.
				if(isOn != Utility.getIntFromMainSP(ShouShiPasswordActivity.this, "SP_MAIN_NEED_GESTURE_PASSWORD", 0)>0){
					if(isOn){
						//设置收势密码
						startActivityForResult(new Intent(ShouShiPasswordActivity.this, GesturePasswordActivity.class).putExtra("KEY_FROM", 14).putExtra("KEY_GESTURE_FROM", from), 2);
					}else{
						//取消收势密码
						startActivityForResult(new Intent(ShouShiPasswordActivity.this, GesturePasswordActivity.class).putExtra("KEY_FROM", 12).putExtra("KEY_GESTURE_FROM", from), 3);
					}
				}
				
			}
		});
		if(isOpen){
			updateShoushiPwdLay.setVisibility(View.VISIBLE);
		}else{
			updateShoushiPwdLay.setVisibility(View.GONE);
		}
		updateShoushiPwdLay.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		showBackBtn();
		setTitle("手势密码");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_shoushi_pwd_lay:
			//修改手势密码
			startActivityForResult(new Intent(this, GesturePasswordActivity.class).putExtra("KEY_FROM", 122).putExtra("KEY_GESTURE_FROM", from), 0);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try{
			if(resultCode == RESULT_OK){
				switch (requestCode) {
				case 2://设置手势密码成功
					switchButton.setSelected(true);
					updateShoushiPwdLay.setVisibility(View.VISIBLE);
					break;
				case 3://取消手势密码成功
					// Turning off clears the flag and removes the stored gesture and its error
					// info here, so later reads of the flag see it off.
					Utility.saveIntToMainSP(this, "SP_MAIN_NEED_GESTURE_PASSWORD", 0);
					Utility.removeValueFromMainSP(this, "SP_MAIN_GESTURE_PASSWORD");
					Utility.removeValueFromMainSP(this, "SP_MAIN_GESTURE_PASSWORD_ERROR_INFO");
					switchButton.setSelected(false);
					updateShoushiPwdLay.setVisibility(View.GONE);
					break;
				case 0://验证通过后设置新手势密码
					startActivity(new Intent(this, GesturePasswordActivity.class).putExtra("KEY_FROM", 14).putExtra("KEY_GESTURE_FROM", from));
					break;
				}
			}else if(resultCode == 100){
				switch (requestCode) {
				case 0:
				case 3:
					super.back();
					break;
				}
			}else{
				switch (requestCode) {
				case 3:
				case 2:
					// Any non-OK result for requests 2 or 3 resyncs the switch to the stored flag.
					// For example, a cancelled setup with the flag at 0 turns the switch back off.
					switchButton.setSelected(Utility.getIntFromMainSP(this, "SP_MAIN_NEED_GESTURE_PASSWORD", 0)>0 );
					break;
				case 1:
					super.back();
					break;
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void back() {
		switch (from) {
		// When from is 13, the next screen depends on the flag: the gesture check if it is set,
		// otherwise MainActivity. super.back() follows in every case.
		case 13:
			if(Utility.getIntFromMainSP(this, "SP_MAIN_NEED_GESTURE_PASSWORD", 0) >0){
				startActivity(new Intent(this, GesturePasswordActivity.class).putExtra("KEY_GESTURE_FROM", from).putExtra("KEY_NEED_BACK", getIntent().getBooleanExtra("KEY_NEED_BACK", true)));
			}else{
				startActivity(new Intent(this, MainActivity.class));
			}
			break;
		}
		super.back();
	}
	
}
