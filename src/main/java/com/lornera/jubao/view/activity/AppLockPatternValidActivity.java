/*
 * Guards entry to the home screen with the stored lock pattern. initViews attaches the pattern
 * fragment and finds the texts, afterInitViews reads the ProductInfo passed in, and initListeners
 * wires the fragment's callback and a local close broadcast. Each finished drawing arrives in
 * setItemChecked. There it is rejected as too short, counted as a miss, ends in logout, or passes
 * to navigateHome. The pattern compared is the passed user's, found by productCode, or the current
 * user's when no user was passed.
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
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.LockPatternHelper;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.model.ValueHolder;
import com.lornera.jubao.service.model.sso.SsoRequest;
import com.lornera.jubao.ui.root.home.AppHomeActivity;
import com.lornera.jubao.view.event.SelectionListener;
import com.lornera.jubao.view.fragment.AppLockPatternFrag;

/**
 * Gate shown before the home screen. The user must redraw the stored pattern and is logged out on
 * a fifth wrong drawing after four misses.
 */
public class AppLockPatternValidActivity extends TitleBarActivity {
	private TextView userText;
	private TextView infoText;
	private TextView manageText;
	private TextView changeUserText;
	private AppLockPatternFrag patternFragment;
	/**
	 * Starts at 1 so the message counts the miss just made. The first miss reads 1 wrong, 4 left.
	 * After four misses it is 5, and a further wrong drawing leads to logout.
	 */
	private int errorCount = 1;
	private ProductInfo user;
	/**
	 * Registered at the end of initListeners and unregistered in onDestroy; the null check there
	 * covers a destroy before registration.
	 */
	BroadcastReceiver closeReceiver;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_app_lockpattern_valid);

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
		isMainPage = true;
		// May be null; each later use either checks for null or, in the manage link, passes it on
		// as it is.
		user = getCommonParam(ProductInfo.class);
		if (user != null) {
			if (!CommonUtil.isEmpty(user.startDate)) {
				userText.setText("欢迎您，" + user.startDate);
			} else {
				userText.setText("欢迎您");
			}
		}
	}

	@Override
	public void initListeners() {
		manageText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EkIntent intent = new EkIntent(AppLockPatternValidActivity.this, AppLockPatternManageActivity.class);
				intent.putParam(user);
				startActivity(intent);
			}
		});
		changeUserText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EkIntent intent = new EkIntent(AppLockPatternValidActivity.this, ActLoginActivity.class);
				startActivity(intent);
			}
		});
		patternFragment.setListener(new SelectionListener() {

			@Override
			public void setItemChecked(String res, boolean valid) {
				// This check runs before the normal branches. Once four misses have raised
				// errorCount to 5, the next valid but wrong drawing logs out instead of showing a
				// count. Drawings with too few points never raise errorCount.
				if (errorCount >= 5 && valid && !res.equals(user == null ? LockPatternHelper.getPatternForCurrentUser() : LockPatternHelper.getPattern(user.productCode))) {
					showInfo("已输错超过5次！", false);
					EkIntent intent = new EkIntent(AppLockPatternValidActivity.this, ActLoginActivity.class);
					intent.putExtra("INTENT_KEY_PATTERN_VALIDFLAG", new ValueHolder(1));
					logoutTo(intent);
					finish();
					// return keeps the branches below from also running after logout.
					return;
				}
				if (!valid) {
					showInfo("输入错误，最少连接4个点", false);
				} else if (!res.equals(user == null ? LockPatternHelper.getPatternForCurrentUser() : LockPatternHelper.getPattern(user.productCode))) {
					// The message is shown before the increment: on the second miss errorCount is
					// 2, so it reads 2 wrong, 3 left, and errorCount becomes 3.
					showInfo(String.format("您已输错%d次，还剩%d次机会", errorCount, 5 - errorCount), false);
					errorCount++;
				} else {
					navigateHome();
				}
			}

			@Override
			public void setAllChecked(boolean chk) {

			}

			@Override
			public void setItemEnabled(String res, boolean enabled) {

			}

		});
		
		// This app's local broadcast of this action closes the screen without logging in.
		closeReceiver = new BroadcastReceiver() {       
            public void onReceive(Context context, Intent intent) {
            	AppLockPatternValidActivity.this.finish();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver, new IntentFilter("com.lornera.jubao.view.app.patter.invalid"));
	}

	public void attachPatternFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// The fragment fills the layout's pattern container; its listener is set later in
		// initListeners.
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

	private void navigateHome() {
		Intent fargs = getIntent();
		// With the restart extra true the screen only closes, revealing whatever was under it; no
		// login or home launch happens.
		Boolean restart = fargs.getBooleanExtra("INTENT_KEY_LOCKPATTERN_ISRESTART", false);
		if (restart) {
			finish();
		} else {
			if (user != null) {
				((EkApp) this.getApplication()).login(user);
			}

			EkIntent intent = new EkIntent(this, AppHomeActivity.class);
			// Forwards all extras this screen received, restart flag included, to the home screen.
			intent.putExtras(fargs);
			startActivity(intent);
			finish();

			// Runs after home has been started and this screen is finishing.
			SsoRequest.launchPendingGrant();
		}
	}
}
