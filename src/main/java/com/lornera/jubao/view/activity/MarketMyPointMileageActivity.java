/*
 * Lets the user trade points for mileage: a grid shows six fixed point tiers, two text fields take
 * an account number and a recipient name, and a button submits. initViews binds the views,
 * afterInitViews builds the tiers, adapter, text watcher and result handler, and initListeners
 * attaches them, so the three must run in that order. A tap on a tile stores the chosen tier in
 * selectedOption. Submit builds a RecordRequest from the fields and that tier, validates it, and
 * hands it to AsyncTaskRunner, whose result comes back through handler to handleResult.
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
import com.lornera.jubao.model.ScoreRange;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.MarketApi;
import com.lornera.jubao.request.RecordRequest;
import com.lornera.jubao.view.adapter.PointGridAdapter;
import com.lornera.jubao.view.widget.SimpleTextWatcher;
import com.evtelin.EventTracker;

import java.util.ArrayList;
import java.util.List;

/** 兑换里程 */
public class
MarketMyPointMileageActivity extends
		TitleBarActivity {
	
	private GridView  gridView;
	private EditText  noEdit;
	private EditText  nameEdit;
	private Button    submitButton;
	
	/**
	 * Shared by the adapter and the click listener; after any tap, at most one entry has
	 * isSelected set to true.
	 */
	private List<ScoreRange> options;
	private PointGridAdapter   adapter;
	/**
	 * Stays null until a tile is tapped; buildRequest and validateForm both read it, and a null
	 * value blocks submission.
	 */
	private ScoreRange selectedOption;
	
	private ActivityHandler    handler;
	private MarketApi api = ServiceFactory.getRepayService();
	private TextWatcher        textWatcher;
	
	@Override public void initViews() {
		// The content view must be set before the findViewById calls below, or they would find
		// nothing.
		setContentView(R.layout.activity_market_mypoint_mileage);
		super.initViews();
		
		setTitleText("兑换金鹏积分");
		
		gridView     = (GridView) findViewById(R.id.gv_market_mypoint_mileage);
		noEdit       = (EditText) findViewById(R.id.et_market_mypoint_mileage_no);
		nameEdit     = (EditText) findViewById(R.id.et_market_mypoint_mileage_name);
		submitButton = (Button)   findViewById(R.id.btn_market_mypoint_mileage);
	}

	@Override public void afterInitViews() {
		AnalyticsTracker.track(this, "licheng");
		EventTracker.track(this, "账户", "兑换里程", "页面", 1);

		// 初始化option
		options = new ArrayList<>();
		// The list order is the grid order, so position n in onItemClick maps to the n-th tier
		// here; the chosen tier's maxScore becomes the request's status.
		ScoreRange o1 = new ScoreRange(1000, 100);
		ScoreRange o2 = new ScoreRange(2000, 200);
		ScoreRange o3 = new ScoreRange(5000, 500);
		ScoreRange o4 = new ScoreRange(10000, 1000);
		ScoreRange o5 = new ScoreRange(20000, 2000);
		ScoreRange o6 = new ScoreRange(50000, 5000);
		options.add(o1);
		options.add(o2);
		options.add(o3);
		options.add(o4);
		options.add(o5);
		options.add(o6);
		
		// 设置grid
		adapter = new PointGridAdapter(this, R.layout.item_market_mypoint_grid, options);
		gridView.setAdapter(adapter);
		
		// 设置text watcher
		textWatcher = new SimpleTextWatcher() {
			// Both fields are read on every change to either one, so the button is enabled only
			// while the name and the number are both non-empty; s itself is not used.
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
				String name = nameEdit.getText().toString();
				String no   = noEdit.getText().toString();
				if (CommonUtil.isEmpty(name) || CommonUtil.isEmpty(no)) {
					submitButton.setEnabled(false);
				} else {
					submitButton.setEnabled(true);
				}
			}
		};
		
		// 提交处理
		handler = new ActivityHandler(this) {
			// Loading is hidden for every message before the code is checked, so the indicator
			// shown in submitExchange is cleared even for a code with no case.
			@Override public void handleMessage(Message msg) {
				hideLoading();
				switch (msg.what) {
					case 1: handleResult(msg); break; // 访问结果
				}
			}
		};
	}

	/**
	 * This registers textWatcher, which afterInitViews creates, so that must have run first.
	 */
	@Override public void initListeners() {
		setLeftClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				finish();
			}
		});
		// 添加输入内容监听器
		nameEdit.addTextChangedListener(textWatcher);
		noEdit.addTextChangedListener(textWatcher);
	
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ViewUtil2.hideKeyboard(MarketMyPointMileageActivity.this, view.getWindowToken());
				
				// 设置选择
				selectedOption = options.get(position);
				// Every flag is cleared first so that tapping a new tile deselects the one tapped
				// before.
				for (ScoreRange o : options) {
					o.isSelected = false;
				}
				selectedOption.isSelected = true;
				
				// Setting the same adapter again makes the grid rebuild its item views, so the
				// changed isSelected flags take effect.
				gridView.setAdapter(adapter);
			}
		});
		
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
                AnalyticsTracker.track(MarketMyPointMileageActivity.this, "licheng_confirm");
                EventTracker.track(MarketMyPointMileageActivity.this,
                        "账户", "确认兑换里程按钮", "按钮", 1);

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

        // The runner gets the handler and the request; the 1 passed to execute is the code the
        // handler's switch sends to handleResult.
        AsyncTaskRunner runner = new AsyncTaskRunner<>(handler, r);
        showLoading();
        runner.execute(loader, 1);
	}
	
	// 生产请求
	private RecordRequest buildRequest() {
		RecordRequest r = new RecordRequest();
		// keyword holds the account number and date holds the recipient name; validateForm checks
		// these two fields for emptiness.
		r.keyword = noEdit.getText().toString();
		r.date    = nameEdit.getText().toString();
		// With no tier chosen, status, type and user keep their defaults; validateForm rejects
		// that case, so such a request is never sent.
		if(selectedOption != null){
			r.status = selectedOption.maxScore;			// 积分
			// Type 2 marks a mileage exchange; the phone-credit screen makes the same
			// exchangePoints call with type 1.
			r.type   = 2;                                       // 里程
			r.user = getAppUser().toSummary();       // 用户
		}
		return r;
	}
	
	private ValidationResult validateForm(RecordRequest r) {
		ValidationResult vr = new ValidationResult();
		// Checks stop at the first failure, so with every field empty only the account prompt is
		// shown; each early return leaves valid unset.
		if (CommonUtil.isEmpty(r.keyword)) {
			vr.message = "请输入金鹏账号";
			return vr;
		}
		if (CommonUtil.isEmpty(r.date)) {
			vr.message = "请输入领取人姓名";
			return vr;
		}
		if (selectedOption == null) {
			vr.message = "请选择兑换里程";
			return vr;
		}
		
		vr.valid = true;
		return vr;
	}
	
	private void handleResult(Message msg) {
		// obj carries the loader's LoadResult; on failure errorMessage becomes the toast text.
		LoadResult<String> result = (LoadResult<String>) msg.obj;
		if (result.success) {
			AnalyticsTracker.track(this, "licheng_success");
			EventTracker.track(this, "账户", "里程兑换成功", "页面", 1);
			// Other screens that registered for this action can reload the user's data after the
			// exchange.
			sendBroadcast(new Intent("com.lornera.jubao.view.user.dirty"));

			showToast("兑换成功");
			finish();
		} else {
			showToast(result.errorMessage);
		}
	}
}
