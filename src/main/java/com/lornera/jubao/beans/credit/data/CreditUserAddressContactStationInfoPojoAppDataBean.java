/*
 * Maps one address contact record from JSON into public String fields, one per key, and ignores
 * any key not listed here. Every value, whether code, flag or id, is kept as text. The class is
 * Serializable, so an instance can be written whole with Java serialization.
 */
package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditUserAddressContactStationInfoPojoAppDataBean implements Serializable{

    /**
     * address : string
     * addressClassCn : string
     * addressClassCode : string
     * addressClassCodeT : string
     * area : id
     * cityCode : string
     * consigneeStationFlag : 0否，1是
     * contactStationStatus : string
     * contactStationType : string
     * custRoleId : id
     * defaultStationFlag : 0否，1是
     * provinceCode : string
     * stationId : id
     * userId : id
     * validateFlag : string
     */

    @JsonProperty("address")
    public String address;
    @JsonProperty("addressClassCn")
    public String addressClassCn;
    @JsonProperty("addressClassCode")
    public String addressClassCode;
    @JsonProperty("addressClassCodeT")
    public String addressClassCodeT;
    /**
     * Held as text even where the payload calls it an id, so no numeric parsing happens on read.
     */
    @JsonProperty("area")
    public String area;
    @JsonProperty("cityCode")
    public String cityCode;
    /**
     * A text flag, so a check must compare it with the string "1", not the number.
     */
    @JsonProperty("consigneeStationFlag")
    public String consigneeStationFlag;
    @JsonProperty("contactStationStatus")
    public String contactStationStatus;
    @JsonProperty("contactStationType")
    public String contactStationType;
    @JsonProperty("custRoleId")
    public String custRoleId;
    /**
     * Also a text flag; a null here means the key was absent from the reply.
     */
    @JsonProperty("defaultStationFlag")
    public String defaultStationFlag;
    @JsonProperty("provinceCode")
    public String provinceCode;
    @JsonProperty("stationId")
    public String stationId;
    @JsonProperty("userId")
    public String userId;
    @JsonProperty("validateFlag")
    public String validateFlag;
}
