/*
 * Holds one order row from the list response; hours, munites and seconds carry the countdown split
 * out of remainingTime.
 */
package com.belvolia.jubao.jinjiao.ui.orders;

import com.google.gson.annotations.SerializedName;

/**
 * 订单列表项
 */

public class OrderListBean {
    /**
     * 订单ID
     */
    @SerializedName("id")
    public String id;
    /**
     * 订单类型名称
     */
    @SerializedName("order_type_name")
    public String orderTypeName;
    /**
     * 产品名称
     */
    @SerializedName("project_name")
    public String projectName;
    /**
     * 订单状态
     */
    @SerializedName("order_status")
    public Integer orderStatus;
    /**
     * 投资金额
     */
    @SerializedName("order_amount")
    public Double orderAmount;
    /**
     * 开始计息日期
     */
    @SerializedName("start_interest_date")
    public String startInterestDate;

    /**
     * 剩余时间（秒单位）
     */
    @SerializedName("remaining_time")
    public Long remainingTime;

    /**
     * Filled by OrderPresenter for type-1 orders and counted down each second by OrderListAdapter.
     */
    public int seconds;
    public int munites;
    public int hours;
}
