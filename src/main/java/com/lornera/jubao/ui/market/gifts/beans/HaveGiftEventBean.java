/*
 * Jackson fills haveEvent from the JSON integer "activityStatus" and skips every other key in the
 * payload.
 */
package com.lornera.jubao.ui.market.gifts.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HaveGiftEventBean implements Serializable {

    @JsonProperty("activityStatus")
    public int haveEvent;
}
