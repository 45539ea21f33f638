/*
 * Screen contract for withdrawal, extending BaseView. Its outputs show the amount, count, a point
 * card, a WithdrawPresenter limit dialog, resources and balance state. It also reads the typed
 * amount back through getAmountText.
 */
package com.lornera.jubao.ui.account.withdraw;

import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.beans.MarketDrawPointCardBean;
import com.lornera.jubao.ui.BaseView;

import java.util.List;

public interface WithdrawView extends BaseView {


    void showAmount(double amount);
    void showCount(int count);
    void showPointCard(MarketDrawPointCardBean cardBean);
    void showDialog(WithdrawPresenter.WithdrawLimit limit);
    void showResources(List<AppResourceBean> resources);
    void showBalanceState(boolean enable, double amount);
    
    
    String getAmountText();
    void setBalance(double amount);
    void dismissLoading();
    void showEmpty();
}
