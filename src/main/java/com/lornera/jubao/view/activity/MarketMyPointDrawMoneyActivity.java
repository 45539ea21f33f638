/*
 * Lets the user spend points on one extra withdrawal. initListeners creates the handler and then
 * requests the exchange terms, which return as message 2; on success the withdrawal-times panel
 * shows the point cost and the bean is kept. Pressing the button submits the exchange, which
 * returns as message 1. On success the screen broadcasts a user-dirty intent, opens the success
 * screen with the kept bean, and closes itself.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analytics.agent.AnalyticsTracker;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.MarketMyPointExchangeDrawBean;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.request.RecordRequest;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.MarketApi;
import com.evtelin.AppConfig.EventTracker;

public class MarketMyPointDrawMoneyActivity extends TitleBarActivity {
	private LinearLayout withdrawTimesLayout;
	private Button drawMoneyButton;
	private TextView msgText;

	private ActivityHandler handler;
	/**
	 * Serves both the exchange-terms lookup and the exchange request.
	 */
	private MarketApi repository = ServiceFactory.getRepayService();
	/**
	 * Stays null until the terms load succeeds with data; the success screen receives whatever
	 * this holds when the exchange completes.
	 */
	private MarketMyPointExchangeDrawBean exchangeBean;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_market_mypoint_drawmoney);
		super.initViews();

		setTitleText("兑换提现次数");

		withdrawTimesLayout = (LinearLayout) findViewById(R.id.root_market_mypoint_withdrawtimes);
		drawMoneyButton = (Button) findViewById(R.id.btnDrawMoney);
		msgText = (TextView) findViewById(R.id.tvMsg);
	}

	@Override
	public void afterInitViews() {
		EventTracker.trackEvent(this, "账户", "兑换提现次数", "页面", 1);
		AnalyticsTracker.onEvent(this, "AccountIntegralWithdrawNumberPage");
	}

	@Override
	public void initListeners() {
		setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		drawMoneyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AnalyticsTracker.onEvent(MarketMyPointDrawMoneyActivity.this, "AccountIntegralWithdrawNumberSureButton");

				submitDraw(); // 提交申请
			}
		});

		// Created before requestExchangeInfo below, because that request passes this handler to
		// its task.
		handler = new ActivityHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				hideLoading();
				// Codes 1 and 2 match the values passed to execute in submitDraw and
				// requestExchangeInfo.
				switch (msg.what) {
					case 1:
						onDrawSuccess(msg);
						break;
					case 2:
						onExchangeLoaded(msg);
						break;

					default:
						break;
				}
			}
		};

		requestExchangeInfo();
	}

	public void requestExchangeInfo() {
		ProductSummary params = getAppUser().toSummary();

		DataLoader<MarketMyPointExchangeDrawBean, ProductSummary> runner = new DataLoader<MarketMyPointExchangeDrawBean,
				ProductSummary>() {
			@Override
			public LoadResult<MarketMyPointExchangeDrawBean> load(ProductSummary params) {
				return repository.fetchPointExchangeDraw(params);
			}
		};

		AsyncTaskRunner task = new AsyncTaskRunner<MarketMyPointExchangeDrawBean,
				ProductSummary>(handler, params);
		showLoading();
		task.execute(runner, 2);
	}

	public void onExchangeLoaded(Message msg) {
		LoadResult<MarketMyPointExchangeDrawBean> result = (LoadResult<MarketMyPointExchangeDrawBean>) msg.obj;
		if (!result.success) {
			showToast(result.errorMessage);
			return;
		}

		// With no data, the panel keeps its layout visibility and exchangeBean stays unset.
		if (null != result.data) {
			withdrawTimesLayout.setVisibility(View.VISIBLE);

			exchangeBean = result.data;
			// points is inserted with %s, so a value of 500 makes the text read "500 points can be
			// exchanged for 1 withdrawal".
			msgText.setText(String.format("%s积分可兑换1次提现", result.data.points));
		}
	}

	private void submitDraw() {
		RecordRequest req = new RecordRequest();
		req.user = getAppUser().toSummary();
		// The fixed type and status values and the user's product code as keyword are sent as they
		// are to exchangePoints.
		req.type = 3;
		req.status = 1;
		req.keyword = getAppUser().productCode;

		DataLoader<String, RecordRequest> runner = new DataLoader<String, RecordRequest>() {
			@Override
			public LoadResult<String> load(RecordRequest params) {
				return repository.exchangePoints(params);
			}
		};

		AsyncTaskRunner task = new AsyncTaskRunner<String, RecordRequest>(handler, req);

		showLoading();
		task.execute(runner, 1);
	}

	public void onDrawSuccess(Message msg) {
		LoadResult<String> result = (LoadResult<String>) msg.obj;
		// A failed exchange only shows a toast; the screen stays open and the button can be
		// pressed again.
		if (!result.success) {
			showToast(result.errorMessage);
			return;
		}

		EventTracker.trackEvent(MarketMyPointDrawMoneyActivity.this, "账户", "提现次数兑换成功", "页面", 1);

		// Announces that the user's data changed after points were spent, for any receiver
		// registered for this action.
		sendBroadcast(new Intent("com.lornera.jubao.view.user.dirty"));

		EkIntent intent = new EkIntent(MarketMyPointDrawMoneyActivity.this, MarketMyPointDrawMoneySuccessActivity.class);
		intent.putParam(exchangeBean);
		startActivity(intent);
		// finish follows startActivity, so the success screen replaces this one and back does not
		// return to the exchange form.
		finish();
	}
}
