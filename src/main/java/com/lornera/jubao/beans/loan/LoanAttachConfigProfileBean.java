/*
 * Holds a paged list of LoanAttachConfigItemBean under "pager", with envelope fields inherited
 * from LoanBaseBean.
 */
package com.lornera.jubao.beans.loan;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoanAttachConfigProfileBean extends LoanBaseBean {
    @JsonProperty("pager")
    public LoanPagerBean<LoanAttachConfigItemBean> attachConfigList;
}
