/*
 * One claim record of a lucky red packet, or a filler row marked by isEmpty.
 */
package com.lornera.jubao.beans;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys are skipped, and isEmpty is ignored by Jackson, so only code can mark a row as
 * filler.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketLuckyRecordBean {

	/** 红包金额*/
	@JsonProperty("amount")
	public Double amount;
	
	/** 领取人*/
	@JsonProperty("uid")
	public Integer uid;
	
	/** 领取时间*/
	@JsonProperty("created_at")
	public String time;
	
	/** 领取描述*/
	@JsonProperty("describe")
	public String desc;
	
	/** 状态*/
	@JsonProperty("status")
	public Integer status;
	
    /**
     * Record id, a boxed Integer that is null when the key is absent.
     */
    @JsonProperty("id")
    public Integer id;
    
    /** 占位记录标志，此表示是填充数据*/
    @JsonIgnore
    public boolean isEmpty = false;
}
