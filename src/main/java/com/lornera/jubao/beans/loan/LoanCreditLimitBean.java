/*
 * Credit limit data: amounts as Doubles, status and loan count as Integers, and the end date as an
 * unparsed string, all beside the envelope fields.
 */
package com.lornera.jubao.beans.loan;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 授信信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoanCreditLimitBean extends LoanBaseBean implements Serializable {
    /**
     * The class is Serializable, and fixing the version id at 1L keeps serialized instances
     * readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    @JsonProperty("canUseCreditAmount")
    public Double validAmt;
    @JsonProperty("name")
    public String userName;
    @JsonProperty("creditAmount")
    public Double creditAmt;
    @JsonProperty("creditStatus")
    public Integer creditStatus;
    @JsonProperty("currentAmount")
    public Double currentAmt;
    @JsonProperty("creditEndDate")
    public String endDate;
    @JsonProperty("usedCreditAmount")
    public Double usedAmt;
    @JsonProperty("loanTimes")
    public Integer loanTimes;
}
