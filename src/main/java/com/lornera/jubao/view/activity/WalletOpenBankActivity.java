/*
 * Shows the branch outlets for a region given as a ProvinceRequest, lets the user narrow them by
 * typing, and returns the tapped outlet to the caller as the activity result. The outlets load in
 * the background, and the reply comes back as handler message code 1 and is appended to allBanks,
 * the full list. Each keystroke rebuilds shownBanks from allBanks and puts it in the adapter. Taps
 * are resolved against shownBanks, so it has to match what the adapter holds. afterInitViews must
 * run before initListeners, since loadBanks uses the handler built there.
 */
package com.lornera.jubao.view.activity;

import android.app.Activity;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.beans.WalletOpenBankBean;
import com.lornera.jubao.net.service.WalletApi;
import com.lornera.jubao.request.ProvinceRequest;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.view.widget.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.List;

public class WalletOpenBankActivity extends TitleBarActivity {

	private WalletApi service = ServiceFactory.getSettingsService();
	
	private EditText searchEdit;
	private ListView bankListView;
	private ArrayAdapter<WalletOpenBankBean> adapter;
	/**
	 * The full, unfiltered outlet list; loaded outlets are added to it, not put in its place.
	 */
	private List<WalletOpenBankBean> allBanks;
	private List<WalletOpenBankBean> shownBanks;
	
	private TextWatcher searchWatcher;
	
	private ProvinceRequest request;
	private ActivityHandler handler;
	
	private void onBanksLoaded(Message msg) {
		LoadResult result = (LoadResult)msg.obj;
		if (!result.success) {
			// Any failure shows a fixed no-outlets-in-this-area message instead of the server's
			// error text.
			showToast("该地区没有网点");
		} else {
			if (result.data != null) {
				allBanks.addAll((List<WalletOpenBankBean>)result.data);
				// Only the newly loaded outlets are shown. Because allBanks starts empty, after
				// the first load they match allBanks, which shownBanks still refers to.
				showBanks((List<WalletOpenBankBean>)result.data);
			}
		}
	}
	
	private void showBanks(List<WalletOpenBankBean> banks) {
		if (banks != null) {
			// Clearing before adding puts the new list in place of the adapter contents, and a
			// null list leaves the display as it was.
			adapter.clear();
			adapter.addAll(banks);
			adapter.notifyDataSetChanged();
		}
	}
	
	private List<WalletOpenBankBean> filterBanks(String keyword) {
		List<WalletOpenBankBean> shownBanks = new ArrayList<>();
		if (CommonUtil.isEmpty(keyword)) {
			// An empty keyword returns allBanks itself, not a copy, so shownBanks and allBanks
			// become the same list.
			shownBanks = allBanks;
		} else {
			if (allBanks != null && !allBanks.isEmpty()) {
				for (WalletOpenBankBean bb : allBanks) {
					// A case-sensitive substring match on the outlet name; outlets with an empty
					// name drop out whenever a keyword is typed.
					if (!CommonUtil.isEmpty(bb.openBankName) && bb.openBankName.contains(keyword)) {
						shownBanks.add(bb);
					}
				}
			}
		}
		return shownBanks;
	}
	
	private void loadBanks() {
		DataLoader<List<WalletOpenBankBean>, ProvinceRequest> loader = new DataLoader<List<WalletOpenBankBean>, ProvinceRequest>() {

			@Override
			public LoadResult<List<WalletOpenBankBean>> load(ProvinceRequest request) {
				return service.fetchOpenBanks(request);
			}
		};
		AsyncTaskRunner<List<WalletOpenBankBean>, ProvinceRequest> task = new AsyncTaskRunner<List<WalletOpenBankBean>, ProvinceRequest>(handler, request);
		showLoading();
		task.execute(loader, 1);
	}
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_wallet_openbank);
		super.initViews();
		searchEdit = (EditText) findViewById(R.id.et_wallet_withdraw_searchtxt);
		bankListView = (ListView) findViewById(R.id.listview_wallet_withdraw_openbanks);
		setTitleText("开户网点");
	}
	
	@Override
	public void afterInitViews() {
		// The region to query comes from the launching intent's serializable parameter.
		request = (ProvinceRequest) this.getSerializableParam();
		if (allBanks == null) {
			allBanks = new ArrayList<>();
		}
		shownBanks = allBanks;
		// ArrayAdapter shows each outlet using its toString().
		adapter = new ArrayAdapter<WalletOpenBankBean>(this, android.R.layout.simple_selectable_list_item);
		adapter.addAll(allBanks);
		bankListView.setAdapter(adapter);
		searchWatcher = new SimpleTextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int start, int arg2, int arg3) {
				shownBanks = filterBanks(arg0.toString());
				showBanks(shownBanks);
			}
		};
		searchEdit.addTextChangedListener(searchWatcher);
		handler = new ActivityHandler(this) {

			@Override
			public void handleMessage(Message msg) {
				hideLoading();
				switch (msg.what) {
				case 1:
					onBanksLoaded(msg);
					break;
				}
			}
		};
	}

	@Override
	public void initListeners() {
		setLeftClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				WalletOpenBankActivity.this.finish();
			}
		});
		bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes shownBanks, the last filtered list, not the full list.
				WalletOpenBankBean bank = shownBanks.get(position);
				EkIntent intent = new EkIntent();
				intent.putParam(bank);
				setResult(Activity.RESULT_OK, intent);
				WalletOpenBankActivity.this.finish();
			}
		});
		loadBanks();
	}

}
