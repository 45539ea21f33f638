/*
 * Maps one identity certificate record from JSON. Each of the six keys becomes a String field of
 * the same name, and other keys are dropped. Being Serializable, it must keep only serializable
 * field types.
 */
package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditUserCertificatePojoAppDataBean implements Serializable{

    /**
     * certificateKind : string
     * certificateKindCn : string
     * certificateKindCode : string
     * certificateNo : string
     * certificateStatus : string
     * resourceId : string
     */
    @JsonProperty("certificateKind")
    public String certificateKind;
    @JsonProperty("certificateKindCn")
    public String certificateKindCn;
    @JsonProperty("certificateKindCode")
    public String certificateKindCode;
    @JsonProperty("certificateNo")
    public String certificateNo;
    @JsonProperty("certificateStatus")
    public String certificateStatus;
    /**
     * Kept as a plain string id; no lookup of the resource happens here.
     */
    @JsonProperty("resourceId")
    public String resourceId;
}
