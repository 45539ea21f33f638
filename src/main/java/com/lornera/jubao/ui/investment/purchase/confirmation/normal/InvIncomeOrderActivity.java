/*
 * Drives the purchase-confirmation screen: it reads the OrderInfo passed in, shows amount,
 * interest and balance, and lets the user pick cards and a red packet before submitting.
 * initListeners binds the order and asks the presenter for cards, red packet and balance. Results
 * return through the show* callbacks; showRedPacket chains into the balance load. Card selections
 * come back through onActivityResult and are copied into the order only on submit. A dirty
 * broadcast reloads the balance, and the payment page closes this screen.
 */
package com.lornera.jubao.ui.investment.purchase.confirmation.normal;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.analytics.agent.AnalyticsTracker;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.beans.WalletRedPacketBean;
import com.lornera.jubao.util.BigDecimalUtil;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.model.InvestDetailInfo;
import com.lornera.jubao.model.StatisticsData;
import com.lornera.jubao.request.OrderInfo;
import com.lornera.jubao.ui.account.charge.DepChargeActivity;
import com.lornera.jubao.view.activity.InvIncomeCardListActivity;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.widget.ColorfulClickTextView;
import com.evtelin.EventTracker;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class InvIncomeOrderActivity extends TitleBarActivity implements InvIncomeOrderView
{
	
	private ColorfulClickTextView agreementView;
	
	private TextView cardTextView;
	private TextView moneyView;
	private TextView totalMoneyView;
	private TextView validMoneyTitleView;
	private TextView validMoneyView;
	private TextView chargeRemindView;
	private TextView interestMainView;
	private TextView interestOtherView;
	private TextView redPacketView;
	
	private LinearLayout cardLayout;
	private LinearLayout chargeRemindLayout;
	private LinearLayout redPacketLayout;
	
	private ImageView cardBarView;
	
	private CheckBox principalCheckBox;
	private CheckBox redPacketSwitch;
	
	private Button submitButton;
	
	private OrderInfo orderInfo;
	private Double orderAmount;
	
	private StatisticsData accountInfo;
	
	/**
	 * Takes three values in order: the number of selected cards, the red-highlighted fee or rate,
	 * and the card type name.
	 */
	private String cardTextTemplate = "<span>您已使用%s张<font color=\"#dd2726\">%s</font>%s</span>";
	
	private WalletRedPacketBean redPacket;
	
	private PurchaseConfirmationPresenter presenter;
	
	/** 还需充值金额（单位：元） **/
	private double chargeRemindAmount;
	
	/**
	 * Only filled by initCardLists: every card goes to enabledCards and disabledCards stays empty;
	 * both are handed to the card picker.
	 */
	private List<InvestDetailInfo> enabledCards;
	private List<InvestDetailInfo> disabledCards;
	
	/** 动态注册过滤器 */
	private BroadcastReceiver dirtyReceiver;
	/**
	 * Becomes true only after a dirty broadcast arrives. The next showAccountInfo then compares old
	 * and new balance and clears it.
	 */
	private boolean receiverRegistered = false;
	
	/**
	 * The first element drives the displayed text and the order's amount and status; the picker
	 * result can replace the whole list.
	 */
	private List<InvestDetailInfo> selectedCards = new ArrayList<InvestDetailInfo>();
	
	/**
	 * Writes the selection into the order just before submit: every card id goes into title, but
	 * amount and status come from the first card only. With nothing selected, title becomes empty
	 * and amount and status keep their earlier values.
	 */
	private void applySelectedCardToOrder() {
		this.orderInfo.title = joinSelectedCardIds();
		if (selectedCards != null && selectedCards.size() > 0) {
			this.orderInfo.amount = selectedCards.get(0).amount;
			this.orderInfo.status = selectedCards.get(0).count;
		}
	}
	
	/**
	 * Joins each selected card's name with commas, e.g. ids a and b give "a,b"; an empty selection
	 * gives an empty string.
	 */
	private String joinSelectedCardIds() {
		if (selectedCards == null || selectedCards.isEmpty()) {
			return "";
		}
		
		List<String> ids = new ArrayList<String>();
		for (InvestDetailInfo info : selectedCards) {
			ids.add(info.name);
		}
		
		return TextUtils.join(",", ids);
	}
	
	private void refreshCardText() {
		if (selectedCards == null || selectedCards.isEmpty()) {
			cardTextView.setText("未选择卡券");
		} else {
			// A null bankName falls back to the generic card label.
			String tempType = selectedCards.get(0).bankName == null ? "卡券" : selectedCards.get(0).bankName;
			
			// 没有金额时不显示金额
			Double amount = selectedCards.get(0).amount;
			String tempFee = amount == null ? "" : CommonUtil.formatAmount(amount) + "元";
			
			// For cards whose count is 2 the highlighted text is the rate in orderNo, not the
			// amount. "1.5" becomes "1.5%" and "1.5%" stays as is; a text whose % sits at index 0
			// still gets one appended.
			if (2 == selectedCards.get(0).count.intValue()) {
				tempFee = selectedCards.get(0).orderNo;// 类型为2时显示利率文本
				if (tempFee.indexOf("%") <= 0) {
					tempFee = tempFee + "%";
				}
			}
			
			String tempCardDesc = String.format(cardTextTemplate, selectedCards.size(), tempFee, tempType);
			
			cardTextView.setText(Html.fromHtml(tempCardDesc));
		}
	}
	
	/**
	 * 显示卡券金额
	 * 
	 */
	private void refreshAmounts() {
		// 显示选择卡券
		refreshCardText();
		
		if (selectedCards == null || selectedCards.isEmpty()) {
			totalMoneyView.setText(CommonUtil.formatAmount(orderInfo.getPayableAmount()) + "元");
			interestOtherView.setVisibility(View.GONE);
		} else {
			// Adds up every selected card's amount, counting null as 0; e.g. 5 and null give 5,
			// shown as extra income, while a sum of 0 hides that view.
			double totalInterest = 0;
			for (int i = 0; i < selectedCards.size(); i++) {
				InvestDetailInfo select = selectedCards.get(i);
				totalInterest = totalInterest + (select.amount == null ? 0 : select.amount.doubleValue());
			}
			
			// 显示其他收益
			if (totalInterest > 0) {
				interestOtherView.setText("+" + CommonUtil.formatAmount(totalInterest) + "元");
				interestOtherView.setVisibility(View.VISIBLE);
			} else {
				interestOtherView.setVisibility(View.GONE);
			}
			
			// The payable amount is shown in both branches; card amounts only affect the
			// extra-income text here.
			totalMoneyView.setText(CommonUtil.formatAmount(orderInfo.getPayableAmount()) + "元");
		}
	}
	
	/**
	 * cards must not be null. The first card is added to selectedCards without clearing it, so an
	 * empty list leaves the selection unchanged.
	 */
	private void initCardLists(List<InvestDetailInfo> cards) {
		enabledCards = new ArrayList<InvestDetailInfo>();
		disabledCards = new ArrayList<InvestDetailInfo>();
		
		if (!cards.isEmpty()) {
			enabledCards.addAll(cards);
			selectedCards.add(enabledCards.get(0));
		}
	}
	
	private void updateAgreementText() {
		Intent myIntent = getIntent();
		int productType = myIntent.getIntExtra("productType", -1);
		
		// Product types 8 and 9 link the account settlement statement; type 2 links the risk
		// disclosure and shows the checkbox; every other type links only the agreement. The
		// agreement link needs orderInfo for its order number.
		if (8 == productType || 9 == productType) {
			this.agreementView.setText("点击确认支付即视为同意《相关协议》《账户结算授权声明》及项目说明");
			if (orderInfo != null) this.agreementView.addSpan(PrincipalLinkBuilder.agreementLink(this, orderInfo.orderNo));
			this.agreementView.addSpan(PrincipalLinkBuilder.accountAuthLink(this));
			return;
		}
		
		if (2 == productType) {
			this.principalCheckBox.setVisibility(View.VISIBLE);
			this.agreementView.setText("点击确认支付即视为同意《相关协议》《风险揭示》及项目说明");
			if (orderInfo != null) this.agreementView.addSpan(PrincipalLinkBuilder.agreementLink(this, orderInfo.orderNo));
			this.agreementView.addSpan(PrincipalLinkBuilder.riskDisclosureLink(this));
			return;
		}
		
		this.agreementView.setText("点击确认支付即视为同意《相关协议》及项目说明");
		if (orderInfo != null) this.agreementView.addSpan(PrincipalLinkBuilder.agreementLink(this, orderInfo.orderNo));
	}
	
	private boolean checkAgreementChecked() {
		// The check only applies while the checkbox is visible, which updateAgreementText makes
		// true just for product type 2.
		if (this.principalCheckBox.getVisibility() == View.VISIBLE) {
			boolean isRead = this.principalCheckBox.isChecked();
			if (!isRead) {
				showToast("请先查阅并勾选相关协议及风险揭示说明");
				return false;
			}
		}
		
		return true;
	}
	
	private void bindOrderData() {
		// The activity must be started with an OrderInfo parameter; without one orderInfo stays
		// null and reading price fails.
		Serializable info = getSerializableParam();
		
		if (info != null) {
			// 保存订单信息
			orderInfo = (OrderInfo) info;
		}
		
		orderAmount = orderInfo.price;
		String total = CommonUtil.formatAmount(orderInfo.price);
		// 投资金额
		moneyView.setText(total);
		
		// 实际支付
		totalMoneyView.setText(total + "元");
		
		// 主收益
		interestMainView.setText(CommonUtil.formatAmount(orderInfo.discount) + "元");
	}
	
	/**
	 * 余额不足时提示充值
	 * 
	 */
	private void refreshChargeRemind() {
		if (accountInfo == null || orderInfo == null) {
			return;
		}
		
		// Runs whenever balance or payable amount may have changed: after a balance load and after
		// the red-packet switch toggles. Submitting is blocked while the balance is below the
		// payable amount.
		if (BigDecimalUtil.compareDoubles(accountInfo.todayAmount, orderInfo.getPayableAmount()) < 0) {
			// 显示还需充值
			chargeRemindLayout.setVisibility(View.VISIBLE);
			// Subtracts in BigDecimal built from the decimal strings so the shortfall shows as
			// written, e.g. payable 1000 and balance 300.5 give 699.5. When the balance suffices
			// the field keeps its last value.
			chargeRemindAmount = new BigDecimal(Double.toString(orderInfo.getPayableAmount())).subtract(new BigDecimal(
					Double.toString(accountInfo.todayAmount))).doubleValue();
			chargeRemindView.setText("还需充值" + String.valueOf(chargeRemindAmount) + "元");
			
			chargeRemindLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					presenter.loadContract(2);
				}
			});
			
			// 不可提交
			submitButton.setEnabled(false);
		} else {
			// 隐藏充值提示
			chargeRemindLayout.setVisibility(View.GONE);
			
			// 可提交
			submitButton.setEnabled(true);
		}
	}
	
	@Override
	public void showPaymentPage(UrlBean bean) {
		openUrlWithForm("订单支付", bean.url, bean.formData);
		finish();
	}
	
	@Override
	public void showAccountInfo(StatisticsData statistics) {
		// Only the first response after a broadcast is compared; the flag is cleared before
		// reloading, so one broadcast causes at most one extra reload.
		if (receiverRegistered && accountInfo != null) {
			receiverRegistered = false;
			// Balances are compared by their string forms, so 100.0 and 100.0 count as unchanged.
			if (String.valueOf(accountInfo.todayAmount).equals(String.valueOf(statistics.todayAmount))) {
				// 余额未变化时重新加载
				this.presenter.loadRecord(true, orderInfo.businessType);
			}
		}
		
		accountInfo = statistics;
		
		switch (this.orderInfo.businessType) {
			case 1:
				validMoneyTitleView.setText("示例网贷账户余额");
				break;
			case 2:
				validMoneyTitleView.setText("示例金服账户余额");
				break;
			default:
				validMoneyTitleView.setText("账户余额");
				break;
		}
		
		String balance = CommonUtil.formatMoney(String.valueOf(accountInfo.todayAmount), true);
		validMoneyView.setText(balance);
		
		// 余额不足时提示充值
		refreshChargeRemind();
	}
	
	@Override
	public void showMarketCards(List<InvestDetailInfo> cards) {
		// The card list must be built before refreshAmounts, which reads selectedCards.
		initCardLists(cards);
		
		// 余额更新放在卡券更新之后
		refreshAmounts();
		
		cardBarView.setVisibility(View.VISIBLE);
		
		// 选择卡券
		cardLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EkIntent intent = new EkIntent(InvIncomeOrderActivity.this, InvIncomeCardListActivity.class);
				Bundle cardlist = new Bundle();
				cardlist.putSerializable("INTENT_KEY_BUNDLE_MARKET_CARD_ENABLE", (Serializable) enabledCards);
				cardlist.putSerializable("INTENT_KEY_BUNDLE_MARKET_CARD_DISABLE", (Serializable) disabledCards);
				cardlist.putSerializable("INTENT_KEY_BUNDLE_MARKET_CARD_CHOOSE", (Serializable) selectedCards);
				
				intent.putCommonBundle(cardlist);
				
				// Request code 100 is matched in onActivityResult.
				startActivityForResult(intent, 100);
			}
		});
	}
	
	@Override
	public void showRedPacket(boolean show, WalletRedPacketBean bean) {
		if (!show) {
			redPacketLayout.setVisibility(View.GONE);
			
		} else {
			redPacket = bean;
			redPacketLayout.setVisibility(View.VISIBLE);
			// A negative packet amount is displayed as 0.
			redPacketView.setText("¥"
					+ (redPacket.redPacketAmount.doubleValue() > 0 ? redPacket.redPacketAmount.doubleValue() : 0));
			// redPacket is assigned first because checking the switch fires its listener when the
			// state changes, and the listener ignores toggles while redPacket is null.
			redPacketSwitch.setChecked(true);
		}
		
		// The balance load is started here whether or not a packet is shown, so the balance
		// arrives after the packet decision.
		presenter.loadRecord(false, orderInfo.businessType);
	}
	
	@Override
	public void showMessage(String text) {
		showToast(text);
	}
	
	/** 接口继承指定 */
	@Override
	public boolean checkTradePassword(String code, String message) {
		return handleErrorCode(code, message);
	}
	
	@Override
	public void initViews() {
		setContentView(R.layout.activity_invest_income_order1);
		// 继承父类
		super.initViews();
		
		// 卡券
		cardLayout = (LinearLayout) findViewById(R.id.llayout_invest_income_order_card);
		cardTextView = (TextView) findViewById(R.id.tv_invest_income_order_card);
		
		// 投资金额
		moneyView = (TextView) findViewById(R.id.tv_invest_income_order_money);
		
		// 实际支付
		totalMoneyView = (TextView) findViewById(R.id.tv_invest_income_order_totalmoney);
		
		// 可用余额
		validMoneyTitleView = (TextView) findViewById(R.id.tv_invest_income_order_valid_money_title);
		validMoneyView = (TextView) findViewById(R.id.tv_invest_income_order_validmoney);
		
		// 提交
		submitButton = (Button) findViewById(R.id.btn_invest_income_order_submit);
		
		// 充值提示
		chargeRemindLayout = (LinearLayout) findViewById(R.id.ll_invest_income_order_chargeremind);
		chargeRemindView = (TextView) findViewById(R.id.tv_invest_income_order_chargeremind);
		
		// 卡券区域背景
		cardBarView = (ImageView) findViewById(R.id.img_invest_income_order_cardbar);
		
		principalCheckBox = (CheckBox) findViewById(R.id.cbx_principal);
		agreementView = (ColorfulClickTextView) findViewById(R.id.tv_invest_income_order_principal);
		
		// 收益
		interestMainView = (TextView) findViewById(R.id.tv_invest_income_order_interest_main);
		interestOtherView = (TextView) findViewById(R.id.tv_invest_income_order_interest_orther);
		redPacketView = (TextView) findViewById(R.id.tv_invest_income_order_red_packet);
		// 红包
		redPacketLayout = (LinearLayout) findViewById(R.id.llayout_invest_income_order_red_packet);
		redPacketSwitch = (CheckBox) findViewById(R.id.switch_app_switchpattern);
		// 设置页面标题
		setTitleText("支付确认");
	}
	
	@Override
	public void showMessage(String code, String message) {
		// Code-bearing messages go to the base class's auth-failure handling rather than a toast.
		super.handleAuthFailure(code, message);
	}
	
	@Override
	public Context getContext() {
		return null;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// OK with a list replaces the selection, OK without one keeps it, and cancel clears it;
		// all three refresh the amounts.
		if (requestCode == 100) {
			if (resultCode == Activity.RESULT_OK) {
				Serializable cardlist = data.getSerializableExtra("INTENT_KEY_PARAM_COMMEN");
				if (cardlist != null) {
					selectedCards = (List<InvestDetailInfo>) cardlist;
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				if (selectedCards != null) {
					selectedCards.clear();
				}
			}
			refreshAmounts();
		}
	}
	
	@Override
	protected void onDestroy() {
		// 注销过滤器
		if (dirtyReceiver != null) {
			// The receiver exists only once initListeners has run, so the null check covers a
			// screen closed earlier.
			this.unregisterReceiver(dirtyReceiver);
		}
		super.onDestroy();
	}
	
	@Override
	public void afterInitViews() {
		// The presenter must exist before initListeners, which calls it to load cards, red packet
		// and balance.
		presenter = new PurchaseConfirmationPresenter(this);
		
		AnalyticsTracker.onEvent(this, "confirm");
		EventTracker.trackEvent(this, "理财", "支付确认", "页面", 1);
	}
	
	@Override
	public void initListeners() {
		// 绑定页面数据
		bindOrderData();
		
		// 返回键
		setLeftClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		updateAgreementText();
		
		// 提交
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 检查协议和风险揭示是否已勾选
				boolean isChecked = checkAgreementChecked();
				if (!isChecked) return;
				
				AnalyticsTracker.onEvent(InvIncomeOrderActivity.this, "confirm_button");
				AnalyticsTracker.onEvent(InvIncomeOrderActivity.this, "transaction_password");
				EventTracker.trackEvent(InvIncomeOrderActivity.this, "理财", "确认支付按钮", "按钮", 1);
				EventTracker.trackEvent(InvIncomeOrderActivity.this, "理财", "交易密码", "页面", 1);
				
				// 提交订单
				applySelectedCardToOrder();
				presenter.loadUrl(orderInfo);
			}
		});
		
		redPacketSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (redPacket == null) {
					showToast("钱包数据正在加载，请稍候！");
					return;
				}
				
				// Toggles are ignored when no packet amount is available or it is negative,
				// leaving couponAmount unchanged.
				if (redPacket.isAvailableRedAmount == 0 || redPacket.redPacketAmount < 0) {
					return;
				}
				
				// 实际支付减去抵扣
				orderInfo.couponAmount = isChecked ? redPacket.redPacketAmount.doubleValue() : 0;
				// 合计金额
				totalMoneyView.setText(CommonUtil.formatAmount(orderInfo.getPayableAmount()) + "元");
				
				// 调整还需充值金额文案
				refreshChargeRemind();
			}
		});
		
		presenter.loadItems(orderInfo, enabledCards);
		// 获取投资金额可用的红包
		presenter.loadRedPacket(orderInfo.orderNo, orderInfo.quantity);
		
		// A dirty broadcast sets the flag and reloads the balance; showAccountInfo then compares
		// old and new balances.
		dirtyReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				receiverRegistered = true;
				
				presenter.loadRecord(true, orderInfo.businessType);
			}
		};
		registerReceiver(dirtyReceiver, new IntentFilter("com.lornera.jubao.view.user.dirty"));
	}
	
	@Override
	public void gotoRecharge() {
		// 充值
		EkIntent homeViewPagerIntent = new EkIntent(InvIncomeOrderActivity.this, DepChargeActivity.class);
		homeViewPagerIntent.putFromActivity(InvIncomeOrderActivity.class.getName());
		
		// A shortfall below 1 is raised to 1 for the recharge page, e.g. 0.3 is sent as 1.0 while
		// 699.5 is sent unchanged.
		if (BigDecimalUtil.compareDoubles(chargeRemindAmount, 1) < 0) {
			homeViewPagerIntent.putExtra("CHARGE_REMIND", 1d);
		} else {
			homeViewPagerIntent.putExtra("CHARGE_REMIND", chargeRemindAmount);
		}
		homeViewPagerIntent.putExtra("INTENT_KEY_PARAM_COMMEN", orderInfo.businessType);
		startActivityNeedUser(homeViewPagerIntent, true);
	}
}
