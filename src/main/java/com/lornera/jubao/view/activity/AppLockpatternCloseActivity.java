/*
 * Asks the user to redraw the stored lock pattern before the pattern is switched off. It borrows
 * the unlock gate's layout and miss counting, but a correct drawing returns RESULT_OK to the
 * caller instead of going home. The back button or a close broadcast finishes it with no result
 * set. A fifth wrong drawing after four misses still logs the user out.
 */
package com.lornera.jubao.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.util.LockPatternHelper;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.model.ValueHolder;
import com.lornera.jubao.view.event.SelectionListener;
import com.lornera.jubao.view.fragment.AppLockPatternFrag;

public class AppLockpatternCloseActivity extends TitleBarActivity {
	private TextView userText;
	private TextView infoText;
	private TextView manageText;
	private TextView changeUserText;
	private AppLockPatternFrag patternFragment;
	/**
	 * Same count as the unlock gate: misses 1 to 4 show the remaining chances, and a fifth wrong
	 * drawing triggers logout.
	 */
	private int errorCount = 1;
	/**
	 * Nothing in this class assigns user, so it stays null and the checks below compare against
	 * the current user's pattern.
	 */
	private ProductInfo user;
	/**
	 * Registered at the end of initListeners and removed in onDestroy.
	 */
	private BroadcastReceiver closeReceiver;

	@Override
	public void initViews() {
		// Reuses the validation layout, so afterInitViews hides the user, manage and change-user
		// views that do not apply here.
		setContentView(R.layout.activity_app_lockpattern_valid);
		super.initViews();

		patternFragment = new AppLockPatternFrag();
		attachPatternFragment();

		userText = (TextView) findViewById(R.id.tv_app_lockpattern_valid_user);
		infoText = (TextView) findViewById(R.id.tv_app_lockpattern_valid_info);
		manageText = (TextView) findViewById(R.id.tv_app_lockpattern_valid_manage);
		changeUserText = (TextView) findViewById(R.id.tv_app_lockpattern_valid_changeuser);

		setTitle(R.string.title_app_validpattern);
		showInfo("绘制解锁图案", true);
	}

	@Override
	protected void onDestroy() {
		if (closeReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void afterInitViews() {
		userText.setVisibility(View.GONE);
		manageText.setVisibility(View.GONE);
		changeUserText.setVisibility(View.GONE);
	}

	@Override
	public void initListeners() {
		// Finishing without setResult returns RESULT_CANCELED, so the switch screen keeps the
		// pattern.
		setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		patternFragment.setListener(new SelectionListener() {

			@Override
			public void setItemChecked(String res, boolean valid) {
				// Same order as the unlock gate: with errorCount at 5 after four misses, a valid
				// wrong drawing logs out here; too-short drawings never count.
				if (errorCount >= 5 && valid && !res.equals(user == null ? LockPatternHelper.getPatternForCurrentUser() : LockPatternHelper.getPattern(user.productCode))) {
					showInfo("已输错超过5次！", false);
					EkIntent intent = new EkIntent(AppLockpatternCloseActivity.this, ActLoginActivity.class);
					intent.putExtra("INTENT_KEY_PATTERN_VALIDFLAG", new ValueHolder(1));
					logoutTo(intent);
					finish();
					return;
				}
				if (!valid) {
					showInfo("输入错误，最少连接4个点", false);
				} else if (!res.equals(user == null ? LockPatternHelper.getPatternForCurrentUser() : LockPatternHelper.getPattern(user.productCode))) {
					showInfo(String.format("您已输错%d次，还剩%d次机会", errorCount, 5 - errorCount), false);
					// For example, the first miss shows 1 wrong, 4 left and moves errorCount to 2.
					errorCount++;
				} else {
					finishWithResult();
				}
			}

			@Override
			public void setAllChecked(boolean chk) {

			}

			@Override
			public void setItemEnabled(String res, boolean enabled) {

			}

		});
		
		closeReceiver = new BroadcastReceiver() {       
            public void onReceive(Context context, Intent intent) {
            	// Closes without a result, which the caller treats as cancelled.
            	AppLockpatternCloseActivity.this.finish();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver, new IntentFilter("com.lornera.jubao.view.app.patter.invalid"));
	}
	
	/**
	 * Adds the drawing fragment into the shared layout's pattern container.
	 */
	public void attachPatternFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.add(R.id.flayout_app_lockpattern_valid_pattern, patternFragment);
		transaction.commit();
	}

	private void showInfo(String info, boolean normal) {
		infoText.setText(info);
		if (!normal) {
			infoText.setTextColor(ContextCompat.getColor(this, R.color.primary_txt_red_heavy));
		} else {
			infoText.setTextColor(ContextCompat.getColor(this, R.color.primary_txt_gray_light));
		}
	}

	private void finishWithResult() {
		// AppLockPatternSwitchActivity removes the pattern only when it gets RESULT_OK for request
		// code 0.
		setResult(RESULT_OK);
		finish();
	}
}
