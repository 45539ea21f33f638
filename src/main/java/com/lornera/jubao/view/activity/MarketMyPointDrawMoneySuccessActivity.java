/*
 * Confirms a points-for-withdrawal exchange: it reads the MarketMyPointExchangeDrawBean passed by
 * the exchange screen and shows a count of one and the bean's expiry time; the back arrow closes
 * it.
 */
package com.lornera.jubao.view.activity;

import android.view.View;
import android.widget.TextView;

import com.analytics.agent.AnalyticsTracker;
import com.lornera.jubao.R;
import com.lornera.jubao.beans.MarketMyPointExchangeDrawBean;

public class MarketMyPointDrawMoneySuccessActivity extends TitleBarActivity {

	@Override
	public void initViews() {
		setContentView(R.layout.activity_market_mypoint_drawmoneysuccess);
		super.initViews();

		setTitleText("兑换成功");

		MarketMyPointExchangeDrawBean bean =
				getCommonParam(MarketMyPointExchangeDrawBean.class);
		// Without a bean, both texts keep their layout defaults; the count is always the literal 1
		// and is not read from the bean.
		if (bean != null) {
			TextView msgText = (TextView) findViewById(R.id.tvMsg);
			msgText.setText(String.format("成功兑换%s次提现次数", "1"));
			TextView expireTimeText = (TextView) findViewById(R.id.tvExpire);
			expireTimeText.setText(String.format("请在%s之前使用哦~", bean.expireTime));
		}
	}

	@Override
	public void afterInitViews() {
		AnalyticsTracker.onEvent(this, "AccountIntegralWithdrawSucessPage");
	}

	@Override
	public void initListeners() {
		setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

}
