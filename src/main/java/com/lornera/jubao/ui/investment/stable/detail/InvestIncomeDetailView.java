/*
 * Callbacks the presenter uses to deliver product detail, computed income, agreement outcome and
 * refresh requests to the screen, alongside ProductListView's inherited methods.
 */
package com.lornera.jubao.ui.investment.stable.detail;

import com.lornera.jubao.beans.InvProductDetailBean;
import com.lornera.jubao.ui.ProductListView;

/**
 * @ClassName: InvestIncomeDetailView
 * @Description:金服通/P2P－收益详情页面UI
 */
public interface InvestIncomeDetailView extends ProductListView {

    void showProductDetail(InvProductDetailBean bean);

    void showIncome(double incomeAmount);

    void showAgreement(String code, String message);

    void refreshView();
}
