/*
 * Result page for a roll-in: the KEY_FROM string extra is matched against the intoResult names to
 * show the success or failure layout. Any other value shows neither, and a missing extra throws
 * inside the try, where it is caught and printed.
 */
package com.lornera.jubao.view.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.lornera.jubao.R;

/**
 * 转入详情Activity
 */
public class FundIntoResultActivity extends BaseActivity
{
	private static final String TAG = FundIntoResultActivity.class.getName();
	private LinearLayout successLayout;//成功
	private LinearLayout failedLayout;//失败
	private String flag = "";

	@Override
	protected void initView()
	{
		setContentView(R.layout.activity_fundinto_result);
		successLayout = (LinearLayout) $(R.id.fund_into_lay_success);
		failedLayout = (LinearLayout) $(R.id.fund_into_lay_failed);
	}

	@Override
	protected void initData()
	{
		this.showBackBtn();
		this.setTitle("转入详情");
		try
		{
			flag = getIntent().getExtras().getString("KEY_FROM");
			if (flag.equals(intoResult.success.toString()))
			{
				successLayout.setVisibility(View.VISIBLE);
			} else if (flag.equals(intoResult.failed.toString()))
			{
				failedLayout.setVisibility(View.VISIBLE);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View arg0)
	{
	}

	/**
	 * Its constant names are the values expected in KEY_FROM, compared through toString().
	 */
	public enum intoResult {
		success , failed
	}
}
