/*
 * Shows one collective investment product and drives its purchase flow: afterInitViews reads the
 * intent parameter and asks DetailPresenter to load, and the presenter answers through showDetail
 * and showResult. showDetail binds detailBean to the views and builds three tab pages, and a
 * pull-up on the first tab reloads with loadMore true so products are appended. Each edit of the
 * amount field runs updateInterest, which decides whether the submit button is enabled and stores
 * the computed income on detailBean. A valid submit goes to the presenter, and a "1000" result
 * starts authorization, which either opens PayConfirmActivity with detailBean or shows the
 * authorize popup built by initAutoInvestDialog.
 */
package com.lornera.jubao.ui.investment.p2p.collective.detail;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.util.AuthorizeHelper;
import com.lornera.jubao.util.BigDecimalUtil;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.PreferenceStore;
import com.lornera.jubao.beans.collective.InvProductCollectiveDetailAllBean;
import com.lornera.jubao.beans.collective.InvProductCollectiveDetailBean;
import com.lornera.jubao.beans.depository.DepAuthorizeInfoBean;
import com.lornera.jubao.ui.investment.calendar.AutofitViewPager;
import com.lornera.jubao.ui.investment.p2p.collective.pay.PayConfirmActivity;
import com.lornera.jubao.ui.market.coupon.index.CouponPage;
import com.lornera.jubao.ui.market.coupon.index.IndexPageAdapter;
import com.lornera.jubao.ui.sensor.SensorTracker;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.activity.depository.DepositoryAuthorizeActivity;
import com.lornera.jubao.view.event.SimplePageListener;
import com.lornera.jubao.view.fragment.InvestIncomeDetailWindow;
import com.lornera.jubao.view.widget.NormalPopupWindow;
import com.lornera.jubao.view.widget.PageGuidePopWindow;
import com.lornera.jubao.view.widget.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements DetailView so the presenter can push loaded data into showDetail and submit outcomes
 * into showResult.
 */
public class DetailViewActivity extends TitleBarActivity implements
		DetailView {
	// 投资集合详情
	private PullToRefreshScrollView scrollView;
	private TextView nameText;
	private TextView hotKeyText;
	private TextView transText;
	private LinearLayout labelLayout;
	/**
	 * jiText, jiangText, liuText and groupText are shown or hidden from the codes in
	 * detailBean.joinActivity during a full bind in showDetail.
	 */
	private TextView jiText;
	private TextView jiangText;
	private TextView liuText;
	private TextView zhuanText;
	private TextView shuText;
	private TextView xinText;
	private TextView groupText;
	private TextView quanText;
	private TextView revRateText;
	private TextView periodText;
	private TextView balanceAmtText;
	private TextView startAmtText;
	private TextView payTypeText;
	private TextView creditText;
	private LinearLayout gradeLayout;
	private TextView gradeText;
	private LinearLayout riskLayout;
	private TextView riskText;
	private LinearLayout userCheckLayout;
	private TextView userCheckText;
	private TextView startDateText;
	private TextView repayDateText;
	private TabLayout tabLayout;
	private AutofitViewPager viewPager;
	private LinearLayout infoPanel;
	private TextView startAmtBottomText;
	private TextView increaseText;
	private TextView balanceText;
	private LinearLayout investLayout;
	/**
	 * The typed amount is read in three places: updateInterest on every change, the submit check,
	 * and onAuthorized, which copies it into detailBean.investAmount.
	 */
	private EditText investEdit;
	private TextView incomeText;
	private Button submitButton;

	// 列表tab
	private TogetherProductPage togetherPage;
	/**
	 * pages is indexed by ViewPager position in onPageSelected, so its order must match the
	 * setPageView indices and the titles list in setupTabs.
	 */
	private IndexPageAdapter pageAdapter;
	private List<CouponPage> pages;

	// 本页面dialog
	protected PopupWindow popupWindow;

	/**
	 * Created in initViews and shown when the label row is clicked; it is filled from detailBean
	 * at click time, not at bind time.
	 */
	private InvestIncomeDetailWindow investWindow;
	/**
	 * Assigned in afterInitViews; updateInterest calls it only after detailBean is non-null.
	 */
	private InterestCalculator calculator;

	// 详情实体
	private InvProductCollectiveDetailBean detailBean;

	/**
	 * Preference key whose default of true means the guide image appears on the first window
	 * focus; it is then stored as false.
	 */
	private String guideKey = "IS_FIST_IN_COLLECTIVE";

	DetailPresenter presenter;

	/**
	 * Taken from the launching intent and passed unchanged to every loadDetail and submitAction
	 * call.
	 */
	String commonParam;

	/**
	 * Ignores amount and multiplies the bean's interest by times, returning 0 when no bean or
	 * interest is loaded; with interest 12.5 and times 3 the result is 37.5.
	 */
	private class DefaultInterestCalculator implements InterestCalculator {
		@Override
		public double calculate(double amount, double times) {
			if (detailBean == null || detailBean.interest == null)
				return 0.0d;
			return detailBean.interest * times;
		}
	}

	private interface InterestCalculator {
		double calculate(double amount, double times);
	}

	/**
	 * Starts empty and is replaced only by onUnauthorized; the popup's confirm button returns
	 * early while it is empty or its first entry is null.
	 */
	private List<DepAuthorizeInfoBean> authorizeList = new ArrayList<>();

	/**
	 * Defaults to 1 until showDetail copies detailBean.businessType, and is passed to both
	 * AuthorizeHelper and DepositoryAuthorizeActivity.
	 */
	private int businessType = 1;

	@Override
	public void initViews() {
		setContentView(R.layout.activity_invest_collective_detail);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.sv_invest_collective_detail_root);
		nameText = (TextView) findViewById(R.id.tv_invest_collective_detail_name);
		hotKeyText = (TextView) findViewById(R.id.tv_invest_collective_detail_hotkey);
		transText = (TextView) findViewById(R.id.tv_invest_collective_detail_trans);
		labelLayout = (LinearLayout) findViewById(R.id.llayout_collective_detail_label);
		jiText = (TextView) findViewById(R.id.tv_collective_detail_ji);
		jiangText = (TextView) findViewById(R.id.tv_collective_detail_jiang);
		liuText = (TextView) findViewById(R.id.tv_collective_detail_liu);
		quanText = (TextView) findViewById(R.id.tv_collective_detail_quan);
		shuText = (TextView) findViewById(R.id.tv_collective_detail_shu);
		xinText = (TextView) findViewById(R.id.tv_collective_detail_xin);
		zhuanText = (TextView) findViewById(R.id.tv_collective_detail_zhuan);
		groupText = (TextView) findViewById(R.id.tv_collective_detail_group);
		investWindow = new InvestIncomeDetailWindow(this,
				R.layout.dialog_invest_income_detailinfo);
		revRateText = (TextView) findViewById(R.id.tv_invest_collective_detail_revrate);
		periodText = (TextView) findViewById(R.id.tv_invest_collective_detail_period);
		balanceAmtText = (TextView) findViewById(R.id.tv_invest_collective_detail_balanceamt);
		startAmtText = (TextView) findViewById(R.id.tv_invest_collective_detail_startamt);
		payTypeText = (TextView) findViewById(R.id.tv_invest_collective_detail_paytype);
		creditText = (TextView) findViewById(R.id.tv_invest_collective_detail_credit);
		gradeLayout = (LinearLayout) findViewById(R.id.llayout_invest_collective_detail_grade);
		gradeText = (TextView) findViewById(R.id.tv_invest_collective_detail_grade);
		riskLayout = (LinearLayout) findViewById(R.id.llayout_invest_collective_detail_risklevel);
		riskText = (TextView) findViewById(R.id.tv_invest_collective_detail_risklevel);
		userCheckLayout = (LinearLayout) findViewById(R.id.llayout_invest_collective_detail_usercheck);
		userCheckText = (TextView) findViewById(R.id.tv_invest_collective_detail_usercheck);
		startDateText = (TextView) findViewById(R.id.tv_invest_collective_detail_startdate);
		repayDateText = (TextView) findViewById(R.id.tv_invest_collective_detail_repaydate);
		tabLayout = (TabLayout) findViewById(R.id.tl_invest_collective_detail);
		viewPager = (AutofitViewPager) findViewById(R.id.vp_tl_invest_collective_detail);
		infoPanel = (LinearLayout) findViewById(R.id.llayout_invest_collective_infopannel);
		startAmtBottomText = (TextView) findViewById(R.id.tv_invest_collective_detail_startamtbottom);
		increaseText = (TextView) findViewById(R.id.tv_invest_collective_detail_increase);
		balanceText = (TextView) findViewById(R.id.tv_invest_collective_detail_balance);
		investLayout = (LinearLayout) findViewById(R.id.llayout_invest_collective_invest);
		investEdit = (EditText) findViewById(R.id.et_invest_collective_detail_invest);
		incomeText = (TextView) findViewById(R.id.tv_invest_collective_detail_income);
		submitButton = (Button) findViewById(R.id.btn_invest_collective_submit);
		// Called only after every view field is assigned, so whatever the base class does here
		// already sees them.
		super.initViews();
		setTitleText("智能投资产品集合详情");
	}

	/**
	 * Besides displaying the floored value, stores the income on detailBean, which is the object
	 * later handed to PayConfirmActivity; detailBean must already be set.
	 */
	public void setIncome(String income) {
		incomeText.setText(CommonUtil.formatDecimalFloor(income));
		detailBean.income = Double.parseDouble(income);
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			if (PreferenceStore.getBoolean(guideKey, true)) {
				PageGuidePopWindow.PageGuideBuilder builder = new PageGuidePopWindow.PageGuideBuilder();
				builder.setImageResId(
						R.drawable.pic_guide_investment_collective_details)
						.build(this).enableTouchDismiss().show(scrollView);
				// Cleared right after showing, so later focus changes never show the guide again.
				PreferenceStore.putBoolean(guideKey, false);
			}
		}
	}

	/**
	 * Runs after showResult reports success; the authorize result chooses between going to payment
	 * and showing the authorize popup.
	 */
	@Override
	public void onExtraInit() {
		AuthorizeHelper.authorize(this, getAppUser().toSummary(),
				new AuthorizeHelper.AuthorizeCallback() {
					@Override
					public void onAuthorized() {
						// With an empty amount field nothing happens even when authorized.
						if (!CommonUtil.isEmpty(investEdit.getText()
								.toString())) {
							// The amount is written onto the bean before it is passed as the
							// intent parameter, so the payment screen receives it.
							detailBean.investAmount = Double
									.parseDouble(investEdit.getText()
											.toString());
							EkIntent intent = new EkIntent(
									DetailViewActivity.this,
									PayConfirmActivity.class);
							intent.putParam(detailBean);
							startActivity(intent);
							SensorTracker.trackEvent(
									"ClickToInvest",
									DetailViewActivity.this);
						}
					}

					@Override
					public void onUnauthorized(
							List<DepAuthorizeInfoBean> authBeanList) {
						// 显示授权dialog
						authorizeList = authBeanList;

						// popupWindow exists here because afterInitViews builds it right after
						// starting the first load.
						popupWindow.setClippingEnabled(false);
						popupWindow.showAtLocation(titleText, Gravity.NO_GRAVITY, 0, 0);
					}
				}, businessType);
	}

	/**
	 * A null bean or null togetherInfo is ignored; loadMore with an existing togetherPage only
	 * appends products, while any other call rebinds the whole screen and rebuilds the tabs.
	 */
	@Override
	public void showDetail(final InvProductCollectiveDetailAllBean allBean,
			boolean loadMore) {
		if (null != allBean && null != allBean.togetherInfo) {
			if (loadMore && null != togetherPage) {
				// 刷新
				togetherPage.appendData(allBean.togetherProduct);
				// Ends the pull-up refresh that triggered this loadMore call.
				scrollView.onRefreshComplete();
			} else {
				detailBean = allBean.togetherInfo;
				// Attaches payConfirmDetails to the bean so they travel with it to the payment
				// screen.
				detailBean.payConfirmDetails = allBean.payConfirmDetails;

				businessType = detailBean.businessType;

				nameText.setText(detailBean.invmProjName);
				if (!CommonUtil.isEmpty(detailBean.hotKey)) {
					hotKeyText.setVisibility(View.VISIBLE);
					hotKeyText.setText(detailBean.hotKey);
				}
				labelLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						investWindow.show();
						// allBean here is the one from the bind that set this listener, so a later
						// bind replaces both listener and prompt source.
						detailBean.joinActivityWramPrompt = allBean.details;
						investWindow
								.updateForCollective(DetailViewActivity.this.detailBean);
					}
				});

				// joinActivity is a comma-separated code list, so "3,24" splits into {"3","24"};
				// label "3" or "4" shows jiangText, "23" jiText, "24" liuText, "28" groupText.
				String[] labelType = detailBean.joinActivity.split(",");

				jiangText.setVisibility(CommonUtil.containsString(labelType,
						"3")
						|| CommonUtil.containsString(labelType, "4") ? View.VISIBLE
						: View.GONE);
				jiText.setVisibility(CommonUtil.containsString(labelType, "23")
						? View.VISIBLE : View.GONE);
				liuText.setVisibility(CommonUtil.containsString(labelType, "24")
						? View.VISIBLE : View.GONE);
				groupText.setVisibility(CommonUtil
						.containsString(labelType, "28") ? View.VISIBLE
						: View.GONE);

				revRateText.setText(detailBean.annRevDesc);

				periodText.setText(String.valueOf(detailBean.lnPeriod) + "天");
				balanceAmtText.setText(CommonUtil.formatCompactAmount(
						String.valueOf(detailBean.noInvestAmount), true));
				startAmtText.setText(CommonUtil.formatCompactAmount(
						String.valueOf(detailBean.shareAmt), true));

				payTypeText.setText(detailBean.repayMode);
				creditText.setText(detailBean.trustMode);

				// The grade row is hidden first and reshown only for a non-empty grade; the risk
				// and user-check rows below are only ever made visible here.
				gradeLayout.setVisibility(View.GONE);
				if (!CommonUtil.isEmpty(detailBean.itemsGrade)) {
					gradeLayout.setVisibility(View.VISIBLE);
					gradeText.setText(detailBean.itemsGrade);
				}
				if (!CommonUtil.isEmpty(detailBean.riskAssessmentLevel)) {
					riskLayout.setVisibility(View.VISIBLE);
					riskText.setText(detailBean.riskAssessmentLevel);
				}
				if (!CommonUtil.isEmpty(detailBean.userCheck)) {
					userCheckLayout.setVisibility(View.VISIBLE);
					userCheckText.setText(detailBean.userCheck);
				}

				startDateText.setText(detailBean.startInterestDate);
				repayDateText.setText(detailBean.repayDate);

				startAmtBottomText.setText(CommonUtil
						.formatDecimalFloor(String.valueOf(detailBean.shareAmt)));
				increaseText.setText(CommonUtil
						.formatDecimalFloor(String.valueOf(detailBean.shareAmount)));
				balanceText.setText(CommonUtil
						.formatDecimalFloor(String.valueOf(detailBean.noInvestAmount)));
				// Prefills the minimum amount truncated to an int, so 100.0 becomes "100" and 99.9
				// becomes "99", or an empty field when shareAmt is null; setting text also fires
				// amountWatcher once listeners are attached.
				investEdit
						.setText(String
								.valueOf(detailBean.shareAmt == null ? ""
										: (int) (detailBean.shareAmt / 1.0d)));

				// Rebuilt on every full bind, replacing togetherPage, which the loadMore path
				// appends to.
				setupTabs(allBean);

				// Called directly so income and the submit state match the prefilled amount.
				updateInterest();
				SensorTracker.getProductBean().ProjectName = allBean.togetherInfo.invmProjName;
				SensorTracker.getProductBean().ProductType = null;
				SensorTracker.getProductBean().ProjectType = "智能投资";
				SensorTracker.getProductBean().InterestStartTime = allBean.togetherInfo.startInterestDate;
				SensorTracker.getProductBean().ReleaseTime = allBean.togetherInfo.bornTime;
				SensorTracker.getProductBean().IncomeType = allBean.togetherInfo.repayMode;
				SensorTracker.getProductBean().projectexpires = allBean.togetherInfo.lnPeriod;
				SensorTracker.getProductBean().InterestRateText = allBean.togetherInfo.annRevDesc;
				SensorTracker.getProductBean().LeastAmountOfInvestment = allBean.togetherInfo.shareAmt;
				// If annRev is not a number, InterestRate keeps its earlier value and ViewProduct
				// is still tracked.
				try {
					SensorTracker.getProductBean().InterestRate = Double
							.parseDouble(allBean.togetherInfo.annRev);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				SensorTracker.trackEvent("ViewProduct", this);
			}

		}
	}

	@Override
	public void showResult(String code, String message) {
		// Only the code "1000" continues to authorization; any other code, null included, goes to
		// handleAuthFailure with the message.
		if (!"1000".equals(code)) {
			handleAuthFailure(code, message);
		} else {
			onExtraInit();
		}
	}

	/**
	 * Tab 0 lists the products and takes appended pages, tab 1 loads the project page from
	 * allBean.url, and tab 2 shows the investment records.
	 */
	private void setupTabs(InvProductCollectiveDetailAllBean allBean) {

		pages = new ArrayList<CouponPage>();

		togetherPage = new TogetherProductPage(this, 0);
		togetherPage.initView();
		togetherPage.setData(allBean.togetherProduct);
		pages.add(togetherPage);
		viewPager.setPageView(togetherPage.createView(), 0);

		ProjectDetailPage projectPage = new ProjectDetailPage(this, 0);
		projectPage.initView();
		projectPage.loadPage(allBean.url);
		pages.add(projectPage);
		viewPager.setPageView(projectPage.createView(), 1);

		InvestRecordPage recordPage = new InvestRecordPage(this, 0);
		recordPage.initView();
		recordPage.setData(allBean.investRecord);
		viewPager.setPageView(recordPage.createView(), 2);
		pages.add(recordPage);

		List<String> titles = new ArrayList<String>();
		titles.add("产品集合列表");
		titles.add("项目详情");
		titles.add("投资记录");

		pageAdapter = new IndexPageAdapter(this, pages, titles);
		viewPager.setAdapter(pageAdapter);

		viewPager.addOnPageChangeListener(new SimplePageListener() {
			@Override
			public void onPageSelected(int position) {
				// Pull-up is enabled only on tab 0 because a pull-up reload only appends to the
				// product list.
				scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
				if (position == 0) {
					scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				}
				viewPager.setPosition(position);
				CouponPage page = pages.get(position);
				// Pages load lazily the first time they are selected if they report needing it.
				if (page.needsLoad()) {
					page.load();
				}
			}
		});

		// Sets the pager position directly as well as the current item, mirroring what
		// onPageSelected does for tab 0.
		viewPager.setPosition(0);
		viewPager.setCurrentItem(0);

		// Tab titles come from the adapter built with the titles list above.
		tabLayout.setupWithViewPager(viewPager);
	}

	@Override
	public void afterInitViews() {
		calculator = new DefaultInterestCalculator();
		commonParam = getIntent().getStringExtra("INTENT_KEY_PARAM_COMMEN");
		presenter = new DetailPresenter(this);
		// loadMore false, so the response takes the full bind path in showDetail.
		presenter.loadDetail(commonParam, false);
		// 启自动投资Popupwindow
		initAutoInvestDialog();
	}

	@Override
	public void initListeners() {
		super.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DetailViewActivity.this.finish();
			}
		});
		// Only pull-up is active; the pull-down callback below does nothing.
		scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// empty
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Passes loadMore true so showDetail appends to the product tab.
				presenter.loadDetail(commonParam, true);
			}
		});
		// Focusing or clicking the amount field, or clicking its row, shows the info panel, and
		// clicking the panel itself hides it.
		investEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					infoPanel.setVisibility(View.VISIBLE);
				}
			}
		});
		investEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				infoPanel.setVisibility(View.VISIBLE);
			}
		});
		investEdit.addTextChangedListener(amountWatcher);
		investLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				infoPanel.setVisibility(View.VISIBLE);
			}
		});
		infoPanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				infoPanel.setVisibility(View.GONE);
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty or unparsable field counts as 0, which then fails the minimum check
				// whenever shareAmt is positive.
				double amount = CommonUtil.parseDoubleOrDefault(investEdit
						.getText().toString(), 0);
				// Checks run in order and stop at the first failure: sale state 2 or nothing left,
				// below the minimum, above the remaining amount, then off the increment.
				if (2 == detailBean.saleStat
						|| 0 == detailBean.noInvestAmount) {
					showMessage("当前产品无法购买");
				} else {
					// 起投金额比较
					if (BigDecimalUtil.compareDoubles(
							detailBean.shareAmt.doubleValue(), amount) == 1) {
						// Only an amount strictly below shareAmt is rejected, so an amount equal
						// to the minimum passes.
						showMessage("投资金额必须大于起投金额");
					} else if (BigDecimalUtil.compareDoubles(
							detailBean.noInvestAmount.doubleValue(), amount) == -1) {
						// 剩余可投比较
						showMessage("投资金额不可大于剩余可投金额");
					} else if ((amount - detailBean.shareAmt)
							% detailBean.shareAmount > 0) {
						// The excess over the minimum must be a whole number of increments: with
						// shareAmt 100 and shareAmount 50, 275 leaves 175 % 50 = 25 and is
						// rejected, while 250 leaves 0 and passes.
						showMessage("投资金额必须为递增金额的整数倍");
					} else {
						// The outcome returns through showResult.
						presenter.submitAction(commonParam);
					}
				}
			}
		});
	}

	/**
	 * Builds the popup once; onUnauthorized shows it and both buttons dismiss it.
	 */
	protected void initAutoInvestDialog() {
		View inflate = LayoutInflater.from(this).inflate(
				R.layout.dialog_invest_collective_autoinvest, null, false);

		Button cancelButton = (Button) inflate
				.findViewById(R.id.btn_invest_collective_cancel);
		Button confirmButton = (Button) inflate
				.findViewById(R.id.btn_invest_collective_submit);

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();

				// Nothing is started unless onUnauthorized supplied at least one non-null entry.
				if (authorizeList.size() == 0 || authorizeList.get(0) == null)
					return;

				DepositoryAuthorizeActivity.start(DetailViewActivity.this,
						1,
						businessType, authorizeList.get(0));
			}
		});

		popupWindow = new NormalPopupWindow(inflate);
		popupWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {

					}
		});
	}

	/**
	 * Every text change recomputes income and the submit button's enabled state.
	 */
	private TextWatcher amountWatcher = new SimpleTextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			updateInterest();
		}
	};

	/**
	 * The income text is reset to 0.00 on every call; while detailBean is loaded the button stays
	 * disabled unless the amount reaches shareAmt, and before loading the button state is left
	 * untouched.
	 */
	public void updateInterest() {
		incomeText.setText("0.00");
		if (detailBean != null) {
			submitButton.setEnabled(false);
			if (!CommonUtil.isEmpty(investEdit.getText().toString())) {
				double amount = CommonUtil.parseDoubleOrDefault(investEdit
						.getText().toString(), 0);
				// A null minimum is treated as 0, so any non-empty amount passes the check.
				double minAmount = (detailBean.shareAmt == null ? 0d
						: detailBean.shareAmt);
				// Holds shareAmount, the increment, not the remaining amount; it is the divisor
				// for the number of increments.
				double noInvestAmount = (detailBean.shareAmount == null ? 0d
						: detailBean.shareAmount);

				// 监测金额是否小于起投金额
				if (BigDecimalUtil.compareDoubles(minAmount, amount) != 1) {
					submitButton.setEnabled(true);
					// times is the amount divided by the increment: with shareAmount 100, an
					// amount of 300 gives 3, and interest 12.5 gives an income of 37.5.
					setIncome(String.valueOf(calculator.calculate(amount,
							amount / noInvestAmount)));
				}
			}
		}
	}
}
