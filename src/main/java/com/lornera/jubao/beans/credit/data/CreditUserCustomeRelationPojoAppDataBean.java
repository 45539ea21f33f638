/*
 * Maps one relationship between a user and another client from JSON: names, relation codes and
 * both user ids as strings, plus a nested telephone contact bean. Jackson fills the nested object
 * from the same payload and skips unknown keys.
 */
package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lornera.jubao.beans.credit.CreditUserTelContactStationInfoPojoListBean;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditUserCustomeRelationPojoAppDataBean implements Serializable{
    /**
     * clientName : id
     * clientRelation : string
     * clientRelationCn : string
     * clientRelationCode : string
     * relationUserId : id
     * userId : id
     *
     */
    @JsonProperty("clientName")
    public String clientName;
    @JsonProperty("clientRelation")
    public String clientRelation;
    @JsonProperty("clientRelationCn")
    public String clientRelationCn;
    @JsonProperty("clientRelationCode")
    public String clientRelationCode;
    @JsonProperty("relationUserId")
    public String relationUserId;
    @JsonProperty("userId")
    public String userId;
    /**
     * Filled through the nested bean's own mapping and left null when the key is absent. Since
     * this class is Serializable, that type must be too for a non-null value to be written.
     */
    @JsonProperty("userTelContactStationInfoPojo")
    public CreditUserTelContactStationInfoPojoListBean userTelContactStationInfoPojo;
}
