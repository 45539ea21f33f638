/*
 * Shows the outcome of setting or changing a reinvest plan: afterInitViews reads the intent's
 * mode, term, profit and invest extras into fields and shows them formatted in the views that
 * initViews bound. The back arrow just closes the screen, while the submit button closes it and
 * opens InvMyReinvestActivity through startActivityNeedUser.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.analytics.agent.AnalyticsTracker;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.util.CommonUtil;

public class InvMyinvestReinvestEditResultSucActivity extends TitleBarActivity{
	private TextView resultText;
	private TextView dayText;
	private TextView rateDeadlineText;
	private TextView reinvestText;
	private Button submitButton;

	/**
	 * Zero, the default when the extra is absent, selects the "set" title and result text; any
	 * other value selects the "modify" wording.
	 */
	private int mode;
	private int term;
	private double profit;
	private double invest;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_myinvest_reinvest_edit_result_suc);
		super.initViews();

		resultText = (TextView) findViewById(R.id.myinvest_reinvest_result_tv_result);
		dayText = (TextView) findViewById(R.id.myinvest_reinvest_result_tv_day);
		rateDeadlineText = (TextView) findViewById(R.id.myinvest_reinvest_result_tv_rate_deadline);
		reinvestText = (TextView) findViewById(R.id.myinvest_reinvest_result_tv_reinvest);
		submitButton = (Button) findViewById(R.id.myinvest_reinvest_result_btn_submit);
	}

	@Override
	public void afterInitViews() {
		AnalyticsTracker.onEvent(this, "AccountContinueInvestSetSuccessPage");

		Intent data = getIntent();
		// Without an intent every field keeps its default of zero, so the screen shows the "set"
		// wording and zero values.
		if (data != null) {
			mode = data.getIntExtra("mode", 0);
			term = data.getIntExtra("term", 0);
			profit = data.getDoubleExtra("profit", 0);
			invest = data.getDoubleExtra("invest", 0);
		}

		setTitleText(mode == 0 ? "设置结果" : "修改结果");
		resultText.setText(mode == 0 ? "续投设置成功" : "续投修改成功");
		// Concatenating with an empty string passes a String, because TextView.setText(int) would
		// instead look the number up as a string resource id.
		dayText.setText(term + "");
		rateDeadlineText.setText(CommonUtil.formatDecimal(profit));
		reinvestText.setText(CommonUtil.formatAmount(invest));

		super.afterInitViews();
	}

	@Override
	public void initListeners() {
		setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();

				EkIntent intent = new EkIntent(InvMyinvestReinvestEditResultSucActivity.this,
						InvMyReinvestActivity.class);
				startActivityNeedUser(intent, true);
			}
		});

		super.initListeners();
	}

}
