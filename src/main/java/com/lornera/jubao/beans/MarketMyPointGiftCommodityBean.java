/*
 * One gift-shop product spec: id, name, description, stock and point price bound from JSON, plus a
 * selection flag.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 我的积分 - 礼品商城商品选中规格列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketMyPointGiftCommodityBean implements Serializable{

    public boolean isSelected;

    /** 商品ID*/
    @JsonProperty("productId")
    public Integer productId;

    /** 商品名称*/
    @JsonProperty("productName")
    public String productName;

    /** 商品简介*/
    @JsonProperty("description")
    public String description;

    /** 库存描述*/
    @JsonProperty("StockDescription")
    public String stockDescription;

    /** 礼品网址 */
    @JsonProperty("membclubUrl")
    public String membclubUrl;

    /** 库存 ( 1可用，0已用完) */
    @JsonProperty("isStock")
    public Integer isStock;

    /** 商品积分*/
    @JsonProperty("productPoint")
    public int productPoint;

    /** 商品图片*/
    @JsonProperty("productImage")
    public String productImage;
}
