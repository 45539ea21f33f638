/*
 * Changes the lock pattern in two stages. First, drawings are compared with the stored pattern
 * until one matches or the attempt limit is reached. Once the verified flag is set, drawings
 * follow the same draw-twice-then-save flow as the set screen, and the screen finishes after
 * saving. Both stages share one fragment listener, and the verified flag decides which stage
 * handles each drawing.
 */
package com.lornera.jubao.view.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.util.LockPatternHelper;
import com.lornera.jubao.view.event.SelectionListener;
import com.lornera.jubao.view.fragment.AppLockPatternFrag;

public class AppLockPatternEditActivity extends TitleBarActivity
{
	private AppLockPatternFrag patternFragment;
	private TextView infoText;

	private String firstPattern;
	/**
	 * Becomes true once the old pattern matches and is never reset, so every later drawing goes to
	 * onNewPatternInput.
	 */
	private boolean verified = false;
	/**
	 * The count starts at 1 so the message names the attempt just failed: the first miss reads 1
	 * wrong, 4 left. The fifth drawing is still compared; after the fifth miss it reaches 6, and
	 * every later drawing gets the limit message without being compared.
	 */
	private int errorCount = 1;

	/**
	 * A mismatch keeps firstPattern, so the next drawing is compared against that same first
	 * drawing.
	 */
	private void onNewPatternInput(String selection, boolean valid)
	{
		if(!valid)
		{
			showInfo("输入错误，最少连接4个点", true);
		}
		else if(firstPattern == null)
		{
			firstPattern = selection;
			showInfo("再次绘制新手势密码", false);
		}
		else if(!firstPattern.equals(selection))
		{
			showInfo("两次密码输入不一致，请重新输入", true);
		}
		else
		{
			showToast("手势密码设置成功！");
			LockPatternHelper.savePattern(getAppUser().productCode, firstPattern);
			finish();
		}
	}

	/**
	 * A false value gives red text and a true value gives gray.
	 */
	private void showInfo(String message, boolean isInfo)
	{
		infoText.setText(message);
		if(!isInfo)
			infoText.setTextColor(getResources().getColor(R.color.primary_txt_red_heavy));
		else
			infoText.setTextColor(getResources().getColor(R.color.primary_txt_gray_light));
	}

	/**
	 * The fragment's validity flag is ignored here: every drawing is compared as a string with the
	 * stored pattern, and a null stored pattern counts as a miss. Reaching the limit only shows a
	 * message; the screen stays open.
	 */
	private void verifyOldPattern(String selection)
	{
		if(errorCount > 5)
		{
			showInfo("您已输错超过5次", false);
		}
		else
		{
			String password = LockPatternHelper.getPattern(getAppUser().productCode);
			if(!selection.equals(password))
			{
				showInfo(String.format("您已输错%d次，还剩%d次机会", errorCount, 5 - errorCount), false);
				errorCount++;
			}
			else
			{
				// The drawing that matched is not reused, so the next drawing becomes the first
				// entry of the new pattern.
				verified = true;
				showInfo("请输入新手势密码", true);
			}
		}
	}

	// region[Init]
	@Override
	public void initViews()
	{
		setContentView(R.layout.activity_app_lockpattern_edit);
		super.initViews();

		infoText = findViewById(R.id.tv_app_editpattern_info);
		patternFragment = new AppLockPatternFrag();
		showPatternFragment();
		setTitle(R.string.title_app_editpattern);
	}

	@Override
	public void afterInitViews()
	{
		patternFragment.setErrorDelay(200);
		patternFragment.setListener(new SelectionListener(){
			@Override
			public void setItemChecked(String selection, boolean valid)
			{
				if(!verified)
					verifyOldPattern(selection);
				else
					onNewPatternInput(selection, valid);
			}

			// This screen has no indicator, so the fragment's clear and highlight callbacks are
			// ignored.
			@Override
			public void setAllChecked(boolean checked)
			{

			}

			@Override
			public void setItemEnabled(String selection, boolean enabled)
			{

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
				finish();
			}
		});
	}

	public void showPatternFragment()
	{
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		ft.add(R.id.flayout_app_editpattern_pattern, patternFragment);
		ft.commit();
	}

	// endregion
}
