/*
 * Callbacks through which loaded results reach the purchase-confirmation screen: payment page,
 * account balance, cards, red packet, error codes and recharge. The activity implements them and
 * chains the balance load after the red-packet result.
 */
package com.lornera.jubao.ui.investment.purchase.confirmation.normal;

import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.beans.WalletRedPacketBean;
import com.lornera.jubao.model.InvestDetailInfo;
import com.lornera.jubao.model.StatisticsData;
import com.lornera.jubao.ui.BaseView;

import java.util.List;

public interface InvIncomeOrderView extends BaseView
{
	
	/**
	 * 显示支付页面
	 */
	void showPaymentPage(UrlBean bean);
	
	/**
	 * 显示账户余额
	 */
	void showAccountInfo(StatisticsData statistics);
	
	/**
	 * 显示卡券
	 */
	void showMarketCards(List<InvestDetailInfo> cards);
	
	/**
	 * 显示红包
	 */
	void showRedPacket(boolean show, WalletRedPacketBean redPacket);
	
	/**
	 * 处理错误码
	 */
	boolean checkTradePassword(String code, String message);
	
	/**
	 * The activity routes this to auth-failure handling, unlike the single-text showMessage.
	 */
	void showMessage(String code, String message);
	
	/**
	 * 显示充值页面
	 */
	void gotoRecharge();
}
