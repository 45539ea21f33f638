/*
 * Jackson-mapped result of the stable-income repayment-plan request: product name, sale and
 * repayment situation codes, product type, a prompt text and the plan entries. Unknown JSON fields
 * are ignored, so extra server fields do not break parsing.
 */
package com.lornera.jubao.ui.investment.stable.order;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.beans.InvMyInvestDetailRepayPlanBean;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvMyInvestRepayPlanBean implements Serializable {
    @JsonProperty("productName")
    public String productName;
    @JsonProperty("productInSaleSituation")
    public int productInSaleSituation;  //产品在售情况
    /**
     * The repayment-plan screen shows its withdraw and invest guide only when this is 1.
     */
    @JsonProperty("paymentSituation")
    public int paymentSituation;        //还款情况

    @JsonProperty("productType")
    public int productType;//产品类型

    @JsonProperty("warmPrompt")
    public String warmPrompt;//温心提示文案

    @JsonProperty("planInfo")
    public List<InvMyInvestDetailRepayPlanBean> planInfo;

}
