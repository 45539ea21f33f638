package com.lornera.jubao.beans.loan;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 银行卡配置数据
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoanRepayBankCardProfileBean extends LoanBaseBean {
    /**
     * A plain list under "list", whereas LoanRepayBankProfileBean wraps the cards in a pager.
     */
    @JsonProperty("list")
    public List<LoanRepayBankCardBean> bankCardList;
}
