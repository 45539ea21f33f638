/*
 * Wraps the order list of a query response: Jackson fills dataList with CrediLoanOderListBean
 * entries and skips unknown keys.
 */
package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.beans.credit.CrediLoanOderListBean;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditQueryOrderDataBean implements Serializable {


    @JsonProperty("dataList")
    public List<CrediLoanOderListBean> dataList;

}
