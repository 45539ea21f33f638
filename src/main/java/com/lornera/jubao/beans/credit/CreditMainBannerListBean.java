/*
 * Holds one banner ad entry as received from JSON, with every field, including index and the begin
 * and end times, kept as a string.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditMainBannerListBean {
    @JsonProperty("adId")
    public String adId;
    @JsonProperty("linkUrl")
    public String linkUrl;
    @JsonProperty("adName")
    public String adName;
    @JsonProperty("url")
    public String url;
    @JsonProperty("position")
    public String position;
    /**
     * Index arrives as a string, so ordering banners by it needs parsing first; a plain string
     * sort puts "10" before "2".
     */
    @JsonProperty("index")
    public String index;
    @JsonProperty("beginTime")
    public String beginTime;
    @JsonProperty("endTime")
    public String endTime;
    @JsonProperty("adType")
    public String adType;
    @JsonProperty("terminal")
    public String terminal;
}
