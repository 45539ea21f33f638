/*
 * Maps a reply whose banners array becomes a list of CreditMainBannerListBean entries, with keys
 * not declared here ignored.
 */
package com.lornera.jubao.beans.credit;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditMainBannerBean extends CreditBaseBean {
    @JsonProperty("banners")
    public List<CreditMainBannerListBean> banners;
}
