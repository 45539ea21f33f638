/*
 * Maps a user's employment details from JSON: employer name and phone, job title, salary range,
 * unit scale, administrative area and ids, all held as strings. The area is one string whose
 * sample joins three place names with underscores, and no splitting happens here.
 */
package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditUserProfessionalInfoPojoAppDataBean implements Serializable{

    /**
     * administrativeArea : 云南省_普洱市_思茅区
     * companyName : string
     * companyTelephone : string
     * jobTitle : string
     * resourceId : string
     * salaryRange : string
     * unitScale : string
     * userId : string
     */
    @JsonProperty("administrativeArea")
    public String administrativeArea;
    @JsonProperty("companyName")
    public String companyName;
    @JsonProperty("companyTelephone")
    public String companyTelephone;
    @JsonProperty("jobTitle")
    public String jobTitle;
    @JsonProperty("resourceId")
    public String resourceId;
    /**
     * Kept as text, so ranges cannot be compared or sorted numerically without parsing first.
     */
    @JsonProperty("salaryRange")
    public String salaryRange;
    @JsonProperty("unitScale")
    public String unitScale;
    @JsonProperty("userId")
    public String userId;
}
