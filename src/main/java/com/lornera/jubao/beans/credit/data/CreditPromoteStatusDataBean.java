/*
 * Holds the four status Strings userInfoStatus, insuranceStatus, pubFundStatus and
 * carrieroperatorStatus as Jackson reads them; unknown keys are ignored and the class is not
 * Serializable.
 */
package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditPromoteStatusDataBean {

    @JsonProperty("userInfoStatus")
    public String userInfoStatus;

    @JsonProperty("insuranceStatus")
    public String insuranceStatus;

    @JsonProperty("pubFundStatus")
    public String pubFundStatus;

    @JsonProperty("carrieroperatorStatus")
    public String carrieroperatorStatus;

}
