/*
 * Lets the user put an investment order up for transfer. It takes an InvestDetailHolder passed to
 * the activity, turns its transfers list into price options for a picker, and shows the chosen
 * option's rate, price, fee and recovery amount next to order-level details. afterInitViews loads
 * the data, builds the picker, dialog and handler. initListeners wires clicks only if that data
 * was found, so it relies on afterInitViews having run first. On commit, after the agreement box
 * and a confirmation dialog, a request carrying the order id and option index runs on a background
 * task. The result returns to uiHandler as message 1, and on success a returned URL is opened with
 * form data.
 */
package com.lornera.jubao.ui.investment.transfer;

import android.content.Context;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.InvMyTransferInfoBean;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.model.InvestDetailHolder;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.DepositoryApi;
import com.lornera.jubao.net.service.InvestApi;
import com.lornera.jubao.request.TransferRequest;
import com.lornera.jubao.ui.sensor.SensorTracker;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.widget.BaseDialog;
import com.stats.agent.AnalyticsTracker;
import com.evtelin.EventTracker;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

/**
 * 申请转让
 */
public class InvMyInvestTransferRequestActivity extends TitleBarActivity {
	/**
	 * 本金和利息确认对话
	 */
	static class TransferConfirmDialog extends BaseDialog {
		/**
		 * 构造函数
		 * 
		 * @param context
		 * @param layoutId
		 */
		public TransferConfirmDialog(Context context, int layoutId) {
			super(context, layoutId);
		}

		// 标题
		public TextView titleText;
		// 本金
		public TextView investText;
		// 利息
		public TextView interestText;
		// 总计
		public TextView totalText;
		// 关闭按钮
		private ImageView closeButton;

		@Override
		public int getDialogWidth() {
			// Fixed dialog width of 300 dp, converted to pixels for the current screen density.
			return CommonUtil.dpToPx(300.0f);
		}

		@Override
		public int getGravity() {
			return Gravity.CENTER;
		}

		@Override
		public int getAnimationStyle() {
			return android.R.style.Animation_Dialog;
		}

		@Override
		public void initViews(View layoutView) {
			titleText = (TextView) layoutView
					.findViewById(R.id.tv_app_confirm_title);
			investText = (TextView) layoutView
					.findViewById(R.id.tv_app_confirm_invest);
			interestText = (TextView) layoutView
					.findViewById(R.id.tv_app_confirm_interest);
			totalText = (TextView) layoutView
					.findViewById(R.id.tv_app_confirm_total);
			// closeButton is private, yet the enclosing activity sets its click listener; Java
			// allows this because the class is nested.
			closeButton = (ImageView) layoutView
					.findViewById(R.id.img_app_confirm_close);
		}
	}

	// 投资数据实体
	private InvestDetailHolder transferData;

	// 转让价格选择器
	private OptionsPickerView<String> pickerView;

	// 选择的索引
	private int selectedIndex;
	// 数据选择数据源
	private String[] pickerItems;
	// 当前持有金额
	private LinearLayout currentAmtLayout;
	private TextView currentAmtText;
	// 转让价格
	private LinearLayout priceLayout;
	private TextView priceText;
	// 服务费
	private LinearLayout feeLayout;
	private TextView feeText;
	// 投资服务
	private InvestApi investService;
	// 转让服务
	private DepositoryApi transferService;
	// 预期收益
	private TextView annRateText;
	// 转让截至日期
	private TextView endTimeText;
	// 转让提示
	private TextView noticeText;
	//转让回收
	private TextView amountText;
	// 认同选择框
	private CheckBox agreeCheckBox;

	// 确认提交的按钮
	private Button commitButton;
	// 通知消息处理
	private ActivityHandler uiHandler;

	// 对话框
	private TransferConfirmDialog confirmDialog;

	/**
	 * 数组转化为ArrayList
	 * 
	 * @param strings
	 * @return
	 */
	private ArrayList<String> toList(String[] strings) {
		ArrayList<String> list = new ArrayList<String>();
		Collections.addAll(list, strings);
		return list;
	}

	/**
	 * 构建转让价格选择数据，并选中原价一项
	 */
	private void buildPickerItems() {
		// Each transfer option becomes one label, such as the formatted price followed by
		// "(原价0%)". If several options are "0%", the last one is selected. If none is,
		// selectedIndex keeps its previous value.
		if (transferData != null && transferData.transfers != null) {
			pickerItems = new String[transferData.transfers.size()];
			for (int i = 0; i < transferData.transfers.size(); i++) {
				InvMyTransferInfoBean transferInfo = transferData.transfers.get(i);
				if ("0%".equals(transferInfo.discount)) {
					selectedIndex = i;
				}
				pickerItems[i] = CommonUtil.formatAmount(transferInfo.discountPrice)
                        + formatDiscount(transferInfo.discount);
			}
		} else {
			// 未填充数据不做处理
			pickerItems = new String[0];
		}
	}

	/**
	 * 转化折扣信息
	 * 
	 * @param discount
	 *            -1%
	 * @return 返回的是格式化后的折扣信息，例如(溢价1%)
	 */
	public String formatDiscount(String discount) {
		String result = "";
		// Returns an empty string when no discount is given.
		if (CommonUtil.isEmpty(discount)) {
			return result;
		}
		// The sign picks the label. "5%" parses to 5 and gives "(折价5%)". "-1%" parses to -1 and
		// gives "(溢价1%)" with the minus removed. Text that does not parse falls back to 0 and is
		// labelled as the original price.
		float discountFloat = CommonUtil.parseFloatOrDefault(
				discount.replace("%", ""), 0);
		if (discountFloat > 0) {
			result = "(折价" + discount + ")";
		} else if (discountFloat == 0) {
			result = "(原价" + discount + ")";
		} else {
			result = "(溢价" + discount.replace("-", "") + ")";
		}
		return result;
	}

	/**
	 * 更新界面
	 */
	private void updateView() {
		// 如果从外界获取的对象等于空,就不做处理
		if (transferData == null || transferData.detail == null
				|| transferData.transfers == null) {
			return;
		}
		buildPickerItems();
		// pickerItems is now an empty array, and the text views keep whatever the layout shows.
		if (transferData.transfers.isEmpty()) {
			return;
		}
		InvMyTransferInfoBean bean = transferData.transfers.get(selectedIndex);
		annRateText.setText(bean.annRate);
		// Current holding is principal plus interest, e.g. 1000 + 25 shows as the formatted 1025.
		currentAmtText.setText(CommonUtil.formatAmount(Double.valueOf(transferData.detail.holdAmt.doubleValue()
				+ transferData.detail.interestAmt.doubleValue())));
		priceText.setText(CommonUtil.formatAmount(bean.discountPrice)
				+ formatDiscount(bean.discount));
		feeText.setText(CommonUtil.formatAmount(bean.fee));
		endTimeText.setText(transferData.detail.transferEndDate);
		noticeText.setText(transferData.detail.transferTip);
		amountText.setText(CommonUtil.formatAmount(bean.recoverAmt));
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_myinvest_transfer_request);
		// The layout is set first so the findViewById calls below resolve against it.
		super.initViews();
		// 设置标题
		setTitleText("申请转让");
		annRateText = (TextView) findViewById(R.id.tv_transfer_request_annrev);
		currentAmtLayout = (LinearLayout) findViewById(R.id.ll_transfer_request_current_amt);
		currentAmtText = (TextView) findViewById(R.id.tv_transfer_request_current_amt);
		priceLayout = (LinearLayout) findViewById(R.id.ll_transfer_request_price);
		priceText = (TextView) findViewById(R.id.tv_transfer_request_price);
		feeLayout = (LinearLayout) findViewById(R.id.ll_transfer_request_fee);
		feeText = (TextView) findViewById(R.id.tv_transfer_request_fee);
		endTimeText = (TextView) findViewById(R.id.tv_transfer_request_end_time);
		noticeText = (TextView) findViewById(R.id.tv_transfer_request_notice);
		amountText = (TextView) findViewById(R.id.tv_transfer_request_amount);
		agreeCheckBox = (CheckBox) findViewById(R.id.cb_transfer_request_agree);
		commitButton = (Button) findViewById(R.id.btn_transfer_request_commit);
	}

	/**
	 * 上报转让申请事件
	 *
	 */
	private void submitTransfer(TransferRequest transferRequest){
		JSONObject properties = new JSONObject();

		try {
			properties.put("order_id", transferRequest.toUser);
			// Same principal-plus-interest sum that the current amount row shows.
			properties.put("OrderResidual", transferData.detail.holdAmt + transferData.detail.interestAmt);
			properties.put("TransferAmount", transferData.transfers.get(selectedIndex).discountPrice);
			// Ratio is sent as a number without the percent sign, e.g. "-1%" becomes -1.0.
			properties.put("TransferRatio", CommonUtil.parseFloatOrDefault(transferData.transfers.get(selectedIndex).discount.replace("%",""), 0));
		} catch (Exception e) {
			// A failed put is only printed; the event below is still sent with whatever properties
			// were added.
			e.printStackTrace();
		}

		SensorTracker.trackEventWithProps("TransferApply", this, properties);

	}

	/**
	 * 请求转让
	 * 
	 * @param request
	 */
	private void requestTransfer(final TransferRequest request) {
		// Loading stays visible until uiHandler receives any message. The trailing 1 is the
		// message code that handleMessage routes to handleTransferResult.
		this.showLoading();
		new AsyncTaskRunner<UrlBean, TransferRequest>(uiHandler, request).execute(
				new DataLoader<UrlBean, TransferRequest>() {
					@Override
					public LoadResult<UrlBean> load(TransferRequest taskParam) {
						// Uses the captured request, which is the same object passed to the runner
						// as taskParam.
						return transferService.fetchRedirectUrl(request);
					}
				}, 1);
	}

	@Override
	public void afterInitViews() {
		AnalyticsTracker.onEvent(this, "transfer_page");
		EventTracker.trackEvent(this,"账户", "申请转让页面", "页面", 1);
		// 创建服务
		investService = ServiceFactory.getProductService();
		transferService = ServiceFactory.getDataService();
		pickerView = new OptionsPickerView<String>(this);
		// If no holder was passed, transferData is null and updateView returns without building
		// pickerItems.
		this.transferData = getCommonParam(InvestDetailHolder.class);
		updateView();
		// pickerItems is filled by updateView just above, so the picker must be set after that
		// call.
		pickerView.setPicker(toList(pickerItems));
		pickerView.setCyclic(false);
		this.confirmDialog = new TransferConfirmDialog(this,
				R.layout.dialog_invest_transfer);

		// 设置UI更新的handler
		uiHandler = new ActivityHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				// Loading is hidden for every message, before the code is examined.
				hideLoading();
				switch (msg.what) {
				case 1:
					handleTransferResult(msg);
					break;
				}
			}
		};
	}

	/**
	 * 处理转让结果
	 * 
	 * @param msg
	 */
	private void handleTransferResult(Message msg) {
		@SuppressWarnings("unchecked")
		LoadResult<UrlBean> result = (LoadResult<UrlBean>) msg.obj;
		// handleErrorCode decides whether processing continues; a false return ends handling here.
		if (!handleErrorCode(result.errorCode, result.errorMessage)) {
			return;
		}
		if (!result.success) {
			this.showToast(result.errorMessage);
		} else {
			AnalyticsTracker.onEvent(this, "transfer_success");
			EventTracker.trackEvent(this,"账户", "转让成功", "页面", 1);
			openUrlWithForm("转让申请", result.data.url, result.data.formData);
			// After opening the transfer page, this request screen is closed so the user does not
			// return to it.
			this.finish();
		}
	}

	/**
	 * 构建请求参数
	 * 
	 * @return
	 */
	private TransferRequest buildRequest() {
		TransferRequest request = new TransferRequest();
		request.user = getAppUser().toSummary();
		// 传递的是订单号
		request.toUser = transferData.detail.orderId;
		// 记录是第几个
		request.amount = String.valueOf(selectedIndex);
		return request;
	}

	@Override
	public void initListeners() {
		setLeftClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Without transfer data only the back button gets a listener; the rows and commit button
		// stay inert.
		if (transferData != null) {
			// 点击当前金额event
			this.currentAmtLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (transferData == null || transferData.detail == null) {
						return;
					}
					// 显示对话框
					confirmDialog.show();
					// The dialog splits the current amount into principal, interest and their
					// total, matching the sum shown in the row.
					confirmDialog.investText.setText(CommonUtil
							.formatAmount(transferData.detail.holdAmt));
					confirmDialog.interestText.setText(CommonUtil
							.formatAmount(transferData.detail.interestAmt));
					confirmDialog.totalText.setText(CommonUtil
							.formatAmount(Double.valueOf(transferData.detail.holdAmt.doubleValue()
									+ transferData.detail.interestAmt.doubleValue())));
					confirmDialog.closeButton
							.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									confirmDialog.cancel();
								}
							});
				}
			});

			// 点击选择转让价格
			this.priceLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pickerView.show();
				}
			});
			// Picker positions map one-to-one onto transfers because pickerItems was built from
			// that list in order. Only the option-dependent rows are refreshed; current amount,
			// end date and notice do not change with the choice.
			pickerView
					.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
						public void onOptionsSelect(int options1, int option2, int options3) {
							selectedIndex = options1;
							InvMyTransferInfoBean bean = transferData.transfers
									.get(options1);
							annRateText.setText(bean.annRate);
							priceText.setText(CommonUtil
									.formatAmount(bean.discountPrice)
									+ formatDiscount(bean.discount));
							feeText.setText(CommonUtil.formatAmount(bean.fee));
							amountText.setText(CommonUtil.formatAmount(bean.recoverAmt));
						}
					});

			this.feeLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Guards the get below, since selectedIndex has no valid entry in an empty
					// list.
					if (transferData.transfers.isEmpty()) {
						return;
					}
					InvMyTransferInfoBean bean = transferData.transfers
							.get(selectedIndex);
					String fee = CommonUtil.formatAmount(bean.fee);
					String content = "本次转让服务费" + fee + "元 ";
					// For fee type 1 the calculation is shown as the formatted price, "*", the fee
					// rate, "=", and the fee. Other types show only the fee.
					if (bean.feeType != null && bean.feeType == 1) {
						content = content + "\n"
								+ CommonUtil.formatAmount(bean.discountPrice)
								+ "*" + bean.feeRate + "=" + fee;
					}
					showDialogWithTip("提示", content, "", null,
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									cancelDialog();
								}
							});
				}
			});

			// 提交转让
			this.commitButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The button may already be disabled by the checkbox listener. This check
					// still blocks a commit while the box is unchecked, whatever the button's
					// starting state.
					if (!agreeCheckBox.isChecked()) {
						showToast("如对以上说明已清楚并同意，请勾选");
						return;
					}
					AnalyticsTracker.onEvent(InvMyInvestTransferRequestActivity.this, "transfer_button");
					AnalyticsTracker.onEvent(InvMyInvestTransferRequestActivity.this, "transfer_confirm");
					EventTracker.trackEvent(InvMyInvestTransferRequestActivity.this,"账户", "确认转让", "按钮", 1);
					// The request is built before the dialog, so it captures the option selected
					// at this moment.
					final TransferRequest request = buildRequest();
					showDialogWithTip("提示", "1. 申请转让后，受让人仅能选择全额受让您的订单。\n"
							+ "2. 您的申请一旦被购买，该笔订单所使用卡券作废且卡券收益不予兑付。\n"
							+ "3. 转让有效期为5天，若5天内无人购买，则转让失败，原产品仍归您所有。\n"
							+ "4. 申请提交后不可更改或取消。\n" + "5. 申请转让后，该笔订单的续投设置将自动取消。", "",
							null, new OnClickListener() {
								@Override
								public void onClick(View v) {
									// The network request starts first and the analytics event is
									// reported right after. The event is reported whether or not
									// the transfer later succeeds.
									requestTransfer(request);
									submitTransfer(request);
								}
							});
				}
			});

			this.agreeCheckBox
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Keeps the commit button's enabled state in step with the agreement
							// box after each change.
							commitButton.setEnabled(isChecked);
						}
					});
		}
	}
}
