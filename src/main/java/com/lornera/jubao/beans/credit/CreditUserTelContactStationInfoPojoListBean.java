/*
 * Holds one telephone contact station record, keyed by stationId and userId, with its status, type
 * and flag fields as raw strings.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditUserTelContactStationInfoPojoListBean implements Serializable {

    @JsonProperty("contactStationStatus")
    public String contactStationStatus;
    @JsonProperty("telephoneClassCode")
    public String telephoneClassCode;
    /**
     * defaultStationFlag and validateFlag are strings, so picking the default station means
     * matching the server's exact flag value.
     */
    @JsonProperty("defaultStationFlag")
    public String defaultStationFlag;
    @JsonProperty("stationId")
    public String stationId;
    @JsonProperty("contactStationType")
    public String contactStationType;
    @JsonProperty("validateFlag")
    public String validateFlag;
    @JsonProperty("userId")
    public String userId;
    @JsonProperty("telephone")
    public String telephone;
}
