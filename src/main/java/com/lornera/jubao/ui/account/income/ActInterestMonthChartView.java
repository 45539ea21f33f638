/*
 * Callbacks the presenter uses to hand the income summary and a month's bill to the screen.
 */
package com.lornera.jubao.ui.account.income;

import com.lornera.jubao.beans.ActAssetsIncomeBean;
import com.lornera.jubao.beans.ActAssetsMonthlyBillBean;
import com.lornera.jubao.ui.BaseView;

public interface ActInterestMonthChartView extends BaseView{
    void showIncome(ActAssetsIncomeBean bean);
    void showMonthlyBill(ActAssetsMonthlyBillBean bean);
}
