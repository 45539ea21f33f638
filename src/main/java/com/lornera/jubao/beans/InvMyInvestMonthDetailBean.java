/*
 * Describes one monthly sub-order of an investment, decoded by Jackson; InvMyInvestDetailBean
 * collects these from its all_month_invest array.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvMyInvestMonthDetailBean {


    /**
     * trem 周期
     * son_order_id内部订单编号
     * repay_date 还款日期
     * annual年化利率类型 3 浮动的
     * status 1 投资中 2 等待认购 3 等待确认还款 还款状态4
     * start_interest_date起息时间
     */

    @JsonProperty("son_order_id")
    public String sonOrderId;

    /**
     * The JSON key is spelled trem while the field is term; only the annotation value has to match
     * the server.
     */
    @JsonProperty("trem")
    public Integer term;

    @JsonProperty("repay_date")
    public String repayDate;

    @JsonProperty("annual")
    public String annRev;

    @JsonProperty("interest")
    public String interest;

    @JsonProperty("status")
    public String status;
    @JsonProperty("start_interest_date")
    public String startDate;

    /**
     * The amount key lands in orderAmt, and a missing key leaves it null.
     */
    @JsonProperty("amount")
    public Double orderAmt;
    @JsonProperty("project_name")
    public String productName;


}
