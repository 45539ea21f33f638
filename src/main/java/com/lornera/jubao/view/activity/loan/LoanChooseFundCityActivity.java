/*
 * Lists the channels of one district handed over by the province screen and sends the tapped
 * channel's code on to an authorization screen. afterInitViews reads channelType, version and the
 * serialized district from the launching intent, titles the page with the district name and fills
 * the list. The item listener reuses that same district, so a row position indexes its channel
 * list directly. version 0 opens FundAccreditActivity and version 1 opens
 * CreditFundAccreditActivity, and either path closes this screen.
 */
package com.lornera.jubao.view.activity.loan;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lornera.jubao.R;
import com.lornera.jubao.beans.loan.LoanChooseCityBean;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.activity.credit.CreditFundAccreditActivity;
import com.lornera.jubao.view.adapter.CityChannelAdapter;

public class LoanChooseFundCityActivity extends TitleBarActivity{

	/**
	 * Row positions in the adapter are used as indices into this district's getChannel_list().
	 */
	private LoanChooseCityBean.DataBean.ListBean district;
	private ListView cityListView;
	private String channelType;
	private int version;
	/**
	 * Set in initViews, so it refers to the most recently created instance of this screen.
	 */
	public static LoanChooseFundCityActivity instance = null;

	private void setCityAdapter(LoanChooseCityBean.DataBean.ListBean list) {
		// 设置适配器
		CityChannelAdapter adapter = new CityChannelAdapter(this, list);
		cityListView.setAdapter(adapter);
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_accumulation_fund);
		super.initViews();
		// The content view is set first so that city_lv can be found in it here.
		cityListView = (ListView) findViewById(R.id.city_lv);

		instance = this;
	}

	@Override
	public void afterInitViews() {
		super.afterInitViews();
		Intent intent = getIntent();
		channelType = intent.getStringExtra("channelType");
		// A missing version falls back to 0, which routes taps to FundAccreditActivity.
		version = intent.getIntExtra("version", 0);
		district = (LoanChooseCityBean.DataBean.ListBean) intent.getSerializableExtra("data");
		// Without a "data" extra, the title is not set and no adapter is attached, so the list
		// stays empty.
		if (district != null) {
			setTitleText(district.getDistrict_name());
			setCityAdapter(district);
		}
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

		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Any version other than 0 or 1 makes the tap do nothing.
				if (version == 0){
					Intent intent = new Intent(LoanChooseFundCityActivity.this, FundAccreditActivity.class);
					intent.putExtra("channelCode", district.getChannel_list().get(i).getChannel_code());
					intent.putExtra("channelType", channelType);
					startActivity(intent);
					// Finishing removes this screen from the back stack, so going back from the
					// authorization screen skips the channel list.
					finish();
				}
				else if (version == 1){
					Intent intent = new Intent(LoanChooseFundCityActivity.this, CreditFundAccreditActivity.class);
					intent.putExtra("channelCode", district.getChannel_list().get(i).getChannel_code());
					intent.putExtra("channelType", channelType);
					startActivity(intent);
					finish();
				}

			}
		});
	}
}
