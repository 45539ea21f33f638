/*
 * Shows a trade password menu with two entries, edit and retrieve, and logs a page event when it
 * opens. Each entry opens its own activity through startActivityNeedUser with true, and the left
 * title bar button closes the screen.
 */
package com.lornera.jubao.view.activity;

import android.view.View;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.view.widget.ListMenuItem;
import com.stats.agent.AnalyticsTracker;

public class ActTradePwdActivity extends TitleBarActivity {

	private ListMenuItem editMenuItem;
	private ListMenuItem retrieveMenuItem;
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_account_tradepwd);
		super.initViews();
		editMenuItem = findViewById(R.id.listmenu_account_tradepwd_edit);
		retrieveMenuItem = findViewById(R.id.listmenu_account_tradepwd_retrieve);
		
		setTitle(R.string.label_account_tradepwd);
		setSwipeBackEnabled(true);
	}
	
	@Override
	public void afterInitViews() {
		AnalyticsTracker.onEvent(this,"ActTradePwdPage");
	}
	
	@Override
	public void initListeners() {
		setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		editMenuItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EkIntent intent = new EkIntent(ActTradePwdActivity.this, ActTradePwdEditActivity.class);
				// Both entries use the same startActivityNeedUser call with true and differ only
				// in the target class.
				startActivityNeedUser(intent, true);
			}
		});
		
		retrieveMenuItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EkIntent intent = new EkIntent(ActTradePwdActivity.this, ActTradePwdRetrieveActivity.class);
				startActivityNeedUser(intent, true);
			}
		});
	}
}
