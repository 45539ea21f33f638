/*
 * Carries a count of recommended users as a String plus a list of coupon counts, read by Jackson
 * with unknown keys ignored.
 */
package com.lornera.jubao.beans.credit.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditQueryMarketCountDataBean implements Serializable {


    @JsonProperty("countBeRecommendUserNbr")
    public String countBeRecommendUserNbr;

    @JsonProperty("countCouponsList")
    public List<CreditCountCouponsListDataBean> countCouponsList;

}
