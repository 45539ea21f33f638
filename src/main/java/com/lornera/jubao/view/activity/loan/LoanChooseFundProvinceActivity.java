/*
 * Fetches the province and city tree for a channel type from the server, lists it, and passes a
 * tapped entry on to LoanChooseFundCityActivity. afterInitViews reads channelType and version,
 * shows loading, then calls requestCityList, which signs the parameters and posts them
 * asynchronously with OkHttp. The reply arrives on a worker thread and is parsed by Gson into
 * cityData. The UI thread then hides loading and builds the adapter. cityData is shared between
 * that callback and the click listener, which forwards the entry at the tapped position together
 * with channelType and version.
 */
package com.lornera.jubao.view.activity.loan;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lornera.jubao.R;
import com.lornera.jubao.credit.CreditUrls;
import com.lornera.jubao.beans.loan.LoanChooseCityBean;
import com.lornera.jubao.common.NetUtil;
import com.lornera.jubao.util.ScreenUtils;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.adapter.ProvinceListAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LoanChooseFundProvinceActivity extends TitleBarActivity {

	private ListView provinceListView;
	/**
	 * Written from the OkHttp worker thread in handleCityResponse and read on the UI thread. It
	 * stays null until a reply parses.
	 */
	private LoanChooseCityBean.DataBean cityData;
	private String channelType;
	private int version;
	public static LoanChooseFundProvinceActivity instance = null;

	private void showCities(LoanChooseCityBean.DataBean cityData) {
		// A null value leaves the list without an adapter.
		if (cityData != null) {
			ProvinceListAdapter adapter = new ProvinceListAdapter(this, cityData);
			provinceListView.setAdapter(adapter);
		}
	}

	private void handleCityResponse(final String response) {

		LoanChooseCityBean cityBean = null;
		// Gson reports malformed JSON as a RuntimeException, so a bad reply is only logged and
		// cityBean stays null. The loading indicator is still hidden below.
		try {
			cityBean = parseCityBean(response);
		} catch (RuntimeException e) {
			Log.e("获取城市失败", e.getMessage() + "");
		}
		// A failed parse keeps any earlier cityData rather than clearing it.
		if (cityBean != null) {
			cityData = cityBean.getData();
		}
		// This is posted whether or not parsing worked, so loading is hidden in both cases. The
		// adapter is touched only on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideLoading();
				showCities(cityData);
			}
		});

	}

	private LoanChooseCityBean parseCityBean(String jsonData) {
		Gson gson = new Gson();
		return gson.fromJson(jsonData, LoanChooseCityBean.class);
	}

	private void requestCityList() {
		Map<String, String> params = new HashMap<>();
		params.put("channelType", channelType);
		// The sign covers a map whose only entry is channelType. The form below sends that same
		// value alongside it.
		String sign = ScreenUtils.getSign(params);


		if (NetUtil.isNetworkAvailable(LoanChooseFundProvinceActivity.this)) {
			// A new client is built for each request, with 30-second connect and read timeouts. A
			// timeout ends in onFailure.
			OkHttpClient client = new OkHttpClient()
					.newBuilder()
					.connectTimeout(30, TimeUnit.SECONDS)
					.readTimeout(30,TimeUnit.SECONDS)
					.build();
			RequestBody requestBody = new FormBody.Builder()
					.add("channelType",channelType)
					.add("sign", sign)
					.build();
			Request request = new Request.Builder()
					.url(CreditUrls.cityQueryUrl)
					.post(requestBody)
					.build();

			// Both callbacks run on OkHttp worker threads, which is why the Toast and hideLoading
			// are posted with runOnUiThread.
			client.newCall(request).enqueue(new Callback() {
				@Override
				public void onFailure(final Call call, final IOException e) {
					LoanChooseFundProvinceActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(LoanChooseFundProvinceActivity.this, "网络请求超时", Toast.LENGTH_SHORT).show();
							hideLoading();
						}
					});

					// Appending "" turns a null exception message into the text "null" before it
					// is logged.
					Log.e("获取城市失败", e.getMessage() + "");
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					// Reads and closes the whole body. A non-success HTTP status still reaches
					// this point and is handed to the parser.
					String responseText = response.body().string();
					Log.i("获取城市成功", responseText);
					handleCityResponse(responseText);
				}
			});
		} else {
			// With no network, no request is made, so loading is hidden straight away.
			hideLoading();
			Toast.makeText(LoanChooseFundProvinceActivity.this, "当前网络连接不可用", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_accumulation_fund);
		super.initViews();
		provinceListView = (ListView) findViewById(R.id.city_lv);
		// This is a fixed title; the city screen replaces it with the district name.
		setTitleText("城市选择");

		instance = this;
	}

	@Override
	public void afterInitViews() {
		super.afterInitViews();
		channelType = getIntent().getStringExtra("channelType");
		// Not used on this screen beyond being forwarded to the city screen.
		version = getIntent().getIntExtra("version", 0);
		// 发起网络请求，获取城市列表
		showLoading();
		requestCityList();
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

		provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Intent intent = new Intent(LoanChooseFundProvinceActivity.this, LoanChooseFundCityActivity.class);
				Bundle b = new Bundle();
				// Position i indexes cityData.getList(), the list the adapter was built from. The
				// entry travels as a Serializable under "data", the key the city screen reads.
				// This screen is not finished, so going back returns here.
				b.putSerializable("data", cityData.getList().get(i));
				intent.putExtra("channelType", channelType);
				intent.putExtra("version", version);
				intent.putExtras(b);
				startActivity(intent);
			}
		});
	}

}
