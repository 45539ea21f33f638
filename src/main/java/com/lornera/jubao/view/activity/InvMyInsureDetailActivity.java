/*
 * Shows one insurance policy's detail. The screen reads an id from the launching intent and
 * fetches the policy on a background task, using the current user's summary. When the result comes
 * back it fills a status image, a total-premium line and a key/value list. afterInitViews builds
 * the list adapter and the handler, and initListeners starts the load only when an id was passed,
 * so the handler must already exist by then. Results arrive as message code 1, which hides the
 * loading indicator and, on success, makes the scroll view visible.
 */
package com.lornera.jubao.view.activity;

import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.InvMyInsureDetailBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.InvestApi;
import com.lornera.jubao.request.OptionItem;
import com.lornera.jubao.view.adapter.KeyValueAdapter;
import com.lornera.jubao.view.widget.StaticListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 保单详情
 */
public class InvMyInsureDetailActivity extends TitleBarActivity {

	private ScrollView rootScroll;// 根布局
	private StaticListView detailList;
	private ImageView statusImage;
	private TextView totalText;

	private KeyValueAdapter adapter;
	/**
	 * Backing list shared with the adapter; rows are appended in handleDetailMessage and the
	 * adapter is told to redraw afterwards.
	 */
	private List<OptionItem> items;
	private ActivityHandler handler;

	private InvestApi investApi;
	private String paramId;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_invest_myinsure_detail);
		super.initViews();
		setTitleText("订单详情");

		rootScroll = (ScrollView) findViewById(R.id.root_invest_myinsure_detail);
		detailList = (StaticListView) findViewById(R.id.listview_invest_myinsure_detail);
		statusImage = (ImageView) findViewById(R.id.img_invest_myinsure_detail_status);
		totalText = (TextView) findViewById(R.id.tv_invest_myinsure_detail_total);
	}
	
	
	/**
	 * Formats an amount with a trailing 元 and shrinks that last character to 60% of the text size.
	 * If CommonUtil.formatAmount returns "1,000.00", the span reads "1,000.00元" with only 元
	 * reduced. A null amount gives an empty span.
	 */
	private Spanned buildAmountSpan(Double amount) {
		CharSequence amountSuffix = "元";
		SpannableString amountSpan = null;
		if (amount == null) {
			amountSpan = new SpannableString("");
		} else {
			String amountStr = CommonUtil.formatAmount(amount) + amountSuffix;
			amountSpan = new SpannableString(amountStr);

			// The range from length-1 to length covers only the final character, which is the 元
			// suffix.
			amountSpan.setSpan(new RelativeSizeSpan(0.6f),
					amountSpan.length() - 1, amountSpan.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		return amountSpan;
	}
	

	@Override
	public void afterInitViews() {
		// Order id the detail request is built with; when it is empty, initListeners skips the
		// load.
		paramId = getIntent().getStringExtra("INTENT_KEY_PARAM_COMMEN");

		investApi = ServiceFactory.getProductService();
		items = new ArrayList<OptionItem>();
		adapter = new KeyValueAdapter(this, R.layout.item_app_list_simple, items, R.color.primary_bg_gray_light, R.color.primary_bg_gray_light);
		adapter.setTextStyles(R.style.primaryGrayTextViewStyle, R.style.primaryTextViewStyle);
		detailList.setAdapter(adapter);

		// Must exist before loadDetail runs, because loadDetail passes it to the task runner; the
		// loading indicator is hidden for every message before dispatch.
		handler = new ActivityHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				hideLoading();
				switch (msg.what) {
				// Code 1 matches the code loadDetail passes to dataRunner.execute.
				case 1:
					handleDetailMessage(msg);
					break;
				}
			}
		};
	}

	@SuppressWarnings("unchecked")
	private void handleDetailMessage(Message msg) {
		// A failed load only shows the error text; a successful load with null data leaves the
		// screen unchanged.
		LoadResult<InvMyInsureDetailBean> data = (LoadResult<InvMyInsureDetailBean>) msg.obj;
		if (!data.success) {
			showToast(data.errorMessage);
		} else {
			InvMyInsureDetailBean result = data.data;
			if (result != null) {
				// The status picture is loaded only when a URL is present.
				if (!CommonUtil.isEmpty(result.policyStatusPic)) {
					Picasso.with(this).load(result.policyStatusPic).into(statusImage);
				}
				totalText.setText(buildAmountSpan(result.totalPremium));
				
				rootScroll.setVisibility(View.VISIBLE);

				items.add(new OptionItem("保单号", result.policyNo));
				
				items.add(new OptionItem("初始费率", result.initialRate));
				
				// Each date string is parsed with the full date-time pattern and reformatted to
				// keep just the day part.
				Date beginTime = CommonUtil.parseDate(result.valueDate, "yyyy-MM-dd HH:mm:ss");
				String beginTimeStr = CommonUtil.formatDate(beginTime, "yyyy-MM-dd");
				items.add(new OptionItem("起息日", beginTimeStr));
				
				Date endTime = CommonUtil.parseDate(result.insEndDate, "yyyy-MM-dd HH:mm:ss");
				String endTimeStr = CommonUtil.formatDate(endTime, "yyyy-MM-dd");
				items.add(new OptionItem("到期日", endTimeStr));


				Date freeLookEndTime = CommonUtil.parseDate(result.freeLookEndDate, "yyyy-MM-dd HH:mm:ss");
				String freeLookEndTimeStr = CommonUtil.formatDate(freeLookEndTime, "yyyy-MM-dd");
				items.add(new OptionItem("犹豫期截至时间", freeLookEndTimeStr));
				

				items.add(new OptionItem("上期结算年华收益率", result.beforeIssueRateReturn));
				
				// Money fields go through formatAmount, so a null value shows as an empty cell.
				items.add(new OptionItem("实际保费", formatAmount(result.actualPremium)));
				
				items.add(new OptionItem("保单价值", formatAmount(result.policyValue)));

				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Plain-text counterpart of buildAmountSpan: same 元 suffix, no size change, empty string for
	 * null.
	 */
	private String formatAmount(Double amount){
		return amount == null ? "" : CommonUtil.formatAmount(amount) + "元";
	}

	private void loadDetail() {
		showLoading();

		// load receives the paramId given to the runner's constructor and asks the product service
		// for this user's policy detail.
		DataLoader<InvMyInsureDetailBean, String> task = new DataLoader<InvMyInsureDetailBean, String>() {
			@Override
			public LoadResult<InvMyInsureDetailBean> load(
					String paramId) {
				return investApi.fetchInsureDetail(
						getAppUser().toSummary(), paramId);
			}
		};

		AsyncTaskRunner<InvMyInsureDetailBean, String> dataRunner = new AsyncTaskRunner<InvMyInsureDetailBean, String>(
				handler, paramId);
		// 1 is the message code handled by the handler's case 1.
		dataRunner.execute(task, 1);
	}

	@Override
	public void initListeners() {
		setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Loads only when an id came in with the intent.
		if (!CommonUtil.isEmpty(paramId)) {
			loadDetail();
		}
	}

}
