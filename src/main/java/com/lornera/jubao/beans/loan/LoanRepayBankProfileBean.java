package com.lornera.jubao.beans.loan;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 还款银行卡配置
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoanRepayBankProfileBean extends LoanBaseBean {
    /**
     * Cards sit in the pager's "list" or "items" key, and either may be null.
     */
    @JsonProperty("pager")
    public LoanPagerBean<LoanRepayBankCardBean> bankPager;
}
