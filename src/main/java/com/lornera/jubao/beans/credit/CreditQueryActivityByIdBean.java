/*
 * Wraps the reply so its data object binds to CreditQueryActivityByIdDataBean, while undeclared
 * JSON keys are ignored instead of failing.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.beans.credit.data.CreditQueryActivityByIdDataBean;

/**
 * description：查询活动详情
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditQueryActivityByIdBean extends CreditBaseBean {
    @JsonProperty("data")
    public CreditQueryActivityByIdDataBean data;   //数据列表
}
