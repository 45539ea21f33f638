/*
 * Sets up the account-opening branch screen with a list, a search field and a search icon whose
 * clicks go to onClick; initData adds the back button and the title.
 */
package com.lornera.jubao.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.lornera.jubao.R;

public class OpenAccountAdressActivity extends BaseActivity {

	private ListView adressListView;
	private EditText searchEt;
	private ImageView searchIv;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_open_account_adress);
		adressListView = (ListView) $(R.id.open_account_adress_listview);
		searchIv = (ImageView) $(R.id.open_account_adress_iv_search);
		searchEt = (EditText) $(R.id.open_account_adress_et_search);
		// Registers the activity itself, so taps on the icon arrive in onClick below with its id.
		searchIv.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		showBackBtn();
		setTitle("开户网点");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.open_account_adress_iv_search:
			
			break;
		}

	}
}
