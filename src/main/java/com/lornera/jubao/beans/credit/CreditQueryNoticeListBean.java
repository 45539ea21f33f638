/*
 * Maps a reply whose data is a JSON array, each element bound to a CreditQueryNoticeListDataBean
 * inside a List.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.beans.credit.data.CreditQueryNoticeListDataBean;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditQueryNoticeListBean  extends CreditBaseBean {
    @JsonProperty("data")
    public List<CreditQueryNoticeListDataBean> data;
}
