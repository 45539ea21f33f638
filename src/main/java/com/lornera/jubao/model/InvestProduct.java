package com.lornera.jubao.model;

import java.io.Serializable;

/**
 * One product row of the invest lists, as InvestDataRepository fills it from the server's product
 * and transfer-product lists (toProductItems, fetchTransferProducts).
 */
public class InvestProduct implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;

    public String productName;

    public float annualRevenue;

    public String annualRevenueDesc;

    public String creditGrade;

    public String guarantor;

    public String hotKey;

    public String hotKeyUrl;

    public String imgUrl;

    /** Sold fraction, 0 to 1. */
    public float insuranceRate;

    public String period;

    public String periodBe;

    public String productTag;

    public String repayMode;

    /** Minimum investment amount. */
    public String shareAmount;

    public Integer status;

    /** Status of a transfer product. */
    public Integer tradeStatus;

    public boolean couldTransfer;

    public boolean isNew;

    public boolean canStop;

    /** Comma-separated activity codes. */
    public String joinActivity;

    public Double noInvestAmount;
}
