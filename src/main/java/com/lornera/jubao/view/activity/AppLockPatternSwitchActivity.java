/*
 * Lets the signed-in user switch the lock pattern on or off and open the edit screen. onResume
 * reads the stored state into the toggle, and shows the reset row only when a pattern exists. The
 * toggle's listener then turns a user flip into a screen launch: the setup screen when checked,
 * the close screen when unchecked. The close screen reports back through onActivityResult, which
 * removes the pattern. Nothing here saves the checked state itself, so the next resume undoes a
 * cancelled setup or close.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.util.LockPatternHelper;

/**
 * Settings screen for turning the lock pattern on or off. After every resume the toggle matches
 * LockPatternHelper.hasPatternForCurrentUser().
 */
public class AppLockPatternSwitchActivity extends TitleBarActivity {
	private ToggleButton toggleSwitch;
	private LinearLayout resetLayout;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_app_lockpattern_switch);
		super.initViews();

		setTitleText("手势密码");
		toggleSwitch = (ToggleButton) findViewById(R.id.switch_app_switchpattern);
		resetLayout = (LinearLayout) findViewById(R.id.llayout_app_switchpattern_reset);
		
		setSwipeBackEnabled(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the one openPatternClose uses, so only a confirmed close (RESULT_OK)
		// deletes the pattern stored under the user's productCode.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			LockPatternHelper.removePattern(getAppUser().productCode);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		// finish does not stop this method, so the sync below still runs.
		if (getAppUser() == null) {
			finish();
		}

		// Detach the listener while the toggle is synced with the saved state
		toggleSwitch.setOnCheckedChangeListener(null);
		if (LockPatternHelper.hasPatternForCurrentUser()) {
			toggleSwitch.setChecked(true);
			resetLayout.setVisibility(View.VISIBLE);
		} else {
			toggleSwitch.setChecked(false);
			resetLayout.setVisibility(View.GONE);
		}
		// The listener is bound again only after syncing, so the setChecked calls above launch no
		// screen.
		bindToggleListener();

		super.onResume();
	}

	@Override
	public void initListeners() {
		setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		resetLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EkIntent intent = new EkIntent(AppLockPatternSwitchActivity.this, AppLockPatternEditActivity.class);
				startActivityNeedUser(intent, true);
			}
		});
	}

	private void bindToggleListener() {
		toggleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					openPatternSetup();
				} else {
					openPatternClose();
				}
			}
		});
	}

	public void openPatternSetup() {
		EkIntent intent = new EkIntent(AppLockPatternSwitchActivity.this, AppLockPatternActivity.class);
		intent.putFromActivity(AppLockPatternSwitchActivity.class.getName());
		startActivityNeedUser(intent, true);
	}

	public void openPatternClose() {
		EkIntent intent = new EkIntent(AppLockPatternSwitchActivity.this, AppLockpatternCloseActivity.class);
		intent.putFromActivity(AppLockPatternSwitchActivity.class.getName());
		startActivityForResult(intent, 0);
	}
}
