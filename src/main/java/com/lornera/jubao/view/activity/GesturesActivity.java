/*
 * Shows the gesture-lock settings: a switch that reflects the "SP_MAIN_NEED_GESTURE_PASSWORD"
 * flag, a change-pattern row and a forgotten-pattern row. Each action opens
 * GesturePasswordActivity or LoginActivity for a result. onActivityResult then chains the next
 * step by request code, updates the switch, and clears stored pattern data when the lock is turned
 * off. Result 100 means GesturePasswordActivity locked the user out. The "KEY_FROM" extra changes
 * what back() opens next.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lornera.elementlib.common.LogTool;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.lornera.jubao.view.custom.SwitchButton;

/**
 * 手势密码
 */
public class GesturesActivity extends BaseActivity {
	private SwitchButton switchButton;
	private LinearLayout updateLayout,forgetLayout;
	private ImageView forgetLine;
	/**
	 * 1 by default. 13 when opened from the forgotten-pattern button, which shows the forgot row
	 * and changes back().
	 */
	private int from = 1;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_gestures);
		switchButton = (SwitchButton)findViewById(R.id.gestures_tobtn);
		updateLayout = (LinearLayout)findViewById(R.id.gestures_update_lay);
		forgetLine = (ImageView)findViewById(R.id.gestures_forget_line);
		forgetLayout = (LinearLayout)findViewById(R.id.gestures_forget_lay);
		updateLayout.setOnClickListener(this);
		forgetLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		try{
			from = getIntent().getIntExtra("KEY_FROM", 1);
			showBackBtn();
			setTitle(getString(R.string.more_gestures));
			boolean isOpen = Utility.getIntFromMainSP(this,"SP_MAIN_NEED_GESTURE_PASSWORD", 0)>0?true:false;
			switchButton.setSelected(isOpen);
			switchButton.setListener(new SwitchButton.OnChangeListener() {
				@Override
				public void onChanged(boolean isOpen) {
					// A screen opens only when the new switch state differs from the stored flag.
					// The switch is restored from the flag if that screen is cancelled.
					if (isOpen != Utility.getIntFromMainSP(GesturesActivity.this,"SP_MAIN_NEED_GESTURE_PASSWORD", 0)>0) {
						if (isOpen) {
							startActivityForResult(new Intent(GesturesActivity.this,GesturePasswordActivity.class).putExtra("KEY_FROM", 14).putExtra("KEY_GESTURE_FROM", from),2);
						} else {
							startActivityForResult(new Intent(GesturesActivity.this,GesturePasswordActivity.class).putExtra("KEY_FROM", 12).putExtra("KEY_GESTURE_FROM", from),3);
						}
					}
				}
			});
			// The change-pattern row's parent is shown only while the lock is on.
			if(isOpen){
				((LinearLayout)updateLayout.getParent()).setVisibility(View.VISIBLE);
			}else{
				((LinearLayout)updateLayout.getParent()).setVisibility(View.GONE);
			}
			if(from == 1){
				forgetLine.setVisibility(View.GONE);
				forgetLayout.setVisibility(View.GONE);
			}
		}catch(Exception e){
			LogTool.e(TAG,e);
		}
	}

	@Override
	public void onClick(View v) {
		try{
			switch(v.getId()){
			case R.id.gestures_update_lay:
				// Changing the pattern first checks the old one (request 0). On success the new
				// pattern is drawn in mode 14.
				startActivityForResult(new Intent(this,GesturePasswordActivity.class).putExtra("KEY_FROM", 12).putExtra("KEY_GESTURE_FROM", from), 0);
				break;
			case R.id.gestures_forget_lay:
				Utility.setCurrentAccount(this, null);
				// Clears the account and goes through login (request 1). A successful login leads
				// to drawing a new pattern (request 4) and then the main screen.
				startActivityForResult(new Intent(this,LoginActivity.class).putExtra("KEY_FROM", 13),1);
				break;
			}
		}catch(Exception e){
			LogTool.e(TAG,e);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			try {
				switch (requestCode) {
				case 0:
					startActivity(new Intent(this, GesturePasswordActivity.class).putExtra("KEY_FROM", 14).putExtra("KEY_GESTURE_FROM", from));
					break;
				case 1:
					startActivityForResult(new Intent(this, GesturePasswordActivity.class).putExtra("KEY_FROM", 14).putExtra("KEY_GESTURE_FROM", from),4);
					break;
				case 2:
					switchButton.setSelected(true);
					((LinearLayout)updateLayout.getParent()).setVisibility(View.VISIBLE);
					break;
				case 3:
					// Turning the lock off needs a successful check (request 3). It clears the
					// flag, the stored pattern and the failure record together.
					Utility.saveIntToMainSP(this,"SP_MAIN_NEED_GESTURE_PASSWORD", 0);
					Utility.removeValueFromMainSP(this,"SP_MAIN_GESTURE_PASSWORD");
					Utility.removeValueFromMainSP(this,"SP_MAIN_GESTURE_PASSWORD_ERROR_INFO");
					switchButton.setSelected(false);
					((LinearLayout)updateLayout.getParent()).setVisibility(View.GONE);
					break;
				case 4:
					startActivity(new Intent(this, MainActivity.class));
					super.back();
					break;
				}
			} catch (Exception e) {
				LogTool.e(TAG, e);
			}
		} else if(resultCode==100){
			try {
				switch (requestCode) {
				case 0:
				case 3:
					super.back();
					break;
				}
			} catch (Exception e) {
				LogTool.e(TAG, e);
			}
		} else {
			try {
				switch (requestCode) {
				case 1:
					super.back();
					break;
				case 2:
				case 3:
					switchButton.setSelected(Utility.getIntFromMainSP(this,"SP_MAIN_NEED_GESTURE_PASSWORD", 0)>0?true:false);
					break;
				}
			} catch (Exception e) {
				LogTool.e(TAG, e);
			}
		}
	}

	@Override
	protected void back() {
		switch(from){
		case 13:
			// With the lock on, GesturePasswordActivity opens without "KEY_FROM", so its default
			// mode 10 checks the stored pattern or creates one if none is stored.
			if(Utility.getIntFromMainSP(this,"SP_MAIN_NEED_GESTURE_PASSWORD", 0)>0){
				startActivity(new Intent(this, GesturePasswordActivity.class)
					.putExtra("KEY_GESTURE_FROM", from)
					.putExtra("KEY_NEED_BACK", getIntent().getBooleanExtra("KEY_NEED_BACK", true)));
			}else{
				startActivity(new Intent(this, MainActivity.class));
			}
			break;
		}
		super.back();
	}
}
