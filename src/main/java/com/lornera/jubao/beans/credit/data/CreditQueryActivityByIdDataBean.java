/*
 * Describes one activity fetched by id, with its URL, number, name, image and description as
 * Strings; Jackson ignores unknown keys.
 */
package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditQueryActivityByIdDataBean implements Serializable {


    /**
     * Jackson matches the key activityURL case-sensitively, so its capital URL must stay.
     */
    @JsonProperty("activityURL")
    public String activityURL;

    @JsonProperty("activityNo")
    public String activityNo;

    @JsonProperty("activityName")
    public String activityName;

    @JsonProperty("activityImage")
    public String activityImage;

    @JsonProperty("activityDesc")
    public String activityDesc;

}
