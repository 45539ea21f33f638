/*
 * Maps one telephone contact record from JSON: area code, number, class code, station and role
 * ids, status and type, each as a String. Unknown keys are skipped. The class is Serializable, so
 * it can be carried inside serialized beans.
 */
package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditUserTelContactStationInfoPojoDataBean implements Serializable {

    /**
     * areaCode : string
     * contactStationStatus : string
     * contactStationType : string
     * custRoleId : string
     * defaultStationFlag : 1
     * stationId : string
     * telephone : string
     * telephoneClassCode : string
     * userId : string
     * validateFlag : 0
     */

    @JsonProperty("areaCode")
    public String areaCode;
    @JsonProperty("contactStationStatus")
    public String contactStationStatus;
    @JsonProperty("contactStationType")
    public String contactStationType;
    @JsonProperty("custRoleId")
    public String custRoleId;
    /**
     * The sample is numeric but the field is text, so compare it with "1" as a string.
     */
    @JsonProperty("defaultStationFlag")
    public String defaultStationFlag;
    @JsonProperty("stationId")
    public String stationId;
    @JsonProperty("telephone")
    public String telephone;
    @JsonProperty("telephoneClassCode")
    public String telephoneClassCode;
    @JsonProperty("userId")
    public String userId;
    /**
     * Another text flag; a null means the key was missing from the reply.
     */
    @JsonProperty("validateFlag")
    public String validateFlag;
}
