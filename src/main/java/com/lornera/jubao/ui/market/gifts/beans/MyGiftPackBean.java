/*
 * Holds one gift pack as Jackson reads it from JSON, mapping server keys such as wxbag_info,
 * count_numpeople and stay_numpeople onto clearer field names and ignoring unknown keys.
 */
package com.lornera.jubao.ui.market.gifts.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MyGiftPackBean implements Serializable {

    /**
     * Boxed Integer and Long fields stay null when their key is absent, whereas a primitive would
     * default to zero.
     */
    @JsonProperty("id")
    public Integer id;
    @JsonProperty("title")
    public String title;
    @JsonProperty("description")
    public String description;
    @JsonProperty("wxbag_info")
    public List<String> giftInfo;
    @JsonProperty("count_numpeople")
    public Integer countNumPeople;
    @JsonProperty("stay_numpeople")
    public Integer stayNumPeople;
    @JsonProperty("downTime")
    public Long downTime;
    @JsonProperty("url")
    public String shareUrl;
    @JsonProperty("fxtitle")
    public String shareTitle;
    @JsonProperty("content")
    public String shareContent;
    @JsonProperty("inco")
    public String shareIcon;


}
