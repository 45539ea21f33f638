/*
 * Jackson-mapped share box data: the number of invites needed ("invite"), the number already made
 * ("num"), an image URL and a link. Unknown keys are ignored.
 */
package com.lornera.jubao.ui.market.invite.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketShareBoxBean implements Serializable {

    @JsonProperty("invite")
    public Integer needToInvite;

    @JsonProperty("num")
    public Integer alreadyInvite;

    @JsonProperty("img_url")
    public String imgUrl;

    @JsonProperty("url")
    public String url;

}
