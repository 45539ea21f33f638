/*
 * Maps a reply carrying a certificate kind code, certificate number and user id, all as strings;
 * unknown JSON keys are ignored.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditSynUserInfoBean extends CreditBaseBean {

    @JsonProperty("certificateKindCode")
    public String certificateKindCode;
    @JsonProperty("certificateNo")
    public String certificateNo;
    @JsonProperty("userId")
    public String userId;
}
