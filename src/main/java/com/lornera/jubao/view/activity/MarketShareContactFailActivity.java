/*
 * Failure screen that MarketShareContactActivity opens after error code 10001. Its button reopens
 * the contact list and closes this screen, and the title bar's back button only closes it.
 */
package com.lornera.jubao.view.activity;

import android.view.View;
import android.widget.Button;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;

public class MarketShareContactFailActivity extends TitleBarActivity{
    private Button goButton;
	@Override
	public void initViews() {
		setContentView(R.layout.activity_market_share_contact_fail);
		super.initViews();
    	setTitleText("推荐手机联系人");
    	goButton = (Button) findViewById(R.id.btn_market_share_contact_fail_go);
	}
	@Override
	public void initListeners() {
		setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing right after starting the list means that going back from the reopened
                // list does not return to this screen.
                EkIntent myInputIntent = new EkIntent(MarketShareContactFailActivity.this, MarketShareContactActivity.class);
                startActivity(myInputIntent);
                finish();
            }
		});
	}
}
