/*
 * Bank card details read as Strings beside the inherited envelope fields.
 */
package com.lornera.jubao.beans.loan;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoanBankCardBean extends LoanBaseBean {
    @JsonProperty("mobile")
    public String mobile;
    @JsonProperty("userId")
    public String userId;
    /**
     * "bankBranch", "openAccountCity" and "mainStatus" land in siteName, cityName and mainCard, so
     * look these fields up by JSON key, not by name.
     */
    @JsonProperty("bankBranch")
    public String siteName;
    @JsonProperty("bankName")
    public String bankName;
    @JsonProperty("bankNo")
    public String bankNo;
    @JsonProperty("openAccountCity")
    public String cityName;
    @JsonProperty("bankCardNo")
    public String bankCardNo;
    @JsonProperty("mainStatus")
    public String mainCard;
}
