/*
 * Lets the user trade points for phone credit, following the same flow as the mileage screen but
 * with a single phone-number field and five point tiers. initViews binds the views, afterInitViews
 * creates the tiers, adapter, watcher and handler, and initListeners attaches them, so the calls
 * need that order. Tapping a tile records selectedOption. Submit builds a RecordRequest, checks
 * it, and passes it to AsyncTaskRunner, whose reply reaches handleResult through handler.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.analytics.tracker.AnalyticsTracker;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.config.ValidationResult;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.ViewUtil2;
import com.lornera.jubao.model.LevelRange;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.MarketApi;
import com.lornera.jubao.request.RecordRequest;
import com.lornera.jubao.view.adapter.PointGridItemAdapter;
import com.lornera.jubao.view.widget.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.List;

/** 兑换话费 */
public class
MarketMyPointMobileFeeActivity extends
		TitleBarActivity {
	
	private GridView  gridView;
	private EditText  noEdit;
	private Button    submitButton;
	
	private List<LevelRange> options;
	private PointGridItemAdapter adapter;
	/**
	 * Null until a tile is tapped; while it is null, buildRequest leaves out the tier and
	 * validateForm refuses to submit.
	 */
	private LevelRange selectedOption;
	
	private ActivityHandler    handler;
	private MarketApi api = ServiceFactory.getRepayService();
	private TextWatcher        textWatcher;
	
	@Override public void initViews() {
		setContentView(R.layout.activity_market_mypoint_mobilefee);
		super.initViews();
		
		setTitleText("兑换话费");
		
		// These ids carry the mileage names, but they are looked up in this screen's own layout,
		// set above.
		gridView     = (GridView) findViewById(R.id.gv_market_mypoint_mileage);
		noEdit       = (EditText) findViewById(R.id.et_market_mypoint_mileage_no);
		submitButton = (Button)   findViewById(R.id.btn_market_mypoint_mileage);
	}

	@Override public void afterInitViews() {
		AnalyticsTracker.track(this, "huafei");

		// 初始化option
		options = new ArrayList<>();
		// Tile position n selects the n-th tier in this list; the chosen tier's maxLevel becomes
		// the request's status.
		LevelRange o1 = new LevelRange(1000, 10);
		LevelRange o2 = new LevelRange(3000, 30);
		LevelRange o3 = new LevelRange(5000, 50);
		LevelRange o4 = new LevelRange(10000, 100);
		LevelRange o5 = new LevelRange(20000, 200);
		options.add(o1);
		options.add(o2);
		options.add(o3);
		options.add(o4);
		options.add(o5);
		
		// 设置grid
		adapter = new PointGridItemAdapter(this, R.layout.item_market_mypoint_grid, options);
		gridView.setAdapter(adapter);
		
		// 设置text watcher
		textWatcher = new SimpleTextWatcher() {
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only emptiness gates the button here; whether the number is well formed is left
				// to validateForm at submit time.
				String no = noEdit.getText().toString();
				if (!CommonUtil.isEmpty(no)) {
					submitButton.setEnabled(true);
				} else {
					submitButton.setEnabled(false);
				}
			}
		};
		
		// 提交处理
		handler = new ActivityHandler(this) {
			@Override public void handleMessage(Message msg) {
				// Runs before the switch, so the loading indicator clears whatever message code
				// arrives.
				hideLoading();
				switch (msg.what) {
					case 1: handleResult(msg); break; // 访问结果
				}
			}
		};
	}

	/**
	 * This registers textWatcher, created in afterInitViews, which must have run first.
	 */
	@Override public void initListeners() {
		setLeftClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				finish();
			}
		});
		// 添加输入内容监听器
		noEdit.addTextChangedListener(textWatcher);
	
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ViewUtil2.hideKeyboard(MarketMyPointMobileFeeActivity.this, view.getWindowToken());
				
				// 设置选择
				selectedOption = options.get(position);
				// Clearing every flag before setting the new one keeps a single tile selected.
				for (LevelRange o : options) {
					o.isSelected = false;
				}
				selectedOption.isSelected = true;
				
				// Reattaching the adapter forces the grid to redraw its tiles with the updated
				// flags.
				gridView.setAdapter(adapter);
			}
		});
		
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
                AnalyticsTracker.track(MarketMyPointMobileFeeActivity.this, "huafei_confirm");

				RecordRequest r = buildRequest();
				
				ValidationResult vr = validateForm(r);
				if (!vr.valid) {
					showToast(vr.message);
					return;
				}
				
				submitExchange(r);
			}
		});
	}
	
	private void submitExchange(final RecordRequest r) {
		DataLoader<String, RecordRequest> loader = new DataLoader<String, RecordRequest>() {
            @Override public LoadResult<String> load(RecordRequest request) {
                return api.exchangePoints(request);
            }
        };

        // Execute's 1 is the message code that the handler routes to handleResult.
        AsyncTaskRunner runner = new AsyncTaskRunner<>(handler, r);
        showLoading();
        runner.execute(loader, 1);
	}
	
	// 生产请求
	private RecordRequest buildRequest() {
		RecordRequest r = new RecordRequest();
		r.keyword = noEdit.getText().toString();
		// Without a tier, status, type and user keep their defaults, but validateForm then blocks
		// the send.
		if(selectedOption != null){
			r.status = selectedOption.maxLevel;			// 积分
			// Type 1 marks a phone-credit exchange, where the mileage screen sends 2 through the
			// same API call.
			r.type   = 1;                                       // 话费
			r.user = getAppUser().toSummary();       // 用户
		}
		return r;
	}
	
	private ValidationResult validateForm(RecordRequest r) {
		ValidationResult vr = new ValidationResult();
		if (CommonUtil.isEmpty(r.keyword)) {
			vr.message = "请输入手机号";
			return vr;
		}
		// Emptiness is checked first so that an empty field gets its own prompt instead of the
		// invalid-number message.
		if (!CommonUtil.isPhoneNumber(r.keyword)) {
			vr.message = "手机号无效";
			return vr;
		}
		if (selectedOption == null) {
			vr.message = "请选择兑换话费";
			return vr;
		}
		
		vr.valid = true;
		return vr;
	}
	
	private void handleResult(Message msg) {
		// obj carries the loader's LoadResult; on failure errorMessage becomes the toast text.
		LoadResult<String> result = (LoadResult<String>) msg.obj;
		if (result.success) {
			AnalyticsTracker.track(this, "huafei_success");
			// Lets screens registered for this action know the user's data changed, before this
			// screen closes.
			sendBroadcast(new Intent("com.lornera.jubao.view.user.dirty"));

			showToast("兑换成功");
			finish();
		} else {
			showToast(result.errorMessage);
		}
	}
}
