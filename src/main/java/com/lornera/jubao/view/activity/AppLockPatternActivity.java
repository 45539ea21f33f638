/*
 * Sets a new lock pattern that must be drawn twice, with each drawing delivered by the fragment
 * through SelectionListener.setItemChecked. The first valid drawing is kept in firstPattern and
 * drawn on the indicator. A second drawing equal to it is saved through LockPatternHelper under
 * the app user's productCode. Then onPatternSetDone either closes the screen or opens the home
 * screen, depending on whether the caller was AppLockPatternSwitchActivity. The back and skip
 * buttons also go through onPatternSetDone but save nothing.
 */
package com.lornera.jubao.view.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.util.LockPatternHelper;
import com.lornera.jubao.ui.root.home.AppHomeActivity;
import com.lornera.jubao.view.event.SelectionListener;
import com.lornera.jubao.view.fragment.AppLockPatternFrag;
import com.lornera.jubao.view.widget.LockPatternIndicator;

public class AppLockPatternActivity extends TitleBarActivity
{
	private AppLockPatternFrag patternFragment;
	private LockPatternIndicator patternIndicator;
	private TextView infoText;

	/**
	 * This stays null until the first valid drawing and is never cleared, so after a mismatch the
	 * next drawing is still compared with the first.
	 */
	private String firstPattern;

	// region[View]
	private void showInfo(String message, boolean isError)
	{
		infoText.setText(message);
		if(isError)
			infoText.setTextColor(ContextCompat.getColor(this, R.color.primary_txt_red_heavy));
		else
			infoText.setTextColor(ContextCompat.getColor(this, R.color.primary_txt_gray_light));
	}

	// endregion

	// region[Service]
	private void onPatternSetDone()
	{
		// When opened from the switch screen, the screen simply closes and returns there.
		// Otherwise it starts the home screen first.
		if(isFromSwitch())
		{
			finish();
		}
		else
		{
			startActivity(new EkIntent(this, AppHomeActivity.class));
			finish();
		}
	}

	private boolean isFromSwitch()
	{
		String activityName = getFromActivityName();
		// If the caller's name is null or any other class, this is false and the home-screen path
		// is taken.
		return AppLockPatternSwitchActivity.class.getName().equals(activityName);
	}

	// endregion

	// region[Init]
	@Override
	public void initViews()
	{
		setContentView(R.layout.activity_app_lockpattern_set);
		super.initViews();

		// The fragment must be created before showPatternFragment adds it, and afterInitViews
		// later sets its listener.
		patternFragment = new AppLockPatternFrag();
		patternIndicator = findViewById(R.id.indicator_app_setpattern);
		showPatternFragment();
		infoText = findViewById(R.id.tv_app_setpattern_info);
		setTitle(R.string.title_app_setpattern);

		setVisible(true);
		setRightText("跳过");
		setRightVisible(true);
	}

	@Override
	public void afterInitViews()
	{
		patternFragment.setErrorDelay(200);
		patternFragment.setListener(new SelectionListener(){
			@Override
			public void setItemChecked(String selection, boolean valid)
			{
				// The indicator is updated before branching, so invalid and mismatched drawings
				// are shown too.
				patternIndicator.setPattern(selection, valid);

				if(!valid)
				{
					showInfo("输入错误，最少连接4个点", true);
				}
				else if(firstPattern == null)
				{
					firstPattern = selection;
					patternIndicator.setDrawingPattern(selection);
					showInfo("再次绘制新手势密码", false);
				}
				else if(!firstPattern.equals(selection))
				{
					showInfo("两次密码输入不一致，请重新输入", true);
				}
				else
				{
					showToast("手势密码设置成功！");

					// The drawing equals firstPattern at this point, so saving either one gives
					// the same value.
					LockPatternHelper.savePattern(getAppUser().productCode, selection);
					onPatternSetDone();
				}
			}

			@Override
			public void setAllChecked(boolean checked)
			{
				patternIndicator.clearPattern(checked);
			}

			@Override
			public void setItemEnabled(String selection, boolean enabled)
			{
				patternIndicator.setPattern(selection, enabled);
			}
		});
	}

	@Override
	public void initListeners()
	{
		setLeftClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Leaving by back outside the switch flow still opens the home screen, without
				// saving a pattern.
				onPatternSetDone();
			}
		});
		setRightClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				onPatternSetDone();
			}
		});

		// From the switch screen the skip button is hidden, leaving back as the only way out
		// besides finishing the pattern.
		if(isFromSwitch())
			setRightVisible(false);
	}

	public void showPatternFragment()
	{
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		ft.add(R.id.flayout_app_setpattern_pattern, patternFragment);
		ft.commit();
	}

	// endregion
}
