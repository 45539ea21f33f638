/*
 * Maps a user's basic personal details from JSON: name, sex, education and marriage values, each
 * held as a String, with unknown keys ignored. Education and marriage each arrive as a code field
 * and a Cn field.
 */
package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditUserPersonalBasicInfoAppPojoBean implements Serializable{

    /**
     * clientName : string
     * eduLevel : 0
     * eduLevelCn : string
     * eduLevelCode : string
     * marriageStatusCn : string
     * marriageStatusCode : string
     * sex : string
     * userId : id
     */
    @JsonProperty("clientName")
    public String clientName;
    /**
     * Text even though the sample is a digit; a JSON number is stored here in its string form.
     */
    @JsonProperty("eduLevel")
    public String eduLevel;
    @JsonProperty("eduLevelCn")
    public String eduLevelCn;
    @JsonProperty("eduLevelCode")
    public String eduLevelCode;
    @JsonProperty("marriageStatusCn")
    public String marriageStatusCn;
    @JsonProperty("marriageStatusCode")
    public String marriageStatusCode;
    @JsonProperty("sex")
    public String sex;
    @JsonProperty("userId")
    public String userId;
}
