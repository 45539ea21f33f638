/*
 * JSON model holding a product type number and a product id string; unknown JSON fields are
 * ignored when it is read.
 */
package com.lornera.jubao.ui.authority;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ToInvestParamsBean implements Serializable {
    @JsonProperty("productType")
    public int productType;
    @JsonProperty("productId")
    public String productId;
}
