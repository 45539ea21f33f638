/*
 * Waiting screen shown after an authorization request is sent. It shows text that depends on the
 * channelType extra ("GJJ" or any other value) and closes after ten seconds or when the left title
 * button is pressed. initListeners posts the delayed message to timeoutHandler, so it must run
 * after afterInitViews has created that handler.
 */
package com.lornera.jubao.view.activity.loan;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.view.activity.TitleBarActivity;

public class LoanWaitForAccreditActivity extends TitleBarActivity {
	private ActivityHandler timeoutHandler;
	private TextView contentText;
	private TextView contentTextSub;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_wait_accredit_result);
		super.initViews();
		contentText = (TextView) findViewById(R.id.content_tv);
		contentTextSub = (TextView) findViewById(R.id.content_tv2);
		// The extra must be present: a null channelType makes equals throw.
		String channel = getIntent().getStringExtra("channelType");
		if (channel.equals("GJJ")) {
			contentText.setText("需要连接公积金系统进行查询，耗时可能较长请您耐心等待");
			contentTextSub.setText("本页面会在10秒后自动返回,返回不会影响查询结果");
		} else {
			contentText.setText("需要连接社保系统进行查询，耗时可能较长请您耐心等待");
			contentTextSub.setText("本页面会在10秒后自动返回,返回不会影响查询结果");
		}
		setTitleText("授权信息");
	}

	@Override
	public void afterInitViews() {
		super.afterInitViews();
		timeoutHandler = new ActivityHandler(this) {

			@Override
			public void handleMessage(Message msg) {
				// Only message 0, the one posted by initListeners, closes the page.
				if (msg.what == 0) {
					finish();
				}
			}
		};
	}

	@Override
	public void initListeners() {
		super.initListeners();
		setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// the page closes itself after 10 seconds
		timeoutHandler.sendEmptyMessageDelayed(0, 10000);
	}
}
