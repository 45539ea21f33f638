/*
 * Serializable holder for the one amount returned by the income request; amount may be null.
 */
package com.lornera.jubao.ui.investment.stable.detail;

import java.io.Serializable;

/**
 * @ClassName: InvestIncomeAmountBean
 * @Description:金服通探测预期回报
 */

public class InvestIncomeAmountBean implements Serializable {

    public Double amount;
}
