/*
 * One planned repayment row bound from JSON, with a helper that shortens its timestamp to a date
 * for display.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.util.CommonUtil;

public class InvRepayPlanRecordBean {

    /** 排序索引，用于被当做详情（第二层List）时排序，只有一层List时，可默认递增的值即可 */
    @JsonIgnore
    public int index;

    /** 标项名称 */
    @JsonProperty("Invm_proj_name")
    public String productName;

    /** 计划回款时间 */
    @JsonProperty("pay_plan_dt")
    public String repayDate;

    /** 用户订单投资金额 */
    @JsonProperty("user_order_amt")
    public Double orderAmt;

    /** 回款金额 */
    @JsonProperty("pay_plan_amt")
    public Double repayAmt;

    @JsonIgnore
    public String getDateString(){
        // Returns "" for an empty repayDate. Otherwise it parses the value with the full timestamp
        // pattern and reformats it with the date-only pattern.
        return CommonUtil.isEmpty(repayDate) ? ""
                : CommonUtil.formatDate(CommonUtil.parseDate(repayDate, "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd");
    }

}
